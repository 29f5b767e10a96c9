package `is`.u.utopia.util.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect

import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Crops a square bitmap from the original bitmap.
 *
 * @param bitmap The original bitmap from which to crop the square.
 * @return A new Bitmap that is square, horizontally centered and shifted above the original bitmap's center.
 *         The size of the square is (minSide * squareScale), where minSide is the smaller
 *         of the original bitmap's width and height, and squareScale is the scaling factor
 *         for the square size.
 */
fun cropSquareFromBitmap(bitmap: Bitmap): Bitmap {
    // The square side is 80% of the shorter side. For 1000x2000: minSide 1000, squareLength 800,
    // center (500, 1000), yOffset 250 + 33 = 283, so left 100 and top 317.
    val minSide: Int = bitmap.width.coerceAtMost(bitmap.height)
    val squareScale = 0.8
    val squareLength: Int = (minSide * squareScale).toInt()
    val centerX: Int = bitmap.width / 2
    val centerY: Int = bitmap.height / 2
    // Moves the square upward by a quarter of the half-height plus a thirtieth of the shorter
    // side, both with integer division.
    val yOffset: Int = centerY / 4 + minSide / 30

    var left: Int = centerX - squareLength / 2
    var top: Int = centerY - yOffset - squareLength / 2

    // The clamps keep the square inside the bitmap. squareLength never exceeds the shorter side,
    // so the right and bottom clamps cannot push left or top below zero.
    if (left < 0) left = 0
    if (top < 0) top = 0
    if (left + squareLength > bitmap.width) left = bitmap.width - squareLength
    if (top + squareLength > bitmap.height) top = bitmap.height - squareLength
    return Bitmap.createBitmap(bitmap, left, top, squareLength, squareLength)
}

/**
 * Resizes the Bitmap to half of its original width and height while maintaining the ARGB_8888 color depth.
 */
@Suppress("Deprecation")
fun resizeBitmap(file: File): Bitmap {
    val options = BitmapFactory.Options().apply {
        inPreferredConfig = Bitmap.Config.ARGB_8888
    }
    val original = BitmapFactory.decodeFile(file.absolutePath, options)

    // Integer division rounds odd sides down, so 1001 becomes 500.
    val newWidth = original.width / 2
    val newHeight = original.height / 2

    return Bitmap.createScaledBitmap(original, newWidth, newHeight, true)
}

fun Bitmap.decreaseIfBig(maxSize: Int = 1500): Bitmap {
    val width = this.width
    val height = this.height

    // Returns this same instance, not a copy. A side equal to maxSize still goes through scaling.
    if (width < maxSize && height < maxSize) return this

    val aspectRatio = width.toFloat() / height.toFloat()
    val newWidth: Int
    val newHeight: Int

    // The longer side becomes maxSize: 3000x2000 (ratio 1.5) gives 1500x1000. A square image takes
    // the else branch and becomes maxSize by maxSize.
    if (aspectRatio > 1) {
        newWidth = maxSize
        newHeight = (maxSize / aspectRatio).toInt()
    } else {
        newHeight = maxSize
        newWidth = (maxSize * aspectRatio).toInt()
    }

    return Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
}

/**
 * Decreases size of bitmap by a factor of 'size'
 * @param size: by how much to decrease size
 * @return decreased size bitmap
 */
fun Bitmap.decrease(size: Int): Bitmap {
    // Each side is divided with integer division, so a size of 0 throws ArithmeticException.
    return Bitmap.createScaledBitmap(this, this.width / size, this.height / size, true)
}

/**
 * Rotates the Bitmap by a given angle.
 * @param rotationAngle: by how much to rotate the bitmap
 * @return rotated bitmap object
 */
fun Bitmap.rotate(rotationAngle: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(rotationAngle) }
    // The output is the bounding box of the rotated image, so 90 degrees swaps width and height.
    // The true flag enables filtering.
    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
}

/**
 * Crops the Bitmap to the specified rectangle.
 *
 * This function creates a new Bitmap with dimensions equal to the provided rectangle (`rect`)
 * and draws a portion of the original Bitmap onto it. The portion drawn is defined by the
 * left and top coordinates of the rectangle.
 *
 * @param rect The rectangle defining the crop area. The new Bitmap will have dimensions
 * equal to the width and height of this rectangle.
 *
 * @return A new Bitmap containing the cropped image.
 */
fun Bitmap.crop(rect: Rect): Bitmap {
    // Drawing at the negated rect origin puts the rect's top-left corner at (0, 0). Parts of the
    // rect outside the source stay transparent in the new ARGB_8888 bitmap.
    val croppedBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(croppedBitmap)
    val x: Float = (-rect.left).toFloat()
    val y: Float = (-rect.top).toFloat()

    canvas.drawBitmap(this, x, y, null)
    return croppedBitmap

}

/**
 * Decodes a Bitmap from a byte array, scaling it down to a specified width and height.
 *
 * This function uses a two-step process:
 * 1. Determines the image dimensions without loading the entire Bitmap into memory.
 * 2. Loads and scales the Bitmap according to the requested dimensions, calculating an appropriate sample size for efficiency.
 *
 * @param byteArray The byte array containing image data.
 * @param reqWidth The desired width of the scaled Bitmap.
 * @param reqHeight The desired height of the scaled Bitmap.
 * @return A scaled [Bitmap] object decoded from the given [byteArray], sized to [reqWidth] and [reqHeight].
 *
 * @see calculateInSampleSize for determining the optimal scaling factor based on the requested size.
 */
fun decodeSampledBitmapFromByteArray(byteArray: ByteArray, reqWidth: Int, reqHeight: Int): Bitmap {
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true // First decode with inJustDecodeBounds=true to check dimensions
    }
    // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
    // bitmap.
    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false
    // inJustDecodeBounds must be reset first, or this call would also return no pixels.
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
}

/**
 * Calculates the optimal sample size for loading a Bitmap with reduced size to match the given dimensions.
 *
 * This function determines the appropriate scaling factor (`inSampleSize`) based on the target width and height,
 * reducing memory usage and processing time while ensuring the resulting image is large enough for the requested display.
 *
 * @param options The [BitmapFactory.Options] object containing image dimensions from the bounds-only decode.
 * @param reqWidth The desired width of the resulting Bitmap.
 * @param reqHeight The desired height of the resulting Bitmap.
 * @return The sample size (power of 2) to be applied to the Bitmap for efficient memory usage.
 *
 */
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    // Works on total pixel counts, so a 0 in reqWidth or reqHeight makes the loop divide by zero.
    val reqPixels = reqWidth * reqHeight
    // Raw dimensions of the image before scaling
    val (height, width) = options.run { outHeight to outWidth }
    val rawPixels = height * width
    var inSampleSize = 1

    // Doubles until the raw pixel count divided by the sample is at most 4x the requested count.
    // 4000x3000 against 1000x1000 gives 12, then 6, then 3, so the result is 4.
    while (rawPixels / inSampleSize / reqPixels > 4) {
        inSampleSize *= 2
    }

    return inSampleSize
}

/**
 * Encodes the bitmap as a JPEG at full quality.
 */
fun Bitmap.compress(): ByteArray {
    val stream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 100, stream)
    return stream.toByteArray()
}
