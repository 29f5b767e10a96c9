/*
 * Sets up the application: preferences, push service and notification channels always, and the
 * saved theme only outside a ProcessPhoenix restart process. Process-wide start and stop events
 * flip a shared foreground flag. The push message handler reads that flag to decide whether to
 * show a notification.
 */
package `is`.u.utopia

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.jakewharton.processphoenix.ProcessPhoenix
import `is`.u.utopia.designsystem.style.DesignThemeSettings
import `is`.u.utopia.notification.NotificationChannelController
import `is`.u.utopia.preferences.Preferences
import `is`.u.utopia.pushservice.PushServiceManager
import org.qtproject.qt.android.bindings.QtApplication

class UtopiaApp : QtApplication(), DefaultLifecycleObserver {

    companion object {
        var isAppInForeground = false
            set(value) {
                Log.d("UtopiaApp", "isAppInForeground: $value")
                field = value
            }
    }

    override fun onCreate() {
        super<QtApplication>.onCreate()

        // Preferences are initialized first because theme setup below reads them.
        Preferences.initialize(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        PushServiceManager.initialize(this)
        PushServiceManager.setPushServiceEnabled(true)
        NotificationChannelController.createNotificationsChannels(this)

        // A restart helper process returns here, so it skips theme setup.
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            return
        }

        initThemeFromPreferences()
    }

    private fun initThemeFromPreferences() {
        DesignThemeSettings.scale = Preferences.getUiScaleValue()
        DesignThemeSettings.setThemeMode(Preferences.getThemeMode())
    }

    /**
     * Called when the process as a whole comes to the foreground, not for each activity.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isAppInForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isAppInForeground = false
    }
}
