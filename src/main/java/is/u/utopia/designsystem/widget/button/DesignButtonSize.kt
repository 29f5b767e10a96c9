/*
 * Sizes that DesignButtonDefaults.height maps to heights; Small and Default share 48dp.
 */
package `is`.u.utopia.designsystem.widget.button

enum class DesignButtonSize {
    Small,
    Default,
    Large,
    Custom
}
