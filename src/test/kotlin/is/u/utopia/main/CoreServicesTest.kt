/*
 * Covers static entry points that the core calls on the Android side: PermissionController,
 * VibrationController, LocaleProvider and RestartManager. They act only while a context is bound.
 * Building Main binds one, and ContextProvider's releaseMain, bindService and releaseService
 * switch it. QtCore.calls shows what was reported back to the core.
 */
package `is`.u.utopia.main

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.vibrator.PrebakedSegment
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import com.jakewharton.processphoenix.ProcessPhoenix
import `is`.u.utopia.Main
import `is`.u.utopia.cross.restart.RestartManager
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator
import org.robolectric.util.ReflectionHelpers
import qtcore.QtCore

@RunWith(RobolectricTestRunner::class)
class CoreServicesTest {
    private val app = getApplicationContext<Application>()

    @Test
    fun permissionsAreCheckedAskedThroughMainAndAnsweredToTheCore() {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        // Robolectric starts with no runtime permission granted, so both checks are false until
        // the grant below.
        assertFalse(PermissionController.isCameraPermissionGranted())
        assertFalse(PermissionController.isGalleryPermissionGranted())
        shadowOf(app).grantPermissions(CAMERA, READ_MEDIA_IMAGES)
        assertTrue(PermissionController.isCameraPermissionGranted())
        assertTrue(PermissionController.isGalleryPermissionGranted())

        // The request goes through Main, with request code 14 for the camera and 11 for the
        // gallery.
        PermissionController.requestPermissionToCamera()
        assertEquals(14, shadowOf(main).lastRequestedPermission.requestCode)
        assertArrayEquals(arrayOf(CAMERA), shadowOf(main).lastRequestedPermission.requestedPermissions)
        answer(main, CAMERA, PERMISSION_GRANTED)
        PermissionController.requestPermissionToGallery()
        assertEquals(11, shadowOf(main).lastRequestedPermission.requestCode)
        assertArrayEquals(arrayOf(READ_MEDIA_IMAGES), shadowOf(main).lastRequestedPermission.requestedPermissions)
        answer(main, READ_MEDIA_IMAGES, PERMISSION_DENIED)
        // Each answer reaches the core as the request code and a granted flag, in the order they
        // came: camera granted, then gallery denied.
        assertEquals(listOf(listOf(14, true), listOf(11, false)), QtCore.calls("requestPermissionResult"))
    }

    /** The system's permission dialog answers the request Main started. */
    private fun answer(main: Main, permission: String, result: Int) {
        // Robolectric records the permission request as an activity started for result. Replying
        // to that intent with the names and results extras delivers the answer to Main as the
        // system dialog would.
        val dialog = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
    }

    @Test
    fun withOnlyAServiceContextPermissionsAreCheckedButNotAsked() {
        // With only a service context bound, the check still works, and the request call must not
        // throw.
        ContextProvider.releaseMain()
        ContextProvider.bindService(app)
        shadowOf(app).grantPermissions(CAMERA)
        assertTrue(PermissionController.isCameraPermissionGranted())
        PermissionController.requestPermissionToCamera()
        ContextProvider.releaseService()
        // Once the service is released too, no context is left, and the check reports false
        // although CAMERA is granted.
        assertFalse(PermissionController.isCameraPermissionGranted())
    }

    @Test
    fun vibrateGivesOnePredefinedClick() {
        Robolectric.buildActivity(Main::class.java).setup()
        VibrationController.vibrate()
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)!!).isVibrating)
        // On SDK 35 the shadow keeps the effect's segments; a predefined click is one prebaked segment.
        val segments = ReflectionHelpers.getStaticField<List<Any>>(ShadowVibrator::class.java, "vibrationEffectSegments")
        // single() fails unless there is exactly one segment, so this checks for one predefined
        // click.
        assertEquals(VibrationEffect.EFFECT_CLICK, (segments.single() as PrebakedSegment).effectId)
    }

    @Test
    fun localeTakesTheSimThenTheNetworkThenTheLocaleCountry() {
        val main = Robolectric.buildActivity(Main::class.java).setup()
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java)!!)
        // Joins the JSON's language and country with a dash.
        fun locale() = JSONObject(LocaleProvider.getLocale()).let { it.getString("language") + "-" + it.getString("country") }

        telephony.setSimCountryIso("DE")
        telephony.setNetworkCountryIso("FR")
        // The SIM country wins over the network country and comes out lowercased: "DE" gives
        // "en-de".
        assertEquals("en-de", locale())
        telephony.setSimCountryIso("")
        // With an empty SIM country, the network country "FR" is used.
        assertEquals("en-fr", locale())
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA)
        // With a CDMA phone type, the network country is not used either, and the locale's own
        // country "US" appears, uppercase.
        assertEquals("en-US", locale())

        main.destroy()
        // After Main is destroyed no context is bound, and getLocale returns an empty string.
        assertEquals("", LocaleProvider.getLocale())
    }

    @Test
    fun restartGoesThroughProcessPhoenixOnlyWithAContext() {
        // RestartManager holds its context weakly. An empty reference makes restartApp start
        // nothing.
        RestartManager.context = WeakReference(null)
        RestartManager.restartApp()
        assertNull(shadowOf(app).nextStartedActivity)

        Robolectric.buildActivity(Main::class.java).setup()
        RestartManager.restartApp()
        val rebirth = shadowOf(app).nextStartedActivity
        assertEquals(ProcessPhoenix::class.java.name, rebirth.component!!.className)
        // The restart activity runs in its own ":phoenix" process, as declared for it in the
        // package.
        assertTrue(app.packageManager.getActivityInfo(rebirth.component!!, 0).processName.endsWith(":phoenix"))
    }
}
