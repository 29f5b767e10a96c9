package `is`.u.utopia.imageviewer.store

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The place on the screen from where the image viewer is/was created.
 */
@Serializable
public enum class ScreenPlace {
    /**
     * Serialized by these lowercase names, so renaming constants keeps the encoded form.
     */
    @SerialName("channel")
    CHANNEL,
    @SerialName("chat")
    CHAT
}
