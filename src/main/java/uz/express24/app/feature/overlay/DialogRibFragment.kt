package uz.express24.app.feature.overlay

import android.view.View
import androidx.core.os.bundleOf
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.android.ViewContext
import uz.express24.app.common.app.deps.AppDeps
import uz.express24.app.common.app.deps.provider.ManagerProvider
import uz.express24.app.migration.RibMigrationFragment
import uz.express24.feature.overlay.dialog.data.model.DialogId
import uz.express24.feature.overlay.dialog.deps.DialogDeps
import uz.express24.feature.overlay.dialog.rib.Dialog
import uz.express24.feature.overlay.dialog.rib.DialogBuilder
import uz.express24.feature.overlay.dialog.rib.DialogPayload

/**
 * Hosts the dialog rib. The payload travels in the arguments (see [newInstance]), so a recreated
 * fragment shows the same dialog under the same id. The opener takes the answer with a fragment result
 * listener on the same fragment manager, keyed by the dialog id's string ([RESULT] in the bundle).
 */
class DialogRibFragment : RibMigrationFragment<Dialog, Dialog.Output>() {

    override fun createRib(appDeps: AppDeps, context: ComponentContext): Dialog {
        val args = requireArguments()
        val payload = DialogPayload(
            dialogId = args.getParcelable<DialogId>(ARG_DIALOG_ID)!!,
            dismissOnOutside = args.getBoolean(ARG_DISMISS_ON_OUTSIDE),
            message = args.getString(ARG_MESSAGE)!!,
            negativeButtonTitle = args.getString(ARG_NEGATIVE_BUTTON_TITLE),
            positiveButtonTitle = args.getString(ARG_POSITIVE_BUTTON_TITLE)!!,
            title = args.getString(ARG_TITLE),
        )
        return DialogBuilder(object : DialogDeps, ManagerProvider by appDeps {}).build(context, payload)
    }

    override fun ViewContext.createRibView(rib: Dialog): View = DialogView(rib)

    // Closes on an answer and hands it on as a fragment result under the dialog's id.
    override fun onRibCreated(rib: Dialog) = rib.output {
        parentFragmentManager.setFragmentResult(requireArguments().getParcelable<DialogId>(ARG_DIALOG_ID)!!.id,
            bundleOf(RESULT to it.javaClass.simpleName))
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    companion object {
        /** The answer's name in the result bundle: DialogCancelled, NegativeButtonSelected or PositiveButtonSelected. */
        const val RESULT = "result"
        private const val ARG_DIALOG_ID = "dialog_id"
        private const val ARG_DISMISS_ON_OUTSIDE = "dismiss_on_outside"
        private const val ARG_MESSAGE = "message"
        private const val ARG_NEGATIVE_BUTTON_TITLE = "negative_button_title"
        private const val ARG_POSITIVE_BUTTON_TITLE = "positive_button_title"
        private const val ARG_TITLE = "title"

        fun newInstance(payload: DialogPayload) = DialogRibFragment().apply {
            arguments = bundleOf(
                ARG_DIALOG_ID to payload.dialogId,
                ARG_DISMISS_ON_OUTSIDE to payload.dismissOnOutside,
                ARG_MESSAGE to payload.message,
                ARG_NEGATIVE_BUTTON_TITLE to payload.negativeButtonTitle,
                ARG_POSITIVE_BUTTON_TITLE to payload.positiveButtonTitle,
                ARG_TITLE to payload.title,
            )
        }
    }
}
