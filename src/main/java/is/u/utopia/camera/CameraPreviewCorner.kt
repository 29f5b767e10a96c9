/*
 * Draws the scanner overlay on a canvas: a translucent black veil over everything except a square
 * scan window, plus four white L-shaped corner marks set just outside that window.
 */
package `is`.u.utopia.camera

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath

fun DrawScope.drawCameraCorners() {
    // All lengths are raw pixels and are not scaled by screen density.
    val lineLength = 200f
    val lineThickness = 10f
    val padding = 30f
    // The window centre sits a quarter of the half-height above the canvas centre, e.g. on a
    // 1080x1920 canvas centerY = 960 - 240 = 720.
    val centerY = center.y - center.y / 4
    // squareSize is half the window side, since Rect(center, radius) spans radius each way:
    // min(1080, 1920) / 3 = 360 gives a window of x 180..900 and y 360..1080, and offsetX = 180 is
    // its left edge.
    val squareSize = size.minDimension / 3
    val offsetX = center.x - squareSize
    val color = Color.White
    val cornerRadius = CornerRadius(lineThickness / 2, lineThickness / 2)

    // Darken everything outside the scan square
    val path = Path().apply {
        addRect(Rect(center = center.copy(y = centerY), radius = squareSize))
    }
    // ClipOp.Difference limits the dim fill to the area outside the window path, leaving the
    // window itself undimmed.
    clipPath(path, clipOp = ClipOp.Difference) {
        drawRect(SolidColor(Color.Black.copy(alpha = 0.7f)))
    }

    // With the example, top = 720 - 360 - 30 = 330 and left = 180 - 30 = 150, so each mark starts
    // one padding outside the window.
    val top = centerY - squareSize - padding
    val left = offsetX - padding

    // rectShape corner box
    drawRoundRect(
        color = color,
        topLeft = Offset(left, top),
        size = Size(lineLength, lineThickness),
        cornerRadius = cornerRadius
    )
    drawRoundRect(
        color = color,
        topLeft = Offset(left, top),
        size = Size(lineThickness, lineLength),
        cornerRadius = cornerRadius
    )
    // bottomVerticalTop = 1080 - 200 + 30 = 910, so this vertical bar ends at 1110, one padding
    // below the window bottom.
    val bottomEdge = centerY + squareSize
    val bottomVerticalTop = bottomEdge - lineLength + padding
    drawRoundRect(
        color = color,
        topLeft = Offset(left, bottomVerticalTop),
        size = Size(lineThickness, lineLength),
        cornerRadius = cornerRadius
    )
    // bottom = 1080 + 30 - 10 = 1100, so the horizontal bar's lower edge is also at 1110 and meets
    // the vertical bar.
    val bottom = bottomEdge + padding - lineThickness
    drawRoundRect(
        color = color,
        topLeft = Offset(left, bottom),
        size = Size(lineLength, lineThickness),
        cornerRadius = cornerRadius
    )

    // rectShape corner box
    drawRoundRect(
        color = color,
        topLeft = Offset(center.x + squareSize - lineLength + padding, top),
        size = Size(lineLength, lineThickness),
        cornerRadius = cornerRadius
    )
    // The right marks mirror the left: vertical bars start at 540 + 360 + 30 - 10 = 920 and end at
    // 930, one padding right of the window edge at 900, and horizontal bars start at 730.
    drawRoundRect(
        color = color,
        topLeft = Offset(center.x + squareSize + padding - lineThickness, top),
        size = Size(lineThickness, lineLength),
        cornerRadius = cornerRadius
    )
    drawRoundRect(
        color = color,
        topLeft = Offset(center.x + squareSize + padding - lineThickness, bottomVerticalTop),
        size = Size(lineThickness, lineLength),
        cornerRadius = cornerRadius
    )
    drawRoundRect(
        color = color,
        topLeft = Offset(center.x + squareSize - lineLength + padding, bottom),
        size = Size(lineLength, lineThickness),
        cornerRadius = cornerRadius
    )
}
