/*
 * Launches the screens the main activity opens: system settings pages, the document picker, an
 * outside image viewer, the in-app image viewer, the camera and scanner screens, and the browser.
 * As a static object marked @JvmStatic, it can be called from Java without an instance, and it
 * holds the current Main only through a weak reference that init sets and release clears. Every
 * public method does its work inside safeMain, so init must run before any launch, and calls made
 * after Main is gone do nothing. Launches that expect an answer pass a request code, and the
 * result comes back to Main through its activity-result callback.
 */
package `is`.u.utopia.main

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import `is`.u.utopia.Main
import `is`.u.utopia.R
import `is`.u.utopia.browser.BrowserInput
import `is`.u.utopia.browser.BrowserLocalization
import `is`.u.utopia.browser.BrowserMediatorImpl
import `is`.u.utopia.camera.CAMERA_ACTIVITY_RESULT
import `is`.u.utopia.camera.CameraActivity
import `is`.u.utopia.imagecapture.ImageCaptureActivity
import `is`.u.utopia.imagecapture.REQUEST_IMAGE_CAPTURE
import `is`.u.utopia.imageviewer.ImageId
import `is`.u.utopia.imageviewer.ImageViewerInput
import `is`.u.utopia.imageviewer.ImageViewerMediator
import `is`.u.utopia.qr.QrCodeScannerActivity
import `is`.u.utopia.qr.QrCodeScannerInput
import java.lang.ref.WeakReference

internal object MainRouter {
    /**
     * Request codes tell results apart in Main. The viewer, image capture and scanner launches use
     * the codes 214, 213 and 220, which must not collide with these.
     */
    const val QR_SCANNER_REQUEST_CODE = 13
    const val REQUEST_CODE_FILE_MANAGER = 12

    /**
     * A weak reference keeps the router from holding Main in memory. After release, or once Main
     * is collected, get returns null and every launch is skipped without an error.
     */
    private var main = WeakReference<Main?>(null)

    @JvmStatic
    fun init(main: Main) {
        // A second init replaces the earlier activity, so only the latest Main receives launches
        // and results.
        MainRouter.main = WeakReference(main)
    }

    @JvmStatic
    fun release() {
        main = WeakReference(null)
    }

    @JvmStatic
    fun openAppDetails() {
        safeMain { main ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The package URI opens the settings page of this app rather than a list of all
                // apps.
                data = Uri.fromParts("package", main.packageName, null)
            }
            main.startActivity(intent)
        }
    }

    @JvmStatic
    fun openFileManager(reason: String?, mimetypes: String?) {
        safeMain { main ->
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                // mimetypes is passed through as it is, so the caller decides which files the
                // picker lists.
                type = mimetypes
                putExtra("android.content.extra.SHOW_ADVANCED", true)
                putExtra("android.content.extra.FANCY", true)
                putExtra("android.content.extra.SHOW_FILESIZE", true)
            }

            // reason becomes the chooser title. The chosen document returns to Main under code 12.
            main.startActivityForResult(Intent.createChooser(intent, reason), REQUEST_CODE_FILE_MANAGER)
        }
    }

    @JvmStatic
    fun showImageInGallery(pathToFile: String?) {
        safeMain { main ->
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // The read grant lets the outside viewer open the content URI from MainFileUtil
                // without holding storage permission itself.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                // The type is always image/png, whatever the file at pathToFile holds.
                setDataAndType(MainFileUtil.getUriForFile(pathToFile), "image/png")
            }

            // When no default app matches, the chooser is started instead, so the user sees a
            // picker rather than the call failing with no activity to handle it.
            if (intent.resolveActivity(main.packageManager) != null) {
                main.startActivity(intent)
            } else {
                main.startActivity(Intent.createChooser(intent, "View image in"))
            }
        }
    }

    /**
     * This entry point takes nullable values for Java callers. Each `!!` throws
     * NullPointerException on a null argument before safeMain runs, so the viewer never starts
     * with missing text, even when Main is gone.
     */
    @JvmStatic
    fun showImageFromChat(
        messageId: String?,
        fileId: String?,
        name: String?,
        time: String?,
        shareText: String?,
        saveText: String?,
        showInChatText: String?,
        savedSuccessText: String?,
        savedSuccessOpenText: String?,
    ) = showImageViewer(
        imageId = ImageId.Chat(messageId!!, fileId!!),
        name = name!!,
        time = time!!,
        shareText = shareText!!,
        saveText = saveText!!,
        showInChatText = showInChatText!!,
        savedSuccessText = savedSuccessText!!,
        savedSuccessOpenText = savedSuccessOpenText!!,
    )

    /**
     * This mirrors showImageFromChat, but the image is keyed by channel and message id instead of
     * message and file id.
     */
    @JvmStatic
    fun showImageFromChannel(
        channelId: String?,
        messageId: String?,
        name: String?,
        time: String?,
        shareText: String?,
        saveText: String?,
        showInChatText: String?,
        savedSuccessText: String?,
        savedSuccessOpenText: String?,
    ) = showImageViewer(
        imageId = ImageId.Channel(channelId!!, messageId!!),
        name = name!!,
        time = time!!,
        shareText = shareText!!,
        saveText = saveText!!,
        showInChatText = showInChatText!!,
        savedSuccessText = savedSuccessText!!,
        savedSuccessOpenText = savedSuccessOpenText!!,
    )

    @JvmStatic
    fun showImageViewer(
        imageId: ImageId,
        name: String,
        time: String,
        shareText: String,
        saveText: String,
        showInChatText: String,
        savedSuccessText: String,
        savedSuccessOpenText: String,
    ) {
        safeMain { main ->
            main.startActivityForResult(
                ImageViewerMediator.createIntent(
                    context = main,
                    input = ImageViewerInput(
                        imageId = imageId,
                        name = name,
                        time = time,
                        shareText = shareText,
                        saveText = saveText,
                        showInChatText = showInChatText,
                        savedSuccessText = savedSuccessText,
                        savedSuccessOpenText = savedSuccessOpenText,
                    ),
                ),
                214
            )
        }
    }

    @JvmStatic
    fun showUCodeScanner(
        scanButtonText: String?,
        importFromFileButtonText: String?,
        cameraEnabledTitle: String?,
        cameraEnabledDescription: String?,
    ) {
        safeMain { main ->
            val intent = Intent(main, CameraActivity::class.java)
            // The extras are keyed by plain strings, so any rename here must match the keys
            // CameraActivity reads.
            intent.putExtra("scanButtonText", scanButtonText)
            intent.putExtra("importFromFileButtonText", importFromFileButtonText)
            intent.putExtra("cameraEnabledTitle", cameraEnabledTitle)
            intent.putExtra("cameraEnabledDescription", cameraEnabledDescription)
            main.startActivityForResult(intent, CAMERA_ACTIVITY_RESULT)
        }
    }

    /**
     * This overload reads the three default titles from Main's string resources and hands them to
     * the four-argument overload, which checks the weak reference again.
     */
    @JvmStatic
    fun openBrowser(url: String) =
        safeMain { openBrowser(url, it.getString(R.string.browser_title_idle), it.getString(R.string.browser_title_loading), it.getString(R.string.browser_title_error)) }

    @JvmStatic
    fun openBrowser(url: String, titleIdle: String, titleLoading: String, titleError: String) {
        safeMain { main ->
            main.startActivity(BrowserMediatorImpl().createIntent(
                context = main,
                input = BrowserInput(
                    url = url,
                    localization = BrowserLocalization(
                        statusIdle = titleIdle,
                        statusLoading = titleLoading,
                        statusError = titleError,
                    ),
                ),
            ))
        }
    }


    @JvmStatic
    fun openNotificationSettings() {
        safeMain { main ->
            main.isResumeAfterReturnFromNotificationSettings = true
            // The literal action and extra key are the values behind
            // Settings.ACTION_APP_NOTIFICATION_SETTINGS and Settings.EXTRA_APP_PACKAGE.
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("android.provider.extra.APP_PACKAGE", main.packageName)
            main.startActivity(intent)
        }
    }

    @JvmStatic
    fun openCameraTakePicture(
        cameraEnabledTitle: String,
        cameraEnabledDescription: String,
        navFileText: String,
        navContactText: String,
        navCameraText: String,
        isShowContact: Boolean,
        isShowNavBar: Boolean,
    ) =
        safeMain { main ->
            val intent = Intent(main, ImageCaptureActivity::class.java)
            intent.putExtra("cameraEnabledTitle", cameraEnabledTitle)
            intent.putExtra("cameraEnabledDescription", cameraEnabledDescription)

            // These keys use a different naming style from the two above, and each one must match
            // what ImageCaptureActivity reads.
            intent.putExtra("camera_is_show_contact", isShowContact)
            intent.putExtra("camera_is_show_navbar", isShowNavBar)
            intent.putExtra("nav_file_text", navFileText)
            intent.putExtra("nav_contact_text", navContactText)
            intent.putExtra("nav_camera_text", navCameraText)

            main.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
        }

    @JvmStatic
    fun openQrCodeScanner(
        cameraEnabledTitle: String,
        cameraEnabledDescription: String,
    ) =
        safeMain { main ->
            val input = QrCodeScannerInput(
                enableCameraTitle = cameraEnabledTitle,
                enableCameraDescription = cameraEnabledDescription,
            )

            main.startActivityForResult(
                Intent(main, QrCodeScannerActivity::class.java).apply {
                    // putExtra only accepts an object like this if QrCodeScannerInput is
                    // Parcelable or Serializable.
                    putExtra("BUNDLE_KEY_WEB_VIEW", input)
                },
                QR_SCANNER_REQUEST_CODE
            )
        }

    private fun safeMain(action: (Main) -> Unit) {
        // When the reference is empty, action is never called and the launch is dropped.
        main.get()?.let(action)
    }
}
