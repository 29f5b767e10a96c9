/*
 * Holds a preview composable that renders DesignSnackBar with fixed snackbar data and an empty
 * trailing lambda.
 */
package `is`.u.utopia.imageviewer

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.Composable

/**
 * Singleton composable lambdas for the image viewer screen.
 */
@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsImageViewerScreenKt {
    val snackbarPreview: @Composable () -> Unit = @Composable {
        // The data is constant: an Open label, a Message text and Indefinite duration, while
        // dismiss and performAction do nothing when called.
        DesignSnackBar(object : SnackbarData {
            override val actionLabel: String
                get() = "Open"
            override val message: String
                get() = "Message"
            override val duration: SnackbarDuration
                get() = SnackbarDuration.Indefinite
            override fun dismiss() = Unit
            override fun performAction() = Unit
        }) {}
    }
}
