/*
 * Provides two surfaces. The plain one puts border, fill, clip and a content color on a Box. The
 * clickable one adds clipping and a ripple to the modifier and then delegates to the plain one.
 * Both default to the theme's background and primary text colors, so content inside picks up the
 * theme unless the caller overrides them.
 */
package `is`.u.utopia.designsystem.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import `is`.u.utopia.designsystem.style.DesignTheme

/**
 * A plain surface: fills its shape with [color] and gives its content [contentColor].
 */
@Composable
fun DesignSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = DesignTheme.colors.element.background,
    contentColor: Color = DesignTheme.colors.text.primary,
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    // The border is applied before the background, so it paints over the fill. The clip comes last
    // and cuts only the content to the shape. With propagateMinConstraints, the content is
    // stretched to at least the surface's minimum size.
    Box(
        modifier = modifier
            .then(if (border != null) Modifier.border(border, shape) else Modifier)
            .background(color, shape)
            .clip(shape),
        propagateMinConstraints = true,
    ) {
        // Material Text and Icon read LocalContentColor, so they take contentColor without being
        // passed it.
        CompositionLocalProvider(LocalContentColor provides contentColor, content = content)
    }
}

/**
 * A clickable surface; a null [shape] draws a rectangle.
 */
@Composable
fun DesignSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape? = RectangleShape,
    containerColor: Color = DesignTheme.colors.element.background,
    contentColor: Color = DesignTheme.colors.text.primary,
    rippleColor: Color = Color.Unspecified,
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit,
) {
    val surfaceShape = shape ?: RectangleShape
    // Clipping before clickable keeps the ripple inside the shape. A rippleColor of
    // Color.Unspecified lets ripple pick its own default color.
    DesignSurface(
        modifier = modifier
            .clip(surfaceShape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = rippleColor),
                enabled = enabled,
                onClick = onClick,
            ),
        shape = surfaceShape,
        color = containerColor,
        contentColor = contentColor,
        border = border,
        content = content,
    )
}
