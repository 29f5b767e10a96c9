/*
 * Shared popup dialog defaults: a 300 ms transition and bottom-center content alignment.
 */
package `is`.u.utopia.designsystem.widget.popup

import androidx.compose.ui.Alignment
import kotlin.time.Duration.Companion.milliseconds

internal object PopupDialogDefaults {
    val TransitionDuration = 300.milliseconds

    val ContentAlignment = Alignment.BottomCenter
}
