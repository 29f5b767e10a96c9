/*
 * Gives each modifier use its own remembered time of the last accepted click. Every tap's uptime
 * is checked against that time before onClick runs.
 */
package `is`.u.utopia.designsystem.util

import android.os.SystemClock
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

/**
 * Clicks closer than this to the last accepted one are dropped.
 */
private const val SingleClickIntervalMs = 500L

/**
 * Like clickable, but a click within [SingleClickIntervalMs] of the last accepted click is
 * dropped, so a quick double tap runs [onClick] once.
 */
fun Modifier.clickableSingle(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = composed {
    // Starting at minus the interval lets the very first click pass even at uptime 0, since 0 -
    // (-500) = 500, which is at least 500.
    val lastClick = remember { mutableLongStateOf(-SingleClickIntervalMs) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
    ) {
        // uptimeMillis counts from boot and never jumps with changes to the wall clock.
        val now = SystemClock.uptimeMillis()
        // Example: after a click accepted at 1000, a tap at 1400 is dropped (400 < 500) and does
        // not move lastClick. A tap at 1500 then runs.
        if (now - lastClick.longValue >= SingleClickIntervalMs) {
            lastClick.longValue = now
            onClick()
        }
    }
}
