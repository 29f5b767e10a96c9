/*
 * Exposes the Common icons, here only Spinner, as a list built on first read and returned from the
 * cache afterwards.
 */
package `is`.u.utopia.designsystem.icon

import androidx.compose.ui.graphics.vector.ImageVector

import `is`.u.utopia.designsystem.icon.common.Spinner

private var AllIconsCache: List<ImageVector>? = null

val DesignIcons.Common.AllIcons: List<ImageVector>
    get() {
        if (AllIconsCache == null) {
            AllIconsCache = listOf(
                Spinner,
            )
        }
        return AllIconsCache!!
    }
