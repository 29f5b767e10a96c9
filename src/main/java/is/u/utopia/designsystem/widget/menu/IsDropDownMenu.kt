/*
 * Renders a themed dropdown menu from a list of IconParamsDTO descriptors, each shown as an icon
 * plus a label. IsDropDownMenu ties visibility to one shared MutableState: both a dismiss request
 * and any item selection set it to false. Each descriptor flows through IsDropDownMenuItem, which
 * unpacks its fields into IsDropdownMenuItem, which builds the Material item row.
 */
package `is`.u.utopia.designsystem.widget.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.DesignThemeSettings
import `is`.u.utopia.designsystem.style.LocalDesignColors
import `is`.u.utopia.designsystem.widget.scale

/**
 * The default state starts true, so without a caller-supplied state the menu opens on first
 * composition, and nothing here reopens it once closed.
 */
@Composable
fun IsDropDownMenu(
    items: List<IconParamsDTO>,
    showDropDown: MutableState<Boolean> = remember { mutableStateOf(true) },
    offset: DpOffset = DpOffset(0.dp, 0.dp),
) {
    // Keyed on showDropDown, so the same dismiss lambda is reused until a different state object
    // is passed in.
    val close = remember(showDropDown) {
        {
            showDropDown.value = false
        }
    }
    DropdownMenu(
        expanded = showDropDown.value,
        onDismissRequest = close,
        modifier = Modifier.background(LocalDesignColors.current.element.menuBackground),
        offset = offset
    ) {
        // An empty list yields an expanded menu with no rows.
        items.forEach {
            // Selecting an item closes the menu before running the item's own action
            val onClick = remember<() -> Unit>(showDropDown, it) {
                {
                    showDropDown.value = false
                    it.onClick()
                }
            }
            IsDropDownMenuItem(it, onClick)
        }
    }
}

/**
 * The onClick argument is used instead of icon.onClick; from IsDropDownMenu it is the wrapper that
 * closes the menu first.
 */
@Composable
fun IsDropDownMenuItem(
    icon: IconParamsDTO,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    IsDropdownMenuItem(
        text = icon.label,
        imageVector = icon.imageVector,
        onClick = onClick,
        contentDescription = icon.contentDescription,
        enabled = icon.enabled,
        modifier = modifier,
        interactionSource = interactionSource
    )
}

@Composable
fun IsDropdownMenuItem(
    text: String,
    imageVector: ImageVector,
    onClick: () -> Unit,
    contentDescription: String? = null,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // One interactionSource feeds both backgroundRipple and the item, so the ripple sees this
    // item's presses.
    DropdownMenuItem(
        onClick = onClick,
        modifier = modifier.backgroundRipple(interactionSource),
        enabled = enabled,
        interactionSource = interactionSource,
    ) {
        // The tint takes the content alpha in effect inside the item, so the icon follows any
        // dimming applied to a disabled item.
        Icon(
            imageVector,
            contentDescription,
            tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
        )
        // The text color is fixed to the primary text color and ignores content alpha, so unlike
        // the icon it does not dim when the item is disabled.
        Text(
            text = text,
            modifier = Modifier.padding(start = 12.dp, end = 40.dp),
            style = DesignTheme.typography.H_16_130.scale(DesignThemeSettings.scale)
                .copy(color = LocalDesignColors.current.text.primary)
        )
    }
}
