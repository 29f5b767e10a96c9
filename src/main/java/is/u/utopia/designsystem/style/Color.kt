/*
 * Chooses a foreground color for a known button background; the first matching branch wins, and
 * any other background gives Color.Unspecified.
 */
package `is`.u.utopia.designsystem.style

import androidx.compose.ui.graphics.Color

fun DesignColors.contentColorFor(backgroundColor: Color): Color {
    return when (backgroundColor) {
        button.button -> text.button
        button.buttonHL -> text.button
        button.secondary -> button.button
        button.secondaryHighlight -> button.button
        button.swipeRight -> text.button
        button.swipeRightHL -> text.button
        else -> Color.Unspecified
    }
}
