/*
 * Takes a photo through the camera controller, turns it into a bitmap on a background dispatcher,
 * puts it in a shared store and reports the outcome through a state flow. takePicture starts the
 * capture, and its callback sends success to rotateAndShow and failure to showError. Success sets
 * finish and failure sets throwable. Observers should read the bitmap from CaptureBitmapStore once
 * finish becomes true.
 */
package `is`.u.utopia.imagecapture

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.ujizin.camposer.state.CameraState
import `is`.u.utopia.util.extensions.getCompatMainExecutor
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CaptureViewModel(
    private val appContext: Context,
) : ViewModel() {
    private val _uiState = MutableStateFlow(CaptureViewState())
    val state: StateFlow<CaptureViewState> = _uiState.asStateFlow()

    /**
     * The controller call returns at once; the result comes later through the callback, on the
     * executor taken from the app context.
     */
    fun takePicture(cameraState: CameraState) = viewModelScope.launch {
        cameraState.controller.takePicture(
            appContext.getCompatMainExecutor(),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onError(exception: ImageCaptureException) {
                    showError(exception)
                }

                override fun onCaptureSuccess(image: ImageProxy) {
                    rotateAndShow(image)
                }
            },
        )
    }

    fun rotateAndShow(imageProxy: ImageProxy) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so the image processing moves to
            // Dispatchers.Default and only the result comes back here.
            val bitmap = withContext(Dispatchers.Default) {
                CaptureBitmapUtil.processImage(imageProxy)
            }
            if (bitmap != null) {
                // The bitmap is stored before finish flips, so an observer reacting to finish can
                // already read it.
                CaptureBitmapStore.INSTANCE.setBitmap(bitmap)
                _uiState.update { state.value.copy(finish = true) }
            } else {
                // A null result goes down the same error path as a capture failure.
                showError(IOException("Failed to get image"))
            }
        }
    }


    private fun showError(throwable: Throwable?) {
        throwable?.printStackTrace()
        // Only throwable changes; finish keeps its earlier value.
        _uiState.update { state.value.copy(throwable = throwable) }
    }


    companion object {
        fun Factory(appContext: Context) = viewModelFactory {
            initializer { CaptureViewModel(appContext) }
        }
    }
}
