/*
 * Holds what the image viewer screen shows and saves it through a hand-written Parcelable.
 * writeToParcel and createFromParcel must handle the same fields in the same order (messageId,
 * loading, isError, showMenu, savedFile), so a change to one needs the same change to the other.
 */
package `is`.u.utopia.imageviewer

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class ImageViewerViewState(
  val messageId: String? = null,
  val loading: Boolean = true,
  val bitmap: Bitmap? = null,
  val isError: Boolean = false,
  val showMenu: Boolean = true,
  val savedFile: File? = null
) : Parcelable {

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ImageViewerViewState> = object :
      Parcelable.Creator<ImageViewerViewState> {

      // The bitmap is not parcelled, so a restored state starts without it.
      override fun createFromParcel(source: Parcel) = ImageViewerViewState(

        source.readString(),
        source.readInt() != 0,
        isError = source.readInt() != 0,
        showMenu = source.readInt() != 0,
        savedFile = source.readSerializable() as File?,

        )

      @Suppress("detekt.UseArrayLiteralsInAnnotations")
      override fun newArray(size: Int): Array<ImageViewerViewState?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.run {

      writeString(messageId)
      // Each flag is written as 1 or 0. The reader maps any nonzero int to true, so loading=false
      // comes back as false.
      writeInt((if (loading) 1 else 0))
      writeInt((if (isError) 1 else 0))
      writeInt((if (showMenu) 1 else 0))
      writeSerializable(savedFile)
    }
  }
}
