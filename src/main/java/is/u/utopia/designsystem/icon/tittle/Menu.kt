/*
 * Builds three separate squares in one path. Filling the same 2 by 2 outline three times avoids
 * any dependence on the fill rule.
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
 * Three vertical 2-unit squares, the overflow menu mark. Built on first read and kept in _menu.
 */
public val DesignIcons.Tittle.Menu: ImageVector
    get() {
        if (_menu != null) {
            return _menu!!
        }
        _menu = Builder(name = "Menu", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Each square spans x 11..13, centred on x = 12. The rows sit at y 4..6, 11..13
                // and 18..20, so the middle square is centred on y = 12 and each gap is 5 units.
                moveTo(11.0f, 4.0f)
                horizontalLineTo(13.0f)
                verticalLineTo(6.0f)
                horizontalLineTo(11.0f)
                close()
                moveTo(11.0f, 11.0f)
                horizontalLineTo(13.0f)
                verticalLineTo(13.0f)
                horizontalLineTo(11.0f)
                close()
                moveTo(11.0f, 18.0f)
                horizontalLineTo(13.0f)
                verticalLineTo(20.0f)
                horizontalLineTo(11.0f)
                close()
            }
        }
        .build()
        return _menu!!
    }

/**
 * Null until the first read of Menu, and never cleared in this file.
 */
private var _menu: ImageVector? = null
