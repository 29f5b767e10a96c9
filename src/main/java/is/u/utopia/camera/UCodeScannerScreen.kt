/*
 * Builds a code-scanning screen that checks camera permission and shows one of two layouts. With
 * permission granted, it shows a live back-camera preview with a drawn overlay, a scan button, a
 * gallery import button and a snackbar host. Without it, it shows a back button, an explanation, a
 * button that calls the caller's enable-camera callback, and the same pair of bottom buttons. Both
 * layouts end in the private controls column. The scan button hands the preview's camera state
 * back through onTakePictureClick, so taking the picture is left to the caller; every other button
 * just fires the callback it was given.
 */
package `is`.u.utopia.camera

import android.Manifest
import android.annotation.SuppressLint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.ujizin.camposer.CameraPreview
import com.ujizin.camposer.state.CamSelector
import com.ujizin.camposer.state.CameraState
import com.ujizin.camposer.state.rememberCamSelector
import com.ujizin.camposer.state.rememberCameraState

import `is`.u.utopia.R
import `is`.u.utopia.designsystem.style.LocalDesignColors
import `is`.u.utopia.designsystem.widget.DesignSnackbarHost
import `is`.u.utopia.designsystem.widget.DesignSurface
import `is`.u.utopia.designsystem.widget.button.DesignButton
import `is`.u.utopia.designsystem.widget.button.DesignButtonStyle

/**
 * Chooses a section from the camera permission state on every recomposition, and passes the
 * caller's texts, flags and callbacks through unchanged.
 */
@OptIn(ExperimentalPermissionsApi::class)
@SuppressLint("LocalContextGetResourceValueCall", "StateFlowValueCalledInComposition")
@Composable
fun UCodeScannerScreen(
    buttonsEnabled: Boolean,
    scanButtonText: String,
    importFromGalleryButtonText: String,
    cameraEnabledTitle: String,
    cameraEnabledDescription: String,
    snackbarHostState: SnackbarHostState,

    onEnableScreenOnMode: @Composable () -> Unit,
    onBackClicked: () -> Unit,
    onTakePictureClick: (CameraState) -> Unit,
    onGalleryClick: () -> Unit,
    onEnabledCamera: () -> Unit,
) {

    DesignSurface(
        modifier = Modifier.fillMaxSize(),
        color = LocalDesignColors.current.element.background
    ) {
        // The state tracks only the camera permission, so allPermissionsGranted is true exactly
        // when that one permission is held. Nothing here launches the permission request; the
        // denied branch only calls onEnabledCamera.
        val cameraPermissionState = rememberMultiplePermissionsState(
            permissions = listOf(
                Manifest.permission.CAMERA
            )
        )

        // The permission state is observable, so a change in the grant recomposes this check and
        // swaps the sections.
        if (cameraPermissionState.allPermissionsGranted) {
            // The callback is composable and is invoked during composition, so whatever it
            // composes exists only while the granted branch is shown.
            onEnableScreenOnMode.invoke()

            // Arguments are passed by position, and three are Strings. Reordering CameraSection's
            // parameters would silently swap texts without a compile error.
            CameraSection(
                buttonsEnabled,
                scanButtonText,
                importFromGalleryButtonText,
                snackbarHostState,
                onTakePictureClick,
                onGalleryClick,
            )
        } else {
            // Also positional and heavy with Strings, so the order must keep matching
            // DeniedSection's parameter list.
            DeniedSection(
                scanButtonText,
                importFromGalleryButtonText,
                cameraEnabledTitle,
                cameraEnabledDescription,
                buttonsEnabled,
                onBackClicked,
                onEnabledCamera,
                onGalleryClick,
            )
        }
    }
}

@Composable
fun DeniedSection(
    scanText: String,
    importText: String,
    cameraEnabledTitle: String,
    cameraEnabledDescription: String,
    buttonsEnabled: Boolean,
    onBackClicked: () -> Unit,
    onEnabledCamera: () -> Unit,
    onGalleryClick: () -> Unit,
) {
    // The background colour is read once here and reused as the Scaffold background, so it matches
    // the surrounding surface.
    val colors = LocalDesignColors.current
    val designScreenColor = colors.element.background

    // The content lambda's padding is applied to the inner Box, which keeps the content below the
    // top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                modifier = Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                backgroundColor = LocalDesignColors.current.element.background,
                elevation = 0.dp,
            ) {
                // The back button works here whatever buttonsEnabled says.
                IconButton(onClick = onBackClicked) {
                    backIcon()
                }
            }
        },
        backgroundColor = designScreenColor
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {

            // Lays out the explanation block from the top with a 72dp offset. The bottom buttons
            // are placed separately in the same Box.
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 72.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    painterResource(id = R.drawable.ic_camera_empty),
                    contentDescription = "Camera",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    tint = LocalDesignColors.current.element.inMessageBackground
                )

                // The fixed 300dp width makes long descriptions wrap into a centred block instead
                // of spanning the screen.
                Text(
                    text = cameraEnabledDescription,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(300.dp)
                        .padding(top = 48.dp, bottom = 48.dp),
                    textAlign = TextAlign.Center
                )

                Box(modifier = Modifier.fillMaxWidth()) {
                    // This button is always enabled, ignoring buttonsEnabled, so the user can
                    // still act on the missing permission while other buttons are locked.
                    DesignButton(
                        onClick = onEnabledCamera,
                        modifier = Modifier.align(Alignment.Center),
                        style = DesignButtonStyle.Main,
                        enabled = true,
                    ) {
                        // cameraEnabledTitle is shown as this button's label.
                        Text(text = cameraEnabledTitle)
                    }
                }
            }

            // The scan button needs no camera here, so it gets a fresh camera state and a no-op
            // click handler, and passing false for the permission flag keeps it disabled. The
            // gallery button still follows buttonsEnabled, so importing works without camera access.
            CameraControls(
                modifier = Modifier.align(Alignment.BottomCenter),
                buttonsEnabled = buttonsEnabled,
                cameraState = rememberCameraState(),
                scanButtonText = scanText,
                importFromGalleryButtonText = importText,
                onTakePictureClick = {},
                onGalleryClick = onGalleryClick,
                cameraPermissionGranted = false,
            )
        }
    }
}

@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun CameraSection(
    buttonsEnabled: Boolean,
    scanButtonText: String,
    importFromGalleryButtonText: String,
    snackbarHostState: SnackbarHostState,
    onTakePictureClick: (CameraState) -> Unit,
    onGalleryClick: () -> Unit,
) {
    // The same remembered state goes to the preview and to the controls, so the scan callback
    // receives the state bound to this preview.
    val cameraState = rememberCameraState()
    // Starts on the back camera; the preview reads the selector's current value.
    val camSelector = rememberCamSelector(CamSelector.Back)

    CameraPreview(
        modifier = Modifier.statusBarsPadding(),
        cameraState = cameraState,
        camSelector = camSelector.value,
    ) {
        // Children stack in order: overlay, then controls, then snackbar, so later ones draw on
        // top.
        Box(modifier = Modifier.fillMaxSize()) {
            // The canvas fills the preview so the overlay is drawn over the whole camera image.
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawCameraCorners()
            }

            CameraControls(
                buttonsEnabled = buttonsEnabled,
                cameraState = cameraState,
                scanButtonText = scanButtonText,
                importFromGalleryButtonText = importFromGalleryButtonText,
                onTakePictureClick = onTakePictureClick,
                onGalleryClick = onGalleryClick,
            )

            // Bottom-aligned with navigation-bar padding plus 8dp, so snackbars appear over the
            // lower part of the controls.
            DesignSnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(bottom = 8.dp)
            )
        }
    }
}

/**
 * Defaults leave both flags true, which is what the granted section relies on by not passing them.
 */
@Composable
private fun CameraControls(
    modifier: Modifier = Modifier,
    buttonsEnabled: Boolean = true,
    cameraPermissionGranted: Boolean = true,
    cameraState: CameraState,
    scanButtonText: String,
    importFromGalleryButtonText: String,
    onTakePictureClick: (CameraState) -> Unit,
    onGalleryClick: () -> Unit
) {
    // Bottom arrangement inside a full-size column pushes both buttons to the bottom edge, inset
    // 32dp at the sides and 24dp below.
    Column(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(start = 32.dp, end = 32.dp, bottom =  24.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // The callback is given the camera state captured at composition, so the caller works on
        // the preview that was shown.
        DesignButton(
            onClick = { onTakePictureClick(cameraState) },
            modifier = Modifier.fillMaxWidth(),
            style = DesignButtonStyle.Main,
            enabled = buttonsEnabled && cameraPermissionGranted,
        ) {
            Text(text = scanButtonText)
        }
        
        // A Spacer with top padding 16dp and no size of its own yields a 16dp gap between the
        // buttons.
        Spacer(Modifier.padding(top = 16.dp))

        // Gallery import never depends on camera permission, only on buttonsEnabled.
        DesignButton(
            onClick = { onGalleryClick() },
            modifier = Modifier
                .fillMaxWidth(),
            style = DesignButtonStyle.Secondary,
            enabled = buttonsEnabled,
        ) {
            Text(text = importFromGalleryButtonText)
        }
    }
}
