/*
 * Binds this activity into the app-wide singletons when it is created and unbinds them before it
 * is destroyed. Between those two points, the system's per-permission results are collapsed into
 * one granted flag for PermissionController.
 */
package `is`.u.utopia

import android.content.pm.PackageManager
import android.os.Bundle
import `is`.u.utopia.cross.restart.RestartManager
import `is`.u.utopia.main.ContextProvider
import `is`.u.utopia.main.LocaleProvider
import `is`.u.utopia.main.MainRouter
import `is`.u.utopia.main.PermissionController
import java.lang.ref.WeakReference
import org.qtproject.qt.android.bindings.QtActivity

/**
 * The launcher activity that hosts the Qt core. It binds the singletons the core calls into and
 * hands permission answers back to the core.
 */
class Main : QtActivity() {

    /**
     * Set by MainRouter.openNotificationSettings before the system settings open, so the core can
     * tell a return from there apart from other resumes.
     */
    var isResumeAfterReturnFromNotificationSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextProvider.bindMain(this)
        MainRouter.init(this)
        LocaleProvider.init(this)
        // Only the application context is stored, and only weakly, so RestartManager keeps no
        // reference to this activity.
        RestartManager.context = WeakReference(applicationContext)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result counts as denied. With several permissions, a single refusal makes the
        // whole request denied.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        PermissionController.requestPermissionResult(requestCode, granted)
    }

    override fun onDestroy() {
        // The singletons are released before super.onDestroy, with ContextProvider last.
        MainRouter.release()
        LocaleProvider.release()
        ContextProvider.releaseMain()
        super.onDestroy()
    }
}
