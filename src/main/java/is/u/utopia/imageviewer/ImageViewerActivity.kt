package `is`.u.utopia.imageviewer

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import `is`.u.utopia.core.android.UComponentActivity
import `is`.u.utopia.core.state.collectEffects
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.main.MainRouter
import `is`.u.utopia.util.extensions.input
import `is`.u.utopia.util.extensions.shareImage
import kotlinx.coroutines.launch

/**
 * Shows one image full screen and routes its actions through ImageViewerViewModel. The screen
 * sends events and the view model publishes state and one-off effects. This activity turns those
 * effects into finishing, sharing, a snackbar or a gallery call. The view model is built from the
 * application context and the input's image id rather than the activity. Every visible text comes
 * from the launch input.
 */
class ImageViewerActivity : UComponentActivity() {

    /**
     * Lazy, so the input is read on first use, after the activity exists, and then reused.
     */
    private val input by lazy { input<ImageViewerInput>() }

    /**
     * The factory runs only when no view model of this type is stored for the activity. A
     * configuration change therefore reuses the existing view model and its loaded image.
     */
    private val viewModel by viewModels<ImageViewerViewModel> {
        ImageViewerViewModel.Factory(applicationContext, input.imageId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The viewer is drawn on the night palette whatever the app's theme, so its top bar is too.
            DesignTheme(darkTheme = true) {
                val state by viewModel.state.collectAsState()
                // Remembered, so the same host and its queued snackbars survive recomposition.
                val snackbarHostState = remember { SnackbarHostState() }
                val scope = rememberCoroutineScope()

                viewModel.collectEffects { effect ->
                    when (effect) {
                        // GoBack finishes without setting a result, unlike GoToMessage.
                        ImageViewerEffect.GoBack -> finish()
                        is ImageViewerEffect.GoToMessage -> {
                            // Main hands the result to the core, which then opens the message.
                            setResult(RESULT_OK)
                            finish()
                        }
                        is ImageViewerEffect.ShareImage -> shareImage(effect.bitmap)
                        // showSnackbar suspends until the snackbar is dismissed, so it runs in a
                        // separate coroutine instead of holding up effect handling. The second
                        // text is the snackbar's action label.
                        ImageViewerEffect.ShowSavedToUtopiaMessage -> scope.launch {
                            snackbarHostState.showSnackbar(input.savedSuccessText, input.savedSuccessOpenText)
                        }
                        is ImageViewerEffect.OpenInGallery -> effect.file?.let { MainRouter.showImageInGallery(it.path) }
                    }
                }

                ImageViewerScreen(
                    bitmap = state.bitmap,
                    fileName = input.name,
                    time = input.time,
                    showMenu = state.showMenu,
                    shareText = input.shareText,
                    saveText = input.saveText,
                    showInChatText = input.showInChatText,
                    isError = state.isError,
                    snackbarHostState = snackbarHostState,
                    onImageClick = { viewModel.send(ImageViewerEvent.ImagePressed) },
                    onBackClick = { viewModel.send(ImageViewerEvent.BackPressed) },
                    onSaveClick = { viewModel.send(ImageViewerEvent.SaveImagePressed) },
                    onShareClick = { viewModel.send(ImageViewerEvent.ShareImage) },
                    onShowInChatClick = { viewModel.send(ImageViewerEvent.GoToMessagePressed) },
                    onOpenInGalleryClick = { viewModel.send(ImageViewerEvent.OpenInGalleryPressed) },
                )
            }
        }
    }
}
