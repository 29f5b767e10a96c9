/*
 * Shows a web page described by a BrowserInput. WebViewController owns the WebView and publishes
 * its state as a flow that the Compose screen collects. The screen hands the WebView back once it
 * is created, and it is bound to the controller before any page loads. Back presses, from the
 * system or from the screen, walk the page history and close the activity when none is left. The
 * controller's pages are saved into the instance bundle and destroyed together with the activity.
 */
package `is`.u.utopia.browser.presentation.view

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import `is`.u.utopia.browser.BrowserInput
import `is`.u.utopia.browser.data.datasource.WebViewController
import `is`.u.utopia.browser.domain.model.WebViewState
import `is`.u.utopia.core.android.UComponentActivity
import `is`.u.utopia.util.extensions.input

class BrowserActivity : UComponentActivity() {

    /**
     * There is one controller per activity instance. It outlives recompositions but not the
     * activity.
     */
    private val controller = WebViewController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = input<BrowserInput>()
        onBackPressedDispatcher.addCallback(this) { navigateBack() }
        setContent {
            val state by controller.state.collectAsState()
            CompositionLocalProvider(LocalBrowserLocalization provides input.localization) {
                BrowserScreen(
                    state = state,
                    onWebViewInstance = { webView ->
                        controller.bind(webView)
                        // A recreated activity gets its pages back; otherwise the input url opens.
                        if (savedInstanceState == null || !controller.restoreState(savedInstanceState)) {
                            controller.load(input.url)
                        }
                    },
                    onNavigationBack = ::navigateBack,
                )
            }
        }
    }

    private fun navigateBack() {
        // Idle carries no history, so back from it always closes the activity.
        val hasPreviousPage = when (val state = controller.state.value) {
            is WebViewState.Idle -> false
            is WebViewState.Loading -> state.hasPreviousPage
            is WebViewState.Loaded -> state.hasPreviousPage
            is WebViewState.Error -> state.hasPreviousPage
        }
        if (hasPreviousPage) controller.loadPreviousPage() else finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        controller.saveState(outState)
    }

    override fun onDestroy() {
        controller.destroy()
        super.onDestroy()
    }
}
