/*
 * Maps a selected Flash onto the shared torch and flash-mode states. Only Flash.On turns the torch
 * on, while toFlashMode converts every choice into the mode.
 */
package `is`.u.utopia.imagecapture

import androidx.compose.runtime.MutableState
import com.ujizin.camposer.state.FlashMode
import `is`.u.utopia.imagecapture.model.Flash
import `is`.u.utopia.imagecapture.model.toFlashMode

/**
 * Sets the torch and flash mode from the selected flash.
 */
class CaptureSectionFlashSelectAlt(
    private val enableTorch: MutableState<Boolean>,
    private val flashMode: MutableState<FlashMode>
) : (Flash) -> Unit {

    override fun invoke(flash: Flash) {
        enableTorch.value = (flash == Flash.On)
        flashMode.value = flash.toFlashMode()
    }
}
