/*
 * Extension helpers shared by the notification code: applying the app's small icon and accent
 * color, and getting the system notification manager.
 */
@file:JvmName("NotificationControllerKt")

package `is`.u.utopia.notification

import android.app.NotificationManager
import android.content.Context

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import `is`.u.utopia.R

/**
 * The icon defaults to ic_push_u; callers pass another drawable, as the service notices do with
 * ic_push_service.
 */
fun NotificationCompat.Builder.setIcon(context: Context, @DrawableRes icon: Int = R.drawable.ic_push_u): NotificationCompat.Builder = this
    .setSmallIcon(icon)
    .setColor(context.resources.getColor(R.color.notification_accent))

fun Context.getNotificationManager(): NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
