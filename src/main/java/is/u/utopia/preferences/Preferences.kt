/*
 * Persists the theme mode and UI scale in a private SharedPreferences file named Utopia.
 * initialize must be called first, because every read and write goes through a non-null assertion
 * on the stored instance.
 */
package `is`.u.utopia.preferences

import android.content.Context
import android.content.SharedPreferences
import `is`.u.utopia.designsystem.style.ThemeMode

internal object Preferences {
    private const val KEY_THEME_MODE = "SP_THEME"
    private const val KEY_UI_SCALE = "KEY_UI_SCALE"

    private var _preferences: SharedPreferences? = null

    fun initialize(context: Context) {
        _preferences = context.getSharedPreferences("Utopia", Context.MODE_PRIVATE)
    }

    /**
     * Throws NullPointerException if initialize has not run yet.
     */
    private val preferences: SharedPreferences
        get() = _preferences!!

    @JvmStatic
    fun setThemeMode(themeMode: ThemeMode) {
        preferences.edit().putString(KEY_THEME_MODE, themeMode.name).apply()
    }

    @JvmStatic
    fun getThemeMode(): ThemeMode {
        val value = preferences.getString(KEY_THEME_MODE, "AUTO")
        // A missing or unrecognised stored name falls back to AUTO.
        return ThemeMode.values().find { it.name == value } ?: ThemeMode.AUTO
    }

    @JvmStatic
    fun getUiScaleValue(): Float = preferences.getFloat(KEY_UI_SCALE, 1f)

    @JvmStatic
    fun setScalingValue(scale: Float) {
        withPreferencesEdit {
            putFloat(KEY_UI_SCALE, scale)
        }
    }

    private fun <T> withPreferences(action: SharedPreferences.() -> T): T {
        return preferences.action()
    }

    private fun withPreferencesEdit(action: SharedPreferences.Editor.() -> Unit) {
        // The edits are built on one editor, and then the outer apply writes them asynchronously.
        preferences.edit().apply {
            action()
        }.apply()
    }
}
