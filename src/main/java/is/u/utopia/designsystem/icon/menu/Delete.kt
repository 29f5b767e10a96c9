/*
 * Supplies a 24 by 24 dp vector icon as an extension property on DesignIcons.Menu. The getter
 * builds the ImageVector on the first read and stores it in a private file-level variable, which
 * later reads return. Its single filled path traces one closed outline: two crossing diagonal bars
 * with rounded ends.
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

public val DesignIcons.Menu.Delete: ImageVector
    get() {
        // Once the variable holds a built vector, each read returns that same instance without
        // rerunning the path commands.
        if (_delete != null) {
            return _delete!!
        }
        _delete = Builder(name = "Delete", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // The color is ARGB, so 0xFF333333 is fully opaque dark gray. This path is one
            // non-crossing outline, so the EvenOdd rule fills it the same way NonZero would.
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd) {
                moveTo(5.2928f, 5.2929f)
                curveTo(5.6833f, 4.9024f, 6.3165f, 4.9024f, 6.707f, 5.2929f)
                // The inner corners, such as (12, 10.5859) and (13.4142, 12.0001), sit about 1.414
                // units from the center (12, 12). Along the 45-degree bars that gives each bar a
                // half-width of 1.
                lineTo(12.0f, 10.5859f)
                lineTo(17.2929f, 5.2929f)
                curveTo(17.6835f, 4.9024f, 18.3166f, 4.9024f, 18.7072f, 5.2929f)
                curveTo(19.0977f, 5.6834f, 19.0977f, 6.3166f, 18.7072f, 6.7071f)
                lineTo(13.4142f, 12.0001f)
                lineTo(18.707f, 17.2929f)
                curveTo(19.0975f, 17.6834f, 19.0975f, 18.3166f, 18.707f, 18.7071f)
                curveTo(18.3165f, 19.0976f, 17.6833f, 19.0976f, 17.2928f, 18.7071f)
                lineTo(12.0f, 13.4143f)
                lineTo(6.7072f, 18.7071f)
                curveTo(6.3166f, 19.0976f, 5.6835f, 19.0976f, 5.2929f, 18.7071f)
                curveTo(4.9024f, 18.3166f, 4.9024f, 17.6834f, 5.2929f, 17.2929f)
                lineTo(10.5858f, 12.0001f)
                lineTo(5.2928f, 6.7071f)
                curveTo(4.9022f, 6.3166f, 4.9022f, 5.6834f, 5.2928f, 5.2929f)
                close()
            }
        }
        .build()
        // The non-null assertion holds because the variable was assigned just above.
        return _delete!!
    }

/**
 * Cache for the getter, null until the first read builds the vector.
 */
private var _delete: ImageVector? = null
