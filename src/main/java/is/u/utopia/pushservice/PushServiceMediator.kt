/*
 * Passes one Parcelable through an intent's args extra, which is how PushService reads its
 * commands.
 */
package `is`.u.utopia.pushservice

import android.content.Intent
import android.os.Parcelable

fun Intent.putInput(input: Parcelable) {
    putExtra("args", input)
}

inline fun <reified T : Parcelable> Intent.getInput(): T {
    return (this.extras!!.getParcelable<T>("args") as T)
}
