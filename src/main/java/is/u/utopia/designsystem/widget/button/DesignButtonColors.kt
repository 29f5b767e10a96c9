/*
 * Describes button colors as composable State lookups keyed by the enabled flag, with one default
 * that picks between fixed colors. Each lookup uses rememberUpdatedState, so at a given call site
 * a change of enabled updates the same State's value instead of creating a new State.
 */
package `is`.u.utopia.designsystem.widget.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * Colors of a [DesignButton] in its enabled and disabled states.
 */
@Stable
interface DesignButtonColors {
    @Composable
    fun backgroundColor(enabled: Boolean): State<Color>

    @Composable
    fun contentColor(enabled: Boolean): State<Color>

    /**
     * The container color while the button is pressed.
     */
    @Composable
    fun rippleColor(enabled: Boolean): State<Color>
}

/**
 * When disabled, the ripple color equals the disabled container color, so a press shows no visible
 * change.
 */
@Immutable
internal class DefaultButtonColors(
    private val containerColor: Color,
    private val contentColor: Color,
    private val disabledContainerColor: Color,
    private val disabledContentColor: Color,
    private val highlightContainerColor: Color,
) : DesignButtonColors {
    @Composable
    override fun backgroundColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) containerColor else disabledContainerColor)

    @Composable
    override fun contentColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) contentColor else disabledContentColor)

    @Composable
    override fun rippleColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) highlightContainerColor else disabledContainerColor)
}
