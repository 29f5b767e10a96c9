/*
 * Wraps a single WebView and reports its page lifecycle as a StateFlow of WebViewState. bind must
 * run first, because every public method uses the lateinit view. bind also installs the two
 * clients whose callbacks drive updateState: the page client handles start, finish and main-frame
 * errors, and the chrome client handles progress. destroy clears history, cache and cookies, then
 * cancels the scope that logs each state.
 */
package `is`.u.utopia.browser.data.datasource

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import `is`.u.utopia.browser.domain.model.WebViewState
import `is`.u.utopia.browser.presentation.view.collectIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class WebViewController {
    /**
     * Calling any public method other than bind before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView
    private val _state = MutableStateFlow<WebViewState>(WebViewState.Idle)
    val state: StateFlow<WebViewState> = _state
    /**
     * This scope is used only to log state changes and is cancelled in destroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        state.collectIn(scope) { state ->
            log("state: $state")
        }
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            log("onPageStarted")
            updateState(
                WebViewState.Loading(
                    url = url,
                    progress = 0,
                    hasPreviousPage = view.canGoBack()
                )
            )
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            log("onPageFinished")
            // A main-frame error keeps its Error state when the failed page finishes.
            if (_state.value is WebViewState.Error) return
            updateState(
                WebViewState.Loaded(
                    title = view.title?.takeIf { it.isNotEmpty() }
                        ?: url.replaceFirst("${Uri.parse(url).scheme}://", "").removeSuffix("/"),
                    url = url,
                    hasPreviousPage = view.canGoBack()
                )
            )
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            log("onReceivedError: errorCode: ${error?.errorCode}, description: ${error?.description}")
            // Failures of subresources such as images or scripts are only logged and leave the
            // page state unchanged.
            if (request.isForMainFrame) {
                updateState(WebViewState.Error(url = request.url.toString(), hasPreviousPage = view.canGoBack()))
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            // HTTP error responses are logged only and never produce an Error state.
            super.onReceivedHttpError(view, request, errorResponse)
            log("onReceivedHttpError: statusCode: ${errorResponse?.statusCode}, reasonPhrase: ${errorResponse?.reasonPhrase}")
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // The base implementation decides the outcome of the SSL error, and the state is not
            // changed here.
            super.onReceivedSslError(view, handler, error)
            log("onReceivedSslError: primaryError: ${error?.primaryError}")
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Returning false lets the WebView load every navigation itself.
            return false
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            log("onProgressChanged: newProgress $newProgress")
            // Progress only refines Loading. From Idle it creates a Loading state, using "" when
            // the view has no URL yet. Loaded and Error ignore late progress events.
            when (val value = _state.value) {
                is WebViewState.Loading -> {
                    value.copy(progress = newProgress)
                        .also { updateState(it) }
                }

                is WebViewState.Idle -> {
                    WebViewState.Loading(
                        url = view.url ?: "",
                        progress = newProgress,
                        hasPreviousPage = view.canGoBack()
                    ).also { updateState(it) }
                }

                is WebViewState.Loaded -> {

                }

                is WebViewState.Error -> {

                }
            }
        }
    }

    private fun log(message: String) {
        Log.d(TAG, message)
    }

    fun load(url: String) {
        webView.loadUrl(url)
        // Loading is set right away with progress 0 rather than waiting for onPageStarted.
        // canGoBack here still reflects the history before the new page.
        updateState(
            WebViewState.Loading(
                url = url,
                progress = 0,
                hasPreviousPage = webView.canGoBack()
            )
        )
    }

    fun reload() {
        // No state is set here, so the state changes only through the client callbacks.
        webView.reload()
    }

    fun bind(webView: WebView) {
        this.webView = webView
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        // DOM storage and JavaScript are enabled, and pinch zoom is on while the on-screen zoom
        // buttons are hidden.
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
    }

    private fun updateState(state: WebViewState) {
        _state.value = state
    }

    fun loadPreviousPage() {
        webView.goBack()
        // canGoBack is read again right after goBack, but only a Loaded state receives it. Other
        // states keep their old flag until the next callback.
        _state.update { state ->
            when (state) {
                is WebViewState.Loaded -> {
                    state.copy(hasPreviousPage = webView.canGoBack())
                }

                else -> state
            }
        }
    }

    fun saveState(outState: Bundle) {
        val bundle = Bundle()
        // The WebView's history is nested under its own key, so restoreState can find it.
        webView.saveState(bundle)
        outState.putBundle(BUNDLE_KEY_WEB_VIEW, bundle)
    }

    fun restoreState(savedInstanceState: Bundle): Boolean {
        val webViewBundle = savedInstanceState.getBundle(BUNDLE_KEY_WEB_VIEW)
        webViewBundle?.let { webView.restoreState(it) }
        // Returns true only when a saved bundle exists and is not empty. A missing bundle gives
        // false and nothing is restored.
        return webViewBundle?.isEmpty?.not() ?: false
    }

    fun destroy() {
        // Clearing runs before destroy because the WebView cannot be used afterwards. The
        // CookieManager instance is process-wide, so cookies of every WebView are removed.
        webView.clearHistory()
        webView.clearCache(true)
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webView.destroy()
        scope.cancel()
    }

    companion object {
        private const val TAG = "WebViewController"
        private const val BUNDLE_KEY_WEB_VIEW = "BUNDLE_KEY_WEB_VIEW"
    }
}
