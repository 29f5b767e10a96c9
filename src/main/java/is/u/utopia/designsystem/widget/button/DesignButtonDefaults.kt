package `is`.u.utopia.designsystem.widget.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.contentColorFor

/**
 * Shared sizes, padding, shape and colors for design buttons. Color and text-style members read
 * the theme, so they are composable.
 */
object DesignButtonDefaults {
    val ButtonHeightDefault = 48.dp
    /**
     * This equals ButtonHeightDefault, so Small, Default and Large buttons all resolve to the same
     * 48dp height.
     */
    val ButtonHeightSmall = 48.dp

    val MinWidth = 64.dp
    /**
     * This is below the 48dp preset heights, so it only matters for sizes that set no fixed
     * height.
     */
    val MinHeight = 36.dp

    val ButtonHorizontalPadding = 16.dp
    val ButtonVerticalPadding = 8.dp
    val ButtonIconPadding = 10.dp

    val TopBorderWeight = 1.dp

    val BorderWeight = 1.dp

    val CornerSize = 8.dp

    /**
     * Large and Default both use ButtonHeightDefault. Custom returns Dp.Unspecified, so the caller
     * must supply the height.
     */
    fun height(buttonSize: DesignButtonSize) = when (buttonSize) {
        DesignButtonSize.Large -> ButtonHeightDefault
        DesignButtonSize.Default -> ButtonHeightDefault
        DesignButtonSize.Small -> ButtonHeightSmall
        DesignButtonSize.Custom -> Dp.Unspecified
    }

    /**
     * At the 48dp preset height, 8dp top and bottom leave 32dp for the label or icon.
     */
    val ContentPadding = PaddingValues(
        start = ButtonHorizontalPadding,
        top = ButtonVerticalPadding,
        end = ButtonHorizontalPadding,
        bottom = ButtonVerticalPadding
    )

    /**
     * This is a composable getter so the style follows the current theme's typography.
     */
    val textStyle: TextStyle
        @Composable
        get() = DesignTheme.typography.T_16_22_MEDIUM

    /**
     * This is built once from CornerSize, so changing CornerSize changes every button using Shape.
     */
    val Shape = RoundedCornerShape(CornerSize)

    @Composable
    fun buttonColors(style: DesignButtonStyle): DesignButtonColors {

        // Main style colors are the starting values; each style then sets its own
        var containerColor = DesignTheme.colors.button.button
        // The content color is derived from the container, so it stays readable against whichever
        // container a style picks.
        var contentColor = DesignTheme.colors.contentColorFor(containerColor)
        var disabledContainerColor = DesignTheme.colors.button.disable
        var disabledContentColor = DesignTheme.colors.text.defaultInput
        var highlightContainerColor = DesignTheme.colors.button.buttonHL

        // The three styles share the same disabled colors. Only the container, its derived content
        // color and the highlight differ.
        when (style) {
            DesignButtonStyle.Main -> {
                containerColor = DesignTheme.colors.button.button
                contentColor = DesignTheme.colors.contentColorFor(containerColor)
                disabledContainerColor = DesignTheme.colors.button.disable
                disabledContentColor = DesignTheme.colors.text.defaultInput
                highlightContainerColor = DesignTheme.colors.button.buttonHL
            }
            DesignButtonStyle.Secondary -> {
                containerColor = DesignTheme.colors.button.secondary
                contentColor = DesignTheme.colors.contentColorFor(containerColor)
                disabledContainerColor = DesignTheme.colors.button.disable
                disabledContentColor = DesignTheme.colors.text.defaultInput
                highlightContainerColor = DesignTheme.colors.button.secondaryHighlight
            }
            DesignButtonStyle.Delete -> {
                // Delete reuses the swipe-right button colors, so it matches the color of the
                // swipe action.
                containerColor = DesignTheme.colors.button.swipeRight
                contentColor = DesignTheme.colors.contentColorFor(containerColor)
                disabledContainerColor = DesignTheme.colors.button.disable
                disabledContentColor = DesignTheme.colors.text.defaultInput
                highlightContainerColor = DesignTheme.colors.button.swipeRightHL
            }
        }

        return DefaultButtonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor,
            highlightContainerColor = highlightContainerColor
        )
    }

    /**
     * Creates a [DesignButtonColors] with the provided colors, and the inferred content color.
     * This will be used to color the Button's container, content (including text and icons), and
     * disabled versions of these colors for when [DesignButton] is disabled.
     *
     * @param containerColor the container color of the Button when enabled
     * @param contentColor the content color of this Button when enabled, and the color used for text
     *   and icons.
     * @param disabledContainerColor the container color of this Button when not enabled
     * @param disabledContentColor the content color of this Button when not enabled
     */
    @Composable
    fun buttonColors(
        containerColor: Color,
        contentColor: Color = DesignTheme.colors.contentColorFor(containerColor),
        disabledContainerColor: Color = containerColor,
        disabledContentColor: Color = contentColor,
    ): DesignButtonColors =
        DefaultButtonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor,
            highlightContainerColor = containerColor,
        )

    /**
     * Creates a [DesignButtonColors] with the provided colors, and the inferred content disabled
     * content color. This will only be used to color the content (text and icon) of Button
     *
     * @param contentColor the content color of this Button when enabled, and the color used for
     *   text and icons.
     * @param disabledContentColor the content color of this Button when not enabled
     */
    @Composable
    fun textButtonColors(
        contentColor: Color = DesignTheme.colors.button.button,
        disabledContentColor: Color = DesignTheme.colors.text.defaultInput,

    ): DesignButtonColors =
        DefaultButtonColors(
            containerColor = Color.Transparent,
            contentColor = contentColor,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = disabledContentColor,
            highlightContainerColor = Color.Transparent,
        )

    /**
     * This is the same theme color as the Main container, so the top border matches Main buttons.
     */
    val topBorderColor: Color
        @Composable
        get() = DesignTheme.colors.button.button
}
