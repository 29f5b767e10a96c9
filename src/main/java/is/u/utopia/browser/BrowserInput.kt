/*
 * Parcelable pair of a URL and status texts. Its writeToParcel and createFromParcel must keep the
 * same order: url first, then the localization's three strings.
 */
package `is`.u.utopia.browser

import android.os.Parcel
import android.os.Parcelable

data class BrowserInput(
    val url: String,
    val localization: BrowserLocalization,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        localization.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<BrowserInput> {
        override fun createFromParcel(source: Parcel): BrowserInput {
            return BrowserInput(
                url = source.readString()!!,
                localization = BrowserLocalization.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<out BrowserInput?> {
            return arrayOfNulls(size)
        }
    }
}
