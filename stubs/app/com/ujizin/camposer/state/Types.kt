// Stand-in for camposer's option types (com.ujizin.camposer is not served): only the values the
// screens name. The camera device they configure is itself a stand-in (CameraDevice.kt).
package com.ujizin.camposer.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable

enum class CamSelector {
    Front, Back;

    val inverse: CamSelector get() = if (this == Back) Front else Back
}

enum class FlashMode { Off, On, Auto }

/**
 * camposer's CaptureMode also has Video, which is left out here.
 */
enum class CaptureMode { Image }

enum class ImageCaptureMode { MaxQuality }

enum class ImplementationMode { Compatible }

enum class ScaleType { FillCenter }

@Composable
fun rememberCamSelector(selector: CamSelector = CamSelector.Back): MutableState<CamSelector> =
    rememberSaveable { mutableStateOf(selector) }
