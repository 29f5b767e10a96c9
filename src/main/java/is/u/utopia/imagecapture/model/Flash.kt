/*
 * Lists the three flash settings the capture screen offers, pairing each with the design-system
 * menu icon drawn for it.
 */
package `is`.u.utopia.imagecapture.model

import androidx.compose.ui.graphics.vector.ImageVector
import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.menu.FlashAuto
import `is`.u.utopia.designsystem.icon.menu.FlashOff
import `is`.u.utopia.designsystem.icon.menu.FlashOn

enum class Flash (val icon: ImageVector) { Off(DesignIcons.Menu.FlashOff), On(DesignIcons.Menu.FlashOn), Auto(DesignIcons.Menu.FlashAuto) }
