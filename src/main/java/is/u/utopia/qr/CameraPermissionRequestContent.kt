/*
 * Shows a full-screen prompt asking the user to allow camera use. A top bar holds a back arrow
 * wired to onBackClicked. Centred below it sit a camera icon, the description text and a button
 * labelled with the title. Pressing the button starts the system CAMERA permission request through
 * an activity-result launcher, and the granted or denied answer goes to onCameraPermissionChanged.
 * The caller keeps the permission state; this composable holds nothing but the remembered
 * launcher.
 */
package `is`.u.utopia.qr

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import `is`.u.utopia.R
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.LocalDesignColors
import `is`.u.utopia.designsystem.widget.DesignSurface
import `is`.u.utopia.designsystem.widget.button.DesignButton
import `is`.u.utopia.designsystem.widget.button.DesignButtonSize
import `is`.u.utopia.designsystem.widget.button.DesignButtonStyle

@Composable
fun CameraPermissionRequestContent(
    cameraEnabledTitle: String,
    cameraEnabledDescription: String,
    onBackClicked: () -> Unit,
    onCameraPermissionChanged: (Boolean) -> Unit,
) {
    // The launcher is remembered so the same registration is kept across recompositions. Its
    // callback gets true when the permission is granted and false when it is denied, and passes
    // that value on unchanged.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onCameraPermissionChanged(it) }
    // The surface and both inner containers share the element background colour, while the top bar
    // uses mainBackground, so only the bar stands apart.
    DesignSurface(
        modifier = Modifier.fillMaxSize(),
        color = LocalDesignColors.current.element.background,
    ) {
        Column(
            modifier = Modifier
                .background(LocalDesignColors.current.element.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // statusBarsPadding keeps the bar clear of the status bar, and zero elevation removes
            // its shadow.
            TopAppBar(
                modifier = Modifier.statusBarsPadding(),
                backgroundColor = LocalDesignColors.current.element.mainBackground,
                elevation = 0.dp
            ) {
                IconButton(onClick = onBackClicked) {
                    // The back control is a text glyph coloured like primary text, not a drawable
                    // icon.
                    Text("←", color = LocalDesignColors.current.text.primary)
                }
            }
            // navigationBarsPadding keeps the content above the navigation bar, and centre
            // alignment places the column vertically in the middle of the remaining space.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .background(LocalDesignColors.current.element.background),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_camera_empty),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        contentDescription = "Camera",
                        tint = LocalDesignColors.current.element.inMessageBackground
                    )
                    // Modifier order matters here: the 40dp side padding and the 18dp top and
                    // bottom padding both apply, around the text as a whole.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 40.dp)
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 18.dp, bottom = 18.dp),
                        text = cameraEnabledDescription,
                        textAlign = TextAlign.Center,
                        color = LocalDesignColors.current.text.primary
                    )
                    // The full-width Box gives the button a BoxScope, where its
                    // align(Alignment.Center) overrides the box's TopStart default.
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        // Each press launches a fresh request. The result comes back later through
                        // the launcher callback, not from this onClick.
                        DesignButton(
                            onClick = { launcher.launch(Manifest.permission.CAMERA) },
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .align(Alignment.Center),
                            style = DesignButtonStyle.Main,
                            size = DesignButtonSize.Custom,
                            fillWidth = true
                        ) {
                            Text(text = cameraEnabledTitle)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the screen for the IDE preview inside DesignTheme, with sample strings and callbacks
 * that do nothing.
 */
@Preview
@Composable
private fun CameraPermissionRequestContentPreview() {
    DesignTheme {
        CameraPermissionRequestContent(
            cameraEnabledTitle = "Enable camera",
            cameraEnabledDescription = "Camera access is needed to scan QR codes",
            onBackClicked = {},
            onCameraPermissionChanged = {},
        )
    }
}
