/*
 * Pixel and dp conversions that use the composition's LocalDensity, so they only work inside
 * composables.
 */
package `is`.u.utopia.util.extensions.compose

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Int.toDp(): Dp {
    // Inside run, Density's own Int.toDp member wins over this extension, so the call does not
    // recurse.
    return LocalDensity.current.run { this@toDp.toDp() }
}

@Composable
fun Configuration.screenWidthPx(): Int = LocalDensity.current.run { screenWidthDp.dp.toPx().toInt() }

@Composable
fun Configuration.screenHeightPx(): Int = LocalDensity.current.run { screenHeightDp.dp.toPx().toInt() }
