/*
 * Builds the intent that starts ImageViewerActivity with an ImageViewerInput attached for the
 * activity to read back.
 */
package `is`.u.utopia.imageviewer

import android.content.Context
import android.content.Intent
import `is`.u.utopia.util.extensions.createIntent

object ImageViewerMediator {
    /**
     * The activity reads the input back with input<ImageViewerInput>().
     */
    fun createIntent(context: Context, input: ImageViewerInput): Intent =
        context.createIntent<ImageViewerActivity>(input)
}
