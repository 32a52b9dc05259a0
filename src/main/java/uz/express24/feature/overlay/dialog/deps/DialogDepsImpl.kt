/*
 * A kotlin-inject component for one dialog, built from a build context, the host's DialogDeps and
 * the dialog payload. Context and payload are exposed as providers. Deps is a parent component
 * whose members feed the graph. The interactor comes from DialogModuleRibs and the store from
 * DialogModuleStore.
 */
package uz.express24.feature.overlay.dialog.deps

import com.arkivanov.mvikotlin.core.store.StoreFactory
import me.tatarka.inject.annotations.Component
import me.tatarka.inject.annotations.Provides
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.overlay.dialog.deps.module.DialogModuleRibs
import uz.express24.feature.overlay.dialog.deps.module.DialogModuleStore
import uz.express24.feature.overlay.dialog.deps.scope.DialogScope
import uz.express24.feature.overlay.dialog.rib.Dialog
import uz.express24.feature.overlay.dialog.rib.DialogPayload
import uz.express24.feature.overlay.dialog.store.DialogExecutor
import uz.express24.feature.overlay.dialog.store.DialogStore

@Component
@DialogScope
internal abstract class DialogDepsImpl(
    @get:Provides protected val context: BuildContext,
    @Component protected val deps: DialogDeps,
    @get:Provides protected val payload: DialogPayload,
) : DialogModuleRibs, DialogModuleStore {
    companion object {
        /**
         * Delegates to the KClass extension declared alongside InjectDialogDepsImpl, which returns
         * an InjectDialogDepsImpl.
         */
        fun create(
            context: BuildContext,
            deps: DialogDeps,
            payload: DialogPayload,
        ) = DialogDepsImpl::class.create(
            context,
            deps,
            payload,
        )
    }

    /**
     * This only forwards to the module's default body. Whether an existing store is reused is
     * decided by the context's instance keeper.
     */
    @Provides
    override fun dialogStore(
        context: BuildContext,
        executor: DialogExecutor,
        payload: DialogPayload,
        factory: StoreFactory,
    ): DialogStore = super.dialogStore(context, executor, payload, factory)

    /**
     * Each read goes through the getter in InjectDialogDepsImpl.
     */
    val rib: Dialog
        get() = dialogInteractor
}
