/*
 * Describes one menu icon: click action, enabled flag, image and label, which also serves as the
 * default content description.
 */
package `is`.u.utopia.designsystem.widget.menu

import androidx.compose.ui.graphics.vector.ImageVector

class IconParamsDTO(
    val onClick: () -> Unit,
    val enabled: Boolean = true,
    val imageVector: ImageVector,
    val label: String,
    val contentDescription: String = label
)
