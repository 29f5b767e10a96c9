/*
 * Checks app start-up under Robolectric: the process and notification channel exist, launching
 * goes through Main, and the foreground flag follows Main's lifecycle. A second case checks that
 * UtopiaApp.onCreate loads theme and scale from Preferences, and that unknown or wrongly cased
 * theme names fall back to AUTO.
 */
package `is`.u.utopia

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import host.AndroidHost
import `is`.u.utopia.designsystem.style.DesignThemeSettings
import `is`.u.utopia.designsystem.style.ThemeMode
import `is`.u.utopia.main.MainRouter
import `is`.u.utopia.preferences.Preferences
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsMainFromTheLauncherAndRoutesThroughIt() {
        AndroidHost.startProcess()
        val app = getApplicationContext<Application>()
        assertTrue(app is UtopiaApp)
        // The channel must already exist after start-up, before any notification is posted.
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("Utopia_private_01"))

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(Main::class.java, launch).setup()
        // setup drives Main to resumed, which must mark the app as being in the foreground.
        assertTrue(UtopiaApp.isAppInForeground)

        MainRouter.openAppDetails()
        val details = shadowOf(main.get()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:is.u.utopia", details.dataString)

        main.pause().stop()
        // Idling a second of main-looper time lets delayed work run before the foreground flag is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(UtopiaApp.isAppInForeground)
    }

    @Test
    fun themeAndScaleComeFromPreferencesAtStart() {
        val app = getApplicationContext<UtopiaApp>()
        Preferences.setThemeMode(ThemeMode.DARK)
        Preferences.setScalingValue(1.25f)
        // onCreate is called again so it reads the values just stored.
        app.onCreate()
        assertEquals(ThemeMode.DARK, DesignThemeSettings.themeMode.value)
        assertEquals(1.25f, DesignThemeSettings.scale)

        // An unknown value is written straight into the store to check the fallback on read.
        app.getSharedPreferences("Utopia", Context.MODE_PRIVATE).edit().putString("SP_THEME", "SEPIA").commit()
        assertEquals(ThemeMode.AUTO, Preferences.getThemeMode())
        // from matches exactly: "Dark" with a capital letter is not "dark" and gives AUTO.
        assertEquals(listOf(ThemeMode.LIGHT, ThemeMode.DARK, ThemeMode.AUTO), listOf("light", "dark", "Dark").map(ThemeMode::from))
    }
}
