/*
 * Bundles an image with a name, a time, a message id and a ScreenPlace for parcelling. The image
 * is written inline by its own writeToParcel and read back by its CREATOR with no null marker, so
 * it comes first on both sides. ScreenPlace is stored as its constant name.
 */
package `is`.u.utopia.imageviewer.model

import android.os.Parcel
import android.os.Parcelable
import `is`.u.utopia.imageviewer.store.ScreenPlace

data class ImageViewerModel(
  val image: ImageViewerImageModel,
  val name: String,
  val time: String,
  val messageId: String,
  val place: ScreenPlace
) : Parcelable {

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ImageViewerModel> =
      object : Parcelable.Creator<ImageViewerModel> {
        override fun createFromParcel(source: Parcel): ImageViewerModel = ImageViewerModel(

          ImageViewerImageModel.CREATOR.createFromParcel(source),
          source.readString()!!,
          source.readString()!!,
          source.readString()!!,
          ScreenPlace.valueOf(source.readString()!!)
        )

        @Suppress("detekt.UseArrayLiteralsInAnnotations")
        override fun newArray(size: Int): Array<ImageViewerModel?> = arrayOfNulls(size)
      }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.run {

      image.writeToParcel(this, flags)
      writeString(name)
      writeString(time)
      writeString(messageId)
      // This is read back with valueOf, which throws IllegalArgumentException for a name that is
      // not a ScreenPlace constant.
      writeString(place.name)
    }
  }
}
