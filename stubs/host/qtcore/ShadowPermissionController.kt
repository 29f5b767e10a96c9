// Stand-in for the Qt core's side of PermissionController's native callback.
package qtcore

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "is.u.utopia.main.PermissionController")
class ShadowPermissionController {
    companion object {
        @JvmStatic
        @Implementation
        fun requestPermissionResult(requestCode: Int, granted: Boolean) =
            QtCore.receive("requestPermissionResult", requestCode, granted)
    }
}
