/*
 * Immutable, parcelable snapshot of the dialog's id, texts and back-press behaviour; a null title
 * or negative title marks an optional part.
 */
package uz.express24.feature.overlay.dialog.store

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import uz.express24.feature.overlay.dialog.data.model.DialogId

@Parcelize
data class DialogState(
    val dialogId: DialogId,
    val dismissOnOutside: Boolean,
    val message: String,
    val negativeButtonTitle: String?,
    val positiveButtonTitle: String,
    val title: String?,
) : Parcelable
