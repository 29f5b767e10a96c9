package `is`.u.utopia.util.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

/**
 * createIntent and input share this one key, so both must use this constant.
 */
const val BUNDLE_KEY_INPUT = "BUNDLE_KEY_WEB_VIEW"

/**
 * Creates an Intent for starting an Activity with the given input.
 *
 * @param input The Parcelable object to be passed as input to the Activity.
 * @return An Intent configured to start the specified Activity with the provided input.
 */
inline fun <reified T : Activity> Context.createIntent(input: Parcelable): Intent {
    return Intent(this, T::class.java).apply {
        putExtra(BUNDLE_KEY_INPUT, input)
    }
}

/**
 * Retrieves the input parameter from the Intent used to start this Activity.
 *
 * @param T The type of the input parameter.
 * @return The non-null input object.
 * @throws NullPointerException If the input is not found in the Intent or is null.
 */
inline fun <reified T : Parcelable> Activity.input(): T {
    // Only Activities started with an intent from createIntent carry this extra. Any other start
    // makes the !! throw.
    return intent.getParcelableExtra<T>(BUNDLE_KEY_INPUT)!!
}
