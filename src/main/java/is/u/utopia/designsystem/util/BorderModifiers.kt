/*
 * Extension modifiers that draw a straight line along the top or bottom edge of a composable,
 * painted over its content. The Color overloads and the single-indent overloads repackage their
 * arguments and forward them to the Brush overload that takes separate start and end indents. That
 * overload builds the draw lambda once for each set of arguments and reports those arguments to
 * the layout inspector. Indents shorten the line from the left and right edges, and weight sets
 * the stroke width.
 */
package `is`.u.utopia.designsystem.util

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.takeOrElse

/**
 * Used as the inspector name of the top-border modifier; BorderBottom below plays the same part
 * for the bottom one.
 */
private const val BorderTop = "border-top"

private const val BorderBottom = "border-bottom"

/**
 * One indent is applied to both ends; a call that passes no indent resolves to the next overload
 * instead.
 */
fun Modifier.borderTop(
    color: Color,
    weight: Dp = Dp.Hairline,
    indent: Dp,
): Modifier = borderTop(SolidColor(color), weight, indent, indent)

fun Modifier.borderTop(
    color: Color,
    weight: Dp = Dp.Hairline,
    startIndent: Dp = Dp.Unspecified,
    endIndent: Dp = Dp.Unspecified,
): Modifier = borderTop(SolidColor(color), weight, startIndent, endIndent)

fun Modifier.borderTop(
    brush: Brush,
    weight: Dp = Dp.Hairline,
    indent: Dp,
): Modifier = borderTop(brush, weight, indent, indent)

/**
 * composed gives each call site its own remember, so the cached draw lambda survives recomposition
 * until startIndent, endIndent, brush or weight changes.
 */
fun Modifier.borderTop(
    brush: Brush,
    weight: Dp = Dp.Hairline,
    startIndent: Dp = Dp.Unspecified,
    endIndent: Dp = Dp.Unspecified,
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = BorderTop
        properties["weight"] = weight
        // Only a solid color becomes the modifier's single inspector value; any other brush
        // appears only under the "brush" property.
        if (brush is SolidColor) {
            properties["color"] = brush.value
            value = brush.value
        } else {
            properties["brush"] = brush
        }
        properties["start-indent"] = startIndent
        properties["end-indent"] = endIndent
        properties["shape"] = RectangleShape
    },
) {
    then(
        Modifier.drawWithCache(
            remember<CacheDrawScope.() -> DrawResult>(startIndent, endIndent, brush, weight) {
                {
                    // Unspecified indents fall back to zero
                    val startIndentPx = (startIndent.takeOrElse { 0.dp }).roundToPx().toFloat()
                    // roundToPx snaps indents to whole pixels, so 4.3.dp at density 1.5 gives 6.45
                    // px and becomes 6, while the weight below stays fractional.
                    val endIndentPx = (endIndent.takeOrElse { 0.dp }).roundToPx().toFloat()
                    val weightPx = weight.toPx()
                    onDrawWithContent {
                        // Content is drawn first so that the line paints on top of it.
                        drawContent()
                        // The line spans from startIndentPx to size.width - endIndentPx, so width
                        // 100 with indents 16 and 8 gives x 16 to 92. It sits at y 0 with the
                        // stroke centred on it, so weightPx 4 covers y -2 to 2, half of it outside
                        // the top edge.
                        drawLine(
                            brush,
                            start = Offset(startIndentPx, 0F),
                            end = Offset(size.width - endIndentPx, 0F),
                            strokeWidth = weightPx
                        )
                    }
                }
            }
        )
    )
}

fun Modifier.borderBottom(
    color: Color,
    weight: Dp = Dp.Hairline,
    indent: Dp,
): Modifier = borderBottom(SolidColor(color), weight, indent, indent)

fun Modifier.borderBottom(
    color: Color,
    weight: Dp = Dp.Hairline,
    startIndent: Dp = Dp.Unspecified,
    endIndent: Dp = Dp.Unspecified,
): Modifier = borderBottom(SolidColor(color), weight, startIndent, endIndent)

/**
 * Same single-indent shorthand as the top-border version, forwarding the indent as both start and
 * end.
 */
fun Modifier.borderBottom(
    brush: Brush,
    weight: Dp = Dp.Hairline,
    indent: Dp,
): Modifier = borderBottom(brush, weight, indent, indent)

fun Modifier.borderBottom(
    brush: Brush,
    weight: Dp = Dp.Hairline,
    startIndent: Dp = Dp.Unspecified,
    endIndent: Dp = Dp.Unspecified,
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = BorderBottom
        properties["weight"] = weight
        // Same inspector reporting as the top border, so both modifiers look alike in tooling.
        if (brush is SolidColor) {
            properties["color"] = brush.value
            value = brush.value
        } else {
            properties["brush"] = brush
        }
        properties["start-indent"] = startIndent
        properties["end-indent"] = endIndent
        properties["shape"] = RectangleShape
    },
) {
    // Here weight also gives the line's y position.
    then(
        Modifier.drawWithCache(
            remember<CacheDrawScope.() -> DrawResult>(startIndent, endIndent, brush, weight) {
                {
                    // Unspecified indents fall back to zero
                    val startIndentPx = (startIndent.takeOrElse { 0.dp }).roundToPx().toFloat()
                    // End indent is subtracted from the width below, so indents whose sum exceeds
                    // the width make the end x fall left of the start x.
                    val endIndentPx = (endIndent.takeOrElse { 0.dp }).roundToPx().toFloat()
                    val weightPx = weight.toPx()
                    onDrawWithContent {
                        drawContent()
                        // The stroke is centred on y = size.height - weightPx, so height 50 and
                        // weightPx 4 put it over y 44 to 48, two pixels above the bottom edge.
                        drawLine(
                            brush,
                            start = Offset(startIndentPx, size.height - weightPx),
                            end = Offset(size.width - endIndentPx, size.height - weightPx),
                            strokeWidth = weightPx
                        )
                    }
                }
            }
        )
    )
}
