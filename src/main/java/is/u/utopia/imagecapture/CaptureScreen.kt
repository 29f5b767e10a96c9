/*
 * Builds the camera capture screen in Compose and switches on the camera permission. When the
 * permission is granted it shows a live preview with flash, switch, shutter and cancel controls.
 * Otherwise it shows a prompt with an enable button and an optional attachment bar. Every user
 * action goes out through callbacks, and the shutter hands its `CameraState` to the caller rather
 * than capturing here. The caller's `viewState` error is shown as a toast over either branch.
 * Orientation is read from `LocalConfiguration` in several places to switch layout and padding
 * between portrait and landscape.
 */
package `is`.u.utopia.imagecapture

import android.content.res.Configuration
import android.util.Rational
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.ujizin.camposer.CameraPreview
import com.ujizin.camposer.state.CamSelector
import com.ujizin.camposer.state.CameraState
import com.ujizin.camposer.state.CaptureMode
import com.ujizin.camposer.state.ImageCaptureMode
import com.ujizin.camposer.state.ImplementationMode
import com.ujizin.camposer.state.ScaleType
import com.ujizin.camposer.state.rememberCamSelector
import com.ujizin.camposer.state.rememberCameraState
import com.ujizin.camposer.state.rememberFlashMode
import com.ujizin.camposer.state.rememberTorch
import `is`.u.utopia.R
import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.menu.Delete
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.LocalDesignColors
import `is`.u.utopia.designsystem.util.SetupSystemBarsStyle
import `is`.u.utopia.designsystem.widget.DesignSurface
import `is`.u.utopia.designsystem.widget.button.DesignButton
import `is`.u.utopia.designsystem.widget.button.DesignButtonStyle
import `is`.u.utopia.imagecapture.model.Flash
import `is`.u.utopia.imagecapture.model.TypeNavItem
import `is`.u.utopia.imagecapture.model.toFlash
import `is`.u.utopia.imagecapture.model.toFlashMode
import `is`.u.utopia.imagecapture.widget.CaptureButton
import `is`.u.utopia.imagecapture.widget.CaptureFlashBox
import `is`.u.utopia.imagecapture.widget.CameraIconButton
import `is`.u.utopia.imagecapture.widget.CaptureSwitchButton

/**
 * Width-to-height ratio of 9 to 16, kept as an `android.util.Rational`.
 */
val ASPECT_RATIO_9_16 = Rational(9, 16)

/**
 * Picks the preview or the denied prompt from the live camera permission state, so granting the
 * permission recomposes straight into the preview. The screen only reads the permission state and
 * never launches a request itself. The prompt's button forwards to `onEnabledCamera`, and the
 * top-bar back arrow forwards to `onCancelCamera`.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ImageCaptureScreen(
    isDarkTheme: Boolean,
    isShowContact: Boolean,
    isShowNavBar: Boolean,
    cameraEnabledTitle: String,
    cameraEnabledDescription: String,
    navFileText: String,
    navContactText: String,
    navCameraText: String,
    viewState: CaptureViewState,
    onEnabledCamera: () -> Unit,
    onTakePictureClick: (CameraState) -> Unit,
    onCancelCamera: () -> Unit,
    onNavItemClick: (TypeNavItem) -> Unit
) {
    DesignSurface(modifier = Modifier.fillMaxSize()) {
        // Remembered across recompositions and refreshed by the accompanist library, so
        // `allPermissionsGranted` flips without any code here re-checking it.
        val permissionState = rememberMultiplePermissionsState(
            listOf(android.Manifest.permission.CAMERA)
        )

        when {
            permissionState.allPermissionsGranted -> {
                //HERE LOGIC FOR CAMERA VIEWFINDER
                Box(modifier = Modifier.fillMaxSize()) {
                    // The full-screen background is painted before `cameraPaddingModifier`, so the
                    // colour also fills the inset area that the padding reserves for the system
                    // bars.
                    CaptureSection(
                        modifier = Modifier
                            .background(DesignTheme.colors.element.fullScreenBg)
                            .fillMaxSize()
                            .cameraPaddingModifier(),
                        onTakePictureClick = onTakePictureClick,
                        onCancelCamera = onCancelCamera
                    )
                }
                // Passes `true` while the preview is shown, while the denied branch passes the
                // app's `isDarkTheme`, so the system bars change style when the permission state
                // changes.
                SetupSystemBarsStyle(true)
            }

            else -> {
                //HERE DISPLAY PERMISSIONS STATE
                DeniedSection(
                    isShowContact,
                    isShowNavBar,
                    cameraEnabledTitle,
                    cameraEnabledDescription,
                    navFileText,
                    navContactText,
                    navCameraText,
                    onCancelCamera,
                    onEnabledCamera,
                    onNavItemClick
                )
                SetupSystemBarsStyle(
                    isDarkTheme
                )
            }
        }
        // Sits outside the `when`, so an error from the caller is reported whether or not the
        // camera permission has been granted.
        viewState.throwable?.let { ErrorPanel(it) }
    }
}

/**
 * Lays out the permission prompt: a top bar with a back arrow, then a column with a camera icon,
 * the description text and an enable button. The optional attachment bar is overlaid at the bottom
 * of the same `Box`. Landscape pins the column to the top with tighter spacing, while portrait
 * centres it and lifts it 72dp to clear the attachment bar.
 */
@Composable
fun DeniedSection(
    isShowContact: Boolean, isShowNavBar: Boolean,
    cameraEnabledTitle: String,
    cameraEnabledDescription: String,
    navFileText: String,
    navContactText: String,
    navCameraText: String,
    onBackClicked: () -> Unit,
    onEnabledCamera: () -> Unit,
    onNavItemClick: (TypeNavItem) -> Unit
) {
    // Read once here and compared in each branch below, so a rotation recomposes the whole prompt
    // with the other layout.
    val configuration = LocalConfiguration.current
    val containerColor = LocalDesignColors.current.element.background
    // The Scaffold's `paddingValues` hold the top bar's height. They are applied to the inner
    // `Box`, so the prompt and the attachment bar start below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                modifier = Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                backgroundColor = LocalDesignColors.current.element.background,
                elevation = 0.dp
            ) {
                IconButton(onClick = onBackClicked) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }
            }
        },
        backgroundColor = containerColor
    ) { paddingValues ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)) {
            // In landscape the column hugs the top so the icon, the text (with 16dp padding) and
            // the button still fit in the short height. In portrait it is centred with 72dp bottom
            // padding instead.
            Column(modifier = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
            } else {
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(bottom = 72.dp)
            },
                verticalArrangement = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    Arrangement.Top else Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only landscape shrinks the icon to 64dp. Portrait keeps the drawable's own size.
                Icon(
                    painter = painterResource(id = R.drawable.ic_camera_empty),
                    contentDescription = "Camera",
                    modifier = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        Modifier
                            .size(64.dp)
                            .align(Alignment.CenterHorizontally)
                    else
                        Modifier.align(Alignment.CenterHorizontally),
                    tint = LocalDesignColors.current.element.inMessageBackground
                )
                // Fixed at 300dp wide, so long descriptions wrap instead of spanning a wide
                // landscape screen.
                Text(
                    cameraEnabledDescription,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(300.dp)
                        .padding(vertical = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 16.dp else 64.dp),
                    textAlign = TextAlign.Center
                )
                Box(modifier = Modifier.fillMaxWidth()) {
                    DesignButton(
                        onClick = onEnabledCamera,
                        modifier = Modifier.align(Alignment.Center),
                        style = DesignButtonStyle.Main,
                        enabled = true
                    ) {
                        Text(text = cameraEnabledTitle)
                    }
                }
            }

            // Passes the enclosing `BoxScope` explicitly, because `NavBarSection` needs `align`
            // from it to pin itself to the bottom of this `Box`.
            if (isShowNavBar) {
                NavBarSection(
                    this@Box,
                    navFileText,
                    navContactText,
                    navCameraText,
                    isShowContact,
                    paddingValues,
                    onNavItemClick
                )
            }
        }
    }
}

/**
 * Draws the attachment bar as a row of three equal-weight slots: file, contact and camera. It runs
 * inside the caller's `BoxScope` via `run`, so `align(BottomCenter)` places it at the bottom of
 * the prompt's `Box`. Only the file and contact icons report taps through `onNavItemClick`, and
 * the camera slot has no click handler.
 */
@Composable
private fun NavBarSection(
    scope: BoxScope,
    navFileText: String,
    navContactText: String,
    navCameraText: String,
    isShowContact: Boolean,
    values: PaddingValues,
    onNavItemClick: (TypeNavItem) -> Unit
) {
    scope.run {
        // Padding comes before the background, so the bottom 48dp gap stays unpainted and the
        // coloured bar sits above it.
        Column(
            modifier = Modifier
                .padding(bottom = 48.dp)
                .fillMaxWidth()
                .background(LocalDesignColors.current.element.mainBackground)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The shadow's spot colour is transparent, so only the ambient part of the 8dp
            // elevation shadow is drawn.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 8.dp,
                        spotColor = Color.Transparent
                    )
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The clip comes before the background, which makes the colour a circle. The 8dp
                // padding then insets the icon within it, and `clickable` comes after the padding,
                // so it covers the inner icon area.
                Column(modifier = Modifier.weight(1.0f)) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_attach_file),
                        contentDescription = "attached file",
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(LocalDesignColors.current.element.fileRippleBackground)
                            .align(Alignment.CenterHorizontally)
                            .padding(8.dp)
                            .clickable {
                                onNavItemClick(TypeNavItem.FILE)
                            }
                    )
                    Text(
                        text = navFileText,
                        modifier = Modifier
                            .align(alignment = Alignment.CenterHorizontally)
                            .padding(top = 2.dp),
                        fontSize = 10.sp
                    )
                }
                // When contacts are hidden, a Spacer with the same weight takes the slot. The file
                // and camera items then keep their thirds of the width rather than spreading over
                // halves.
                if (isShowContact) {
                    Column(modifier = Modifier.weight(1.0f)) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_attach_contact),
                            contentDescription = "attached file",
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(LocalDesignColors.current.element.contactRippleBackground)
                                .align(Alignment.CenterHorizontally)
                                .padding(8.dp)
                                .clickable { onNavItemClick(TypeNavItem.CONTACT) }
                        )
                        Text(
                            text = navContactText,
                            modifier = Modifier
                                .align(alignment = Alignment.CenterHorizontally)
                                .padding(top = 2.dp),
                            fontSize = 10.sp,
                        )
                    }
                } else {
                    Spacer(modifier = Modifier.weight(1.0f))
                }
                Column(modifier = Modifier.weight(1.0f)) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_attach_camera),
                        contentDescription = "attached file",
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(LocalDesignColors.current.element.cameraRippleBackground)
                            .align(Alignment.CenterHorizontally)
                            .padding(8.dp)
                    )
                    Text(
                        text = navCameraText,
                        modifier = Modifier
                            .align(alignment = Alignment.CenterHorizontally)
                            .padding(top = 2.dp),
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}

/**
 * Holds all camera state and feeds it into `CameraPreview`: lens selector, flash mode, torch, zoom
 * ratio and flash-unit availability. It chooses the vertical control layout in landscape and the
 * horizontal one in portrait. Both layouts get the same switch and flash lambdas, so the state
 * stays the same across a rotation.
 */
@Composable
private fun CaptureSection(
    modifier: Modifier = Modifier,
    onTakePictureClick: (CameraState) -> Unit,
    onCancelCamera: () -> Unit
) {
    // Every state below comes from this one `CameraState`, so flash, torch, zoom and the shutter
    // callback all refer to the same camera session.
    val cameraState = rememberCameraState()
    var camSelector by rememberCamSelector(CamSelector.Back)
    var flashMode by cameraState.rememberFlashMode()
    // Wrapped in `rememberUpdatedState`, so the flash box sees availability change when the
    // selected lens changes. For example, switching to a front lens without a flash unit updates
    // `hasFlashUnit`.
    val hasFlashUnit by rememberUpdatedState(cameraState.hasFlashUnit)
    var enableTorch by cameraState.rememberTorch(false)
    // Seeded once from `minZoom` on first composition. After that, pinch-to-zoom writes the new
    // ratio back through `onZoomRatioChanged`, and the value flows into `zoomRatio` on the next
    // recomposition.
    var zoomRatio by remember { mutableFloatStateOf(cameraState.minZoom) }

    // Tap-to-focus is off while pinch-to-zoom is on, so touches on the preview only change the
    // zoom ratio.
    CameraPreview(
        modifier = modifier,
        cameraState = cameraState,
        camSelector = camSelector,
        captureMode = CaptureMode.Image,
        imageCaptureMode = ImageCaptureMode.MaxQuality,
        flashMode = flashMode,
        scaleType = ScaleType.FillCenter,
        enableTorch = enableTorch,
        zoomRatio = zoomRatio,
        implementationMode = ImplementationMode.Compatible,
        isFocusOnTapEnabled = false,
        isPinchToZoomEnabled = true,
        onZoomRatioChanged = { zoomRatio = it },
    ) {
        // Controls are laid out vertically in landscape and horizontally in portrait
        val isLandscape =
            LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            // In the switch lambda, the lens is inverted only while the preview is streaming, so
            // taps made before the camera has started are ignored. In the flash lambda, choosing
            // `Flash.On` also turns the torch on, so the preview is lit continuously, and any
            // other choice turns it off.
            CaptureControlsVertical(
                cameraState = cameraState,
                onTakePictureClick = onTakePictureClick,
                onSwitchCamera = {
                    if (cameraState.isStreaming) camSelector = camSelector.inverse
                },
                onCancelCamera = onCancelCamera,
                onFlashModeChanged = { flash ->
                    enableTorch = flash == Flash.On
                    flashMode = flash.toFlashMode()
                },
                flashMode = flashMode.toFlash(),
                hasFlashUnit = hasFlashUnit
            )
        } else {
            // Mirrors the landscape branch with identical lambdas. Only the placement of the
            // controls differs.
            CaptureControlsHorizontal(
                cameraState = cameraState,
                onTakePictureClick = onTakePictureClick,
                onSwitchCamera = {
                    if (cameraState.isStreaming) camSelector = camSelector.inverse
                },
                onCancelCamera = onCancelCamera,
                onFlashModeChanged = { flash ->
                    enableTorch = flash == Flash.On
                    flashMode = flash.toFlashMode()
                },
                flashMode = flashMode.toFlash(),
                hasFlashUnit = hasFlashUnit
            )
        }
    }
}

/**
 * Landscape controls. The flash box goes at the top-start corner, and a full-height column at the
 * end edge holds the switch, shutter and cancel buttons. `SpaceBetween` spreads the three buttons
 * from the top padding to the bottom padding. The 66dp end padding keeps them inside the 56dp end
 * inset added by `cameraPaddingModifier`.
 */
@Composable
private fun CaptureControlsVertical(
    cameraState: CameraState,
    onTakePictureClick: (CameraState) -> Unit,
    onSwitchCamera: () -> Unit,
    onCancelCamera: () -> Unit,
    onFlashModeChanged: (Flash) -> Unit,
    flashMode: Flash,
    hasFlashUnit: Boolean
) {
    Box(modifier = Modifier) {
        // `statusBarsPadding` consumes the status-bar inset first, so the following
        // `systemBarsPadding` adds only the remaining system-bar insets, and the fixed 16dp margin
        // comes on top.
        CaptureFlashBox(
            modifier = Modifier
                .align(Alignment.TopStart)
                .statusBarsPadding()
                .systemBarsPadding()
                .padding(start = 16.dp, top = 16.dp),
            flashMode = flashMode,
            hasFlashUnit = hasFlashUnit,
            onFlashModeChanged = onFlashModeChanged
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 56.dp, end = 66.dp, bottom = 56.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.End
        ) {
            CaptureSwitchButton(onClick = onSwitchCamera)
            // The shutter passes the shared `cameraState` to the caller, which performs the
            // capture. Nothing in this file takes the picture.
            CaptureButton(onClick = { onTakePictureClick(cameraState) })
            CameraIconButton(
                icon = DesignIcons.Menu.Delete,
                onClick = onCancelCamera
            )
        }
    }
}

/**
 * Portrait controls. The flash box sits in the same top-start place as in landscape. The buttons
 * go in a bottom row ordered cancel, shutter, switch, with `SpaceEvenly` keeping the shutter in
 * the middle.
 */
@Composable
private fun CaptureControlsHorizontal(
    cameraState: CameraState,
    onTakePictureClick: (CameraState) -> Unit,
    onSwitchCamera: () -> Unit,
    onCancelCamera: () -> Unit,
    onFlashModeChanged: (Flash) -> Unit,
    flashMode: Flash,
    hasFlashUnit: Boolean,
) {
    Box(modifier = Modifier) {
        CaptureFlashBox(
            modifier = Modifier
                .align(Alignment.TopStart)
                .statusBarsPadding()
                .systemBarsPadding()
                .padding(start = 16.dp, top = 16.dp),
            flashMode = flashMode,
            hasFlashUnit = hasFlashUnit,
            onFlashModeChanged = onFlashModeChanged
        )
        // `Arrangement.Bottom` with a 56dp bottom padding pushes the single row down to just above
        // the bottom edge of the preview.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 32.dp, end = 32.dp, bottom = 56.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CameraIconButton(
                    icon = DesignIcons.Menu.Delete,
                    onClick = onCancelCamera
                )
                CaptureButton(
                    onClick = { onTakePictureClick(cameraState) }
                )
                CaptureSwitchButton(onClick = onSwitchCamera)
            }
        }
    }
}

/**
 * Shows the error message as a short toast. The effect is keyed on the throwable, so
 * recompositions with the same error do not repeat it, and a new, unequal throwable shows a new
 * toast.
 */
@Composable
private fun ErrorPanel(throwable: Throwable) {
    val context = LocalContext.current
    LaunchedEffect(throwable) {
        Toast.makeText(
            context,
            throwable.message,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Uses `composed` so it can read the current orientation when applied. Landscape adds status-bar
 * padding and a 56dp end margin for the vertical controls, and portrait pads only for the
 * navigation bars.
 */
private fun Modifier.cameraPaddingModifier() = composed {
    when (LocalConfiguration.current.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> {
            statusBarsPadding()
                .padding(start = 0.dp, end = 56.dp)
        }

        else -> this.navigationBarsPadding()
    }
}
