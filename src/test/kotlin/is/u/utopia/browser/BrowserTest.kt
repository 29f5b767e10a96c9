/*
 * Tests the in-app browser under Robolectric in two ways. End to end, it opens BrowserActivity
 * from Main through MainRouter, finds its WebView and fires client callbacks by hand. Directly, it
 * binds a WebViewController to a bare WebView and reads its state flow. The shadow WebView's
 * history and its captured clients let each case set up page events without a network.
 */
package `is`.u.utopia.browser

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import `is`.u.utopia.Main
import `is`.u.utopia.R
import `is`.u.utopia.browser.data.datasource.WebViewController
import `is`.u.utopia.browser.domain.model.WebViewState
import `is`.u.utopia.browser.presentation.view.BrowserActivity
import `is`.u.utopia.main.MainRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * A data: URL loads without network access, so the test needs no server.
     */
    private val url = "data:text/html,<p>hi</p>"

    /**
     * Walks the view tree depth first and returns the first WebView found, or null when there is
     * none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun openBrowserFromMainLoadsUrlShowsLoadingAndFinishesOnBack() {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        MainRouter.openBrowser(url)
        val intent = shadowOf(main).nextStartedActivity
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup()
        val webView = findWebView(browser.get().window.decorView)!!

        // The last loaded URL shows the intent's URL reached the WebView unchanged.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // With no page events fired yet, the screen shows the loading title alongside the URL.
        composeRule.onNodeWithText(main.getString(R.string.browser_title_loading)).assertExists()
        composeRule.onNodeWithText(url).assertExists()

        browser.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(browser.get().isFinishing)
        browser.destroy()
        // The closed screen's composition settles here, not in the next test's sandbox.
        composeRule.waitForIdle()
        // Destroying the activity must also destroy the WebView it created.
        assertTrue(shadowOf(webView).wasDestroyCalled())

        // The closed screen's controller no longer collects its state.
        shadowOf(webView).webViewClient.onPageStarted(webView, "data:text/html,<p>late</p>", null)
        // The sleep gives any collector still running time to log before the check.
        Thread.sleep(500)
        assertTrue(ShadowLog.getLogsForTag("WebViewController").none { "late" in it.msg })
    }

    /**
     * A minimal request whose only meaningful fields are its URL and whether it is for the main
     * frame.
     */
    private fun failedRequest(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private val notFound = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_FILE_NOT_FOUND
        override fun getDescription() = "net::ERR_FILE_NOT_FOUND"
    }

    @Test
    fun aMainFrameErrorShowsTheErrorTitleUntilTheNextPage() {
        val page = "file:///missing.html"
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        // Custom texts are passed, so the titles asserted below come from these arguments.
        MainRouter.openBrowser(page, "Waiting…", "Loading…", "Page not available")
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val webView = findWebView(browser.get().window.decorView)!!
        val client = shadowOf(webView).webViewClient

        client.onPageStarted(webView, page, null)
        // A failed subresource such as an image must not change the title, so the loading text
        // stays.
        client.onReceivedError(webView, failedRequest("file:///missing.png", mainFrame = false), notFound)
        composeRule.onNodeWithText("Loading…").assertExists()
        // Only a main-frame error followed by the page finishing switches to the error title,
        // while the URL stays shown.
        client.onReceivedError(webView, failedRequest(page, mainFrame = true), notFound)
        client.onPageFinished(webView, page)
        composeRule.onNodeWithText("Page not available").assertExists()
        composeRule.onNodeWithText(page).assertExists()

        // A new page start clears the error and returns to the loading title.
        client.onPageStarted(webView, "data:text/html,<p>next</p>", null)
        composeRule.onNodeWithText("Loading…").assertExists()
        browser.destroy()
        composeRule.waitForIdle()
    }

    /**
     * JUnit builds a new instance per test method, so each test gets a fresh WebView and
     * controller; the end-to-end tests ignore them.
     */
    private val webView = WebView(ApplicationProvider.getApplicationContext())
    private val controller = WebViewController().apply { bind(webView) }
    /**
     * Read on each use, so they return whichever clients the WebView holds at that moment.
     */
    private val client get() = shadowOf(webView).webViewClient
    private val chrome get() = shadowOf(webView).webChromeClient

    @Test
    fun progressStartsLoadingFromIdleAndIsIgnoredOnceLoaded() {
        shadowOf(webView).pushEntryToHistory("https://example.org/")
        // Progress before any page start still moves the idle controller to Loading, with the
        // history's URL and progress 30.
        chrome.onProgressChanged(webView, 30)
        assertEquals(WebViewState.Loading("https://example.org/", 30, false), controller.state.value)

        client.onPageStarted(webView, "https://example.org/", null)
        chrome.onProgressChanged(webView, 70)
        assertEquals(WebViewState.Loading("https://example.org/", 70, false), controller.state.value)

        // After finish the state is Loaded, and a later 100% progress leaves it unchanged.
        client.onPageFinished(webView, "https://example.org/")
        val loaded = controller.state.value
        assertTrue(loaded is WebViewState.Loaded)
        chrome.onProgressChanged(webView, 100)
        assertEquals(loaded, controller.state.value)
    }

    @Test
    fun loadPreviousPageRefreshesBackFlagOnlyWhenLoaded() {
        shadowOf(webView).pushEntryToHistory("https://a.org/")
        shadowOf(webView).pushEntryToHistory("https://b.org/")
        client.onPageStarted(webView, "https://b.org/", null)
        // While Loading, going back keeps the back flag taken at page start, true here with two
        // history entries.
        controller.loadPreviousPage()
        assertEquals(WebViewState.Loading("https://b.org/", 0, true), controller.state.value)

        shadowOf(webView).pushEntryToHistory("https://b.org/")
        client.onPageFinished(webView, "https://b.org/")
        assertEquals(true, (controller.state.value as WebViewState.Loaded).hasPreviousPage)
        // Once Loaded, each loadPreviousPage recomputes the flag, here from true to false.
        controller.loadPreviousPage()
        assertEquals(false, (controller.state.value as WebViewState.Loaded).hasPreviousPage)
    }

    @Test
    fun restoreStateTellsWhetherPagesCameBack() {
        // A bundle with nothing saved restores nothing, and neither does one saved from an empty
        // history.
        assertFalse(controller.restoreState(Bundle()))
        val empty = Bundle().also { controller.saveState(it) }
        assertFalse(controller.restoreState(empty))

        shadowOf(webView).pushEntryToHistory("https://a.org/")
        val saved = Bundle().also { controller.saveState(it) }
        val other = WebView(ApplicationProvider.getApplicationContext())
        // A second controller restores the saved page into another WebView and reports true.
        assertTrue(WebViewController().apply { bind(other) }.restoreState(saved))
        assertEquals("https://a.org/", other.url)
    }
}
