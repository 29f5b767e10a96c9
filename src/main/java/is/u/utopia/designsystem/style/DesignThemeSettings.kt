/*
 * Holds process-wide theme settings: the theme mode starts at AUTO and changes only through
 * setThemeMode, while collectors observe the read-only themeMode.
 */
package `is`.u.utopia.designsystem.style

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object DesignThemeSettings {
	private val _themeMode = MutableStateFlow(ThemeMode.AUTO)
	val themeMode = _themeMode.asStateFlow()

	fun setThemeMode(themeMode: ThemeMode) {
		_themeMode.value = themeMode
	}

    /**
     * App size scaling, 1.0 by default.
     */
    var scale: Float = 1f
}
