package `is`.u.utopia.camera

const val CAMERA_ACTIVITY_RESULT = 220

/**
 * Key strings must match wherever these same values are read back.
 */
const val CAMERA_UCODE = "camera_ucode"

const val SCANBUTTONTEXT = "scanButtonText"

const val CAMERAENABLEDTITLE = "cameraEnabledTitle"

const val CAMERAENABLEDDESCRIPTION = "cameraEnabledDescription"

const val IMPORTFROMFILEBUTTONTEXT = "importFromFileButtonText"
