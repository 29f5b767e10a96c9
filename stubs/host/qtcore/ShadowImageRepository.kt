// Stand-in for the Qt core's image store: the bytes of a file under the folder named by the
// system property "utopia.core.images" (chat: <dir>/<fileId>, channel: <dir>/<channelId>/<messageId>).
// A missing file fails like a failed fetch.
package qtcore

import java.io.File
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "is.u.utopia.imageviewer.store.ImageRepository")
class ShadowImageRepository {
    @Implementation
    fun fetchChannelImage(channelId: String, messageId: String): ByteArray = read("$channelId/$messageId")

    @Implementation
    fun fetchChatImage(fileId: String): ByteArray = read(fileId)

    private fun read(path: String): ByteArray {
        val file = File(System.getProperty(IMAGES_DIR) ?: throw IOException("no image store"), path)
        if (!file.isFile) throw IOException("no image $path")
        return file.readBytes()
    }

    companion object {
        const val IMAGES_DIR = "utopia.core.images"
    }
}
