package `is`.u.utopia.designsystem.style

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import `is`.u.utopia.util.extensions.isDarkModeEnabled

enum class ThemeMode {
    @Suppress("unused")
    DARK, // Always dark
    @Suppress("unused")
    LIGHT, // Always light
    AUTO; // Based on Android Dark/Light setting

    @Composable
    fun isDark(): Boolean {
        return when(this) {
            DARK -> true // Always dark
            LIGHT -> false // Always light
            AUTO -> isSystemInDarkTheme() // Based on Android Dark/Light setting
        }
    }

    /**
     * Variant for use outside composition. For AUTO it reads the system setting through the given
     * context.
     */
    fun isDark(context: Context): Boolean {
        return when(this) {
            DARK -> true // Always dark
            LIGHT -> false // Always light
            AUTO -> context.isDarkModeEnabled() // Based on Android Dark/Light setting
        }
    }

    @Suppress("unused")
    companion object {
        @JvmStatic
        fun from(name: String): ThemeMode = when (name) {
            "light" -> LIGHT
            "dark" -> DARK
            else -> AUTO
        }
    }
}
