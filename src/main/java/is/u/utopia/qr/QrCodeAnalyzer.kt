/*
 * Decodes QR codes from CameraX analysis frames with ZXing and passes the first result to the
 * constructor callback. analyze builds a luminance source from the frame's first plane, binarizes
 * it and tries a normal decode, then an inverted one. tryDecode turns ZXing's not-found exception
 * into null. One QRCodeReader is reused for every frame.
 */
package `is`.u.utopia.qr

import android.graphics.ImageFormat
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class QrCodeAnalyzer(
    private val onQrCodesDetected: (result: Result) -> Unit,
) : ImageAnalysis.Analyzer {
    companion object {
        private const val TAG = "QrCodeAnalyzer"
    }

    /**
     * Only YUV frames are accepted, because plane 0 of a YUV image holds luminance, which ZXing
     * reads directly.
     */
    private val yuvFormats = listOf(ImageFormat.YUV_420_888, ImageFormat.YUV_422_888, ImageFormat.YUV_444_888)
    private val reader = QRCodeReader()

    override fun analyze(image: ImageProxy) {
        if (image.format !in yuvFormats) {
            Log.e("QRCode", "Expected YUV, now = ${image.format}")
            return
        }

        // Plane 0 is the Y plane; the copy always starts from the buffer's beginning.
        val data = image.planes[0].buffer.toByteArray()
        // rowStride is the data width because rows may be padded; the width x height crop at (0,
        // 0) skips the padding, e.g. width 640 with stride 704 ignores 64 bytes per row.
        val source =
            PlanarYUVLuminanceSource(
                data,
                image.planes[0].rowStride,
                image.height,
                0,
                0,
                image.width,
                image.height,
                false,
            )

        try {
            tryDecode(source.toBinaryBitmap())?.let {
                onQrCodesDetected(it)
                return
            }
            // The inverted image lets codes printed light on dark be found.
            tryDecode(source.invert().toBinaryBitmap())?.let {
                onQrCodesDetected(it)
                return
            }
        } catch (e: Exception) {
            // Checksum or format errors from decode land here, which ends the frame without trying
            // the next attempt.
            Log.d(TAG, e.message, e)
        } finally {
            // Runs after a hit as well as on failure, so the frame is released and CameraX can
            // deliver the next one.
            image.close()
        }
    }

    /**
     * Only NotFoundException becomes null; every other exception propagates to analyze.
     */
    private fun tryDecode(image: BinaryBitmap): Result? {
        return try {
            reader.decode(image)
        } catch (e: NotFoundException) {
            null
        }
    }

    private fun LuminanceSource.toBinaryBitmap() = BinaryBitmap(HybridBinarizer(this))
}
