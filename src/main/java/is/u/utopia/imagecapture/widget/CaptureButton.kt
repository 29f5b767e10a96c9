/*
 * Draws a round white shutter button that shrinks slightly while pressed. It passes its first
 * click to the caller and then disables itself. The inner button reports presses to an interaction
 * source, and this composable reads its pressed state to pick the size. A remembered flag, set
 * after the callback, keeps the button off while this composable stays in composition.
 */
package `is`.u.utopia.imagecapture.widget

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import `is`.u.utopia.designsystem.style.White10
import `is`.u.utopia.designsystem.style.White100
import `is`.u.utopia.designsystem.widget.button.DesignIconButton

@Composable
fun CaptureButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Pressed, the button is 75 dp, 5 dp under the resting 80 dp.
    val pressedSize = 75.dp
    val buttonSize = 80.dp
    // The target never changes, so the padding holds at 8 dp.
    val innerPadding by animateDpAsState(
        targetValue = 8.dp,
        label = "",
    )
    // Remembered so the same source survives recomposition; the inner button writes presses into
    // it.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value
    // Once true, it stays true until this composable leaves composition.
    var fired by remember { mutableStateOf(false) }
    val size = if (isPressed) pressedSize else buttonSize
    // The Box keeps the resting 80 dp height, so the layout around it doesn't shift when the
    // button shrinks to 75 dp.
    Box(
        modifier = modifier.height(buttonSize)
    ) {
        // The callback runs before the flag is set, so the caller gets the first tap. The border
        // is drawn outside the 8 dp padding, and the white fill is clipped to a circle inside it.
        DesignIconButton(
            onClick = {
                onClick()
                fired = true
            },
            modifier = Modifier
                .align(Alignment.Center)
                .size(size)
                .border(4.dp, White10, CircleShape)
                .padding(innerPadding)
                .clip(CircleShape)
                .background(White100)
                .then(modifier),
            interactionSource = interactionSource,
            // Disabled after the first click so a capture is triggered only once
            enabled = !fired
        ) {}
    }
}
