/*
 * Draws the design system's button. The simple DesignButton sets the height from the size and adds
 * a border only to an enabled Secondary button, then passes everything to ButtonImpl. ButtonImpl
 * reads its colors from DesignButtonColors and draws a clickable DesignSurface that holds a
 * centered Row. The richer overload calls the simple one and fills that Row with
 * DesignButtonLayout, which places optional leading and trailing icons around a weighted content
 * row. One interactionSource runs through the whole path, so a press changes the container color
 * and also reaches the surface.
 */
package `is`.u.utopia.designsystem.widget.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified

import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.widget.DesignSurface

/**
 * The height from DesignButtonDefaults.height(size) is chained after the caller's modifier, and
 * the colors default to the set chosen for the style.
 */
@Composable
fun DesignButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: DesignButtonStyle = DesignButtonStyle.Main,
    size: DesignButtonSize = DesignButtonSize.Default,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: DesignButtonColors = DesignButtonDefaults.buttonColors(style),
    contentPadding: PaddingValues = DesignButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    ButtonImpl(
        modifier = modifier
            .height(DesignButtonDefaults.height(size)),
        enabled = enabled,
        onClick = onClick,
        colors = colors,
        interactionSource = interactionSource,
        contentPadding = contentPadding,
        content = content,
        border = if (style == DesignButtonStyle.Secondary && enabled) {
            BorderStroke(DesignButtonDefaults.BorderWeight, DesignButtonDefaults.topBorderColor)
        } else null
    )
}

/**
 * Adds layout options to the simple overload. The icon, arrangement and fill parameters are not
 * forwarded. They are used only by the DesignButtonLayout built inside the content lambda.
 */
@Composable
fun DesignButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: DesignButtonStyle = DesignButtonStyle.Main,
    size: DesignButtonSize = DesignButtonSize.Default,
    contentArrangement: Arrangement.Horizontal = Arrangement.Center,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    fillWidth: Boolean = true,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: DesignButtonColors = DesignButtonDefaults.buttonColors(style),
    contentPadding: PaddingValues = DesignButtonDefaults.ContentPadding,
    iconPadding: Dp = Dp.Unspecified,
    content: @Composable RowScope.() -> Unit,
) {
    DesignButton(
        modifier = modifier,
        style = style,
        size = size,
        enabled = enabled,
        onClick = onClick,
        colors = colors,
        interactionSource = interactionSource,
        contentPadding = contentPadding
    ) {
        // This runs in the RowScope that ButtonImpl's inner Row provides. The icons and the
        // content row therefore become siblings inside that Row.
        DesignButtonLayout(
            contentArrangement = contentArrangement,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            iconPadding = iconPadding,
            fill = fillWidth,
            content = content,
        )
    }
}

/**
 * Declared on RowScope so that weight can be used, which means it must be called inside a Row.
 */
@Composable
fun RowScope.DesignButtonLayout(
    contentArrangement: Arrangement.Horizontal = Arrangement.Center,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    iconPadding: Dp = Dp.Unspecified,
    fill: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Padding is added only on a side that has an icon, and an unspecified iconPadding falls back
    // to ButtonIconPadding. For example, with only a leading icon and the default iconPadding,
    // start is ButtonIconPadding and end is 0.dp. With both icons and iconPadding set to 4.dp,
    // each side gets 4.dp.
    val iconPaddingModifier = Modifier.padding(
        start = if (leadingIcon != null) {
            if (!iconPadding.isSpecified) DesignButtonDefaults.ButtonIconPadding else iconPadding
        } else {
            0.dp
        },
        end = if (trailingIcon != null) {
            if (!iconPadding.isSpecified) DesignButtonDefaults.ButtonIconPadding else iconPadding
        } else {
            0.dp
        }
    )
    if (leadingIcon != null) leadingIcon()
    // weight(1f, fill) gives this row the width left over after the icons. When fill is false, the
    // row may measure narrower than that share instead of being stretched to fill it.
    Row(
        modifier = Modifier
            .weight(1f, fill)
            .then(iconPaddingModifier),
        horizontalArrangement = contentArrangement,
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
    if (trailingIcon != null) trailingIcon()
}

@Composable
private fun ButtonImpl(
    onClick: () -> Unit,
    colors: DesignButtonColors,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape? = DesignButtonDefaults.Shape,
    border: BorderStroke? = null,
    textStyle: TextStyle = DesignButtonDefaults.textStyle,
    contentPadding: PaddingValues = DesignButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    // Each color is read through a State for the current enabled flag, so a change in the returned
    // state recomposes the button.
    val backgroundColor by colors.backgroundColor(enabled)
    val contentColor by colors.contentColor(enabled)
    val rippleColor by colors.rippleColor(enabled)
    // The pressed state comes from the same interactionSource that is passed to DesignSurface, so
    // presses on the surface are seen here.
    val isPressed = interactionSource.collectIsPressedAsState().value
    // While pressed, the container takes the ripple color
    val containerColor = if (isPressed) rippleColor else backgroundColor

    // The Box fills the available width. The caller's modifier, including the height from
    // DesignButton, is applied to the surface inside it and not to the Box.
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        DesignSurface(
            onClick = onClick,
            modifier = modifier.semantics { role = Role.Button },
            enabled = enabled,
            shape = shape,
            containerColor = containerColor,
            contentColor = contentColor,
            rippleColor = rippleColor,
            border = border,
            interactionSource = interactionSource
        ) {
            // The text style is given the content color, so a Text without its own color follows
            // the enabled and disabled colors.
            ProvideTextStyle(textStyle.copy(color = contentColor)) {
                // The minimum size is set before the padding, so the padding counts toward
                // MinWidth and MinHeight rather than being added on top of them.
                Row(
                    modifier = Modifier
                        .semantics { role = Role.Button }
                        .defaultMinSize(
                            minWidth = DesignButtonDefaults.MinWidth,
                            minHeight = DesignButtonDefaults.MinHeight
                        )
                        .padding(contentPadding),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = content
                )
            }
        }
    }
}

/**
 * Shows the four combinations of Main or Secondary with enabled or disabled, under
 * DesignTheme(false).
 */
@Preview
@Composable
private fun ButtonsPreview() {
    DesignTheme(false) {
        Column {
            DesignButton(onClick = { }, style = DesignButtonStyle.Main) {
                Text(text = "Continue")
            }
            DesignButton(onClick = { }, enabled = false, style = DesignButtonStyle.Main) {
                Text(text = "Continue")
            }
            DesignButton(onClick = { }, style = DesignButtonStyle.Secondary) {
                Text(text = "Continue")
            }
            DesignButton(onClick = { }, enabled = false, style = DesignButtonStyle.Secondary) {
                Text(text = "Continue")
            }
        }
    }
}
