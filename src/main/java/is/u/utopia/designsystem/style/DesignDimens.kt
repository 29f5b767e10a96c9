/*
 * Fixed dp margins shared by layouts: a standard edge inset and a smaller minimum.
 */
package `is`.u.utopia.designsystem.style

import androidx.compose.ui.unit.dp

object DesignDimens {
	val EdgeMargin = 18.dp
	val EdgeMarginMin = 8.dp
}
