/*
 * Draws the arrow as a single closed polygon. It starts at the tip and goes round the upper arm,
 * along the shaft and back down the lower arm.
 */
package `is`.u.utopia.designsystem.icon.tittle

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

/**
 * A left-pointing arrow: a head at x = 4 and a 2-unit-high shaft. Built on first read and kept in _back.
 */
public val DesignIcons.Tittle.Back: ImageVector
    get() {
        if (_back != null) {
            return _back!!
        }
        _back = Builder(name = "Back", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // The 1.4142 offsets are √2. Stepping from (11, 5) to (12.4142, 6.4142) moves 2
                // units across a 45° arm, so both arms are as thick as the shaft. The inner
                // corners at x 7.8284 are where each arm's inner edge meets the shaft.
                moveTo(4.0f, 12.0f)
                lineTo(11.0f, 5.0f)
                lineTo(12.4142f, 6.4142f)
                lineTo(7.8284f, 11.0f)
                horizontalLineTo(20.0f)
                verticalLineTo(13.0f)
                horizontalLineTo(7.8284f)
                lineTo(12.4142f, 17.5858f)
                lineTo(11.0f, 19.0f)
                close()
            }
        }
        .build()
        return _back!!
    }

/**
 * Null until the first read of Back, and never cleared in this file.
 */
private var _back: ImageVector? = null
