/*
 * Builds a JSON string holding the language of the first configured locale and a two-letter
 * country code. It reads these through a weakly held Main that init sets and release clears.
 */
package `is`.u.utopia.main

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import `is`.u.utopia.Main
import java.lang.ref.WeakReference
import java.util.Locale
import org.json.JSONObject

object LocaleProvider {

    private const val TAG = "LocaleProvider"

    private var main: WeakReference<Main> = WeakReference(null)

    @JvmStatic
    fun init(main: Main) {
        this.main = WeakReference(main)
    }

    @JvmStatic
    fun release() {
        this.main = WeakReference(null)
    }

    private inline fun <T> safeMain(action: (Main) -> T?): T? {
        return main.get()?.let { activity ->
            action(activity)
        }
    }

    @JvmStatic
    fun getLocale(): String {
        // Without a live Main the result is the empty string, not JSON.
        return safeMain { activity ->
             activity
                .resources
                .configuration
                .locales
                .get(0)
                .let { locale ->
                    val cc = try {
                        (activity.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                            ?.let { tm ->
                                tm.simCountryIso
                                    ?.takeIf { it.length == 2 }
                                    ?.lowercase(Locale.ROOT)
                                    ?: run {
                                        // The SIM country code is tried first, then the network
                                        // code, then the locale's own country. Codes that are not
                                        // two letters long are skipped, and the network code is
                                        // never read on CDMA phones.
                                        if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA)
                                            tm.networkCountryIso
                                                ?.takeIf { it.length == 2 }
                                                ?.lowercase(Locale.ROOT)
                                        else null
                                    } ?: locale.country
                            } ?: locale.country
                    } catch (e: Exception) {
                        // Any exception while reading telephony falls back to the locale country.
                        locale.country
                    }
                    // For example, an English locale with SIM code "US" yields
                    // {"language":"en","country":"us"}.
                    JSONObject().apply {
                        try {
                            put("language", locale.language)
                            put("country",  cc)
                        } catch (e: Exception) {
                            // If put fails, the error is logged and the partly filled object is
                            // still returned.
                            Log.e(TAG, "error while constructing locale info")
                        }
                    }
                }
                 .toString()
        } ?: ""
    }
}
