// The start command's host (see README): launches the app inside Robolectric exactly as Android
// would (the Application from the manifest, then Main from the launcher intent) and, standing in
// for the Qt core, routes one screen through MainRouter, printing what it did.
// Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package host

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import `is`.u.utopia.Main
import `is`.u.utopia.main.MainRouter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        AndroidHost.startProcess()
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("started application ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(Main::class.java, launch).setup().get()
        println("launched ${launch.component?.className} from ${launch.action}")

        val url = System.getProperty("start.url", "data:text/html,<title>Utopia</title>Hello")
        MainRouter.openBrowser(url)
        val routed = shadowOf(main).nextStartedActivity
        println("MainRouter.openBrowser($url) started ${routed.component?.className}")
        val screen = Robolectric.buildActivity(Class.forName(routed.component!!.className).asSubclass(android.app.Activity::class.java), routed).setup().get()
        println("${screen.javaClass.simpleName} is ${if (screen.isFinishing) "finishing" else "showing"}")
    }
}
