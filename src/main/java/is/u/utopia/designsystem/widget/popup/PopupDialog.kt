/*
 * Shows a full-screen modal dialog whose content slides up from the bottom shortly after opening
 * and slides back down before the caller's dismiss callback runs. Close requests come from three
 * places: the Dialog's own back-press or outside-tap handling, a transparent background click
 * layer, and emissions on the shared flow handed to PopupDialogScope. Each of these ends in
 * startDismissWithExitAnimation. The boolean state animateContentBackTrigger is shared by these
 * paths, and it drives visibility: true shows the content and false hides it.
 */
package `is`.u.utopia.designsystem.widget.popup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.milliseconds

/**
 * Visibility is set to true only after this wait, so AnimatedVisibility first composes with false
 * and then plays the enter slide instead of appearing already in place.
 */
private val DialogBuildDuration: Duration = 300.milliseconds

/**
 * Modal dialog whose content slides in from the bottom and plays an exit animation before being dismissed.
 */
@Composable
fun PopupDialog(
    onDismissRequest: () -> Unit,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    contentAlignment: Alignment = PopupDialogDefaults.ContentAlignment,
    transitionDuration: Duration = PopupDialogDefaults.TransitionDuration,
    content: @Composable PopupDialogScope.() -> Unit
) {
    // Close-request channel handed to PopupDialogScope; it is remembered so the scope and the
    // collector below share one instance across recompositions.
    val onCloseSharedFlow = remember { MutableSharedFlow<Unit>() }
    val coroutineScope = rememberCoroutineScope()
    val animateContentBackTrigger = remember { mutableStateOf(false) }
    val scope = remember { PopupDialogScope(coroutineScope, onCloseSharedFlow) }

    // The collector below is started once, so reading through this state makes each close request
    // call the latest onDismissRequest rather than the one captured on first composition.
    val currentDismissRequest by rememberUpdatedState(onDismissRequest)

    // Keyed on Unit, so this runs once while the dialog stays composed, and both child coroutines
    // are cancelled when it leaves composition.
    LaunchedEffect(Unit) {
        launch {
            delay(DialogBuildDuration)
            animateContentBackTrigger.value = true
        }
        launch {
            // collectLatest cancels a dismiss still in its delay when a new request arrives and
            // restarts the wait. So several flow requests within one transition duration lead to a
            // single onDismissRequest call.
            onCloseSharedFlow.asSharedFlow().collectLatest {
                startDismissWithExitAnimation(
                    animateContentBackTrigger = animateContentBackTrigger,
                    transitionDuration = transitionDuration,
                    onDismissRequest = currentDismissRequest
                )
            }
        }
    }

    // The callback cannot suspend, so it launches the same exit sequence. usePlatformDefaultWidth
    // is false so the window is not held to the platform width and the full-size Box can span the
    // screen.
    Dialog(
        onDismissRequest = {
            coroutineScope.launch {
                startDismissWithExitAnimation(
                    animateContentBackTrigger = animateContentBackTrigger,
                    transitionDuration = transitionDuration,
                    onDismissRequest = currentDismissRequest
                )
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false
        ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = contentAlignment
        ) {
            // Clickable layer matching the parent, with no ripple, that closes through
            // scope.dismiss. It is present only when outside clicks are allowed to dismiss.
            if (dismissOnClickOutside) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = scope::dismiss
                        )
                )
            }
            AnimatedModalBottomSheetTransition(
                visible = animateContentBackTrigger.value,
                transitionDuration = transitionDuration,
                content = { content(scope) }
            )
        }
    }
}

/**
 * The order matters: clearing the flag starts the slide-out, the delay lets it finish, and only
 * then does the callback remove the dialog. With a 300 ms transition, the callback fires about 300
 * ms after the request.
 */
private suspend fun startDismissWithExitAnimation(
    animateContentBackTrigger: MutableState<Boolean>,
    transitionDuration: Duration,
    onDismissRequest: () -> Unit,
) {
    animateContentBackTrigger.value = false
    delay(transitionDuration)
    onDismissRequest()
}

@Composable
private fun AnimatedModalBottomSheetTransition(
    visible: Boolean,
    transitionDuration: Duration,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // Both slides use the content's full height as their offset, so it enters from just below its
    // resting place and leaves the same way. The Duration is converted to whole milliseconds for
    // tween.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            animationSpec = tween(
                durationMillis = transitionDuration.toInt(DurationUnit.MILLISECONDS)
            ),
            initialOffsetY = { it }
        ),
        exit = slideOutVertically(
            animationSpec = tween(
                durationMillis = transitionDuration.toInt(DurationUnit.MILLISECONDS)
            ),
            targetOffsetY = { it }
        ),
        content = content
    )
}
