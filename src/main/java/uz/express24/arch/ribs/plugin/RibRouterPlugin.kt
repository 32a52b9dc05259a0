/*
 * Base for plugins that connect a Decompose router with MVIKotlin stores. Router state changes
 * switch boolean-returning callbacks on or off, depending on which child is active. Outputs of a
 * child rib are mapped into intents for a store. Store labels are mapped into router
 * configurations and passed to a caller-supplied navigation function. Input bindings follow the
 * child rib's lifecycle, while label bindings follow this plugin's own lifecycle.
 */
package uz.express24.arch.ribs.plugin

import android.os.Parcelable
import com.arkivanov.decompose.router.Router
import com.arkivanov.decompose.value.ObserveLifecycleMode
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import uz.express24.arch.mvi.utils.binder.bindCompat
import uz.express24.arch.ribs.Rib
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.utils.bindCompat
import uz.express24.arch.ribs.utils.observeCompat
import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.MapperContext

@Deprecated("Use RibStackPlugin instead")
abstract class RibRouterPlugin<Configuration : Parcelable, Child : Any>(
    buildContext: BuildContext,
    router: Router<Configuration, out Child>,
) : RibPlugin(buildContext) {

    /**
     * The constructor accepts an out-projected router, and this unchecked cast exposes it with the
     * exact Child type so predicates can read the active child's instance as Child.
     */
    @Suppress("UNCHECKED_CAST")
    val router: Router<Configuration, Child> = router as Router<Configuration, Child>

    @JvmOverloads
    protected fun (() -> Boolean).registerWhen(
        mode: ObserveLifecycleMode = ObserveLifecycleMode.START_STOP,
        whenChild: Child.() -> Boolean,
    ) {
        // Every router state emission re-runs the predicate on the active child's instance, so
        // registration follows navigation while the observer is active in the chosen mode (start
        // to stop by default). For example, moving from a matching child to a non-matching one
        // calls unregister.
        router.state.observeCompat(lifecycle, mode) { state ->
            if (state.activeChild.instance.whenChild()) {
                this@registerWhen.register()
            } else {
                this@registerWhen.unregister()
            }
        }
    }

    @JvmOverloads
    protected fun (() -> Boolean).unregisterWhen(
        mode: ObserveLifecycleMode = ObserveLifecycleMode.START_STOP,
        whenChild: Child.() -> Boolean,
    ) {
        // This is the inverse of registerWhen: a matching active child unregisters the callback,
        // and any other child registers it.
        router.state.observeCompat(lifecycle, mode) { state ->
            if (state.activeChild.instance.whenChild()) {
                this@unregisterWhen.unregister()
            } else {
                this@unregisterWhen.register()
            }
        }
    }

    protected fun <Intent : Any, Output : MapperContext> Store<in Intent, *, *>.acceptInputs(
        rib: Rib<Output>,
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: Output.() -> Mapper<Output, Intent>,
    ): Binder {
        // The binding is made on the child rib's lifecycle with isOneTime set. Each output becomes
        // the receiver of mapper, which builds a Mapper whose map() result is the intent passed to
        // the store's accept.
        return rib.lifecycle.bindCompat(
            isOneTime = true,
            mode = mode,
            mainContext = mainContext,
        ) {
            val outputs = rib.output()
            outputs.map { it.mapper().map() } bindTo this@acceptInputs::accept
        }
    }

    // Outputs whose mapping yields null are skipped
    protected fun <Intent : Any, Output : MapperContext> Store<in Intent, *, *>.tryAcceptInputs(
        rib: Rib<Output>,
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: Output.() -> Mapper<Output, Intent?>,
    ): Binder {
        return rib.lifecycle.bindCompat(
            isOneTime = true,
            mode = mode,
            mainContext = mainContext,
        ) {
            val outputs = rib.output()
            outputs.mapNotNull { it.mapper().map() } bindTo this@tryAcceptInputs::accept
        }
    }

    protected fun <Label : MapperContext> Store<*, *, Label>.publishLabels(
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: Label.() -> Mapper<Label, Configuration>,
        navigation: (Configuration) -> Unit,
    ): Binder {
        // Unlike the input bindings, this one is tied to the plugin's lifecycle. Each label is
        // mapped to a Configuration and handed to navigation, which decides how the router
        // changes.
        return this@RibRouterPlugin.bindCompat(
            mode = mode,
            mainContext = mainContext,
        ) {
            val labels = this@publishLabels.labels
            labels.map { it.mapper().map() } bindTo { navigation(it) }
        }
    }

    // Labels whose mapping yields null are skipped
    protected fun <Label : MapperContext> Store<*, *, Label>.tryPublishLabels(
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: Label.() -> Mapper<Label, Configuration?>,
        navigation: (Configuration) -> Unit,
    ): Binder {
        // mapNotNull drops null configurations, so navigation only receives non-null values.
        return this@RibRouterPlugin.bindCompat(
            mode = mode,
            mainContext = mainContext,
        ) {
            val labels = this@tryPublishLabels.labels
            labels.mapNotNull { it.mapper().map() } bindTo { navigation(it) }
        }
    }
}
