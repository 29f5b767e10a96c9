/*
 * Holds eight text colors and gives instances value equality, so two palettes built from the same
 * colors compare equal and hash alike.
 */
package `is`.u.utopia.designsystem.style

import androidx.compose.ui.graphics.Color

class TextColors(
    val button: Color,
    val error: Color,
    val link: Color,
    val bgHighlightLink: Color,
    val primary: Color,
    val secondary: Color,
    val defaultInput: Color,
    val selectedInput: Color,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance is never equal even with matching
        // colors; a null other also fails here.
        if (javaClass != other?.javaClass) return false

        other as TextColors

        if (button != other.button) return false
        if (error != other.error) return false
        if (link != other.link) return false
        if (bgHighlightLink != other.bgHighlightLink) return false
        if (primary != other.primary) return false
        if (secondary != other.secondary) return false
        if (defaultInput != other.defaultInput) return false
        if (selectedInput != other.selectedInput) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each color's hash in declaration order with multiplier 31, so objects that equals
        // accepts always get the same result.
        var result = button.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + bgHighlightLink.hashCode()
        result = 31 * result + primary.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + defaultInput.hashCode()
        result = 31 * result + selectedInput.hashCode()
        return result
    }
}
