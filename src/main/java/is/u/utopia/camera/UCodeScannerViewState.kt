/*
 * Holds the code scanner screen's captured bitmap, permission flag and button-enabled flag, and
 * writes them to a Parcel and rebuilds them from one.
 */
package `is`.u.utopia.camera

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class UCodeScannerViewState(
    val bitmap: Bitmap? = null,
    val permissionsGranted: Boolean = false,
    val btnEnabled: Boolean = true
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<UCodeScannerViewState> {

        override fun createFromParcel(parcel: Parcel): UCodeScannerViewState {
            return UCodeScannerViewState(
                parcel.readParcelable(UCodeScannerViewState::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UCodeScannerViewState?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields go in constructor order, with booleans as 1 or 0, and createFromParcel reads them
     * back in this same order, so any change here must be mirrored there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bitmap, flags)
        parcel.writeInt(if (permissionsGranted) 1 else 0)
        parcel.writeInt(if (btnEnabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

}
