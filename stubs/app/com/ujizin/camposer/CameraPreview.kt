// Stand-in for camposer's CameraPreview (com.ujizin.camposer is not served; the camera device is
// itself a stand-in, state/CameraDevice.kt): shows the device's picture as the preview, hands its
// frames to the image analyzer on the device's thread, and lays the content over it.
package com.ujizin.camposer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.ujizin.camposer.state.CamSelector
import com.ujizin.camposer.state.CameraDevice
import com.ujizin.camposer.state.CameraState
import com.ujizin.camposer.state.CaptureMode
import com.ujizin.camposer.state.FlashMode
import com.ujizin.camposer.state.ImageAnalyzer
import com.ujizin.camposer.state.ImageCaptureMode
import com.ujizin.camposer.state.ImplementationMode
import com.ujizin.camposer.state.ScaleType
import kotlin.concurrent.thread

private const val FRAME_INTERVAL_MS = 100L

/**
 * Only cameraState, camSelector, imageAnalyzer, modifier and content are used. Flash, torch, zoom,
 * scale, capture, focus and pinch options are ignored, and zoom changes are never reported,
 * whereas camposer's CameraPreview applies them to the camera.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    cameraState: CameraState,
    camSelector: CamSelector = CamSelector.Back,
    captureMode: CaptureMode = CaptureMode.Image,
    imageCaptureMode: ImageCaptureMode = ImageCaptureMode.MaxQuality,
    flashMode: FlashMode = FlashMode.Off,
    scaleType: ScaleType = ScaleType.FillCenter,
    enableTorch: Boolean = false,
    zoomRatio: Float = cameraState.minZoom,
    imageAnalyzer: ImageAnalyzer? = null,
    implementationMode: ImplementationMode = ImplementationMode.Compatible,
    isFocusOnTapEnabled: Boolean = true,
    isPinchToZoomEnabled: Boolean = true,
    onZoomRatioChanged: (Float) -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    // Switching the lens opens the camera again.
    val picture = remember(camSelector) { CameraDevice.picture() }
    DisposableEffect(cameraState, picture) {
        cameraState.isStreaming = picture != null
        cameraState.hasFlashUnit = picture != null
        onDispose { cameraState.isStreaming = false }
    }
    DisposableEffect(picture, imageAnalyzer) {
        val frames = if (picture == null || imageAnalyzer == null) null else thread(isDaemon = true, name = "camera-analysis") {
            try {
                while (true) {
                    imageAnalyzer.analyze(CameraDevice.frame(picture))
                    Thread.sleep(FRAME_INTERVAL_MS)
                }
            } catch (e: InterruptedException) {
                // The preview left composition.
            }
        }
        onDispose { frames?.interrupt() }
    }
    Box(modifier.background(Color.Black)) {
        if (picture != null) {
            Image(picture.asImageBitmap(), null, Modifier.matchParentSize(), contentScale = ContentScale.Crop)
        }
        content()
    }
}
