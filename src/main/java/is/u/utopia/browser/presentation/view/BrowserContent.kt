/*
 * Shows a web page filling the available space, with a thin accent-coloured progress bar laid over
 * its top edge only while the state is Loading. The same state object drives both the page and the
 * bar.
 */
package `is`.u.utopia.browser.presentation.view

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import `is`.u.utopia.browser.domain.model.WebViewState
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.widget.WebView

@Composable
fun BrowserContent(
    state: WebViewState,
    onWebViewInstance: (WebView) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Placed first in the Box so it draws underneath, and the progress bar added after it
        // draws on top.
        WebView(
            state = state,
            onWebViewInstance = onWebViewInstance,
            modifier = Modifier.fillMaxSize(),
        )

        // Thin progress bar over the top edge while the page is loading
        if (state is WebViewState.Loading) {
            // Divides by 100 to turn the state's progress into a fraction, so a progress of 45
            // fills 0.45 of the bar's width. A transparent track lets the page show through beside
            // the filled part.
            LinearProgressIndicator(
                progress = state.progress / 100f,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .align(Alignment.TopCenter),
                backgroundColor = Color.Transparent,
                color = DesignTheme.colors.element.accent,
            )
        }
    }
}
