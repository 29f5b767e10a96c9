package `is`.u.utopia.imagecapture

import android.graphics.Bitmap

/**
 * Holds the last captured bitmap until it is taken.
 */
internal class CaptureBitmapStore {
    private var bitmap: Bitmap? = null

    @Synchronized
    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
    }

    /**
     * Returns the [bitmap] that was set with [setBitmap] last and sets the value to null
     */
    @Synchronized
    fun getBitmapAndClear(): Bitmap? =
        bitmap.also {
            // A second call returns null until setBitmap runs again.
            clear()
        }

    @Synchronized
    fun clear() {
        bitmap = null
    }

    companion object {
        /**
         * One lazily created store is shared, so the capture side and the reader see the same
         * bitmap.
         */
        val INSTANCE by lazy { CaptureBitmapStore() }
    }
}
