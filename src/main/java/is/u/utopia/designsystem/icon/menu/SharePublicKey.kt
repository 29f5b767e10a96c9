/*
 * Traces the whole key outline as one subpath and its hole as a second. The hole lies entirely
 * inside the head, so the EvenOdd fill leaves it empty.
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

/**
 * A key: a square head with a hole and a toothed shank. Built on first read and kept in _sharePublicKey.
 */
public val DesignIcons.Menu.SharePublicKey: ImageVector
    get() {
        if (_sharePublicKey != null) {
            return _sharePublicKey!!
        }
        _sharePublicKey = Builder(name = "SharePublicKey", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd) {
                // The outline runs clockwise from the head's top-left corner. The head spans x
                // 2..10 and y 8..16. The shank spans y 11..13 and reaches x 22. One tooth drops to
                // y 16 at x 18..20 before the path returns along the shank's underside.
                moveTo(2.0f, 8.0f)
                horizontalLineTo(10.0f)
                verticalLineTo(11.0f)
                horizontalLineTo(22.0f)
                verticalLineTo(13.0f)
                horizontalLineTo(20.0f)
                verticalLineTo(16.0f)
                horizontalLineTo(18.0f)
                verticalLineTo(13.0f)
                horizontalLineTo(10.0f)
                verticalLineTo(16.0f)
                horizontalLineTo(2.0f)
                close()
                // The hole spans x 4..8 and y 10..14, leaving a 2-unit wall on every side of the 8
                // by 8 head.
                moveTo(4.0f, 10.0f)
                horizontalLineTo(8.0f)
                verticalLineTo(14.0f)
                horizontalLineTo(4.0f)
                close()
            }
        }
        .build()
        return _sharePublicKey!!
    }

/**
 * Null until the first read of SharePublicKey, and never cleared in this file.
 */
private var _sharePublicKey: ImageVector? = null
