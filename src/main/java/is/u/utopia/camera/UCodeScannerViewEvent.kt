/*
 * Sealed set of scanner-screen events, so a when over them can be exhaustive; events without a
 * payload are singleton objects.
 */
package `is`.u.utopia.camera

import android.net.Uri
import com.ujizin.camposer.state.CameraState

sealed class UCodeScannerViewEvent {
    /**
     * Both the decoded code and the uri below are nullable, so handlers must cope with null.
     */
    class UCodeDecoded(val uCode: String?) : UCodeScannerViewEvent()
    object PermissionsGranted : UCodeScannerViewEvent()
    class TakePicturePressed(val cameraState: CameraState) : UCodeScannerViewEvent()
    class GalleryImageSelected(val uri: Uri?) : UCodeScannerViewEvent()
    object DisableBtn : UCodeScannerViewEvent()
    object EnableBtn : UCodeScannerViewEvent()
}
