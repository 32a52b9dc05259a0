/*
 * Fills in an AlertDialog.Builder according to a status code, acting as a function object that
 * receives the builder. For "DP" the dialog only informs the user and closes on OK. For "F" a
 * red-labelled positive button calls the presenter's onBtnArrivedToClientClicked with the button
 * state machine's current identifier and the stored courier radius, and the negative button just
 * closes the dialog. The title and cancelable flag are set after either branch.
 */
package uz.express24.express24driver.orderdetail

import androidx.appcompat.app.AlertDialog
import com.github.devit951.htmltagdecorator.ColoredHtmlTag
import com.github.devit951.htmltagdecorator.HtmlTag
import com.github.devit951.htmltagdecorator.NewLineHtmlTag
import com.github.devit951.htmltagdecorator.TextHtml
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.html

internal  class WarnDriverBonusCancellation(
    private val status: String,
    private val fragment: OrderDetailFragment,
    private val courierRadius: Double
) : (AlertDialog.Builder) -> Unit {
    override fun invoke(alertDialog: AlertDialog.Builder) {
        // Any status other than these two gets no message or buttons, only the title and cancel
        // behaviour set below.
        if (status == "DP") {
            alertDialog.setMessage(fragment.getString(R.string.warn_courier_not_in_vendor))
            alertDialog.setPositiveButton(R.string.message_ok) { dialog, _ -> dialog.dismiss() }
        } else if (status == "F") {
            alertDialog.setMessage(fragment.getString(R.string.text_bonus_to_client))
            alertDialog.setPositiveButton(
                ColoredHtmlTag(
                    "#FF0000",
                    NewLineHtmlTag(NewLineHtmlTag(TextHtml(fragment.getString(R.string.continue_bonus))))
                ).tag().html()
            ) { _, _ ->
                fragment.presenter.onBtnArrivedToClientClicked(
                    fragment.buttonStateMachine.currentState.UNIQUE_IDENTIFIER,
                    courierRadius, false, 300.0, BonusCancellationCommentAction(fragment)
                )
            }
            alertDialog.setNegativeButton(R.string.back_bonus) { dialog, _ -> dialog.dismiss() }
        }
        alertDialog.setTitle(fragment.getString(R.string.attention))
        alertDialog.setCancelable(true)
    }
}
