/*
 * Holds the four display strings of the push-service description screen. @Keep keeps the class and
 * its constructor from being stripped or renamed, and the companion's DEFAULT supplies English
 * fallback text.
 */
package `is`.u.utopia.cross.resource.bundle

import androidx.annotation.Keep

@Keep
class PushServiceDescriptionScreenResBundle(
    val title: String,
    val message: String,
    val description: String,
    val closeButton: String
) {

    companion object {

        /**
         * Returned by ResourceProviderImpl when the native lookup throws; it is built once, on
         * first use of the companion.
         */
        val DEFAULT = PushServiceDescriptionScreenResBundle(
            title = "Utopia Network Service",
            message = "Utopia Network Service is Active",
            description = "Utopia runs in the background to keep you connected, protect your master passphrase, and " +
                    "notify you without needing to re-enter your passphrase each time.\n\n" +
                    "Android requires a persistent notification for background apps, so we display one.\n\n" +
                    "If you experience delays, allow Utopia unrestricted background operation and " +
                    "disable battery saving.\n",
            closeButton = "Continue"
        )
    }
}
