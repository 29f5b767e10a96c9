/*
 * Static entry points into native code that start, pause and stop the push core.
 */
package `is`.u.utopia.pushservice

object PushServiceCoreBridge {
    @JvmStatic
    external fun startCore()

    @JvmStatic
    external fun pauseCore()

    @JvmStatic
    external fun stopCore()
}
