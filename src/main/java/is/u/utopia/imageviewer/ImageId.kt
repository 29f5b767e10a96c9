/*
 * Identifies an image either by channel and message IDs or by message and file IDs; @Parcelize
 * makes each variant Parcelable.
 */
package `is`.u.utopia.imageviewer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface ImageId : Parcelable {
    @Parcelize
    data class Channel(val channelId: String, val messageId: String) : ImageId

    @Parcelize
    data class Chat(val messageId: String, val fileId: String) : ImageId
}
