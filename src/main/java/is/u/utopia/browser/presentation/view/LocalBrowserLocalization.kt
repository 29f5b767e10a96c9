/*
 * Carries the browser's strings down the composition. Reading it outside BrowserActivity's
 * provider throws during composition.
 */
package `is`.u.utopia.browser.presentation.view

import androidx.compose.runtime.staticCompositionLocalOf
import `is`.u.utopia.browser.BrowserLocalization

/**
 * Provided by BrowserActivity from its BrowserInput.
 */
val LocalBrowserLocalization = staticCompositionLocalOf<BrowserLocalization> {
    error("No BrowserLocalization provided")
}
