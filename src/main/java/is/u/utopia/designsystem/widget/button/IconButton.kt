@file:Suppress("DEPRECATION_ERROR")

package `is`.u.utopia.designsystem.widget.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.isSpecified
import `is`.u.utopia.designsystem.util.clickableSingle

/**
 * Clickable icon button. Repeated clicks are filtered through [clickableSingle], and the content is shown with the
 * disabled content alpha when [enabled] is false.
 */
@Composable
fun DesignIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: DesignIconButtonSize = DesignIconButtonSize.Default,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    // The minimum interactive size comes after the fixed size, so a small button grows its touch
    // bounds while the content stays centred. The clickable comes after both, so it covers the
    // enlarged area. The ripple is unbounded so it is not clipped to the small box. When enabled,
    // the inherited content alpha is kept; otherwise it is replaced by the disabled alpha.
    Box(
        modifier = modifier
            .size(DesignIconButtonDefaults.size(size))
            .minimumInteractiveComponentSize()
            .clickableSingle(
                interactionSource = interactionSource,
                indication = rememberRipple(bounded = false),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center,
        content = {
            val contentAlpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled
            CompositionLocalProvider(LocalContentAlpha provides contentAlpha, content = content)
        }
    )
}

/**
 * The toggleable IconButton component. It is placed inside a box with a modifier to make it toggleable.
 *
 * @param checked Whether or not this component is checked.
 * @param onCheckedChange Called with the new checked state when this button is clicked.
 * @param modifier Modifier applied to this button. It is clamped to the minimum interactive component size
 * recommended by Material Design.
 * @param size size of this button; when it is unspecified, no explicit size is applied.
 * @param enabled enabled whether or not this button will handle input events and appear enabled for
 * semantics purposes
 * @param interactionSource the [MutableInteractionSource] representing the stream of [Interaction]s for this button. You can
 * create and pass in your own remembered [MutableInteractionSource] if you want to observe [Interaction]s and customize the
 * appearance / behavior of this button in different [Interaction]s.
 * @param content contents to render inside the icon button. This should typically be a [Icon]
 */
@Composable
fun DesignIconToggleButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    size: DesignIconButtonSize = DesignIconButtonSize.Default,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    // The size is applied only when it is specified. Otherwise the box sizes to its content, and
    // it is still raised to the minimum touch target.
    val defaultSize = DesignIconButtonDefaults.size(size)
    // Toggleable calls onCheckedChange with the negation of checked and reports a Checkbox role,
    // so accessibility services announce the checked state. Unlike DesignIconButton, taps here are
    // not filtered through clickableSingle.
    Box(
        modifier = modifier
            .then(if (defaultSize.isSpecified) Modifier.size(defaultSize) else Modifier)
            .minimumInteractiveComponentSize()
            .toggleable(
                value = checked,
                interactionSource = interactionSource,
                indication = rememberRipple(bounded = false),
                enabled = enabled,
                role = Role.Checkbox,
                onValueChange = onCheckedChange
            ),
        contentAlignment = Alignment.Center,
        content = {
            val contentAlpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled
            CompositionLocalProvider(LocalContentAlpha provides contentAlpha, content = content)
        }
    )
}
