/*
 * Supplies a 24 by 24 dp icon on DesignIcons.Menu, built once on first read and cached in a
 * private file-level variable. A single path in opaque dark gray holds two subpaths: an outer
 * rounded bubble with a tail at the lower left, and a smaller inner bubble. EvenOdd fills only the
 * area between them, so the icon is drawn as an outline about 1.5 units thick.
 */
package `is`.u.utopia.designsystem.icon.menu

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import `is`.u.utopia.designsystem.icon.DesignIcons

public val DesignIcons.Menu.PrivateChannelChat: ImageVector
    get() {
        // Once set, the cached vector is returned and the builder does not run again.
        if (_privateChannelChat != null) {
            return _privateChannelChat!!
        }
        _privateChannelChat = Builder(name = "PrivateChannelChat", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd) {
                // The outer subpath starts at the tail tip (5, 20.9668) and rises to the tail's
                // join with the bubble at (10.06, 17.99).
                moveTo(5.0f, 20.9668f)
                curveTo(5.0f, 21.3848f, 5.4824f, 21.6183f, 5.8102f, 21.3589f)
                lineTo(10.0637f, 17.9935f)
                curveTo(10.1743f, 17.9061f, 10.3165f, 17.87f, 10.456f, 17.8901f)
                curveTo(10.9576f, 17.9623f, 11.4735f, 18.0f, 12.0f, 18.0f)
                // The outer bubble spans x 3 to 21 and y 3 to 18, a half-width of 9 and a
                // half-height of 7.5 around (12, 10.5).
                curveTo(16.9706f, 18.0f, 21.0f, 14.6421f, 21.0f, 10.5f)
                curveTo(21.0f, 6.3579f, 16.9706f, 3.0f, 12.0f, 3.0f)
                curveTo(7.0294f, 3.0f, 3.0f, 6.3579f, 3.0f, 10.5f)
                curveTo(3.0f, 12.2187f, 3.6937f, 13.8023f, 4.8605f, 15.0671f)
                curveTo(4.9487f, 15.1627f, 5.0f, 15.2872f, 5.0f, 15.4173f)
                verticalLineTo(20.9668f)
                close()
                // The inner subpath spans x 4.5 to 19.5 and y 4.5 to 16.5. Each edge is inset 1.5
                // from the outer one, which sets the stroke-like thickness of the outline.
                moveTo(10.6699f, 16.4054f)
                curveTo(11.1007f, 16.4675f, 11.5451f, 16.5f, 12.0f, 16.5f)
                curveTo(16.4098f, 16.5f, 19.5f, 13.5693f, 19.5f, 10.5f)
                curveTo(19.5f, 7.4307f, 16.4098f, 4.5f, 12.0f, 4.5f)
                curveTo(7.5902f, 4.5f, 4.5f, 7.4307f, 4.5f, 10.5f)
                curveTo(4.5f, 11.7978f, 5.0203f, 13.0282f, 5.963f, 14.05f)
                curveTo(6.2928f, 14.4075f, 6.5f, 14.8901f, 6.5f, 15.4173f)
                // The inner tail stops at y = 18.9005, about 2.07 above the outer tail tip, so the
                // tail stays filled down to its point.
                verticalLineTo(18.9005f)
                lineTo(9.133f, 16.8172f)
                curveTo(9.5795f, 16.4639f, 10.1393f, 16.3289f, 10.6699f, 16.4054f)
                close()
            }
        }
        .build()
        return _privateChannelChat!!
    }

/**
 * Cache for the getter, null until the first read.
 */
private var _privateChannelChat: ImageVector? = null
