/*
 * Applies the palette's snackbar background and accent to the material snackbar. It also wraps
 * SnackbarHost so the styled snackbar is used by default.
 */
package `is`.u.utopia.designsystem.widget

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.White100

/**
 * The snackbar background is dark in both palettes, so its text stays white.
 */
@Composable
fun DesignSnackbar(snackbarData: SnackbarData) {
    Snackbar(
        snackbarData = snackbarData,
        backgroundColor = DesignTheme.colors.element.snackBarBg,
        contentColor = White100,
        actionColor = DesignTheme.colors.element.accent,
    )
}

/**
 * Callers can pass their own snackbar to keep the host's queue of messages while changing how each
 * message looks.
 */
@Composable
fun DesignSnackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    snackbar: @Composable (SnackbarData) -> Unit = { DesignSnackbar(it) },
) {
    SnackbarHost(hostState = hostState, modifier = modifier, snackbar = snackbar)
}
