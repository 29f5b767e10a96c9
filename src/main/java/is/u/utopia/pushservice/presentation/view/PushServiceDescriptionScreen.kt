/*
 * Renders a full-screen page that explains the push service, with a top bar, an illustration,
 * message and description text, and a continue button. PushServiceDescriptionScreen reads the
 * current theme mode and wraps the page in DesignTheme and a Scaffold. It then hands the
 * Scaffold's insets to PushServiceDescriptionContent, which lays out the page and builds the
 * private top bar. All visible strings come from the resource bundle, and the caller supplies the
 * back and continue callbacks. A preview renders the screen with the bundle's DEFAULT values and
 * no-op callbacks.
 */
package `is`.u.utopia.pushservice.presentation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `is`.u.utopia.R
import `is`.u.utopia.cross.resource.bundle.PushServiceDescriptionScreenResBundle
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.DesignThemeSettings
import `is`.u.utopia.designsystem.style.LocalDesignColors
import `is`.u.utopia.designsystem.widget.button.DesignButton
import `is`.u.utopia.designsystem.widget.button.DesignButtonStyle

@Composable
fun PushServiceDescriptionScreen(
    resBundle: PushServiceDescriptionScreenResBundle,
    onNavigationBack: () -> Unit,
    onClickContinue: () -> Unit,
) {
    // collectAsState subscribes to the theme-mode flow, so a mode change recomposes the screen and
    // re-themes it without the caller passing anything.
    val isDark = DesignThemeSettings.themeMode.collectAsState().value.isDark()
    DesignTheme(darkTheme = isDark) {
        // The Scaffold's content padding is applied first and navigation-bar padding after it, so
        // the content stays clear of both.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            backgroundColor = LocalDesignColors.current.element.background
        ) { contentPadding ->
            PushServiceDescriptionContent(
                modifier = Modifier
                    .padding(contentPadding)
                    .navigationBarsPadding()
                    .fillMaxSize(),
                resBundle = resBundle,
                onNavigationBack = onNavigationBack,
                onClickContinue = onClickContinue,
            )
        }
    }
}

@Composable
fun PushServiceDescriptionContent(
    modifier: Modifier,
    resBundle: PushServiceDescriptionScreenResBundle,
    onNavigationBack: () -> Unit,
    onClickContinue: () -> Unit,
) {
    // Lightness is read from the colors DesignTheme provides rather than from the settings flow,
    // so this composable follows whatever theme encloses it, including in previews.
    val isDark = !DesignTheme.colors.isLight
    // Status-bar padding is added on the outer column, so the top bar starts below the status bar.
    Column(modifier.statusBarsPadding()) {
        // Both the back and close buttons invoke onNavigationBack, so closing and going back have
        // the same effect.
        PushServiceDescriptionTopAppBar(
            onClickBack = onNavigationBack,
            onClickClose = onNavigationBack,
            title = resBundle.title,
        )
        // weight(1f) gives this column all the height left over after the top bar and the button
        // box, which keeps the button at the bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 32.dp)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = when {
                    // The dark theme picks the dark variant of the illustration, and any other
                    // theme picks the default one.
                    isDark -> painterResource(id = R.drawable.ic_push_service_image_dark)
                    else -> painterResource(id = R.drawable.ic_push_service_image)
                },
                contentDescription = "Utopia Network service icon",
                modifier = Modifier.size(200.dp),
            )
            Text(
                text = resBundle.message,
                color = DesignTheme.colors.button.confirmButton,
                overflow = TextOverflow.Ellipsis,
                style = DesignTheme.typography.H_16_130,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The explicit fontSize of 15.sp takes precedence over the size in the H_16_130 style,
            // while the style's other attributes still apply.
            Text(
                text = resBundle.description,
                color = DesignTheme.colors.text.primary,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                style = DesignTheme.typography.H_16_130,
            )
        }
        Box(modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp)) {
            DesignButton(
                onClick = onClickContinue,
                modifier = Modifier.fillMaxWidth(),
                style = DesignButtonStyle.Main,
            ) {
                // The label colour is fixed to white and does not change with the theme.
                Text(
                    text = resBundle.closeButton,
                    color = Color.White
                )
            }
        }
    }
}

@Composable
private fun PushServiceDescriptionTopAppBar(
    onClickBack: () -> Unit,
    onClickClose: () -> Unit,
    title: String,
) {
    val isDark = !DesignTheme.colors.isLight
    // In the dark theme the bar uses mainBackground, so it stands apart from the page. In the
    // light theme it uses the same background as the Scaffold.
    val navigationBackgroundColor = when {
        isDark -> DesignTheme.colors.element.mainBackground
        else -> DesignTheme.colors.element.background
    }
    // Setting the height to IntrinsicSize.Min sizes the row to its children's minimum intrinsic
    // height. The buttons' fillMaxHeight then stretches them to that height rather than to the
    // full screen.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .background(navigationBackgroundColor)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both icon buttons are 52dp wide and the row uses SpaceBetween, so the title ends up
        // centred between them.
        IconButton(
            onClick = onClickBack,
            modifier = Modifier
                .fillMaxHeight()
                .width(52.dp),
            content = { LeftArrowIcon() }
        )

        Text(
            text = title,
            color = DesignTheme.colors.text.primary,
            style = DesignTheme.typography.APP_BAR_TITLE
        )

        IconButton(
            onClick = onClickClose,
            modifier = Modifier
                .fillMaxHeight()
                .width(52.dp),
            content = { CloseIcon() }
        )
    }
}

@Preview
@Composable
fun PushServiceDescriptionScreenPreview() {
    PushServiceDescriptionScreen(
        resBundle = PushServiceDescriptionScreenResBundle.DEFAULT,
        onNavigationBack = {},
        onClickContinue = {},
    )
}
