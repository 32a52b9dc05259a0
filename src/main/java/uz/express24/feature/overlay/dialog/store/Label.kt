/*
 * One-shot events published by the executor, each carrying the dialog id; the interactor maps them
 * onto Dialog.Output.
 */
package uz.express24.feature.overlay.dialog.store

import uz.express24.data.mapper.MapperContext
import uz.express24.feature.overlay.dialog.data.model.DialogId

sealed interface Label : MapperContext {
    class DialogCancelled(val dialogId: DialogId) : Label

    class NegativeButtonSelected(val dialogId: DialogId) : Label

    class PositiveButtonSelected(val dialogId: DialogId) : Label
}
