/*
 * Per-dialog input, copied field by field into the store's initial DialogState; only message and
 * positiveButtonTitle lack defaults.
 */
package uz.express24.feature.overlay.dialog.rib

import uz.express24.feature.overlay.dialog.data.model.DialogId

class DialogPayload(
    val dialogId: DialogId = DialogId.Companion.DefaultDialogId(),
    val dismissOnOutside: Boolean = true,
    val message: String,
    val negativeButtonTitle: String? = null,
    val positiveButtonTitle: String,
    val title: String? = null,
)
