/*
 * Idle is the starting state. Each other state carries its URL and whether back navigation is
 * possible.
 */
package `is`.u.utopia.browser.domain.model

sealed interface WebViewState {
    object Idle : WebViewState
    data class Loading(val url: String, val progress: Int, val hasPreviousPage: Boolean) :
        WebViewState
    data class Loaded(val title: String, val url: String, val hasPreviousPage: Boolean) :
        WebViewState
    data class Error(val url: String, val hasPreviousPage: Boolean) : WebViewState
}
