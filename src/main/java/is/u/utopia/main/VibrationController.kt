/*
 * Plays one short haptic tick through the vibrator of the main or service context, picking the
 * system API by platform level. The call does nothing when neither context is alive.
 */
package `is`.u.utopia.main

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import kotlin.jvm.JvmStatic

internal object VibrationController {
    private const val TAG = "VibrationController"

    @JvmStatic
    fun vibrate() {
        (ContextProvider.main.get() ?: ContextProvider.service.get())?.let { context ->
            Log.d(TAG, "vibrate")
            val vibrator =
                if (Build.VERSION.SDK_INT >= 31) {
                    val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                    vibratorManager.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
            // From API 29, the predefined click effect is used. Below that, a 35 ms one-shot plays
            // at amplitude 5 on the 1 to 255 scale.
            if (Build.VERSION.SDK_INT >= 29) {
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
            } else {
                vibrator.vibrate(VibrationEffect.createOneShot(35, 5))
            }
        }
    }
}
