/*
 * Example: scale(1.5f) on 14.sp text with a 20.sp line height gives 21.sp and 30.sp. A letter
 * spacing of 0.1.em stays 0.1.em.
 */
package `is`.u.utopia.designsystem.widget

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.times

/**
 * Multiplies the font size, line height and letter spacing given in sp by [scale]; em and
 * unspecified values already follow the font size.
 */
fun TextStyle.scale(scale: Float): TextStyle = copy(
    fontSize = fontSize.scaledSp(scale),
    lineHeight = lineHeight.scaledSp(scale),
    letterSpacing = letterSpacing.scaledSp(scale),
)

private fun TextUnit.scaledSp(scale: Float): TextUnit = if (isSp) this * scale else this
