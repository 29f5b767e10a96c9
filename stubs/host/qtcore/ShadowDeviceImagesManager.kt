// Stand-in for the Qt core's gallery receiver: keeps each JSON batch it is handed.
package qtcore

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "is.u.utopia.DeviceImagesManager")
class ShadowDeviceImagesManager {
    @Implementation
    fun appendToGallery(json: String) = QtCore.receive("appendToGallery", json)
}
