/*
 * Lists the Mail icons Save and Info, building the list once on first read of AllIcons and reusing
 * it afterwards.
 */
package `is`.u.utopia.designsystem.icon

import androidx.compose.ui.graphics.vector.ImageVector

import `is`.u.utopia.designsystem.icon.mail.Info
import `is`.u.utopia.designsystem.icon.mail.Save

private var AllIconsCache: List<ImageVector>? = null

val DesignIcons.Mail.AllIcons: List<ImageVector>
    get() {
        if (AllIconsCache == null) {
            AllIconsCache = listOf(
                Save,
                Info,
            )
        }
        return AllIconsCache!!
    }
