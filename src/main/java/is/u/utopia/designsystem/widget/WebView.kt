/*
 * Embeds an android WebView in Compose through AndroidView. The view is reported to the caller
 * from inside the factory, so the caller binds it before it is laid out.
 */
package `is`.u.utopia.designsystem.widget

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import `is`.u.utopia.browser.domain.model.WebViewState

/**
 * Hosts an android.webkit.WebView. The view is created once and handed to onWebViewInstance,
 * whose owner drives it and produces the state.
 */
@Composable
fun WebView(
    state: WebViewState,
    onWebViewInstance: (android.webkit.WebView) -> Unit,
    modifier: Modifier = Modifier,
) {
    AndroidView(
        factory = { context ->
            android.webkit.WebView(context).apply {
                // MATCH_PARENT in both directions makes the view fill all the space the modifier
                // gives it.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                // Called in the factory, so this runs once per created view. A later recomposition
                // with a different callback does not call it again.
                onWebViewInstance(this)
            }
        },
        modifier = modifier,
    )
}
