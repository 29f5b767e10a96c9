/*
 * Styles that buttonColors switches on to choose container, content and highlight colors.
 */
package `is`.u.utopia.designsystem.widget.button

enum class DesignButtonStyle {
    Main,
    Secondary,
    Delete
}
