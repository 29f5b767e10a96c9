/*
 * Declares typed keys; the private constructor limits keys to those listed in the companion.
 */
package `is`.u.utopia.pushservice

/**
 * A typed name for a value in KeyValueRepository; T decides how the value is read and written.
 */
class Key<T : Any> private constructor(val key: String) {

    companion object {
        val SETTING_PUSH_SERVICE_ENABLED = Key<Boolean>("setting_push_service_enabled")
    }
}
