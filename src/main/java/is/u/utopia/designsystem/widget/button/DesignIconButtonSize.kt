/*
 * Size choices read by DesignIconButtonDefaults.size; Custom maps to Dp.Unspecified.
 */
package `is`.u.utopia.designsystem.widget.button

enum class DesignIconButtonSize {
    Small,
    Default,
    Large,
    Custom
}
