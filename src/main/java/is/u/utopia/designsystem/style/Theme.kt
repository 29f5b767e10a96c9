package `is`.u.utopia.designsystem.style

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reading any of these without a provider above it in the composition throws instead of using a
 * default.
 */
val LocalDesignColors = staticCompositionLocalOf<DesignColors> {
    throw IllegalStateException("No design colors provided")
}

val LocalDesignDimens = staticCompositionLocalOf<DesignDimens> {
    throw IllegalStateException("No design dimens provided")
}

val LocalDesignTypography = staticCompositionLocalOf<DesignTypography> {
    throw IllegalStateException("No design typography provided")
}

/**
 * Provides the night palette when darkTheme is true and the light one otherwise, with the design
 * typography and dimens. Material widgets inside follow the same light or dark choice.
 */
@Composable
fun DesignTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colors = if (darkTheme) nightColorPalette else lightColorPalette
    MaterialTheme(colors = if (darkTheme) darkColors() else lightColors()) {
        CompositionLocalProvider(
            LocalDesignColors provides colors,
            LocalDesignTypography provides designTypography,
            LocalDesignDimens provides DesignDimens,
            content = content,
        )
    }
}
