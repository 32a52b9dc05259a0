/*
 * Bridges the Dialog contract to DialogStore: each UI callback becomes a store Intent, the store
 * state is exposed as a Decompose Value, and store labels are mapped to Dialog.Output. The
 * back-press handler and the label forwarding are both set up in onBuild, so neither works before
 * the rib is built.
 */
package uz.express24.feature.overlay.dialog.rib

import com.arkivanov.decompose.value.Value
import me.tatarka.inject.annotations.Inject
import uz.express24.arch.mvi.utils.store.asValue
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.interactor.RibInteractor
import uz.express24.feature.overlay.dialog.data.mapper.rib.toOutput
import uz.express24.feature.overlay.dialog.store.DialogState
import uz.express24.feature.overlay.dialog.store.DialogStore
import uz.express24.feature.overlay.dialog.store.Intent

@Inject
class DialogInteractor(
    buildContext: BuildContext,
    private val store: DialogStore,
) : RibInteractor<Dialog.Input, Dialog.Output>(buildContext),
    Dialog {

    /**
     * Created once when the interactor is constructed, and shared by every reader of state.
     */
    override val state: Value<DialogState> = store.asValue()

    // Back press is always consumed; the store decides whether it dismisses the dialog
    private val backPressHandler: () -> Boolean = {
        store.accept(Intent.SelectBackPressButton)
        true
    }

    override fun onBuild() {
        backPressHandler.register()

        store.publishLabels {
            it.toOutput()
        }
    }

    override fun onCancelDialog() {
        store.accept(Intent.CancelDialog)
    }

    override fun onSelectNegativeButton() {
        store.accept(Intent.SelectNegativeButton)
    }

    override fun onSelectPositiveButton() {
        store.accept(Intent.SelectPositiveButton)
    }
}
