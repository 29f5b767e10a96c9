/*
 * Lists the Tittle icons Back and Menu, built once and cached; Menu here is the tittle-package
 * icon, not the DesignIcons.Menu category.
 */
package `is`.u.utopia.designsystem.icon

import androidx.compose.ui.graphics.vector.ImageVector

import `is`.u.utopia.designsystem.icon.tittle.Back
import `is`.u.utopia.designsystem.icon.tittle.Menu

private var AllIconsCache: List<ImageVector>? = null
val DesignIcons.Tittle.AllIcons: List<ImageVector>
    get() {
        if (AllIconsCache == null) {
            AllIconsCache = listOf(
                Back,
                Menu,
            )
        }
        return AllIconsCache!!
    }
