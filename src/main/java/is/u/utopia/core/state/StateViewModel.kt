/*
 * Keeps a Parcelable screen state in a SavedStateHandle and exposes it as a StateFlow, with
 * one-off effects as a SharedFlow. Events sent to the view model go first to its own process and
 * then to a Component chosen by the runtime class of the current state. Components are built by
 * factories keyed by KClass. Whenever a dispatched state is not an instance of the previous
 * state's class, the old component is cleared and a new one is created. Components read the state
 * as their SubState, write it back through the view model, and launch coroutines in a child Job
 * that their clear cancels.
 */
package `is`.u.utopia.core.state

import android.os.Parcelable
import android.util.Log

import androidx.annotation.CallSuper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import `is`.u.utopia.core.cancelIfActive

import kotlin.reflect.KClass

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

open class StateViewModel<State : Parcelable, Event, Effect>(
    handle: SavedStateHandle,
    initialState: State,
    private val componentFactories: Map<KClass<out State>, ComponentFactory<State, out State, Event, Effect>> = emptyMap(),
) : ViewModel() {

    /**
     * Null while no registered factory matches the current state.
     */
    private var currentComponent: Component<State, out State, Event, Effect>? = null

    constructor(
        handle: SavedStateHandle,
        initialState: State,
        componentsBuilder: ComponentFactoryMapBuilder<State, Event, Effect>.() -> Unit,
    ) : this(
        handle = handle,
        initialState = initialState,
        componentFactories = ComponentFactoryMapBuilder<State, Event, Effect>()
            .apply(componentsBuilder)
            .build(),
    )

    /**
     * The saved value under STATE_KEY wins over initialState, so a recreated view model resumes
     * with its restored state.
     */
    private val viewState = handle.getStateFlow(
        STATE_KEY,
        initialState,
        viewModelScope,
    )

    private val viewEffect = MutableSharedFlow<Effect>()

    init {
        log { "dispatch initial state: $currentState" }
        // This must come after viewState is declared, because initializers run in order. It runs
        // during base-class construction, so a factory executes before a subclass's own properties
        // are initialized.
        createNewComponent(newState = currentState)
    }

    class ComponentFactoryMapBuilder<State : Parcelable, Event, Effect> {
        private val map: MutableMap<KClass<out State>, ComponentFactory<State, out State, Event, Effect>> = mutableMapOf()

        @Suppress("UNCHECKED_CAST")
        inline fun <reified SubState : State, reified VM : StateViewModel<State, Event, Effect>> component(
            crossinline factory: (VM) -> Component<State, SubState, Event, Effect>,
        ) {
            // The reified VM cast in create throws ClassCastException when the view model is not a
            // VM.
            component(
                kClass = SubState::class,
                factory = object : ComponentFactory<State, SubState, Event, Effect> {
                    override fun create(viewModel: StateViewModel<State, Event, Effect>): Component<State, SubState, Event, Effect> {
                        return factory(viewModel as VM)
                    }
                },
            )
        }

        fun component(
            kClass: KClass<out State>,
            factory: ComponentFactory<State, out State, Event, Effect>,
        ) {
            // Registering the same class twice keeps only the later factory.
            map[kClass] = factory
        }

        fun build(): Map<KClass<out State>, ComponentFactory<State, out State, Event, Effect>> {
            // Returns a copy, so later component calls do not change a map already handed to a
            // view model.
            return map.toMap()
        }
    }

    interface ComponentFactory<State : Parcelable, SubState : State, Event, Effect> {

        fun create(viewModel: StateViewModel<State, Event, Effect>): Component<State, SubState, Event, Effect>
    }

    open class Component<State : Parcelable, SubState : State, Event, Effect>(
        internal val viewModel: StateViewModel<State, Event, Effect>,
    ) {

        protected val currentState get() = viewModel.viewState.value.checkSubStateInstance()
        /**
         * This is a child of the view model's Job, so clearing the view model also cancels it. It
         * is created on first access.
         */
        private val job: Job by lazy { Job(viewModel.viewModelScope.coroutineContext[Job]) }
        /**
         * Work launched here is cancelled by clear, when the state moves to another component.
         */
        protected val viewModelScope by lazy { (viewModel.viewModelScope + job) }

        init {
            log { "create component ${javaClass.simpleName}" }
        }

        protected fun post(effect: Effect) {
            log { "post effect from component ${javaClass.simpleName}: $effect" }
            viewModel.post(effect = effect)
        }

        open fun process(event: Event) {}

        /**
         * Will post state to [StateViewModel]
         */
        protected fun dispatch(state: State) {
            log { "dispatch state from component ${javaClass.simpleName}: $state" }
            // If the new state is not an instance of the old state's class, this component is
            // cleared and replaced.
            viewModel.dispatch(state = state)
        }

        /**
         * Don't need to type cast to [SubState]
         */
        protected fun dispatch(block: (SubState) -> SubState) {
            // The block runs inside a compare-and-set retry loop and may run more than once under
            // contention, so it should have no side effects.
            viewModel.dispatch {
                val newState = block(checkSubStateInstance())
                log { "dispatch state from component ${this@Component.javaClass.simpleName}: $newState" }
                newState
            }
        }

        @CallSuper
        open fun clear() {
            log { "clear component ${javaClass.simpleName}" }
            job.cancelIfActive()
        }

        private inline fun log(message: () -> String) {
            Log.d("%s -> %s", message())
        }

        @Suppress("UNCHECKED_CAST")
        private fun State.checkSubStateInstance(): SubState {
            return (this as? SubState) ?: throw IllegalStateException("Current state is not instance SubState. Fix it")
        }
    }

    protected open fun process(event: Event) {}

    private fun createNewComponent(newState: State) {
        // Takes the first key, in registration order, that the state is an instance of, so a
        // supertype registered earlier wins over a subtype. If none match, the lookup key is null
        // and no factory is found.
        val componentFactory = componentFactories[componentFactories.keys.find { it.isInstance(newState) }]
        // The old component is cleared even when no new factory is found.
        currentComponent?.clear()
        currentComponent = componentFactory?.create(viewModel = this)
    }

    protected val currentState get() = viewState.value

    val state get() = viewState.asStateFlow()
    val effect get() = viewEffect.asSharedFlow()

    fun send(event: Event) {
        log { "process event: $event" }
        process(event = event)
        currentComponent?.process(event = event)
    }

    fun post(effect: Effect) {
        log { "post effect: $effect" }
        // With no replay or buffer, an effect emitted while nothing collects is not kept.
        viewModelScope.launch { viewEffect.emit(effect) }
    }

    protected fun dispatch(state: State) {
        val (previousState, currentState) = viewState.updateAndGetValues { state }
        log { "dispatch state: $currentState" }
        createNewComponentOnChangeState(previousState = previousState, newState = currentState)
    }

    fun dispatch(block: State.() -> State) {
        val (previousState, currentState) = viewState.updateAndGetValues(block)
        log { "dispatch state: $currentState" }
        createNewComponentOnChangeState(previousState = previousState, newState = currentState)
    }

    private inline fun log(message: () -> String) {
        Log.d("%s -> %s", message())
    }

    /**
     * For skip recreate component (optimize)
     */
    private fun createNewComponentOnChangeState(previousState: State, newState: State) {
        // Example: Loading then Loading keeps the component, and Loading then Content recreates
        // it. A new state that subclasses the previous state's class also keeps it.
        if (!previousState::class.isInstance(newState)) {
            createNewComponent(newState = newState)
        }
    }

    companion object {

        /**
         * Key under which the state is stored in SavedStateHandle.
         */
        private const val STATE_KEY = "saved_state"

        /**
         * Retries until compareAndSet succeeds, so the function may be invoked several times.
         * Returns the pair (value replaced, value stored) of the winning attempt.
         */
        private inline fun <T> MutableStateFlow<T>.updateAndGetValues(function: (T) -> T): Pair<T, T> {
            while (true) {
                val prevValue = value
                val nextValue = function(prevValue)
                if (compareAndSet(prevValue, nextValue)) {
                    return prevValue to nextValue
                }
            }
        }
    }
}
