/*
 * Abstracts building an Intent that carries a BrowserInput from a given Context.
 */
package `is`.u.utopia.browser

import android.content.Context
import android.content.Intent

interface BrowserMediator {
    fun createIntent(context: Context, input: BrowserInput): Intent
}
