/*
 * Maps each DesignIconButtonSize to a fixed icon button size in dp.
 */
package `is`.u.utopia.designsystem.widget.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object DesignIconButtonDefaults {
    val ButtonSizeLarge = 60.dp
    val ButtonSizeDefault = 50.dp
    val ButtonSizeSmall = 48.dp

    fun size(buttonSize: DesignIconButtonSize) = when (buttonSize) {
        DesignIconButtonSize.Large -> ButtonSizeLarge
        DesignIconButtonSize.Default -> ButtonSizeDefault
        DesignIconButtonSize.Small -> ButtonSizeSmall
        // Custom has no fixed size, so it returns Dp.Unspecified rather than a number.
        DesignIconButtonSize.Custom -> Dp.Unspecified
    }
}
