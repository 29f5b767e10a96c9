/*
 * Composables that set edge-to-edge system bar styles on the hosting activity. One reapplies
 * styles after every recomposition based on a dark-theme flag. The other forces dark-style bars
 * while it stays in composition, then restores the earlier theme's style when it leaves.
 */
package `is`.u.utopia.designsystem.util

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import `is`.u.utopia.designsystem.style.DesignTheme

private const val Transparent = 0

@Composable
fun SetupSystemBarsStyle(darkTheme: Boolean = isSystemInDarkTheme()) {
    val context = LocalContext.current
    // The cast fails unless the local context is a ComponentActivity.
    val activity = context as ComponentActivity
    // This style is passed for the navigation bar.
    val style = if (darkTheme) {
        SystemBarStyle.auto(Transparent, Transparent) { true }
    } else {
        SystemBarStyle.light(Transparent, Transparent)
    }
    // Runs after each successful recomposition, so a changed darkTheme is reapplied.
    SideEffect {
        activity.enableEdgeToEdge(
            SystemBarStyle.auto(Transparent, Transparent) { darkTheme },
            style
        )
    }
}


@Composable
fun SetupOverrideDarkSystemBarsStyle() {
    val context = LocalContext.current
    val activity = context as ComponentActivity
    // Captured once, because the Unit-keyed effect never restarts.
    val currentDarkTheme = !DesignTheme.colors.isLight
    DisposableEffect(Unit) {
        activity.enableEdgeToEdge(
            SystemBarStyle.auto(Transparent, Transparent) { true },
            SystemBarStyle.auto(Transparent, Transparent) { true }
        )
        // Restore the bar style of the theme that was active before the override
        onDispose {
            activity.enableEdgeToEdge(
                SystemBarStyle.auto(Transparent, Transparent) { currentDarkTheme },
                SystemBarStyle.auto(Transparent, Transparent) { currentDarkTheme }
            )
        }
    }
}
