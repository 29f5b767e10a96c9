/*
 * Carries one image's data and metadata across Parcel boundaries. writeToParcel and
 * createFromParcel go through the fields in one fixed order, so both must change together. The
 * nullable numbers size, width and height each use a presence flag, while the strings rely on
 * Parcel's own null handling.
 */
package `is`.u.utopia.imageviewer.model

import android.os.Parcel
import android.os.Parcelable

data class ImageViewerImageModel(
  val id: String?,
  val imageData: String,
  val filename: String?,
  val format: String?,
  val size: Long?,
  val width: Double?,
  val height: Double?,
  val comment: String?
) : Parcelable {

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ImageViewerImageModel> = object :
      Parcelable.Creator<ImageViewerImageModel> {

      override fun createFromParcel(source: Parcel) = ImageViewerImageModel(

        source.readString(),
        source.readString()!!,
        source.readString(),
        source.readString(),
        if (0 == source.readInt()) {
          null
        } else {
          source.readLong()
        },
        if (0 == source.readInt()) {
          null
        } else {
          source.readDouble()
        },
        if (0 == source.readInt()) {
          null
        } else {
          source.readDouble()
        },
        source.readString(),
      )

      @Suppress("detekt.UseArrayLiteralsInAnnotations")
      override fun newArray(size: Int): Array<ImageViewerImageModel?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.run {

      writeString(id)
      // imageData is non-null, and the reader's !! on this slot depends on that.
      writeString(imageData)
      writeString(filename)
      writeString(format)
      // Presence flag: size=null writes only 0, while size=2048 writes 1 then 2048. The reader
      // checks this int before reading a long, which keeps the later fields aligned.
      if (null == size) {
        writeInt(0)
      } else {
        writeInt(1)
        writeLong(size)
      }
      if (null == width) {
        writeInt(0)
      } else {
        writeInt(1)
        writeDouble(width)
      }
      if (null == height) {
        writeInt(0)
      } else {
        writeInt(1)
        writeDouble(height)
      }
      writeString(comment)
    }
  }
}
