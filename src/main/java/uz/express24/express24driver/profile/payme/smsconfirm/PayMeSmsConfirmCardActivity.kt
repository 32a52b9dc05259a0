/*
 * Lets the user type an SMS code for a PayMe card and confirm it by passing the card id and the
 * code to the presenter when the button is tapped. The card id arrives as an intent extra written
 * by makeIntent. The presenter answers through the two view methods below: it either opens the
 * main screen or shows a toast. The screen reuses the driver comment layout, relabels its header
 * and button, and limits the input to digits.
 */
package uz.express24.express24driver.profile.payme.smsconfirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import kotlinx.android.synthetic.main.activity_driver_comment.*
import moxy.ktx.moxyPresenter
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity

class PayMeSmsConfirmCardActivity : AbstractActivity(), PayMeSmsConfirmView {

    override fun layoutId(): Int = R.layout.activity_driver_comment

    private val presenter: PayMeSmsConfirmPresenter by moxyPresenter { PayMeSmsConfirmPresenter() }

    /**
     * Read from the ARG_CARD_ID extra, so the activity should be started with the intent from
     * makeIntent.
     */
    private val cardId: Long by argument(ARG_CARD_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.sms_confirm)

        with(supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
        }

        tv_edit_text_header.text = getString(R.string.sms_code)
        btn_order_completed.text = getString(R.string.confirm)
        // The number input type brings up a digit keyboard, but the text is still sent as typed,
        // including an empty string, with no check here.
        et_comment_input.setInputType(InputType.TYPE_CLASS_NUMBER)

        btn_order_completed.setOnClickListener {
            presenter.onBtnConfirmSmsCodeClicked(
                    cardId = cardId,
                    smsCode = et_comment_input.text.toString()
            )
        }
    }

    override fun navigateToMainActivity() {
        val intent = Intent(this, MainBottomNavigationActivity::class.java)
        // Clearing the task and starting a new one leaves the main screen as the only one, so back
        // cannot return to this confirmation screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun showError(message: String) {
        showToast(message)
    }

    companion object {
        private const val ARG_CARD_ID = "ARG_CARD_ID"

        fun makeIntent(context: Context, cardId: Long): Intent {
            val intent = Intent(context, PayMeSmsConfirmCardActivity::class.java)
            intent.putExtra(ARG_CARD_ID, cardId)
            return intent
        }
    }
}
