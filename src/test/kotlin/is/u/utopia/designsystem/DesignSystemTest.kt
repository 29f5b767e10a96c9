/*
 * Checks design-system behaviour in a Compose rule on a plain ComponentActivity. DesignTheme must
 * pick the night or light palette object, button content colours must follow the light palette by
 * style and enabled state, DesignIconButton must drop a second click that comes too soon, and
 * DesignButton must apply the caller's padding modifier once.
 */
package `is`.u.utopia.designsystem

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import `is`.u.utopia.designsystem.style.DesignColors
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.lightColorPalette
import `is`.u.utopia.designsystem.style.nightColorPalette
import `is`.u.utopia.designsystem.widget.button.DesignButton
import `is`.u.utopia.designsystem.widget.button.DesignButtonDefaults
import `is`.u.utopia.designsystem.widget.button.DesignButtonStyle
import `is`.u.utopia.designsystem.widget.button.DesignIconButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DesignSystemTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun themePicksPaletteAndButtonColorsFollowIt() {
        // Filled from inside each theme's content, so they record what the composables saw.
        val seen = mutableMapOf<Boolean, DesignColors>()
        val content = mutableMapOf<Pair<DesignButtonStyle, Boolean>, Color>()
        composeRule.setContent {
            DesignTheme(darkTheme = true) { seen[true] = DesignTheme.colors }
            DesignTheme(darkTheme = false) {
                seen[false] = DesignTheme.colors
                // Every style in both enabled states is read inside the light theme.
                DesignButtonStyle.entries.forEach { style ->
                    listOf(true, false).forEach { enabled ->
                        content[style to enabled] =
                            DesignButtonDefaults.buttonColors(style).contentColor(enabled).value
                    }
                }
            }
        }
        composeRule.waitForIdle()
        // assertSame: the theme must expose the palette objects themselves, not equal copies.
        assertSame(nightColorPalette, seen[true])
        assertSame(lightColorPalette, seen[false])
        val p = lightColorPalette
        assertEquals(p.text.button, content[DesignButtonStyle.Main to true])
        assertEquals(p.button.button, content[DesignButtonStyle.Secondary to true])
        assertEquals(p.text.button, content[DesignButtonStyle.Delete to true])
        // Disabled Secondary uses the default input text colour instead of the button colour.
        assertEquals(p.text.defaultInput, content[DesignButtonStyle.Secondary to false])
    }

    @Test
    fun iconButtonDropsAQuickSecondClick() {
        var clicks = 0
        composeRule.setContent {
            DesignTheme(false) {
                DesignIconButton(onClick = { clicks++ }, modifier = Modifier.testTag("b")) { Text("x") }
            }
        }
        val button = composeRule.onNodeWithTag("b")
        button.performClick()
        // The second click comes at once and is dropped.
        button.performClick()
        assertEquals(1, clicks)
        // After 600 ms of main-looper time, a click is accepted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        button.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun aButtonPadsByTheCallersModifierOnce() {
        composeRule.setContent {
            DesignTheme(false) {
                Box(Modifier.width(300.dp)) {
                    DesignButton(onClick = {}, modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) { Text("Go") }
                }
            }
        }
        // Example: a 300 dp box minus 16 dp on each side gives 268 dp; padding applied twice would
        // give 236 dp.
        composeRule.onNode(hasClickAction()).assertWidthIsEqualTo(268.dp)
    }
}
