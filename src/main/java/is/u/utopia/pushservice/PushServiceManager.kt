/*
 * Exposes static entry points that forward start, pause, stop and notification requests to
 * UtopiaPushServiceMediator and that store the enabled flag. initialize must run first, or the
 * lateinit fields throw UninitializedPropertyAccessException.
 */
package `is`.u.utopia.pushservice

import android.content.Context

object PushServiceManager {
    private lateinit var context: Context
    private lateinit var keyValueRepository: KeyValueRepository

    fun initialize(context: Context) {
        this.context = context
        this.keyValueRepository = KeyValueRepository(context)
    }

    @JvmStatic
    fun isPushServiceStarted(): Boolean {
        // Reflects whether the service is running in this process, not the stored enabled setting.
        return PushService.isStarted
    }

    @JvmStatic
    fun startPushService() {
        UtopiaPushServiceMediator.startConnection(context)
    }

    @JvmStatic
    fun pausePushService() {
        UtopiaPushServiceMediator.pauseConnection(context)
    }

    @JvmStatic
    fun stopPushService() {
        UtopiaPushServiceMediator.stopConnection(context)
    }

    @JvmStatic
    fun setPushServiceEnabled(enabled: Boolean) {
        keyValueRepository.set(Key.SETTING_PUSH_SERVICE_ENABLED, enabled)
    }

    @JvmStatic
    fun isPushServiceEnabled(): Boolean {
        // Reads false when the flag was never set.
        return keyValueRepository.get(Key.SETTING_PUSH_SERVICE_ENABLED)
    }

    @JvmStatic
    fun requestToShowPushServiceNotification() {
        UtopiaPushServiceMediator.requestToShowPushServiceNotification(context)
    }
}
