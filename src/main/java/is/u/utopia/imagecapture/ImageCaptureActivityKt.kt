/*
 * Intent extra keys that ImageCaptureActivity reads for tab visibility and labels, plus a request
 * code.
 */
@file:JvmName("ImageCaptureActivityKt")

package `is`.u.utopia.imagecapture

const val CAMERA_IS_SHOW_CONTACT = "camera_is_show_contact"

const val CAMERA_IS_SHOW_NAVBAR = "camera_is_show_navbar"
const val NAV_FILE_TEXT = "nav_file_text"
const val NAV_CONTACT_TEXT = "nav_contact_text"
const val NAV_CAMERA_TEXT = "nav_camera_text"

const val REQUEST_IMAGE_CAPTURE = 213
