/*
 * Turns a camera capture or a gallery pick into a compressed image for the view to decode, then
 * passes the decoded code back as a result. Events come in through process. State changes go
 * through dispatch as copies of the view state, and one-off outcomes go out as effects through
 * post. Both image paths disable the capture button first by sending DisableBtn. Each stores the
 * full bitmap in CaptureBitmapStore before posting the compressed bytes, so the stored picture is
 * already set when the view handles DecodeUCode.
 */
package `is`.u.utopia.camera

import android.content.Context
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.ujizin.camposer.state.CameraState
import `is`.u.utopia.core.state.StateViewModel
import `is`.u.utopia.imagecapture.CaptureBitmapStore
import `is`.u.utopia.imagecapture.CaptureBitmapUtil
import `is`.u.utopia.util.extensions.getCompatMainExecutor
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * appContext supplies the main executor for capture callbacks and the content resolver for gallery
 * reads.
 */
class UCodeScannerViewModel(
    private val appContext: Context,
    savedStateHandle: SavedStateHandle,
) : StateViewModel<UCodeScannerViewState, UCodeScannerViewEvent, UCodeScannerViewEffect>(
    savedStateHandle,
    UCodeScannerViewState(),
) {
    companion object {
        /**
         * The SavedStateHandle comes from the creation extras, so callers pass only the context.
         */
        fun Factory(appContext: Context) = viewModelFactory {
            initializer {
                UCodeScannerViewModel(
                    appContext = appContext,
                    savedStateHandle = createSavedStateHandle(),
                )
            }
        }
    }

    override fun process(event: UCodeScannerViewEvent) {
        when (event) {
            UCodeScannerViewEvent.PermissionsGranted -> allowCamera()
            is UCodeScannerViewEvent.TakePicturePressed -> takePicture(cameraState = event.cameraState)
            is UCodeScannerViewEvent.GalleryImageSelected -> decodeFromUri(uri = event.uri)
            is UCodeScannerViewEvent.UCodeDecoded -> checkUCode(uCode = event.uCode)
            is UCodeScannerViewEvent.EnableBtn -> enableBtn()
            is UCodeScannerViewEvent.DisableBtn -> disableBtn()
        }
    }

    private fun enableBtn() {
        dispatch { copy(btnEnabled = true) }
    }

    private fun disableBtn() {
        dispatch { copy(btnEnabled = false) }
    }

    private fun allowCamera() {
        dispatch { copy(permissionsGranted = true) }
    }

    private fun takePicture(cameraState: CameraState) = with(cameraState) {
        send(UCodeScannerViewEvent.DisableBtn)

        // The handler only covers failures while starting the capture. The callbacks below run
        // later on the main executor, outside this coroutine, so their errors are handled in
        // onError.
        viewModelScope.launch(
            Dispatchers.Main +
                    CoroutineExceptionHandler { _, _ -> enableBtn() }
        ) {
            controller.takePicture(appContext.getCompatMainExecutor(), object : ImageCapture.OnImageCapturedCallback() {

                override fun onError(exception: ImageCaptureException) {
                    enableBtn()
                    onError(throwable = exception)
                }

                // Success is passed on for processing and leaves the button disabled.
                override fun onCaptureSuccess(image: ImageProxy) {
                    rotateAndShow(imageProxy = image)
                }
            })
        }
    }

    private fun rotateAndShow(imageProxy: ImageProxy) {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, _ -> enableBtn() }
        ) {
            // Processing runs on the Default dispatcher. The proxy is closed only after processing
            // returns, because processImage reads from it.
            val resultBitmap = withContext(Dispatchers.Default) {
                CaptureBitmapUtil.processImage(imageProxy = imageProxy)
            }
            imageProxy.close()
            // A null result re-enables the button and reports an IOException through onError.
            if (null != resultBitmap) {
                val compressedBitmap = CaptureBitmapUtil.compressBitmap(
                    bitmap = resultBitmap
                )
                // The full-size bitmap is kept in the store, while only the compressed bytes
                // travel in the effect.
                CaptureBitmapStore.INSTANCE.setBitmap(bitmap = resultBitmap)
                post(effect = UCodeScannerViewEffect.DecodeUCode(bytes = compressedBitmap))
            } else {
                dispatch { copy(btnEnabled = true) }
                onError(throwable = IOException("Failed to get image"))
            }
        }
    }

    private fun decodeFromUri(uri: Uri?) {
        // A null Uri returns before DisableBtn is sent, so the button state does not change.
        if (uri == null) return

        send(UCodeScannerViewEvent.DisableBtn)

        // ImageDecoder exists from API 28; older devices fall back to the deprecated MediaStore
        // call.
        // An unreadable picture ends on the error path.
        val bitmap = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(
                    ImageDecoder.createSource(
                        /* cr = */ appContext.contentResolver,
                        /* uri = */ uri
                    )
                )
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(
                    /* cr = */ appContext.contentResolver,
                    /* url = */ uri
                )
            }
        } catch (e: IOException) {
            // Only IOException is caught here. onError re-enables the button that was disabled
            // above.
            onError(throwable = e)
            return
        }
        // After a successful read, this follows the same store-then-post order as the camera path.
        val compressedBitmap = CaptureBitmapUtil.compressBitmap(bitmap = bitmap)
        CaptureBitmapStore.INSTANCE.setBitmap(bitmap = bitmap)
        post(effect = UCodeScannerViewEffect.DecodeUCode(bytes = compressedBitmap))
    }

    private fun checkUCode(uCode: String?) {
        // Null and empty codes both take the error path. A non-empty code is posted as SendResult
        // and does not re-enable the button.
        if (uCode.isNullOrEmpty()) {
            Log.e("uCode ----||----", "uCode is null or empty")
            onError(throwable = IOException("uCode is null or empty"))
            return
        }
        Log.d("uCode ----||----", uCode)
        post(effect = UCodeScannerViewEffect.SendResult(uCode = uCode))
    }

    private fun onError(throwable: Throwable) {
        // Every error report re-enables the button before showing the error, so the user can try
        // again.
        enableBtn()
        post(effect = UCodeScannerViewEffect.ShowCommonError(throwable = throwable))
    }
}
