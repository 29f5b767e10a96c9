/*
 * Bundles the text, button, icon, element and status color groups with a light-theme flag, and
 * compares instances by value across all six properties.
 */
package `is`.u.utopia.designsystem.style

class DesignColors(
    val text: TextColors,
    val button: ButtonColors,
    val icon: IconColors,
    val element: ElementColors,
    val status: StatusColors,
    val isLight: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects null and any other type before the cast below, which
        // relies on that check.
        if (javaClass != other?.javaClass) return false

        other as DesignColors
        if (text != other.text) return false
        if (button != other.button) return false
        if (icon != other.icon) return false
        if (element != other.element) return false
        if (status != other.status) return false
        if (isLight != other.isLight) return false
        return true
    }

    /**
     * Hashes text and isLight, which equals also compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + isLight.hashCode()
        return result
    }
}
