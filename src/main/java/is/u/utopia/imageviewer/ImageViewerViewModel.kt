/*
 * Loads one image by id when the view model is created, decodes it into a bitmap sized to the
 * screen, and keeps it in the view state with loading, error, menu and saved-file values. Fetching
 * and decoding run on Dispatchers.IO, and a failure ends loading and sets the error flag. Events
 * reaching process either post one-off effects or update state. Saving does nothing until the
 * bitmap is in state, and OpenInGallery carries savedFile, which only a save sets.
 */
package `is`.u.utopia.imageviewer

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import `is`.u.utopia.core.state.StateViewModel
import `is`.u.utopia.imageviewer.store.ImageRepository
import `is`.u.utopia.util.launchSafe
import `is`.u.utopia.util.extensions.decodeSampledBitmapFromByteArray
import `is`.u.utopia.util.extensions.saveBitmapToUtopiaAlbum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageViewerViewModel(savedStateHandle: SavedStateHandle, private val appContext: Context, private var id: ImageId) :
    StateViewModel<ImageViewerViewState, ImageViewerEvent, ImageViewerEffect>(
        savedStateHandle,
        initialState = ImageViewerViewState()
    ) {

    init {
        // asynchronously fetch the image and present the result
        dispatch {
            copy(
                loading = true
            )
        }

        // launchSafe gets the work block and an error handler; an exception from fetch or decode
        // clears loading and sets isError rather than leaving the view loading.
        viewModelScope.launchSafe(
            {
                withContext(Dispatchers.IO) {
                    val imageBytes = ImageRepository.fetchImage(id)
                    // Decoding happens inside this block too, so the bitmap is built off the main
                    // thread.
                    dispatchModel(imageBytes)
                }
            },
            { error ->
                dispatchError()

                Log.e(TAG, "Exception during init", error)
            }
        )
    }

    /**
     * Decodes on the caller's thread and clears loading in the same state update that stores the
     * bitmap.
     */
    fun dispatchModel(imageByteArray: ByteArray) {
        val bitmap = decodeBitmap(imageByteArray)
        dispatch {
            copy(
                loading = false,
                bitmap = bitmap
            )
        }
    }

    /**
     * The target size is the system display's pixel width and height, passed to the sampling
     * decoder.
     */
    private fun decodeBitmap(imageByteArray: ByteArray) =
        decodeSampledBitmapFromByteArray(imageByteArray, Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)

    private fun dispatchError() {
        dispatch {
            copy(loading = false, isError = true)
        }
    }

    override fun process(event: ImageViewerEvent) {
        when (event) {
            ImageViewerEvent.BackPressed -> {
                post(ImageViewerEffect.GoBack)
            }

            ImageViewerEvent.GoToMessagePressed -> {
                goToMessage()
            }

            ImageViewerEvent.OpenInGalleryPressed -> {
                post(ImageViewerEffect.OpenInGallery(currentState.savedFile))
            }

            ImageViewerEvent.ShareImage -> {
                post(ImageViewerEffect.ShareImage(currentState.bitmap))
            }

            ImageViewerEvent.ImagePressed -> {
                toggleMenuVisibility()
            }

            ImageViewerEvent.SaveImagePressed -> {
                saveToUtopiaAlbum()
            }
        }
    }

    private fun goToMessage() {
        post(ImageViewerEffect.GoToMessage())
    }

    private fun toggleMenuVisibility() {
        // Each image tap flips showMenu, so hidden becomes shown and the next tap hides it again.
        dispatch { copy(showMenu = !currentState.showMenu) }
    }

    private fun saveToUtopiaAlbum() {
        val currentBitmap = currentState.bitmap

        // A save requested before the bitmap has loaded is ignored.
        if (currentBitmap != null) {
            viewModelScope.launchSafe(
                {
                    withContext(Dispatchers.IO) {
                        val file = appContext.saveBitmapToUtopiaAlbum(currentBitmap)
                        // savedFile is stored even when null, so a failed save clears an earlier
                        // saved file; the confirmation effect goes out only for a real file.
                        dispatch { copy(savedFile = file) }
                        if (file != null) post(ImageViewerEffect.ShowSavedToUtopiaMessage)
                    }
                },
                { error ->
                    Log.e(TAG, "Exception during image save", error)
                }
            )
        }
    }

    override fun onCleared() {
        // Frees the bitmap's pixel memory when the view model is discarded; the bitmap must not be
        // drawn or shared after this.
        state.value.bitmap?.recycle()
    }

    companion object {
        private const val TAG = "ImageViewerViewModel"

        /**
         * The factory takes the SavedStateHandle from the creation extras and passes in the given
         * context and image id.
         */
        fun Factory(appContext: Context, id: ImageId) =
            viewModelFactory {
                initializer {
                    ImageViewerViewModel(
                        savedStateHandle = createSavedStateHandle(),
                        appContext = appContext,
                        id = id
                    )
                }
            }
    }
}
