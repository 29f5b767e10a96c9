/*
 * Renders a row of icon buttons, with any hidden icons collected behind one overflow button that
 * opens a drop-down. Each icon button shares one MutableInteractionSource between the IconButton
 * and its Icon. The press state read from that source drives both an animated tint and an animated
 * circular background. The background fades between the design system's tap highlight colour and
 * that same colour at zero alpha.
 */
package `is`.u.utopia.designsystem.widget.menu

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import `is`.u.utopia.designsystem.style.LocalDesignColors

@Composable
fun OverflowMenu(menu: OverflowMenuParamsDTO) {
    // Show visible icons
    menu.shownIcons.forEach {
        IsIconButton(
            icon = it,
            onClick = it.onClick
        )
    }
    // When hiddenIcons is empty, no overflow button is drawn at all.
    if (menu.hiddenIcons.isNotEmpty()) {
        IsDropDownMenuIconButton(
            icon = menu.overflowIcon,
            items = menu.hiddenIcons
        )
    }
}

@Composable
fun IsDropDownMenuIconButton(
    icon: IconParamsDTO,
    items: List<IconParamsDTO>,
) {
    Box(contentAlignment = Alignment.TopStart) {
        // This remembered flag is the only open state, and the button only ever sets it to true.
        // The same state object is handed to IsDropDownMenu, so closing has to happen there.
        val showDropDown = remember { mutableStateOf(false) }
        IsIconButton(
            icon = icon,
            onClick = { showDropDown.value = true }
        )
        // Align the menu with the icon inside the button and lift it by the button size
        val overflowButtonWidth: Dp = 48.dp // Same as the icon button width (icon sizing + padding)
        val iconWidth = icon.imageVector.defaultWidth
        // For a 24.dp-wide icon this gives (48 - 24) / 2 = 12.dp of horizontal offset.
        val padding = (overflowButtonWidth - iconWidth) / 2
        IsDropDownMenu(
            items = items,
            showDropDown = showDropDown,
            offset = DpOffset(padding, -overflowButtonWidth)
        )
    }
}


@Composable
fun IsIconButton(modifier: Modifier = Modifier, icon: IconParamsDTO, onClick: () -> Unit) {
    // Remembered so the same source survives recomposition; a fresh source on each pass would drop
    // an ongoing press.
    val source = remember { MutableInteractionSource() }
    IsIconButton(
        imageVector = icon.imageVector,
        onClick = onClick,
        enabled = icon.enabled,
        modifier = modifier,
        interactionSource = source,
        contentDescription = icon.contentDescription
    )
}

@Composable
fun IsIconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    interactionSource : MutableInteractionSource = remember { MutableInteractionSource() },
    contentDescription: String? = null,
) {
    // The same interactionSource goes to IconButton and to the Icon's colour helpers, so presses
    // on the button change the icon's tint and background.
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource
    ) {
        // The background is applied before the 6.dp padding, so the highlighted circle covers the
        // padded area and the glyph sits inside it.
        Icon(
            imageVector,
            contentDescription = contentDescription,
            modifier = Modifier
                .backgroundRippleIcon(interactionSource)
                .padding(6.dp),
            tint = interactionSource.pressRippleTint().value
        )
    }
}

@Composable
fun Modifier.backgroundRippleIcon(interactionSource: InteractionSource): Modifier {
    return background(
        color = interactionSource.pressRippleBackground().value,
        shape = CircleShape
    )
}

/**
 * Uses the same press highlight as backgroundRippleIcon, but with the default rectangular shape
 * instead of a circle.
 */
@Composable
fun Modifier.backgroundRipple(interactionSource: InteractionSource): Modifier {
    return background(interactionSource.pressRippleBackground().value)
}

@Composable
fun InteractionSource.pressRippleTint(): State<Color> {
    // A change in the pressed state triggers recomposition, which sets a new target that
    // animateColorAsState then animates towards.
    val isPressed by collectIsPressedAsState()
    return animateColorAsState(
        targetValue = if (isPressed) LocalDesignColors.current.element.accent else LocalDesignColors.current.icon.icon
    )
}

@Composable
fun InteractionSource.pressRippleBackground(): State<Color> {
    val isPressed by collectIsPressedAsState()
    // The unpressed target keeps the tapHL hue at alpha 0, so the animation changes only opacity
    // rather than blending through another colour.
    return animateColorAsState(
        targetValue = if (isPressed) LocalDesignColors.current.button.tapHL else LocalDesignColors.current.button.tapHL.copy(
            alpha = 0.0f
        )
    )
}
