/*
 * Defines the parcelable commands sent to PushService, one singleton per action: start, pause or
 * stop the connection, or show its notification.
 */
package `is`.u.utopia.pushservice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The command PushService reads from its start intent (putInput / getInput).
 */
sealed class UtopiaPushServiceCommand : Parcelable {

    @Parcelize
    data object StartConnection : UtopiaPushServiceCommand()

    @Parcelize
    data object PauseConnection : UtopiaPushServiceCommand()

    @Parcelize
    data object StopConnection : UtopiaPushServiceCommand()

    @Parcelize
    data object RequestToShowNotification : UtopiaPushServiceCommand()
}
