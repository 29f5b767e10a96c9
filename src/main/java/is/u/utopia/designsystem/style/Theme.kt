package `is`.u.utopia.designsystem.style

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
