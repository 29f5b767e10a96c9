/*
 * Builds the intent that opens BrowserActivity, packing the BrowserInput into it through the
 * createIntent extension.
 */
package `is`.u.utopia.browser

import android.content.Context
import android.content.Intent
import `is`.u.utopia.browser.presentation.view.BrowserActivity
import `is`.u.utopia.util.extensions.createIntent

class BrowserMediatorImpl : BrowserMediator {
    override fun createIntent(context: Context, input: BrowserInput): Intent {
        return context.createIntent<BrowserActivity>(input)
    }
}
