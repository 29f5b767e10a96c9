/*
 * Gives composables the current design colors, typography and dimensions, each read from its
 * composition local, so values follow the nearest provider.
 */
package `is`.u.utopia.designsystem.style

import androidx.compose.runtime.Composable

object DesignTheme {
    val colors: DesignColors
        @Composable
        get() = LocalDesignColors.current
    val typography: DesignTypography
        @Composable
        get() = LocalDesignTypography.current
    val dimens: DesignDimens
        @Composable
        get() = LocalDesignDimens.current
}
