/*
 * Holds the back icon as one shared composable lambda, tinted with the design system's current
 * icon colour. Its content description is null, so accessibility services do not announce it.
 */
package `is`.u.utopia.imagecapture

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.tittle.Back
import `is`.u.utopia.designsystem.style.LocalDesignColors

internal object ComposableSingletonsCaptureScreenKt {
    internal val backIcon: @Composable() () -> Unit = {
        Icon(
            DesignIcons.Tittle.Back,
            null,
            tint = LocalDesignColors.current.icon.icon,
        )
    }
}
