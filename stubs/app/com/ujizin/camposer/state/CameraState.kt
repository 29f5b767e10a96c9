// Stand-in for camposer's CameraState (com.ujizin.camposer is not served). Its controller stands
// in for CameraX's LifecycleCameraController (final, and it needs a bound camera): it takes the
// picture from the camera device stand-in (CameraDevice.kt).
package com.ujizin.camposer.state

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import java.util.concurrent.Executor
import kotlin.concurrent.thread

class CameraState internal constructor() {
    val controller = CameraController()

    /** True while the preview shows the device's picture. */
    var isStreaming by mutableStateOf(false)
        internal set

    var hasFlashUnit by mutableStateOf(false)
        internal set

    /**
     * Fixed at 1, whereas camposer's CameraState takes the minimum zoom ratio from the bound
     * camera's zoom state.
     */
    val minZoom = 1F
}

class CameraController internal constructor() {
    /** Captures on the device's thread and hands the result to [callback] on [executor]. */
    fun takePicture(executor: Executor, callback: ImageCapture.OnImageCapturedCallback) {
        thread(name = "camera-device") {
            val image = CameraDevice.capture()
            executor.execute {
                if (image != null) callback.onCaptureSuccess(image)
                else callback.onError(ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Camera capture failed", null))
            }
        }
    }
}

class ImageAnalyzer internal constructor(internal val analyze: (ImageProxy) -> Unit)

@Composable
fun rememberCameraState(): CameraState = remember { CameraState() }

@Composable
fun CameraState.rememberFlashMode(initialFlashMode: FlashMode = FlashMode.Off): MutableState<FlashMode> =
    rememberSaveable { mutableStateOf(initialFlashMode) }

@Composable
fun CameraState.rememberTorch(initialTorch: Boolean = false): MutableState<Boolean> =
    rememberSaveable { mutableStateOf(initialTorch) }

@Composable
fun CameraState.rememberImageAnalyzer(analyze: (ImageProxy) -> Unit): ImageAnalyzer =
    remember(analyze) { ImageAnalyzer(analyze) }
