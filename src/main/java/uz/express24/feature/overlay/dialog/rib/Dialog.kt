/*
 * Public contract of the dialog rib: callers observe DialogState through state, forward the three
 * user actions through the on-methods, and receive one of three Output classes, each carrying the
 * dialog's DialogId.
 */
package uz.express24.feature.overlay.dialog.rib

import com.arkivanov.decompose.value.Value
import uz.express24.arch.ribs.Rib
import uz.express24.data.mapper.MapperContext
import uz.express24.feature.overlay.dialog.data.model.DialogId
import uz.express24.feature.overlay.dialog.store.DialogState

interface Dialog : Rib<Dialog.Output> {

    val state: Value<DialogState>

    fun onCancelDialog()

    fun onSelectNegativeButton()

    fun onSelectPositiveButton()

    interface Input : MapperContext

    sealed interface Output : MapperContext {
        class DialogCancelled(val dialogId: DialogId) : Output

        class NegativeButtonSelected(val dialogId: DialogId) : Output

        class PositiveButtonSelected(val dialogId: DialogId) : Output
    }
}
