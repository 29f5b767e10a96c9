/*
 * Builds the dark spinner icon once, caches it in a file-private field and returns that same
 * ImageVector on later reads. In a 50 by 50 viewport it fills two arcs of the band between radius
 * 19 and 25 around (25,25). The left arc fades out toward the bottom, and the right arc ends in a
 * round cap at the bottom.
 */
package `is`.u.utopia.designsystem.icon.common

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import `is`.u.utopia.designsystem.icon.DesignIcons

private var _spinnerDark: ImageVector? = null

val DesignIcons.Common.Spinner: ImageVector
    get() {
        if (_spinnerDark != null) {
            return _spinnerDark!!
        }
        // The 50 by 50 viewport is the coordinate space of the path data, so one unit maps to one
        // dp at the default size.
        _spinnerDark = ImageVector.Builder(
            name = "SpinnerDark",
            defaultWidth = 50.dp,
            defaultHeight = 50.dp,
            viewportWidth = 50f,
            viewportHeight = 50f
        ).apply {
            group {
                // The first stop uses Color(Int) with no alpha byte, so its alpha is 0 and the arc
                // is fully transparent at the bottom. It rises to alpha 0x33 at about 23% and
                // reaches 0xBF at the top end of the gradient line.
                path(
                    fill = Brush.linearGradient(
                        0.0f to Color(0x37354E),
                        0.230359f to Color(0x3337354E),
                        1.0f to Color(0xBF37354E),
                        start = Offset(20.5f, 51.5f),
                        end = Offset(25.0f, 6.0f)
                    ),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.NonZero
                ) {
                    // Traces the inner edge (radius 19) from the bottom up to the top, steps out
                    // to radius 25 at (25,0), and returns along the outer edge to (21,49.68).
                    moveTo(21.0f, 49.6817f)
                    verticalLineTo(43.5782f)
                    curveTo(12.4273f, 41.7413f, 6.0f, 34.1212f, 6.0f, 25.0f)
                    curveTo(6.0f, 14.5066f, 14.5066f, 6.0f, 25.0f, 6.0f)
                    verticalLineTo(0.0f)
                    curveTo(11.1929f, 0.0f, 0.0f, 11.1929f, 0.0f, 25.0f)
                    curveTo(0.0f, 37.4456f, 9.0943f, 47.7672f, 21.0f, 49.6817f)
                    close()
                }
                path(
                    fill = Brush.linearGradient(
                        0.0f to Color(0xFF37354E),
                        1.0f to Color(0xBF37354E),
                        start = Offset(25.0f, 47.5f),
                        end = Offset(25.0f, -1.18313e-08f)
                    ),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.NonZero
                ) {
                    moveTo(25.0f, 0.0f)
                    verticalLineTo(6.0f)
                    curveTo(35.4934f, 6.0f, 44.0f, 14.5066f, 44.0f, 25.0f)
                    curveTo(44.0f, 35.4934f, 35.4934f, 44.0f, 25.0f, 44.0f)
                    // These two curves form a semicircular cap of radius 3 centred at (25,47),
                    // joining the inner radius-19 edge to the outer radius-25 edge.
                    curveTo(23.3431f, 44.0f, 22.0f, 45.3431f, 22.0f, 47.0f)
                    curveTo(22.0f, 48.6569f, 23.3431f, 50.0f, 25.0f, 50.0f)
                    curveTo(38.8071f, 50.0f, 50.0f, 38.8071f, 50.0f, 25.0f)
                    curveTo(50.0f, 11.1929f, 38.8071f, 0.0f, 25.0f, 0.0f)
                    close()
                }
            }
        }.build()
        return _spinnerDark!!
    }
