/*
 * Checks that MainRouter starts its activities from the current Main. Each test builds Main, calls
 * the router and inspects the intent Robolectric recorded on Main. Once Main is destroyed, the
 * router has nothing to start from, and the application records no start.
 */
package `is`.u.utopia.main

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import `is`.u.utopia.Main
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainRouterTest {

    @Test
    fun notificationSettingsOpenForThisAppAndMarkMain() {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        MainRouter.openNotificationSettings()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        // The package extra names this app, "is.u.utopia".
        assertEquals("is.u.utopia", intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // The flag lets Main tell, on resume, that it is returning from the notification settings.
        assertTrue(main.isResumeAfterReturnFromNotificationSettings)
    }

    @Test
    fun nothingIsRoutedOnceMainIsGone() {
        Robolectric.buildActivity(Main::class.java).setup().destroy()
        MainRouter.openAppDetails()
        MainRouter.openNotificationSettings()
        // Checked on the application context, since Main no longer exists.
        assertNull(shadowOf(getApplicationContext<Application>()).nextStartedActivity)
    }

    @Test
    fun filePickerOpensAChooserAndThePickedDocumentIsRead() {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        MainRouter.openFileManager("Pick", "image/*")
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(MainRouter.REQUEST_CODE_FILE_MANAGER, started.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
        assertEquals("Pick", started.intent.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser wraps the real picker as EXTRA_INTENT, and the picker carries the requested
        // MIME type.
        val picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertEquals("image/*", picker.type)

        val picked = File(main.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // getImageFromUri takes the URI as a string and returns the document's bytes unchanged.
        assertArrayEquals(byteArrayOf(1, 2, 3), MainFileUtil.getImageFromUri(Uri.fromFile(picked).toString()))
    }
}
