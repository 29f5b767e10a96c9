/*
 * Groups the thirteen colors used for buttons, swipe actions, confirm and secondary buttons, tap
 * highlights, disabled states and a wallet surface, most with a highlighted variant. Equality and
 * hashing are written by hand over all thirteen fields, so two instances built from the same
 * colors compare equal and hash alike.
 */
package `is`.u.utopia.designsystem.style

import androidx.compose.ui.graphics.Color

class ButtonColors(
    val button: Color,
    val buttonHL: Color,
    val swipeLeft: Color,
    val swipeLeftHL: Color,
    val swipeRight: Color,
    val swipeRightHL: Color,
    val confirmButton: Color,
    val confirmButtonHL: Color,
    val tapHL: Color,
    val disable: Color,
    val secondary: Color,
    val secondaryHighlight: Color,
    val walletFlat: Color,
) {
    /**
     * Returns false at the first field that differs, checking all thirteen in declaration order;
     * the !is check also rejects null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonColors) return false

        if (button != other.button) return false
        if (buttonHL != other.buttonHL) return false
        if (swipeLeft != other.swipeLeft) return false
        if (swipeLeftHL != other.swipeLeftHL) return false
        if (swipeRight != other.swipeRight) return false
        if (swipeRightHL != other.swipeRightHL) return false
        if (confirmButton != other.confirmButton) return false
        if (confirmButtonHL != other.confirmButtonHL) return false
        if (tapHL != other.tapHL) return false
        if (disable != other.disable) return false
        if (secondary != other.secondary) return false
        if (secondaryHighlight != other.secondaryHighlight) return false
        if (walletFlat != other.walletFlat) return false
        return true
    }

    /**
     * Folds each field's hash in declaration order as result = 31 * result + next, so it agrees
     * with equals and field order affects the value.
     */
    override fun hashCode(): Int {
        var result = button.hashCode()
        result = 31 * result + buttonHL.hashCode()
        result = 31 * result + swipeLeft.hashCode()
        result = 31 * result + swipeLeftHL.hashCode()
        result = 31 * result + swipeRight.hashCode()
        result = 31 * result + swipeRightHL.hashCode()
        result = 31 * result + confirmButton.hashCode()
        result = 31 * result + confirmButtonHL.hashCode()
        result = 31 * result + tapHL.hashCode()
        result = 31 * result + disable.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + secondaryHighlight.hashCode()
        result = 31 * result + walletFlat.hashCode()
        return result
    }
}
