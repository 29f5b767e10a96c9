/*
 * Draws an arrow and a bar as two subpaths of one NonZero-filled path. The subpaths don't overlap,
 * so the fill rule cuts nothing and both are solid.
 */
package `is`.u.utopia.designsystem.icon.mail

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
 * A downward arrow over a tray. Built on first read and kept in _save.
 */
public val DesignIcons.Mail.Save: ImageVector
    get() {
        if (_save != null) {
            return _save!!
        }
        _save = Builder(name = "Save", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // The shaft is 2 units wide at x 11..13 and runs from y 3 down to 11. The head
                // then widens to x 7..17 and narrows to its tip at (12, 16).
                moveTo(11.0f, 3.0f)
                horizontalLineTo(13.0f)
                verticalLineTo(11.0f)
                horizontalLineTo(17.0f)
                lineTo(12.0f, 16.0f)
                lineTo(7.0f, 11.0f)
                horizontalLineTo(11.0f)
                close()
                // The tray bar spans x 4..20 and y 18..20, two units below the arrow's tip.
                moveTo(4.0f, 18.0f)
                horizontalLineTo(20.0f)
                verticalLineTo(20.0f)
                horizontalLineTo(4.0f)
                close()
            }
        }
        .build()
        return _save!!
    }

/**
 * Null until the first read of Save, and never cleared in this file.
 */
private var _save: ImageVector? = null
