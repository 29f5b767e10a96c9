/*
 * Hosts a Compose camera screen. Its labels, permission texts and tab visibility come from extras
 * on the launching Intent, with defaults when an extra is absent. The view model's state drives
 * the screen, and once its finish flag is set the activity returns RESULT_OK and closes. Camera
 * permission is requested only when the screen asks for it, and a denial sends the user to this
 * app's system settings page. Tapping the file or contact tab calls one of two native methods.
 */
package `is`.u.utopia.imagecapture

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.DesignThemeSettings
import `is`.u.utopia.imagecapture.model.TypeNavItem

class ImageCaptureActivity : ComponentActivity() {

    /**
     * Built by a factory that receives the application context rather than this activity.
     */
    private val viewModel by viewModels<CaptureViewModel> {
        CaptureViewModel.Factory(applicationContext)
    }

    /**
     * Native methods; calling one before its native implementation is linked throws
     * UnsatisfiedLinkError.
     */
    external fun onFileRequest()
    external fun onContactRequest()

    /**
     * Registered as a field initializer so it exists before the activity starts, which the result
     * API requires.
     */
    val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // The result maps each requested permission to whether it was granted. An empty map,
            // as when the request is interrupted, is ignored, while any denial shows a toast and
            // opens settings.
            if (it.isNotEmpty() && it.containsValue(false)) {
                Toast.makeText(this@ImageCaptureActivity, "Permissions disabled", Toast.LENGTH_SHORT).show()
                openAppSettings()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val themeSetting by DesignThemeSettings.themeMode.collectAsState()
            DesignTheme(darkTheme = themeSetting.isDark()) {
                val state by viewModel.state.collectAsState()
                // Each extra falls back to built-in English text or false, so a bare Intent still
                // gives a working screen with the navbar and contact tab hidden.
                val cameraPermissionTitle = intent.getStringExtra("cameraEnabledTitle") ?: "Enable Camera"
                val cameraPermissionMessageText = intent.getStringExtra("cameraEnabledDescription") ?: "To take a photo, access to your phone`s camera is required"
                val isShowContact = intent.getBooleanExtra(CAMERA_IS_SHOW_CONTACT, false)
                val isShowNavbar = intent.getBooleanExtra(CAMERA_IS_SHOW_NAVBAR, false)
                val navFileText = intent.getStringExtra(NAV_FILE_TEXT) ?: "File"
                val navContactText = intent.getStringExtra(NAV_CONTACT_TEXT) ?: "Contact"
                val navCameraText = intent.getStringExtra(NAV_CAMERA_TEXT) ?: "Camera"

                // Checked on each composition, and the activity's own launching Intent is returned
                // as the result data.
                if (state.finish) {
                    setResult(RESULT_OK, intent)
                    finish()
                }

                ImageCaptureScreen(
                    isDarkTheme = themeSetting.isDark(),
                    isShowContact = isShowContact,
                    isShowNavBar = isShowNavbar,
                    cameraEnabledTitle = cameraPermissionTitle,
                    cameraEnabledDescription = cameraPermissionMessageText,
                    navFileText = navFileText,
                    navContactText = navContactText,
                    navCameraText = navCameraText,
                    viewState = state,
                    onEnabledCamera = {
                        requestMultiplePermissions.launch(arrayOf(Manifest.permission.CAMERA))
                    },
                    onTakePictureClick = {
                        viewModel.takePicture(it)
                    },
                    onCancelCamera = {
                        finish()
                    },
                    onNavItemClick = {
                        when (it) {
                            // finish() only schedules closing, so onFileRequest still runs after
                            // it. The contact branch leaves the activity open.
                            TypeNavItem.FILE -> {
                                finish()
                                onFileRequest()
                            }

                            else -> {
                                onContactRequest()
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Opens this app's details page in system settings as a new task, so the user can grant the
     * denied permission by hand.
     */
    private fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun getCameraPermissions(): MutableList<String> {
        val permissionList = mutableListOf<String>()
        permissionList.add(Manifest.permission.CAMERA)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
        else
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return permissionList
    }
}
