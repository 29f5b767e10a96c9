/*
 * Ties values to a SavedStateHandle by key. The two property delegates use the Kotlin property
 * name as the key, cache the value inside the delegate and write every set through to the handle.
 * getStateFlow keeps a MutableStateFlow and the handle's LiveData for a key in sync in both
 * directions until the given scope ends.
 */
package `is`.u.utopia.core.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import java.util.NoSuchElementException

inline fun <T> SavedStateHandle.property(
    defaultValue: T
): ReadWriteProperty<Any, T> {
    return object : ReadWriteProperty<Any, T> {

        /**
         * Null means not loaded yet, so a null value sends every get back to the handle; a default
         * used on first read is also written into the handle.
         */
        private var value: T? = null

        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            if (value == null) {
                value = this@property[property.name] ?: defaultValue.also {
                    this@property[property.name] = it
                }
            }

            // Throws if T allows null and both the handle and defaultValue give null.
            return value!!
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            this.value = value

            this@property[property.name] = value
        }
    }
}

inline fun <T> SavedStateHandle.propertyNullable(
    defaultValue: T? = null
): ReadWriteProperty<Any, T?> {
    return object : ReadWriteProperty<Any, T?> {

        private var value: T? = null

        override fun getValue(thisRef: Any, property: KProperty<*>): T? {
            if (value == null) {
                // Unlike property, a null default is neither stored nor written back to the
                // handle.
                value = this@propertyNullable[property.name] ?: defaultValue?.also {
                    this@propertyNullable[property.name] = it
                }
            }

            return value
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
            this.value = value

            this@propertyNullable[property.name] = value
        }
    }
}

/**
 * Returns the value stored in the SavedStateHandle by [key]
 *
 * @param key the identifier of the stored value
 * @throws NoSuchElementException if no value is stored by [key]
 */
fun <T : Any> SavedStateHandle.getValue(key: String): T =
    get(key) ?: throw NoSuchElementException("Key $key is missing in the handle")

fun <T : Any?> SavedStateHandle.getStateFlow(
    key: String,
    initialValue: T,
    scope: CoroutineScope
): MutableStateFlow<T> {
    // getLiveData stores initialValue only when the handle has no value for the key yet.
    val liveData = getLiveData<T>(key, initialValue)

    // Starts at initialValue; observeForever delivers any stored value at once and replaces it if
    // it differs.
    val stateFlow = MutableStateFlow(initialValue)

    val observer = object : Observer<T> {
        override fun onChanged(value: T) {
            // The equality checks on both sides stop updates bouncing between the two. For
            // example, setting the flow to 5 writes 5 to the LiveData, and its observer then finds
            // 5 already in the flow and does nothing.
            if (stateFlow.value != value) stateFlow.value = value
        }
    }

    // observeForever has to run on the main thread, so getStateFlow must be called there.
    liveData.observeForever(observer)

    stateFlow
        .onCompletion {
            // LiveData needs the main thread; immediate avoids redispatch when already there.
            // NonCancellable lets the removal run after the scope is cancelled.
            withContext(NonCancellable + Dispatchers.Main.immediate) {
                liveData.removeObserver(observer)
            }
        }
        .onEach { value ->
            withContext(Dispatchers.Main.immediate) {
                if (liveData.value != value) liveData.value = value
            }
        }.launchIn(scope)

    return stateFlow
}
