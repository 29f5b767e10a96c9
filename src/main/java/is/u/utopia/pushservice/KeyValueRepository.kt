/*
 * Stores typed Int and Boolean settings in a private SharedPreferences file, and the reified type
 * parameter of each Key picks the matching getter or setter.
 */
package `is`.u.utopia.pushservice

import android.content.Context
import android.content.SharedPreferences

class KeyValueRepository(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("name", Context.MODE_PRIVATE)

    inline fun <reified T : Any> set(key: Key<T>, value: T) {
        val editor = prefs.edit()
        // Any type other than Int or Boolean throws IllegalArgumentException before anything is
        // written.
        when (value) {
            is Int -> editor.putInt(key.key, value)
            is Boolean -> editor.putBoolean(key.key, value)
            else -> throw IllegalArgumentException("${T::class} is not supported")
        }
        editor.apply()
    }

    inline fun <reified T : Any> get(key: Key<T>): T {
        return when (T::class) {
            // Unset keys read as 0 or false.
            Int::class -> prefs.getInt(key.key, 0)
            Boolean::class -> prefs.getBoolean(key.key, false)
            else -> throw IllegalArgumentException("${T::class} is not supported")
        } as T
    }

}
