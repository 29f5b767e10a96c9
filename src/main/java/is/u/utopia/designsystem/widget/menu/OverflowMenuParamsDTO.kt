/*
 * Splits a list of menu icons into those shown directly and those moved behind an overflow icon,
 * which by default does nothing when clicked.
 */
package `is`.u.utopia.designsystem.widget.menu

import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.tittle.Menu

class OverflowMenuParamsDTO(val icons: List<IconParamsDTO>, val overflowIcon: IconParamsDTO = IconParamsDTO(
    onClick = {},
    imageVector = DesignIcons.Tittle.Menu,
    label = "Menu",
    contentDescription = "Expand menu"
)
) {
    // With more than two icons, only the first is shown; four icons give one shown and three
    // hidden, and two or fewer are all shown.
    val shownIcons =
        if (icons.size > 2)
            icons.take(1)
        else
            icons
    val hiddenIcons = icons - shownIcons
}
