/*
 * Runs a camera preview that feeds frames to QrCodeAnalyzer and ends with the first decoded text
 * as an OK result. onCreate reads a QrCodeScannerInput for the permission screen's texts, then
 * composes inside DesignTheme, following the current theme mode. Camera permission lives in
 * Compose state: without it CameraPermissionRequestContent is shown, and its callback flips the
 * state so the scanner appears without restarting the activity. QrCodeScanner owns the camera
 * state and draws a dimmed overlay over the preview.
 */
package `is`.u.utopia.qr

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.core.content.ContextCompat
import com.ujizin.camposer.CameraPreview
import com.ujizin.camposer.state.rememberCameraState
import com.ujizin.camposer.state.rememberImageAnalyzer
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.DesignThemeSettings
import `is`.u.utopia.util.extensions.input

/**
 * Result extra holding the decoded QR code text.
 */
const val QR_CODE_RESULT = "qr_code_result"

/**
 * Scans a QR code with the camera and returns its text under [QR_CODE_RESULT]; back cancels.
 */
class QrCodeScannerActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once; only the permission screen's title and description come from it.
        val input = input<QrCodeScannerInput>()
        setContent {
            // Collected as state, so a theme change recomposes the open screen.
            val themeSetting by DesignThemeSettings.themeMode.collectAsState()
            DesignTheme(darkTheme = themeSetting.isDark()) {
                var cameraAllowed by remember {
                    // Checked only on first composition; later changes arrive through
                    // onCameraPermissionChanged.
                    mutableStateOf(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                }
                if (cameraAllowed) {
                    QrCodeScanner(onQrCodeDetected = { text ->
                        // Frames keep coming until the activity is gone; only the first code counts.
                        if (!isFinishing) {
                            setResult(RESULT_OK, Intent().putExtra(QR_CODE_RESULT, text))
                            finish()
                        }
                    })
                } else {
                    // Back here finishes without setResult, so the caller gets RESULT_CANCELED.
                    CameraPermissionRequestContent(
                        cameraEnabledTitle = input.enableCameraTitle,
                        cameraEnabledDescription = input.enableCameraDescription,
                        onBackClicked = { finish() },
                        onCameraPermissionChanged = { cameraAllowed = it },
                    )
                }
            }
        }
    }

    @Composable
    private fun QrCodeScanner(onQrCodeDetected: (String) -> Unit) {
        val cameraState = rememberCameraState()
        val view = LocalView.current
        // The analyzer runs on the camera's thread; the result is handled on the main thread.
        val analyzer = remember { QrCodeAnalyzer { result -> runOnUiThread { onQrCodeDetected(result.text) } } }
        CameraPreview(
            modifier = Modifier.fillMaxSize(),
            cameraState = cameraState,
            imageAnalyzer = cameraState.rememberImageAnalyzer(analyze = analyzer::analyze),
        ) {
            // Offscreen, so drawCameraCapture's window clears the dimming and not the preview.
            Canvas(Modifier.fillMaxSize().graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }) {
                // Half-transparent black dims the whole preview before the capture window is drawn
                // on top.
                drawRect(Color.Black.copy(alpha = 0.5f))
                drawCameraCapture(view)
            }
        }
    }
}
