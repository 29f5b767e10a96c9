/*
 * Holds two composable lambdas as top-level values for reuse as slot content: a back-arrow icon
 * tinted with the design icon colour, and a snackbar that renders each SnackbarData with
 * DesignSnackbar.
 */
package `is`.u.utopia.camera

import androidx.compose.material.Icon
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.tittle.Back
import `is`.u.utopia.designsystem.style.LocalDesignColors
import `is`.u.utopia.designsystem.widget.DesignSnackbar

/**
 * A null contentDescription leaves the icon without a label for accessibility services.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = DesignIcons.Tittle.Back,
        contentDescription = null,
        tint = LocalDesignColors.current.icon.icon
    )
}

internal val designSnackbar: @Composable (SnackbarData) -> Unit = { snackbarData ->
    DesignSnackbar(snackbarData)
}
