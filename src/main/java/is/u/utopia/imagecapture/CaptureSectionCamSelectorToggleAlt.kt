/*
 * Switches the shared selector to its inverse when invoked. The change is ignored unless the
 * camera state reports it is streaming.
 */
package `is`.u.utopia.imagecapture

import androidx.compose.runtime.MutableState
import com.ujizin.camposer.state.CamSelector
import com.ujizin.camposer.state.CameraState

/**
 * Toggles the current camera selector.
 */
class CaptureSectionCamSelectorToggleAlt(
    private val cameraState: CameraState,
    private val camSelector: MutableState<CamSelector>
) : () -> Unit {

    override fun invoke() {
        if (cameraState.isStreaming) {
            camSelector.value = camSelector.value.inverse
        }
    }
}
