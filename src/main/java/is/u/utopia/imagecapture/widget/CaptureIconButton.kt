/*
 * Wraps the design-system icon button in a filled circle with a white icon, and previews it with
 * the flash-off icon inside the app theme.
 */
package `is`.u.utopia.imagecapture.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.menu.FlashOff
import `is`.u.utopia.designsystem.style.Black30
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.White100
import `is`.u.utopia.designsystem.widget.button.DesignIconButton

/**
 * The button is clipped to a circle before the background is drawn, so the fill comes out round.
 * The default fill is Black30. The icon's contentDescription is null, so it is treated as
 * decorative. The enabled flag is passed straight through to the inner button.
 */
@Composable
fun CameraIconButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector,
    background: Color = Black30,
    onClick: () -> Unit,
) {
    DesignIconButton(
        modifier = modifier
            .clip(CircleShape)
            .background(background),
        onClick = onClick,
        enabled = enabled,
        content = {
            Icon(
                imageVector = icon,
                tint = White100,
                contentDescription = null,
            )
        }
    )
}

/**
 * Renders the button inside DesignTheme with the default Black30 fill and a click that does
 * nothing.
 */
@Preview
@Composable
fun CameraIconButtonPreview() {
    DesignTheme {
        CameraIconButton(
            modifier = Modifier,
            icon = DesignIcons.Menu.FlashOff,
            onClick = {}
        )
    }
}
