/*
 * Holds the capture outcome: a failure to show, or completion.
 */
package `is`.u.utopia.imagecapture

data class CaptureViewState(
    val throwable: Throwable? = null,
    val finish: Boolean = false,
)
