/*
 * Composable button that spins its sync icon on every tap and then forwards the tap. A remembered
 * boolean flips on each click and picks the rotation target, so taps alternate between turning
 * toward 360 degrees and back toward 1.
 */
package `is`.u.utopia.imagecapture.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.menu.SyncChannel

@Composable
fun CaptureSwitchButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val clicked = remember {
        mutableStateOf(false)
    }
    // The angle animates over 500 ms to the new target, starting from wherever the last spin left
    // off.
    val rotation by animateFloatAsState(
        targetValue = if (clicked.value) 360f else 1f,
        animationSpec = tween(durationMillis = 500),
        label = "",
    )

    // The click lambda is remembered with clicked and onClick as keys, so it is rebuilt only when
    // the caller passes a new onClick.
    CameraIconButton(
        modifier = modifier.rotate(rotation),
        icon = DesignIcons.Menu.SyncChannel,
        onClick = remember(clicked, onClick) {
            {
                // Flipping the flag before onClick runs starts the spin in the same click.
                clicked.value = !clicked.value
                onClick()
            }
        }
    )
}
