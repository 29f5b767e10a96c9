package `is`.u.utopia.imagecapture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * Back button shown in the top app bar if camera permission is denied.
 */
class DeniedSectionBackButton(private val onBackClicked: () -> Unit) {

    /**
     * The RowScope receiver means this can only be called from inside a row-based slot such as an
     * app bar.
     */
    @Composable
    fun RowScope.invoke() {
        IconButton(onClick = onBackClicked) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}
