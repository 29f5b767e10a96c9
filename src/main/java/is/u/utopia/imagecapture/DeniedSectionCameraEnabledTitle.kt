/*
 * Renders the given title string as Text; invoke is a RowScope extension, so it needs a row scope.
 */
package `is`.u.utopia.imagecapture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DeniedSectionCameraEnabledTitle(private val cameraEnabledTitle: String) {

    @Composable
    fun RowScope.invoke() {
        Text(cameraEnabledTitle)
    }
}
