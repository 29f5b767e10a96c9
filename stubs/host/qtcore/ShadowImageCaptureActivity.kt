// Stand-in for the Qt core's side of ImageCaptureActivity's native callbacks.
package qtcore

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

@Implements(className = "is.u.utopia.imagecapture.ImageCaptureActivity")
class ShadowImageCaptureActivity : ShadowActivity() {
    @Implementation
    fun onFileRequest() = QtCore.receive("onFileRequest")

    @Implementation
    fun onContactRequest() = QtCore.receive("onContactRequest")
}
