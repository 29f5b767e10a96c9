/*
 * Checks and requests the gallery and camera permissions against whichever context ContextProvider
 * still holds, preferring the main one over the service. A check returns false when neither
 * context is alive. A request only goes out when that context is an Activity, since only an
 * Activity can show the permission prompt. The outcome is meant to reach native code through the
 * external requestPermissionResult.
 */
package `is`.u.utopia.main

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import kotlin.jvm.JvmStatic

internal object PermissionController {
    /**
     * These codes are passed to requestPermissions, and the activity's permission callback uses
     * them to tell gallery answers from camera answers.
     */
    private const val REQUEST_GALLERY_PERMISSION = 11
    private const val REQUEST_CAMERA_PERMISSION = 14
    private const val TAG = "PermissionController"

    @JvmStatic
    fun isGalleryPermissionGranted(): Boolean =
        (ContextProvider.main.get() ?: ContextProvider.service.get())?.let { context ->
            Log.d(TAG, "isGalleryPermissionGranted")

            // Falls back to the legacy storage permission when media access is not granted
            Build.VERSION.SDK_INT >= 33 && context.checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } ?: false

    @JvmStatic
    fun requestPermissionToGallery() {
        (ContextProvider.main.get() ?: ContextProvider.service.get())?.let {
            Log.d(TAG, "requestPermissionToGallery")
            (it as?Activity)?.requestPermissions(
                arrayOf(
                    when {
                        // On API 33 and later the request asks only for media images, while the
                        // check above also accepts the older storage permission.
                        Build.VERSION.SDK_INT >= 33 -> android.Manifest.permission.READ_MEDIA_IMAGES
                        else -> android.Manifest.permission.READ_EXTERNAL_STORAGE
                    }
                ), REQUEST_GALLERY_PERMISSION
            )
        }
    }

    @JvmStatic
    fun isCameraPermissionGranted(): Boolean =
        (ContextProvider.main.get() ?: ContextProvider.service.get())?.let { context ->
            Log.d(TAG, "isCameraPermissionGranted")

            context.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        } ?: false

    @JvmStatic
    fun requestPermissionToCamera() {
        (ContextProvider.main.get() ?: ContextProvider.service.get())?.let {
            Log.d(TAG, "requestPermissionToCamera")
            (it as?Activity)?.requestPermissions(
                arrayOf(android.Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION
            )
        }
    }

    /**
     * The body lives in a native library through JNI. Calling it before that library is loaded
     * throws UnsatisfiedLinkError.
     */
    @JvmStatic
    external fun requestPermissionResult(requestCode: Int, granted: Boolean)
}
