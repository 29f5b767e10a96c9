package `is`.u.utopia.designsystem.style

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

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

/**
 * Names read as kind_size_lineHeight[_WEIGHT]: H is a semi-bold heading, T plain text; a line
 * height of 100 or more is a percentage of the size, a smaller one is in sp, and AUTO leaves the
 * font's own.
 */
internal val designTypography = DesignTypography(
	H_16_130 = TextStyle(fontSize = 16.sp, lineHeight = 1.3.em, fontWeight = FontWeight.SemiBold),
	T_16_22_MEDIUM = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Medium),
	H_14_150 = TextStyle(fontSize = 14.sp, lineHeight = 1.5.em, fontWeight = FontWeight.SemiBold),
	T_12_130 = TextStyle(fontSize = 12.sp, lineHeight = 1.3.em, fontWeight = FontWeight.Normal),
	T_10_AUTO = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Normal),
	H_14_AUTO = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
	T_28_AUTO = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Normal),
	APP_BAR_TITLE = TextStyle(fontSize = 16.sp, lineHeight = 20.sp, fontWeight = FontWeight.SemiBold),
	APP_SUBTITLE = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Normal),
	TITLE = TextStyle(fontSize = 20.sp, lineHeight = 1.3.em, fontWeight = FontWeight.SemiBold),
	TEXT = TextStyle(fontSize = 14.sp, lineHeight = 1.4.em, fontWeight = FontWeight.Normal),
)
