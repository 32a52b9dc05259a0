/*
 * Lets a courier withdraw money from their balance. The presenter loads the balance and stores it
 * here as text. Typed amounts below 1000 disable the button, and a click compares the amount with
 * the stored balance before handing it to the presenter. The presenter's replies show a dialog and
 * re-enable the field. Every fresh balance is put into the activity result so the calling screen
 * can read it.
 */
package uz.express24.express24driver.profile.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import kotlinx.android.synthetic.main.profile_transfer_layout.*

import moxy.ktx.moxyPresenter

import uz.express24.data.model.network.balance.CourierBalance
import uz.express24.data.model.network.transfer.TransferModelWithdraw
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.custom.InputFilterMinMax
import uz.express24.express24driver.extensions.show

class TransferActivity : AbstractActivity(), TransferView {

    override fun layoutId(): Int = R.layout.profile_transfer_layout

    /**
     * Set only by showBalanceInTransfer, so withdraw clicks are ignored until the first balance
     * arrives.
     */
    private lateinit var courierCurrentBalance: String
    private val presenter by moxyPresenter { TransferPresenter() }

    override fun showError(message: String) = super<TransferView>.showError(message)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById(R.id.tb_transaction))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupOnClickListener()

    }

    private fun setupOnClickListener() {

        // These bounds go to InputFilterMinMax; the 1000 minimum is checked separately below, so
        // 500 can be typed but the button stays disabled.
        et_amount.filters = arrayOf(InputFilterMinMax(1, 9999999))

        et_amount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    // amounts below 1000 cannot be withdrawn
                    if (s.toString().toInt() < 1000) {
                        btn_error_of_amount.visibility = View.VISIBLE
                        btn_withdraw.isEnabled = false
                    } else {
                        btn_error_of_amount.visibility = View.GONE
                        btn_withdraw.isEnabled = true
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // afterTextChanged skips empty text, so this is what disables the button once the
                // field is cleared.
                if (s.toString().isEmpty()){
                    btn_withdraw.isEnabled = false
                }
            }
        })

        btn_withdraw.setOnClickListener {

            val amountToWithdraw = et_amount.text.toString()

            // Skips the click when no balance has been loaded or either value is blank.
            if (::courierCurrentBalance.isInitialized && courierCurrentBalance.isNotEmpty() && amountToWithdraw.isNotEmpty()) {
                // Compares as floats, so a balance of 5000.0 against an amount of 6000 shows the
                // not-enough-money dialog and sends nothing.
                if(courierCurrentBalance.toFloat() < amountToWithdraw.toFloat()) {
                    showMessageDialog(R.string.txt_not_enough_money)
                } else {
                    requestToWithdraw()
                }
            }
        }

    }

    private fun requestToWithdraw() {
        // Locks the field and button while the request runs; both presenter callbacks unlock the
        // field again.
        et_amount.isEnabled = false
        val withdrawAmount = et_amount.text.toString()
        pb_transferActivity.show(true)
        presenter.requestWithdraw(withdrawAmount)
        btn_withdraw.isEnabled = false
    }

    override fun requestWithdraw(requestWithdraw: TransferModelWithdraw) {
        // Only a response with a balance shows the success message; the field and progress bar are
        // reset either way.
        if (requestWithdraw.balance != null) {
            showMessageDialog(R.string.txt_succes_transaction)
        }
        // The button stays disabled after clearing; typing a new amount of 1000 or more enables it
        // again.
        btn_withdraw.isEnabled = false
        et_amount.isEnabled = true
        et_amount.text.clear()
        pb_transferActivity.show(false)
    }

    override fun showBalanceInTransfer(showBalance: CourierBalance) {
        // Kept as text so the click handler can compare it with the typed amount.
        courierCurrentBalance = showBalance.data.toString()
        val intent = Intent()
        // Replaced on every balance update, including the one the presenter requests after a
        // successful withdrawal.
        intent.putExtra(ARG_COURIER_BALANCE, showBalance.data)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun showErrorInTransfer(showError: String) {
        Toast.makeText(applicationContext, showError, Toast.LENGTH_SHORT).show()
        // The dialog shows a fixed string resource whatever the server message was; the raw
        // message only appears in the toast.
        showMessageDialog(R.string.txt_amount_must_be_multiplied_1000)
        pb_transferActivity.show(false)
        btn_withdraw.isEnabled = false
        et_amount.isEnabled = true
        et_amount.text.clear()
    }

    companion object {
        const val ARG_COURIER_BALANCE = "courier_balance"
    }

    private fun showMessageDialog(messageId: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(messageId)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setPositiveButton("OK") { _, _ -> }
        val alertDialog: AlertDialog = builder.create()
        // Not cancelable, so only the OK button closes it.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
}
