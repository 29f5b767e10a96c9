/*
 * Draws a QR viewfinder on a Compose DrawScope, sized from an Android View. It cuts a square hole
 * into what is already drawn, then strokes four L-shaped brackets just outside its corners. The
 * square's side is two thirds of the view width.
 */
@file:JvmName("QrCodeUtilsKt")

package `is`.u.utopia.qr

import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

private const val CAPTURE_PADDING = 20F

private const val CAPTURE_STROKE_WIDTH = 10F

fun DrawScope.drawCameraCapture(view: View) {
    // Height also uses width, so the window is always square: a 1080 px wide view gives 720 x 720.
    val captureSize =
        Size(
            width = view.width.toFloat() / 1.5F,
            height = view.width.toFloat() / 1.5F,
        )
    // right and bottom are parent coordinates; with a 1080 x 1920 view at origin the offset is
    // (180, 600).
    val captureOffset =
        Offset(
            x = view.right.toFloat() / 2F - captureSize.width / 2F,
            y = view.bottom.toFloat() / 2F - captureSize.width / 2F,
        )

    // DstOut with an opaque source clears the destination under the rect, punching a see-through
    // window.
    drawRect(
        color = Color.White,
        topLeft = captureOffset,
        size = captureSize,
        blendMode = BlendMode.DstOut,
    )

    // A 720 px side gives 240 px arms.
    val cornerLength = captureSize.width / 3
    val path =
        Path().apply {
            // Top-left bracket, in the 1080 x 1920 example: from (160, 840) up to (160, 580), then
            // right to (420, 580).
            moveTo(captureOffset.x - CAPTURE_PADDING, captureOffset.y + cornerLength)

            lineTo(captureOffset.x - CAPTURE_PADDING, captureOffset.y - CAPTURE_PADDING)
            lineTo(captureOffset.x + cornerLength, captureOffset.y - CAPTURE_PADDING)

            // Top-right bracket: (660, 580) to (920, 580), then down to (920, 840).
            moveTo(captureOffset.x + captureSize.width - cornerLength, captureOffset.y - CAPTURE_PADDING)

            lineTo(captureOffset.x + captureSize.width + CAPTURE_PADDING, captureOffset.y - CAPTURE_PADDING)
            lineTo(captureOffset.x + captureSize.width + CAPTURE_PADDING, captureOffset.y + cornerLength)

            // Bottom-right bracket: (920, 1080) down to (920, 1340), then left to (660, 1340).
            moveTo(
                captureOffset.x + captureSize.width + CAPTURE_PADDING,
                captureOffset.y + captureSize.height - cornerLength,
            )

            lineTo(
                captureOffset.x + captureSize.width + CAPTURE_PADDING,
                captureOffset.y + captureSize.height + CAPTURE_PADDING,
            )
            lineTo(
                captureOffset.x + captureSize.width - cornerLength,
                captureOffset.y + captureSize.height + CAPTURE_PADDING,
            )

            // Bottom-left bracket: (420, 1340) to (160, 1340), then up to (160, 1080).
            moveTo(captureOffset.x + cornerLength, captureOffset.y + captureSize.height + CAPTURE_PADDING)

            lineTo(captureOffset.x - CAPTURE_PADDING, captureOffset.y + captureSize.height + CAPTURE_PADDING)
            lineTo(captureOffset.x - CAPTURE_PADDING, captureOffset.y + captureSize.height - cornerLength)
        }

    // The stroke is centred on the path, so half of its width falls on each side.
    drawPath(
        path = path,
        color = Color.White.copy(alpha = 0.7F),
        style = Stroke(width = CAPTURE_STROKE_WIDTH),
    )
}
