package `is`.u.utopia.core.state

import android.os.Parcelable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collects the flow when the lifecycle is at least in the STARTED state.
 *
 * Usage:
 *
 * ```kotlin
 * viewModel.collectEffects(onEffect = { effect -> // process effect })
 * ```
 *
 * @param state The minimum lifecycle state at which to start collecting the effect flow.
 * @param onEffect A callback function that is invoked whenever a new value is emitted by the flow.
 */
@Composable
fun <State : Parcelable, Event, Effect> StateViewModel<State, Event, Effect>.collectEffects(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    onEffect: suspend (Effect) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val effectFlow = effect
    LaunchedEffect(effectFlow, lifecycleOwner, state) {
        // Collection stops below the given state and restarts when it is reached again; effects
        // posted in between are not replayed.
        lifecycleOwner.repeatOnLifecycle(state) {
            effectFlow.collect { onEffect(it) }
        }
    }
}
