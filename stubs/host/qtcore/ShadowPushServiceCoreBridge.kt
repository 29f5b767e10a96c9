// Stand-in for the Qt core's push-service connection: records start, pause and stop.
package qtcore

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "is.u.utopia.pushservice.PushServiceCoreBridge")
class ShadowPushServiceCoreBridge {
    companion object {
        @JvmStatic
        @Implementation
        fun startCore() = QtCore.receive("startCore")

        @JvmStatic
        @Implementation
        fun pauseCore() = QtCore.receive("pauseCore")

        @JvmStatic
        @Implementation
        fun stopCore() = QtCore.receive("stopCore")
    }
}
