/*
 * Concrete dialog component that wires the graph by hand. It builds a DialogExecutor from the
 * host's dispatchers, gets the store through dialogStore, and wraps the store with the build
 * context in a DialogInteractor.
 */
package uz.express24.feature.overlay.dialog.deps

import kotlin.reflect.KClass
import me.tatarka.inject.internal.LazyMap
import me.tatarka.inject.internal.ScopedComponent
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.overlay.dialog.rib.DialogInteractor
import uz.express24.feature.overlay.dialog.rib.DialogPayload
import uz.express24.feature.overlay.dialog.store.DialogExecutor

internal class InjectDialogDepsImpl(
    context: BuildContext,
    deps: DialogDeps,
    payload: DialogPayload,
) : DialogDepsImpl(
    context,
    deps,
    payload,
), ScopedComponent {
    override val _scoped = LazyMap()
    /**
     * This is a getter, not a stored value, so each read builds a new executor and interactor. The
     * store can still be shared, because dialogStore asks the instance keeper for it.
     */
    override val dialogInteractor: DialogInteractor
        get() = DialogInteractor(
            context,
            dialogStore(
                context,
                DialogExecutor(deps.coroutineDispatchers),
                payload,
                deps.storeFactory,
            )
        )
}

/**
 * Lets DialogDepsImpl.create write DialogDepsImpl::class.create and receive this subclass.
 */
internal fun KClass<DialogDepsImpl>.create(
    context: BuildContext,
    deps: DialogDeps,
    payload: DialogPayload,
): DialogDepsImpl = InjectDialogDepsImpl(
    context,
    deps,
    payload,
)
