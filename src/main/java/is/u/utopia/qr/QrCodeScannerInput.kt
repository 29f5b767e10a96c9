/*
 * Parcelable pair of the enable-camera title and description strings.
 */
package `is`.u.utopia.qr

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QrCodeScannerInput(val enableCameraTitle: String, val enableCameraDescription: String) : Parcelable
