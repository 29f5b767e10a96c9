/*
 * Supplies a 24 by 24 dp icon on DesignIcons.Menu, built once on first read and cached in a
 * private file-level variable. It draws three opaque white paths. The first two are the lower and
 * upper parts of the FlashOn bolt outline, each cut off along a line parallel to y = x. The third
 * is a rounded diagonal bar running between those cuts, with open space on both sides of it.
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

public val DesignIcons.Menu.FlashOff: ImageVector
    get() {
        // After the first read, the stored vector is returned and the path commands are not rerun.
        if (_flashOff != null) {
            return _flashOff!!
        }
        _flashOff = Builder(name = "FlashOff", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // (7.8396, 10.668) and (13.8913, 16.7197) both satisfy y = x + 2.83. The lower
                // part therefore ends along a line about 2.0 units, which is 2.83 divided by the
                // square root of 2, from the bar's center line y = x.
                moveTo(7.8396f, 10.668f)
                lineTo(6.0968f, 13.2697f)
                curveTo(5.8628f, 13.619f, 6.1162f, 14.0f, 6.5f, 14.0f)
                horizontalLineTo(11.0f)
                lineTo(9.6765f, 21.3512f)
                curveTo(9.5692f, 21.9059f, 10.193f, 22.2407f, 10.4947f, 21.7903f)
                lineTo(13.8913f, 16.7197f)
                lineTo(7.8396f, 10.668f)
                close()
            }
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // This upper cut runs along y = x - 2.83, which mirrors the lower one on the other
                // side of y = x.
                moveTo(10.1088f, 7.2804f)
                lineTo(16.1605f, 13.332f)
                lineTo(17.9033f, 10.7303f)
                curveTo(18.1373f, 10.381f, 17.8838f, 10.0f, 17.5f, 10.0f)
                horizontalLineTo(13.0f)
                lineTo(14.3236f, 2.6488f)
                curveTo(14.4309f, 2.0941f, 13.8071f, 1.7593f, 13.5054f, 2.2097f)
                lineTo(10.1088f, 7.2804f)
                close()
            }
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd) {
                // The bar's corners, such as (4.4697, 5.5303), sit 0.75 units off y = x, so the
                // bar is 1.5 units wide. That leaves about 1.25 units of empty space between the
                // bar and each bolt part. Moving the cut lines or widening the bar changes that
                // space.
                moveTo(4.4697f, 4.4697f)
                curveTo(4.7626f, 4.1768f, 5.2374f, 4.1768f, 5.5303f, 4.4697f)
                lineTo(19.5303f, 18.4697f)
                curveTo(19.8232f, 18.7626f, 19.8232f, 19.2374f, 19.5303f, 19.5303f)
                curveTo(19.2374f, 19.8232f, 18.7626f, 19.8232f, 18.4697f, 19.5303f)
                lineTo(4.4697f, 5.5303f)
                curveTo(4.1768f, 5.2374f, 4.1768f, 4.7626f, 4.4697f, 4.4697f)
                close()
            }
        }
        .build()
        return _flashOff!!
    }

/**
 * Cache for the getter, null until the first read.
 */
private var _flashOff: ImageVector? = null
