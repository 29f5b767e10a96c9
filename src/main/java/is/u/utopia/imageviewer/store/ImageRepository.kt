package `is`.u.utopia.imageviewer.store

import `is`.u.utopia.imageviewer.ImageId

object ImageRepository {

    /**
     * The when has no else branch, so every ImageId subtype must be handled here to compile.
     */
    fun fetchImage(id: ImageId): ByteArray = when (id) {
        is ImageId.Channel -> fetchChannelImage(id.channelId, id.messageId)
        is ImageId.Chat -> fetchChatImage(id.fileId)
    }

    /** Returns the raw image bytes attached to the given channel message. */
    external fun fetchChannelImage(
        channelId: String,
        messageId: String
    ): ByteArray

    external fun fetchChatImage(
        fileId: String
    ): ByteArray
}
