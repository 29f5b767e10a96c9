/*
 * Forwards the lookup to the native provider but never lets it fail: anything thrown is logged and
 * the hard-coded DEFAULT bundle is returned instead.
 */
package `is`.u.utopia.cross.resource

import android.util.Log

import `is`.u.utopia.cross.resource.bundle.PushServiceDescriptionScreenResBundle

object ResourceProviderImpl : ResourceProvider {

    private const val TAG = "ResourceProviderImpl"

    private val native: NativeResourceProviderImpl = NativeResourceProviderImpl

    override fun getPushServiceDescriptionScreenResBundle(): PushServiceDescriptionScreenResBundle =
        try {
            native.getPushServiceDescriptionScreenResBundle()
        } catch (t: Throwable) {
            Log.e(TAG, "Error during call getPushServiceDescriptionScreenResBundle", t)
            PushServiceDescriptionScreenResBundle.DEFAULT
        }
}
