/*
 * Draws two opposing arrows as separate subpaths of one NonZero-filled path. The upper head spans
 * x 16..20 and the lower head spans x 4..8, so they meet y = 12 at different x values and never
 * overlap.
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

/**
 * Two opposite arrows, one above the other. Built on first read and kept in _syncChannel.
 */
public val DesignIcons.Menu.SyncChannel: ImageVector
    get() {
        if (_syncChannel != null) {
            return _syncChannel!!
        }
        _syncChannel = Builder(name = "SyncChannel", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // The upper arrow points right. Its shaft spans y 7..9 from x 4 to 16, and its
                // head spans y 4..12 with the tip at (20, 8).
                moveTo(4.0f, 7.0f)
                horizontalLineTo(16.0f)
                verticalLineTo(4.0f)
                lineTo(20.0f, 8.0f)
                lineTo(16.0f, 12.0f)
                verticalLineTo(9.0f)
                horizontalLineTo(4.0f)
                close()
                // The lower arrow mirrors the upper one. Its shaft spans y 15..17 from x 20 to 8,
                // and its head spans y 12..20 with the tip at (4, 16).
                moveTo(20.0f, 15.0f)
                horizontalLineTo(8.0f)
                verticalLineTo(12.0f)
                lineTo(4.0f, 16.0f)
                lineTo(8.0f, 20.0f)
                verticalLineTo(17.0f)
                horizontalLineTo(20.0f)
                close()
            }
        }
        .build()
        return _syncChannel!!
    }

/**
 * Null until the first read of SyncChannel, and never cleared in this file.
 */
private var _syncChannel: ImageVector? = null
