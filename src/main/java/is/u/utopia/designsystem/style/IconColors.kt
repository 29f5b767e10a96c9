package `is`.u.utopia.designsystem.style

import androidx.compose.ui.graphics.Color

/**
 * Tint for icons drawn on the palette's backgrounds.
 */
class IconColors(
    val icon: Color,
)
