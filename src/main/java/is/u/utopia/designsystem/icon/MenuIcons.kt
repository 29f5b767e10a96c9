/*
 * Collects the seven Menu icons into AllIcons, creating the list on the first read and returning
 * the same cached instance afterwards.
 */
package `is`.u.utopia.designsystem.icon

import androidx.compose.ui.graphics.vector.ImageVector

import `is`.u.utopia.designsystem.icon.menu.Delete
import `is`.u.utopia.designsystem.icon.menu.FlashAuto
import `is`.u.utopia.designsystem.icon.menu.FlashOff
import `is`.u.utopia.designsystem.icon.menu.FlashOn
import `is`.u.utopia.designsystem.icon.menu.PrivateChannelChat
import `is`.u.utopia.designsystem.icon.menu.SharePublicKey
import `is`.u.utopia.designsystem.icon.menu.SyncChannel

private var AllIconsCache: List<ImageVector>? = null

val DesignIcons.Menu.AllIcons: List<ImageVector>
    get() {
        if (AllIconsCache == null) {
            // AllIcons yields the icons in this order; AllIconsCache is private to this file, so
            // it does not clash with the same-named caches of the other categories.
            AllIconsCache = listOf(
                SyncChannel,
                FlashAuto,
                FlashOff,
                FlashOn,
                Delete,
                PrivateChannelChat,
                SharePublicKey,
            )
        }
        return AllIconsCache!!
    }
