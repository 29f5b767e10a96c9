// Stand-in for what Android itself does when the app's process starts, inside the Robolectric
// host: it creates the manifest's content providers (Robolectric creates only the Application),
// and the device's media store provider, which belongs to the system.
package host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric

object AndroidHost {
    fun startProcess() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The app's main process carries the package's name (Robolectric leaves it unset).
        app.applicationInfo.processName = app.packageName
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()
            .filter { it.processName == app.packageName }
            .forEach { Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it) }
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }
}
