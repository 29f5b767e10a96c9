/*
 * Supplies a 24 by 24 dp icon on DesignIcons.Menu as one opaque white path. The path is a single
 * closed bolt-shaped outline with rounded tips. It is built on the first read and cached in a
 * private file-level variable.
 */
package `is`.u.utopia.designsystem.icon.menu

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import `is`.u.utopia.designsystem.icon.DesignIcons

public val DesignIcons.Menu.FlashOn: ImageVector
    get() {
        // Once the vector has been built, reads return the cached instance.
        if (_flashOn != null) {
            return _flashOn!!
        }
        _flashOn = Builder(name = "FlashOn", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // NonZero applies because the outline is a single subpath that does not cross itself.
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(6.0968f, 13.2697f)
                lineTo(13.5054f, 2.2097f)
                curveTo(13.8071f, 1.7593f, 14.4309f, 2.0941f, 14.3236f, 2.6488f)
                // The notches at (13, 10) and (11, 14) offset the upper and lower halves sideways.
                // Their horizontal runs, to x = 17.5 and x = 6.5, form the wide middle of the
                // outline.
                lineTo(13.0f, 10.0f)
                horizontalLineTo(17.5f)
                curveTo(17.8838f, 10.0f, 18.1373f, 10.381f, 17.9033f, 10.7303f)
                lineTo(10.4947f, 21.7903f)
                curveTo(10.193f, 22.2407f, 9.5692f, 21.9059f, 9.6765f, 21.3512f)
                lineTo(11.0f, 14.0f)
                horizontalLineTo(6.5f)
                curveTo(6.1162f, 14.0f, 5.8628f, 13.619f, 6.0968f, 13.2697f)
                close()
            }
        }
        .build()
        return _flashOn!!
    }

/**
 * Cache for the getter, null until the first read.
 */
private var _flashOn: ImageVector? = null
