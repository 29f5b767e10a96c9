/*
 * Converts between the library's FlashMode and the local Flash enum, matching values by name, so
 * converting there and back returns the starting value.
 */
package `is`.u.utopia.imagecapture.model

import com.ujizin.camposer.state.FlashMode

fun FlashMode.toFlash(): Flash {
    return when (this) {
        FlashMode.Off -> Flash.Off
        FlashMode.On -> Flash.On
        FlashMode.Auto -> Flash.Auto
    }
}

fun Flash.toFlashMode(): FlashMode {
    return when (this) {
        Flash.Off -> FlashMode.Off
        Flash.On -> FlashMode.On
        Flash.Auto -> FlashMode.Auto
    }
}
