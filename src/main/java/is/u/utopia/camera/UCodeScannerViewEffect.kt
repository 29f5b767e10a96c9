/*
 * Scanner effects CameraActivity acts on: decode picture bytes, return a code, or show an error.
 */
package `is`.u.utopia.camera

sealed class UCodeScannerViewEffect {
    class DecodeUCode(val bytes: ByteArray) : UCodeScannerViewEffect()
    class SendResult(val uCode: String) : UCodeScannerViewEffect()
    class ShowCommonError(val throwable: Throwable?) : UCodeScannerViewEffect()
}
