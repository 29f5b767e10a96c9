/*
 * Supplies a 24 by 24 dp icon on DesignIcons.Menu, built once on first read and cached in a
 * private file-level variable. The vector has two opaque white paths drawn in order. The first is
 * the same bolt outline as FlashOn, filled with NonZero. The second holds two subpaths in the
 * lower-right corner that EvenOdd combines into a peaked shape with a triangular hole.
 */
package `is`.u.utopia.designsystem.icon.menu

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import `is`.u.utopia.designsystem.icon.DesignIcons

public val DesignIcons.Menu.FlashAuto: ImageVector
    get() {
        // After the first read, the stored instance is returned and the builder is skipped.
        if (_flashAuto != null) {
            return _flashAuto!!
        }
        _flashAuto = Builder(name = "FlashAuto", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // These bolt commands match FlashOn point for point, so a change to that shape must be
            // made in both files to keep them aligned.
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(6.0968f, 13.2697f)
                lineTo(13.5054f, 2.2097f)
                curveTo(13.8071f, 1.7593f, 14.4309f, 2.0941f, 14.3236f, 2.6488f)
                lineTo(13.0f, 10.0f)
                // horizontalLineTo keeps the current y, so this runs from (13, 10) to (17.5, 10).
                horizontalLineTo(17.5f)
                curveTo(17.8838f, 10.0f, 18.1373f, 10.381f, 17.9033f, 10.7303f)
                lineTo(10.4947f, 21.7903f)
                curveTo(10.193f, 22.2407f, 9.5692f, 21.9059f, 9.6765f, 21.3512f)
                lineTo(11.0f, 14.0f)
                horizontalLineTo(6.5f)
                curveTo(6.1162f, 14.0f, 5.8628f, 13.619f, 6.0968f, 13.2697f)
                close()
            }
            // This path has two subpaths. Under EvenOdd, the area inside both of them is left
            // unfilled, which makes the second subpath a hole in the first.
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd) {
                moveTo(18.0001f, 14.0f)
                curveTo(18.1895f, 14.0f, 18.3626f, 14.107f, 18.4473f, 14.2764f)
                lineTo(21.9473f, 21.2764f)
                curveTo(22.0708f, 21.5234f, 21.9707f, 21.8237f, 21.7237f, 21.9472f)
                curveTo(21.4767f, 22.0707f, 21.1764f, 21.9706f, 21.0529f, 21.7236f)
                lineTo(20.1911f, 20.0f)
                // The crossbar at y = 20 spans x from 15.8091 to 20.1911. The legs then end at
                // about y = 21.9.
                horizontalLineTo(15.8091f)
                lineTo(14.9473f, 21.7236f)
                curveTo(14.8238f, 21.9706f, 14.5235f, 22.0707f, 14.2765f, 21.9472f)
                curveTo(14.0295f, 21.8237f, 13.9294f, 21.5234f, 14.0529f, 21.2764f)
                lineTo(17.5529f, 14.2764f)
                curveTo(17.6376f, 14.107f, 17.8107f, 14.0f, 18.0001f, 14.0f)
                close()
                // This is the hole, a triangle with a base at y = 19 from x 16.3091 to 19.6911 and
                // its apex at (18.0001, 15.618). It lies wholly inside the outer shape, so EvenOdd
                // punches it out.
                moveTo(16.3091f, 19.0f)
                horizontalLineTo(19.6911f)
                lineTo(18.0001f, 15.618f)
                lineTo(16.3091f, 19.0f)
                close()
            }
        }
        .build()
        return _flashAuto!!
    }

/**
 * Cache for the getter, null until the first read.
 */
private var _flashAuto: ImageVector? = null
