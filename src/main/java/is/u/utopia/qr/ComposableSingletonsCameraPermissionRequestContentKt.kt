/*
 * Holds two stored composable lambdas: a back icon tinted from the current design colors, and a
 * preview that renders CameraPermissionRequestContent with fixed English texts and two empty
 * callbacks.
 */
package `is`.u.utopia.qr

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.tittle.Back
import `is`.u.utopia.designsystem.style.LocalDesignColors

/**
 * Both members are internal vars, so code in the same module can swap either lambda.
 */
object ComposableSingletonsCameraPermissionRequestContentKt {
    // Back navigation icon tinted with the design system icon color
    internal var backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = DesignIcons.Tittle.Back,
            contentDescription = null,
            tint = LocalDesignColors.current.icon.icon,
        )
    }

    // Preview of the camera permission request screen
    internal var permissionRequestPreview: @Composable () -> Unit = {
        CameraPermissionRequestContent(
            "Enable Camera",
            "To scan QR code, access to your phone's camera is required",
            {},
            {},
        )
    }
}
