/*
 * Pads a modifier so camera content sits centred in a box shaped by ASPECT_RATIO_9_16, using the
 * screen size, orientation and system bar insets read during composition. Landscape pads start and
 * end, and portrait pads top and bottom. Because invoke is a member extension, callers must have
 * the object in scope, for example with(CameraPaddingModifier).
 */
package `is`.u.utopia.imagecapture

import android.content.res.Configuration
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import `is`.u.utopia.util.extensions.compose.screenHeightPx
import `is`.u.utopia.util.extensions.compose.screenWidthPx
import `is`.u.utopia.util.extensions.compose.toDp

/**
 * According to the orientation, paddings are calculated.
 */
object CameraPaddingModifier {

    @Composable
    operator fun Modifier.invoke(): Modifier {
        val configuration = LocalConfiguration.current
        val screenWidth = configuration.screenWidthPx()
        val screenHeight = configuration.screenHeightPx()
        val topInsetPadding = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
        val bottomInsetPadding = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
        return if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Each side's gap is the screen width minus the content width that fits the screen
            // height, halved. For example, a 2400 px wide screen whose content works out to 1920
            // px leaves 240 px per side. Integer division drops any odd pixel.
            val sideSpacing = (screenWidth - (screenHeight / ASPECT_RATIO_9_16.toFloat()).toInt()) / 2
            // The start side loses the top inset and the end side gains half of it. coerceAtLeast
            // keeps both values non-negative, because Compose padding rejects negative values.
            val paddingStart = (sideSpacing.toDp() - topInsetPadding).coerceAtLeast(0.dp)
            val paddingEnd =
                (sideSpacing.toDp() + (topInsetPadding / 2)).coerceAtLeast(0.dp)
            padding(start = paddingStart, end = paddingEnd)
        } else {
            // Portrait uses the same gap calculation along the height, and each side then adds its
            // own system bar inset.
            val topBottomSpacing = (screenHeight - (screenWidth / ASPECT_RATIO_9_16.toFloat()).toInt()) / 2
            val paddingTop = (topBottomSpacing.toDp() + topInsetPadding).coerceAtLeast(0.dp)
            val paddingBottom =
                (topBottomSpacing.toDp() + bottomInsetPadding).coerceAtLeast(0.dp)
            padding(top = paddingTop, bottom = paddingBottom)
        }
    }
}
