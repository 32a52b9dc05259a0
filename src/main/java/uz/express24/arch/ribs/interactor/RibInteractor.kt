package uz.express24.arch.ribs.interactor

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleOwner
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import uz.express24.arch.ribs.connector.Connectable
import uz.express24.arch.ribs.connector.Connector
import uz.express24.arch.ribs.connector.io.Consumer
import uz.express24.arch.ribs.connector.io.Producer
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.utils.bindCompat
import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.MapperContext

/**
 * Provides convenient functions for inter-connection between [RibInteractor]s.
 */
@Suppress("unused")
open class RibInteractor<Input : MapperContext, Output> private constructor(
    private val buildContext: BuildContext,
    internal val connector: Connector<Input, Output>,
) : Connectable<Output>, LifecycleOwner {

    private val componentContext = buildContext.componentContext

    /**
     * This is delegated to the component's lifecycle rather than stored, so the owner never
     * differs in state from the component.
     */
    override val lifecycle: Lifecycle
        get() = componentContext.lifecycle

    override val output: Consumer<Output> = connector.output

    /**
     * Without an input producer, the Connector is created with no source of Input values.
     */
    constructor(buildContext: BuildContext) : this(
        buildContext = buildContext,
        connector = Connector<Input, Output>(),
    )

    constructor(buildContext: BuildContext, inputProducer: Producer<Input>) : this(
        buildContext = buildContext,
        connector = Connector(inputProducer),
    )

    protected fun (() -> Boolean).register() {
        buildContext.componentContext.backPressedHandler.register(this)
    }

    /**
     * This must receive the same lambda instance that was registered, because a new lambda with
     * the same body is a different object.
     */
    protected fun (() -> Boolean).unregister() {
        buildContext.componentContext.backPressedHandler.unregister(this)
    }

    /**
     * Called with only a lambda, Kotlin picks this overload over the one with defaults, because it
     * needs no default values. Both overloads bind with CREATE_DESTROY on Dispatchers.Main.
     */
    protected fun <Intent : Any> Store<Intent, *, *>.acceptInputs(
        mapper: (Input) -> Mapper<Input, Intent>,
    ): Binder = acceptInputs(BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main, mapper)

    /**
     * Converts each input value to an intent using [mapper] and emits it to the store
     * while the binder of the given [mode] is active.
     */
    protected fun <Intent : Any> Store<Intent, *, *>.acceptInputs(
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: (Input) -> Mapper<Input, Intent>,
    ): Binder = bindCompat(mode = mode, mainContext = mainContext) {
        val flow = connector.input()
        // A new Mapper is built from each input value and then mapped, so one intent reaches the
        // store per input.
        flow.map { mapper(it).map() } bindTo this@acceptInputs::accept
    }

    protected fun <Intent : Any> Store<Intent, *, *>.tryAcceptInputs(
        mapper: (Input) -> Mapper<Input, Intent?>,
    ): Binder = tryAcceptInputs(BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main, mapper)

    /**
     * Converts each input value to an intent using [mapper] and emits it to the store
     * while the binder of the given [mode] is active, if [mapper] returns non-null.
     */
    protected fun <Intent : Any> Store<Intent, *, *>.tryAcceptInputs(
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: (Input) -> Mapper<Input, Intent?>,
    ): Binder = bindCompat(mode = mode, mainContext = mainContext) {
        val flow = connector.input()
        // Inputs whose mapper yields null are dropped instead of being sent to the store.
        flow.mapNotNull { mapper(it).map() } bindTo this@tryAcceptInputs::accept
    }

    fun <Label : MapperContext> Store<*, *, Label>.publishLabels(
        mapper: (Label) -> Mapper<Label, Output>,
    ): Binder = publishLabels(BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main, mapper)

    /**
     * Converts each label to [Output] using [mapper] and emits it to the output
     * channel while the binder of the given [mode] is active.
     */
    protected fun <Label : MapperContext> Store<*, *, Label>.publishLabels(
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: (Label) -> Mapper<Label, Output>,
    ): Binder = bindCompat(mode = mode, mainContext = mainContext) {
        // Emits to the same connector output that is exposed as output, so consumers of this
        // interactor receive the mapped labels.
        this@publishLabels.labels.map { mapper(it).map() } bindTo connector.output::emit
    }

    protected fun <Label : MapperContext> Store<*, *, Label>.tryPublishLabels(
        mapper: (Label) -> Mapper<Label, Output?>,
    ): Binder = tryPublishLabels(BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main, mapper)

    /**
     * Converts each label to [Output] using [mapper] and emits it to the output
     * channel while the binder of the given [mode] is active, if [mapper] returns non-null.
     */
    protected fun <Label : MapperContext> Store<*, *, Label>.tryPublishLabels(
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: (Label) -> Mapper<Label, Output?>,
    ): Binder = bindCompat(mode = mode, mainContext = mainContext) {
        // Labels mapped to null produce no output emission.
        this@tryPublishLabels.labels.mapNotNull { mapper(it).map() } bindTo connector.output::emit
    }

    /**
     * This is a no-op hook for subclasses to override.
     */
    open fun onBuild() = Unit
}
