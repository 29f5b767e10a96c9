// Stand-in for the Qt core's push-token callbacks.
package qtcore

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "is.u.utopia.push.PushTokenManager")
class ShadowPushTokenManager {
    @Implementation
    fun onDeleteResult(success: Boolean) = QtCore.receive("onDeleteResult", success)

    @Implementation
    fun onFetchTokenResult(token: String) = QtCore.receive("onFetchTokenResult", token)
}
