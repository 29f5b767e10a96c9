package `is`.u.utopia.designsystem.style

import androidx.compose.ui.text.TextStyle

/**
 * A data class, so equals, hashCode and copy cover all eleven styles.
 */
data class DesignTypography(
	val H_16_130: TextStyle,
	val T_16_22_MEDIUM: TextStyle,
	val H_14_150: TextStyle,
	val T_12_130: TextStyle,
	val T_10_AUTO: TextStyle,
	val H_14_AUTO: TextStyle,
	val T_28_AUTO: TextStyle,
	val APP_BAR_TITLE: TextStyle,
	val APP_SUBTITLE: TextStyle,
	val TITLE: TextStyle,
	val TEXT: TextStyle,
)
