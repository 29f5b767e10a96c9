/*
 * Hosts the uCode scanner screen and returns a scanned code to the caller. The screen's texts come
 * from optional intent extras keyed by the constants below, with English fallbacks. User actions
 * become events sent to UCodeScannerViewModel, which answers with effects. DecodeUCode makes the
 * activity run the native decoder and send the result back as UCodeDecoded. SendResult finishes
 * the activity with the code, and ShowCommonError shows a snackbar.
 */
package `is`.u.utopia.camera

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import `is`.u.utopia.core.state.collectEffects
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.DesignThemeSettings
import kotlinx.coroutines.launch

const val CAMERA_ACTIVITY_RESULT = 220

/**
 * Result extra key under which the decoded uCode string is returned with RESULT_OK.
 */
const val CAMERA_UCODE = "camera_ucode"

/**
 * Keys of optional launch extras holding the screen's texts; a missing one falls back to a fixed
 * English default in onCreate.
 */
const val SCANBUTTONTEXT = "scanButtonText"

const val CAMERAENABLEDTITLE = "cameraEnabledTitle"

const val CAMERAENABLEDDESCRIPTION = "cameraEnabledDescription"

const val IMPORTFROMFILEBUTTONTEXT = "importFromFileButtonText"

/**
 * UCode scanner: takes a picture or imports one from the gallery, has the core decode it and
 * returns the code under [CAMERA_UCODE].
 */
class CameraActivity : ComponentActivity() {

    /**
     * Created lazily on first access through the factory, which is given the application context
     * rather than the activity.
     */
    private val viewModel by viewModels<UCodeScannerViewModel> {
        UCodeScannerViewModel.Factory(applicationContext)
    }

    /**
     * The core's decoder: the uCode in the picture's bytes, or null when there is none.
     */
    external fun decodeUCode(bytes: ByteArray): String?

    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) viewModel.send(UCodeScannerViewEvent.PermissionsGranted)
        }

    /**
     * Accepts any image type; the uri is forwarded as is, including the null that GetContent
     * delivers when the user cancels the picker.
     */
    private val pickGalleryImage =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            viewModel.send(UCodeScannerViewEvent.GalleryImageSelected(uri))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val themeSetting by DesignThemeSettings.themeMode.collectAsState()
            DesignTheme(darkTheme = themeSetting.isDark()) {
                val state by viewModel.state.collectAsState()
                val snackbarHostState = remember { SnackbarHostState() }
                val scope = rememberCoroutineScope()

                // Decoding happens here because decodeUCode is a member of the activity; its
                // result, null included, goes back to the view model, which decides whether to
                // send a result or report an error.
                viewModel.collectEffects { effect ->
                    when (effect) {
                        is UCodeScannerViewEffect.DecodeUCode ->
                            viewModel.send(UCodeScannerViewEvent.UCodeDecoded(decodeUCode(effect.bytes)))

                        is UCodeScannerViewEffect.SendResult -> {
                            // The code is only returned through this path; leaving with
                            // onBackClicked finishes without setting a result.
                            setResult(RESULT_OK, Intent().putExtra(CAMERA_UCODE, effect.uCode))
                            finish()
                        }

                        is UCodeScannerViewEffect.ShowCommonError -> scope.launch {
                            // showSnackbar suspends, so it runs in the composition's coroutine
                            // scope; a throwable that is null or has no message shows the fallback
                            // text.
                            snackbarHostState.showSnackbar(effect.throwable?.message ?: "Something went wrong")
                        }
                    }
                }

                // The buttons are enabled and disabled from the view model's state, so they follow
                // each state update.
                UCodeScannerScreen(
                    buttonsEnabled = state.btnEnabled,
                    scanButtonText = intent.getStringExtra(SCANBUTTONTEXT) ?: "Scan",
                    importFromGalleryButtonText = intent.getStringExtra(IMPORTFROMFILEBUTTONTEXT) ?: "Import from gallery",
                    cameraEnabledTitle = intent.getStringExtra(CAMERAENABLEDTITLE) ?: "Enable Camera",
                    cameraEnabledDescription = intent.getStringExtra(CAMERAENABLEDDESCRIPTION) ?: "To scan a uCode, access to your phone`s camera is required",
                    snackbarHostState = snackbarHostState,
                    onEnableScreenOnMode = {
                        // The screen stays on while the preview is shown.
                        DisposableEffect(Unit) {
                            // The flag is added when this effect enters composition and removed in
                            // onDispose when it leaves; without the removal the window would keep
                            // the screen on after the preview is gone.
                            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                            onDispose { window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
                        }
                    },
                    onBackClicked = { finish() },
                    onTakePictureClick = { viewModel.send(UCodeScannerViewEvent.TakePicturePressed(it)) },
                    onGalleryClick = { pickGalleryImage.launch("image/*") },
                    onEnabledCamera = { requestCameraPermission.launch(Manifest.permission.CAMERA) },
                )
            }
        }
    }
}
