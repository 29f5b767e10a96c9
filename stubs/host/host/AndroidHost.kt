// Stand-in for what Android itself does when the app's process starts, inside the Robolectric
// host: it creates the manifest's content providers (Robolectric creates only the Application),
// and the device's media store provider, which belongs to the system.
package host

import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

object AndroidHost {
    fun startProcess() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "is.u.utopia.androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "is.u.utopia.firebaseinitprovider")
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }
}
