/*
 * Wraps the browser in the app's design theme and a Scaffold, with a top bar and the page content
 * below it. The same state and callbacks are passed down to the top bar and to BrowserContent.
 */
package `is`.u.utopia.browser.presentation.view

import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import `is`.u.utopia.browser.domain.model.WebViewState
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.DesignThemeSettings
import `is`.u.utopia.designsystem.style.LocalDesignColors

@Composable
fun BrowserScreen(
    state: WebViewState,
    onWebViewInstance: (WebView) -> Unit,
    onNavigationBack: () -> Unit,
) {
    // Collecting the theme mode as state makes a later change to the setting recompose the screen
    // in dark or light colours.
    DesignTheme(
        darkTheme = DesignThemeSettings.themeMode.collectAsState().value.isDark()
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { BrowserTopAppBar(state = state, onNavigationBack = onNavigationBack) },
            backgroundColor = LocalDesignColors.current.element.background,
            content = { padding ->
                BrowserContent(
                    modifier = Modifier.padding(padding).navigationBarsPadding(),
                    state = state,
                    onWebViewInstance = onWebViewInstance,
                )
            }
        )
    }
}
