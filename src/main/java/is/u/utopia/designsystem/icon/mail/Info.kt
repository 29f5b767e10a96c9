/*
 * Draws a square and two smaller rectangles nested inside it, all in one path. Because the fill
 * type is EvenOdd, each nested rectangle is crossed by the outline twice and stays unfilled
 * instead of being painted over.
 */
package `is`.u.utopia.designsystem.icon.mail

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

/**
 * A square ring with an "i" cut out of its middle. Built on first read and kept in _info.
 */
public val DesignIcons.Mail.Info: ImageVector
    get() {
        if (_info != null) {
            return _info!!
        }
        // The viewport matches the 24 dp default size, so one path unit is one dp when the icon is
        // drawn at its default size.
        _info = Builder(name = "Info", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd) {
                // The outer square runs from (3, 3) to (21, 21), leaving a 3-unit margin on every
                // side.
                moveTo(3.0f, 3.0f)
                horizontalLineTo(21.0f)
                verticalLineTo(21.0f)
                horizontalLineTo(3.0f)
                close()
                // The dot is a 2 by 2 hole at x 11..13, y 6..8, centred on x = 12.
                moveTo(11.0f, 6.0f)
                horizontalLineTo(13.0f)
                verticalLineTo(8.0f)
                horizontalLineTo(11.0f)
                close()
                // The stem runs from x 11 to 13 and from y 10 to 18, leaving a 2-unit gap below
                // the dot and a 3-unit wall above the square's bottom edge.
                moveTo(11.0f, 10.0f)
                horizontalLineTo(13.0f)
                verticalLineTo(18.0f)
                horizontalLineTo(11.0f)
                close()
            }
        }
        .build()
        return _info!!
    }

/**
 * Null until the first read of Info. Nothing in this file resets it, so the built vector is reused
 * from then on.
 */
private var _info: ImageVector? = null
