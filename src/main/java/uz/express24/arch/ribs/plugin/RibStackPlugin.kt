/*
 * Gives plugins that own a RibStack helpers for wiring stores, child ribs and navigation together.
 * The registerWhen and unregisterWhen helpers watch the stack's child stack within the plugin
 * lifecycle and switch the receiver callback's registration based on the active child. The
 * acceptInputs helpers map a rib's output into store intents, bound to that rib's lifecycle. The
 * publishLabels helpers map store labels to stack configurations and run a navigation block on
 * each. The try variants drop values that the mapper turns into null.
 */
package uz.express24.arch.ribs.plugin

import android.os.Parcelable
import com.arkivanov.decompose.value.ObserveLifecycleMode
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import uz.express24.arch.mvi.utils.binder.bindCompat
import uz.express24.arch.ribs.Rib
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.stack.RibStack
import uz.express24.arch.ribs.utils.bindCompat
import uz.express24.arch.ribs.utils.observeCompat
import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.MapperContext
import uz.express24.data.mapper.flow.mapIn
import uz.express24.data.mapper.flow.mapInNotNull

abstract class RibStackPlugin<C : Parcelable, Child : Any>(
    buildContext: BuildContext,
    val ribStack: RibStack<C, Child>
) : RibPlugin(buildContext) {

    /**
     * On each child stack change, only the active child is tested, and back-stack entries are
     * ignored; a match calls register, anything else calls unregister.
     */
    @JvmOverloads
    protected fun (() -> Boolean).registerWhen(
        mode: ObserveLifecycleMode = ObserveLifecycleMode.START_STOP,
        whenChild: (Child) -> Boolean
    ) = ribStack.childStack.observeCompat(lifecycle, mode) {
        if (whenChild(it.active.instance))
            register()
        else
            unregister()
    }

    /**
     * This is the mirror of registerWhen: a matching active child unregisters the callback and any
     * other child registers it.
     */
    @JvmOverloads
    protected fun (() -> Boolean).unregisterWhen(
        mode: ObserveLifecycleMode = ObserveLifecycleMode.START_STOP,
        whenChild: (Child) -> Boolean
    ) = ribStack.childStack.observeCompat(lifecycle, mode) {
        if (whenChild(it.active.instance))
            unregister()
        else
            register()
    }

    /**
     * The binding follows rib.lifecycle rather than the plugin's, so with CREATE_DESTROY intents
     * stop flowing once that child rib is destroyed.
     */
    protected fun <Intent : Any, Output : MapperContext> Store<in Intent, *, *>.acceptInputs(
        rib: Rib<Output>,
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: Output.() -> Mapper<Output, Intent>
    ): Binder = rib.lifecycle.bindCompat(true, mode, mainContext) {
        rib.output().mapIn(mapper) bindTo {
            accept(it)
        }
    }

    /**
     * The mapper may yield null, and mapInNotNull skips those outputs, so the store receives only
     * non-null intents.
     */
    protected fun <Intent : Any, Output : MapperContext> Store<in Intent, *, *>.tryAcceptInputs(
        rib: Rib<Output>,
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: Output.() -> Mapper<Output, Intent?>
    ): Binder = rib.lifecycle.bindCompat(true, mode, mainContext) {
        rib.output().mapInNotNull(mapper) bindTo {
            accept(it)
        }
    }

    /**
     * The unqualified bindCompat binds on the plugin's lifecycle, and each mapped configuration
     * becomes the receiver of navigation.
     */
    protected fun <Label : MapperContext> Store<*, *, out Label>.publishLabels(
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: Label.() -> Mapper<Label, C>,
        navigation: C.() -> Unit
    ): Binder = bindCompat(mode = mode, mainContext = mainContext) {
        labels.mapIn(mapper) bindTo {
            it.navigation()
        }
    }

    /**
     * Labels that map to a null configuration are skipped, so navigation runs only for non-null
     * results.
     */
    protected fun <Label : MapperContext> Store<*, *, out Label>.tryPublishLabels(
        mode: BinderLifecycleMode = BinderLifecycleMode.CREATE_DESTROY,
        mainContext: CoroutineContext = Dispatchers.Main,
        mapper: Label.() -> Mapper<Label, C?>,
        navigation: C.() -> Unit
    ): Binder = bindCompat(mode = mode, mainContext = mainContext) {
        labels.mapInNotNull(mapper) bindTo {
            it.navigation()
        }
    }
}
