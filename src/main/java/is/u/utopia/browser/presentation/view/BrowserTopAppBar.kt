/*
 * Shows the browser's top app bar for a WebViewState: the title is a localized status text for
 * Idle, Loading and Error, and the page title once Loaded, while the subtitle shows the state's
 * url.
 */
package `is`.u.utopia.browser.presentation.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import `is`.u.utopia.browser.domain.model.WebViewState
import `is`.u.utopia.designsystem.widget.IsTopAppBar

@Composable
fun BrowserTopAppBar(
    state: WebViewState,
    modifier: Modifier = Modifier,
    onNavigationBack: () -> Unit,
) {
    // The subtitle falls back to an empty string because Idle yields null, so the bar never
    // receives a null subtitle.
    IsTopAppBar(
        title = when (state) {
            is WebViewState.Idle -> LocalBrowserLocalization.current.statusIdle
            is WebViewState.Loading -> LocalBrowserLocalization.current.statusLoading
            is WebViewState.Loaded -> state.title
            is WebViewState.Error -> LocalBrowserLocalization.current.statusError
        },
        modifier = modifier,
        subtitle = when (state) {
            is WebViewState.Idle -> null
            is WebViewState.Loading -> state.url
            is WebViewState.Loaded -> state.url
            is WebViewState.Error -> state.url
        } ?: "",
        onNavigationBack = onNavigationBack,
    )
}
