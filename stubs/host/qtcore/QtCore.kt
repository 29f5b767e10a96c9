// Stand-in for the native Qt core inside the Robolectric host (the Qt program is not rebuilt
// here). The shadows beside this file answer the project's `external` functions: the core takes
// each call and keeps what it received, in order, for a test or the start command to read.
package qtcore

import java.util.concurrent.CopyOnWriteArrayList

object QtCore {
    data class Call(val name: String, val args: List<Any?>)

    val received = CopyOnWriteArrayList<Call>()

    fun receive(name: String, vararg args: Any?) {
        received += Call(name, args.toList())
    }

    /** The arguments of each call the core received under [name], in order. */
    fun calls(name: String): List<List<Any?>> = received.filter { it.name == name }.map { it.args }
}
