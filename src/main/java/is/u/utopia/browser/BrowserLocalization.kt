/*
 * Carries the idle, loading and error status texts across a Parcel. It is embedded inside
 * BrowserInput's parcel right after the url.
 */
package `is`.u.utopia.browser

import android.os.Parcel
import android.os.Parcelable

data class BrowserLocalization(
    val statusIdle: String,
    val statusLoading: String,
    val statusError: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel, since Parcel fields are
        // positional.
        dest.writeString(statusIdle)
        dest.writeString(statusLoading)
        dest.writeString(statusError)
    }

    companion object CREATOR : Parcelable.Creator<BrowserLocalization> {
        override fun createFromParcel(source: Parcel): BrowserLocalization {
            return BrowserLocalization(
                statusIdle = source.readString()!!,
                statusLoading = source.readString()!!,
                statusError = source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<out BrowserLocalization?> {
            return arrayOfNulls(size)
        }
    }
}
