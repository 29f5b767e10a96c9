package `is`.u.utopia.designsystem.style

import androidx.compose.ui.graphics.Color

/**
 * Backgrounds and accents of screen elements.
 */
class ElementColors(
    val accent: Color,
    val background: Color,
    val mainBackground: Color,
    val topAppBarBackGround: Color,
    val menuBackground: Color,
    val fullScreenBg: Color,
    val snackBarBg: Color,
    val inMessageBackground: Color,
    val fileRippleBackground: Color,
    val contactRippleBackground: Color,
    val cameraRippleBackground: Color,
)
