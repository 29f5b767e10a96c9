/*
 * Supplies the two top-bar icons for the push service description screen, both tinted with the
 * theme's primary text colour.
 */
package `is`.u.utopia.pushservice.presentation.view

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.tittle.Back
import `is`.u.utopia.designsystem.style.DesignTheme

@Composable
fun LeftArrowIcon() {
    Icon(
        imageVector = DesignIcons.Tittle.Back,
        contentDescription = "Back",
        tint = DesignTheme.colors.text.primary,
    )
}

@Composable
fun CloseIcon() {
    // The stock Material close icon, while back comes from the design system's own icon set.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "Close",
        tint = DesignTheme.colors.text.primary,
    )
}
