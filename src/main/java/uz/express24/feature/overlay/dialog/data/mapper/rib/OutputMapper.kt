/*
 * Turns dialog store labels into the dialog's outward outputs. Each label case maps to the output
 * of the same name, and the dialogId is copied across unchanged.
 */
package uz.express24.feature.overlay.dialog.data.mapper.rib

import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.mapper
import uz.express24.feature.overlay.dialog.rib.Dialog
import uz.express24.feature.overlay.dialog.store.Label

internal fun Label.toOutput(): Mapper<Label, Dialog.Output> = mapper {
    when (this) {
        is Label.DialogCancelled -> Dialog.Output.DialogCancelled(
            dialogId = dialogId,
        )
        is Label.NegativeButtonSelected -> Dialog.Output.NegativeButtonSelected(
            dialogId = dialogId,
        )
        is Label.PositiveButtonSelected -> Dialog.Output.PositiveButtonSelected(
            dialogId = dialogId,
        )
    }
}
