/*
 * Shows the phone number from the launching intent, saves it in preferences and asks the presenter
 * to log the driver in. The first login attempt uses the code from the intent, and later attempts
 * use the code typed and confirmed with the button. The presenter answers through the
 * SmsConfirmView callbacks: it fills the code field, toggles the button, shows errors as toasts
 * and opens the main screen. The intent should be built with makeIntent, because the argument
 * delegates read the same extra keys that it writes.
 */
package uz.express24.express24driver.smsconfirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import moxy.ktx.moxyPresenter
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.hideActionBar
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity

class SmsConfirmActivity : AbstractActivity(), SmsConfirmView {
    override fun layoutId(): Int = R.layout.activity_sms_confirm

    /**
     * Read from the intent extra under ARG_PHONE_NUMBER, which makeIntent puts there.
     */
    private val fullPhoneNumber: String by argument(ARG_PHONE_NUMBER)

    /**
     * Read from the ARG_SMS_CODE extra and passed to authDriver on first creation.
     */
    private val smsCode: Int by argument(ARG_SMS_CODE)

    /**
     * Created on first use. This same instance is handed to the presenter when the presenter is
     * built.
     */
    private val sharedPreferenceManager by lazyNotThreadSafe { SharedPreferenceManager() }

    // Phone number as digits only: leading "+" and spaces are stripped
    private val fullPhoneNumberWithoutPlusAndDash: Long by lazyNotThreadSafe {
        // For example, "+1 234" becomes "1 234", then "1234", then 1234. Any other non-digit
        // character makes toLong throw NumberFormatException.
        fullPhoneNumber.removePrefix("+")
            .replace(" ", "")
            .toLong()
    }

    /**
     * moxyPresenter keeps the presenter across configuration changes, so the lambda runs only when
     * no retained presenter exists.
     */
    private val presenter: SmsConfirmPresenter by moxyPresenter {
        SmsConfirmPresenter(sharedPreferenceManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        findViewById<TextView>(R.id.tv_phone_number).text = fullPhoneNumber
        // Overwrites the stored phone number on every creation, including recreation.
        sharedPreferenceManager.savedPhoneNumber = fullPhoneNumber

        initListeners()

        // Runs only on first creation. After recreation, the retained presenter and its replayed
        // view state already hold the outcome, so the login is not repeated.
        if (savedInstanceState == null) {
            presenter.authDriver(fullPhoneNumberWithoutPlusAndDash, smsCode)
        }
    }

    override fun navigateToOrderListScreen() {
        this.startActivity(Intent(this, MainBottomNavigationActivity::class.java))
        // Finishing removes this screen, so Back from the main screen does not return to code
        // entry.
        finish()
    }

    override fun enableLoginBtn(enable: Boolean) {
        findViewById<Button>(R.id.btn_confirm_sms_code).isEnabled = enable
    }

    override fun setSmsCode(smsCode: Int) {
        // setText fires the TextWatcher added in initListeners, so a programmatic fill is
        // validated like typed input.
        findViewById<EditText>(R.id.et_sms_code).setText("$smsCode")
    }

    override fun showError(message: String) {
        showToast(message)
    }

    private fun initListeners() {
        findViewById<EditText>(R.id.et_sms_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit revalidates, so the button is enabled only while the text is exactly
                // 4 characters.
                presenter.validateSmsCode(s.toString())
            }
        })

        findViewById<Button>(R.id.btn_confirm_sms_code).setOnClickListener {
            // Sends the typed text as the code, parsed to Int, so leading zeros are dropped.
            presenter.authDriver(
                fullPhoneNumberWithoutPlusAndDash,
                findViewById<EditText>(R.id.et_sms_code).text.toString().toInt()
            )
        }
    }

    companion object {

        private const val ARG_PHONE_NUMBER = "ARG_PHONE_NUMBER"
        private const val ARG_SMS_CODE = "ARG_SMS_CODE"

        /**
         * Builds the only intent shape this activity reads: phone number and code as extras.
         */
        fun makeIntent(context: Context, phoneNumber: String, smsCode: Int): Intent =
            Intent(context, SmsConfirmActivity::class.java).apply {
                putExtra(ARG_PHONE_NUMBER, phoneNumber)
                putExtra(ARG_SMS_CODE, smsCode)
            }
    }

}
