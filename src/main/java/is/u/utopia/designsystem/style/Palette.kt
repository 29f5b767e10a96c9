/*
 * Defines the app's two complete color sets, light and night, plus a few translucent black and
 * white shades. Both sets fill the same DesignColors structure, so a screen reads every role from
 * whichever set it is given, and isLight tells which one that is. Some roles stay the same in both
 * sets: button text, swipeRight, confirmButton, defaultInput and the black full-screen background.
 * The link highlight is the link color at 20% alpha in light and 25% in night.
 */
package `is`.u.utopia.designsystem.style

import androidx.compose.ui.graphics.Color

/**
 * The number in each name is the alpha in percent.
 */
val White10 = Color.White.copy(alpha = 0.1f)
/**
 * White100 is fully opaque white. DesignSnackbar uses it for snackbar text in both palettes.
 */
val White100 = Color.White
val Black10 = Color.Black.copy(alpha = 0.1f)
val Black30 = Color.Black.copy(alpha = 0.3f)
val Black80 = Color.Black.copy(alpha = 0.8f)

/**
 * Private, so other files reach this color only through the palettes' roles. The night palette
 * keeps it only for its main button fill and uses a lighter blue for links and element.accent.
 */
private val Accent = Color(0xFF2F80ED)

/**
 * Light backgrounds with dark text.
 */
val lightColorPalette = DesignColors(
    text = TextColors(
        button = Color.White,
        error = Color(0xFFD32F2F),
        link = Accent,
        bgHighlightLink = Accent.copy(alpha = 0.2f),
        primary = Color(0xFF1C1C1E),
        secondary = Color(0xFF6E6E73),
        defaultInput = Color(0xFF8E8E93),
        selectedInput = Color(0xFF1C1C1E),
    ),
    button = ButtonColors(
        button = Accent,
        buttonHL = Color(0xFF1C62C4),
        swipeLeft = Color(0xFF8E8E93),
        swipeLeftHL = Color(0xFF6E6E73),
        swipeRight = Color(0xFFE53935),
        swipeRightHL = Color(0xFFB71C1C),
        confirmButton = Color(0xFF34A853),
        confirmButtonHL = Color(0xFF1E7E34),
        tapHL = Color(0x1F000000),
        disable = Color(0xFFE5E5EA),
        secondary = Color.White,
        secondaryHighlight = Color(0xFFE3EEFD),
        walletFlat = Color(0xFFF2F2F7),
    ),
    icon = IconColors(
        icon = Color(0xFF3A3A3C),
    ),
    element = ElementColors(
        accent = Accent,
        background = Color.White,
        mainBackground = Color(0xFFF2F2F7),
        topAppBarBackGround = Color(0xFFF7F7F7),
        menuBackground = Color.White,
        fullScreenBg = Color.Black,
        snackBarBg = Color(0xFF323232),
        inMessageBackground = Color(0xFFD6E4F7),
        fileRippleBackground = Color(0xFFD6E4F7),
        contactRippleBackground = Color(0xFFD4F0DC),
        cameraRippleBackground = Color(0xFFFDE3CF),
    ),
    status = StatusColors(),
    isLight = true,
)

/**
 * Dark backgrounds with light text.
 */
val nightColorPalette = DesignColors(
    text = TextColors(
        button = Color.White,
        error = Color(0xFFFF6B6B),
        link = Color(0xFF5B9DF5),
        bgHighlightLink = Color(0xFF5B9DF5).copy(alpha = 0.25f),
        primary = Color(0xFFF2F2F7),
        secondary = Color(0xFFAEAEB2),
        defaultInput = Color(0xFF8E8E93),
        selectedInput = Color(0xFFF2F2F7),
    ),
    button = ButtonColors(
        button = Accent,
        buttonHL = Color(0xFF5B9DF5),
        swipeLeft = Color(0xFF636366),
        swipeLeftHL = Color(0xFF48484A),
        swipeRight = Color(0xFFE53935),
        swipeRightHL = Color(0xFFFF5A55),
        confirmButton = Color(0xFF34A853),
        confirmButtonHL = Color(0xFF4CC46B),
        tapHL = Color(0x33FFFFFF),
        disable = Color(0xFF3A3A3C),
        secondary = Color(0xFF1C1C1E),
        secondaryHighlight = Color(0xFF22324A),
        walletFlat = Color(0xFF2C2C2E),
    ),
    icon = IconColors(
        icon = Color(0xFFE5E5EA),
    ),
    element = ElementColors(
        accent = Color(0xFF5B9DF5),
        background = Color(0xFF1C1C1E),
        mainBackground = Color(0xFF121212),
        topAppBarBackGround = Color(0xFF242426),
        menuBackground = Color(0xFF2C2C2E),
        fullScreenBg = Color.Black,
        snackBarBg = Color(0xFF3A3A3C),
        inMessageBackground = Color(0xFF34465E),
        fileRippleBackground = Color(0xFF2A3E5C),
        contactRippleBackground = Color(0xFF24452F),
        cameraRippleBackground = Color(0xFF553A24),
    ),
    status = StatusColors(),
    isLight = false,
)
