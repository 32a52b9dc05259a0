/*
 * Card entry screen for PayMe. It attaches formatting watchers to the card number and expiration
 * fields, and on confirm it passes both values to the presenter created through moxyPresenter. The
 * presenter answers through the view interface, either opening the SMS confirmation screen with
 * the card id it received or showing an error toast.
 */
package uz.express24.express24driver.profile.payme

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button

import androidx.appcompat.widget.AppCompatEditText

import moxy.ktx.moxyPresenter

import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.common.CardFormatWatcher
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.profile.payme.smsconfirm.PayMeSmsConfirmCardActivity

/**
 * Activity which provide view for adding card information
 */
class PayMeAddCardActivity : AbstractActivity(), PayMeAddCardView {

    private val presenter by moxyPresenter {
        PayMeAddCardPresenter()
    }

    override fun layoutId(): Int = R.layout.activity_payme_add_card

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(R.string.add_card)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Any spaces this watcher puts into the number are stripped again before the number is
        // parsed on confirm.
        findViewById<AppCompatEditText>(R.id.et_payme_card_number_input).addTextChangedListener(CardFormatWatcher(' ', 4))
        findViewById<AppCompatEditText>(R.id.et_payme_card_expiration_input).addTextChangedListener(CardFormatWatcher('/', 2))

        findViewById<Button>(R.id.btn_confirm_card).setOnClickListener {
            // If either field is empty, the tap does nothing and no message is shown. Only
            // emptiness is checked here.
            if (findViewById<AppCompatEditText>(R.id.et_payme_card_expiration_input).text!!.isNotEmpty() &&
                findViewById<AppCompatEditText>(R.id.et_payme_card_number_input).text!!.isNotEmpty()
            ) {
                // Spaces are removed and the rest is parsed as a Long, so "8600 1234" becomes
                // 86001234. The expiration text is passed exactly as typed.
                presenter.onBtnConfirmClicked(
                    findViewById<AppCompatEditText>(R.id.et_payme_card_number_input)
                        .text
                        .toString()
                        .replace(" ", "")
                        .toLong(),
                    findViewById<AppCompatEditText>(R.id.et_payme_card_expiration_input)
                        .text
                        .toString()
                )
            }
        }
    }

    override fun navigateToPayMeSmsConfirmScreen(cardId: Long) {
        startActivity(PayMeSmsConfirmCardActivity.makeIntent(this, cardId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds a PayMe icon item that always shows in the action bar. This method attaches no
        // click handling to it.
        menu.add(R.string.payme)?.setIcon(R.drawable.ic_payme)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun showError(message: String) {
        showToast(message)
    }
}
