/*
 * Login screen that collects a phone number and leaves every decision to a Moxy presenter, which
 * answers through the LoginView methods below. Typed text passes through a digit mask, and each
 * change is sent to presenter.validatePhoneNumber. A tap on the login button disables the button
 * and calls onBtnLoginClicked. The presenter's result opens the SMS confirmation or main screen,
 * each of which finishes this activity, or it shows one of two cached, non-cancelable dialogs. On
 * creation the saved token is wiped and the OneSignal user id is stored as the player id.
 */
package uz.express24.express24driver.login

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.onesignal.OSSubscriptionObserver
import com.onesignal.OSSubscriptionStateChanges
import com.onesignal.OneSignal
import com.redmadrobot.inputmask.MaskedTextChangedListener

import kotlinx.android.synthetic.main.activity_login.*

import moxy.ktx.moxyPresenter

import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.extensions.hideActionBar
import uz.express24.express24driver.extensions.hideKeyBoards
import uz.express24.express24driver.extensions.makeDial
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.languagedialog.LanguageDialogPicker
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.smsconfirm.SmsConfirmActivity

class LoginActivity : AbstractActivity(), LoginView, OSSubscriptionObserver {

    private val sharedPreferenceManager = SharedPreferenceManager()

    override fun layoutId(): Int = R.layout.activity_login

    override fun showError(message: String) {
        showToast(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        // Runs before any listener is attached, so the saved token is already empty by the time
        // the user can tap login.
        clearToken(SharedPreferenceManager())
        initListeners()

        iv_language.setImageResource(languageCurrentIcon(this))
        iv_language.setOnClickListener {
            LanguageDialogPicker().show(supportFragmentManager, "LanguageDialogPicker")
        }

        // OneSignal must already report a device state here; the !! throws a NullPointerException
        // otherwise.
        sharedPreferenceManager.playerId = OneSignal.getDeviceState()!!.userId
    }

    override fun loginSuccess() {
        startActivity(Intent(this, SmsConfirmActivity::class.java))
        // finish() removes the login screen from the back stack, so Back from SMS confirmation
        // does not return here.
        finish()
    }

    override fun navigateToOrderListScreen() {
        startActivity(Intent(this, MainBottomNavigationActivity::class.java))
        finish()
    }

    override fun showWarningDialog() {
        // The dialog is built only on the first call and then reused, so repeated warnings do not
        // stack new dialogs.
        if (warnBlockingAppDialog == null) {
            val customView = layoutInflater.inflate(R.layout.dialog_warning, null)
            // Non-cancelable, and nothing in this code dismisses it, so it stays up once shown.
            warnBlockingAppDialog = AlertDialog.Builder(this).setView(customView).setCancelable(false).create()

            customView.findViewById<TextView>(R.id.title).visibility = View.GONE

            customView.findViewById<Button>(R.id.close_button)?.setOnClickListener {
                // The number is read from Remote Config on each tap, so the most recently fetched
                // value is dialed.
                val managerNumber = FirebaseRemoteConfigManager.remoteConfig
                        .getString("driverAppManagerPhoneNumber")
                makeDial(managerNumber)
            }
        }
        warnBlockingAppDialog?.show()
    }

    override fun navigateToSmsConfirmScreen(fullPhoneNumber: String, smsCode: Int) {
        val intent = SmsConfirmActivity.makeIntent(this, fullPhoneNumber, smsCode)
        // makeIntent may return null; the fallback opens SMS confirmation without the phone number
        // and code.
        if (intent != null) startActivity(intent)
        else startActivity(Intent(this, SmsConfirmActivity::class.java))
        finish()
    }

    override fun enableLoginButton(enable: Boolean) {
        btn_login.isEnabled = enable
    }

    override fun onOSSubscriptionChanged(stateChanges: OSSubscriptionStateChanges?) {}

    private fun clearToken(sharedPreferenceManager: SharedPreferenceManager) {
        sharedPreferenceManager.savedToken = ""
    }

    private fun initListeners() {
        btn_login.setOnClickListener {
            // Disabled before the presenter call, so a repeated tap cannot start a second login
            // until enableLoginButton(true) arrives.
            enableLoginButton(false)
            presenter.onBtnLoginClicked()
            hideKeyBoards(et_phone_input)
        }

        et_phone_input.inputType = InputType.TYPE_CLASS_NUMBER
        // The space is allowed besides digits because the mask below inserts spaces; without it
        // the formatted text would be filtered.
        et_phone_input.keyListener = DigitsKeyListener.getInstance("1234567890 ")
        // Formats the typed digits as "XX XXX XX XX"
        et_phone_input.addTextChangedListener(
                MaskedTextChangedListener("[00] [000] [00] [00]", et_phone_input)
        )
        et_phone_input.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Receives the masked text with spaces, e.g. "90 123 45 67", not the bare digits.
                presenter.validatePhoneNumber(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        btn_become_courier.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(COURIER_REGISTRATION_URL)))
        }
    }

    /**
     * Moxy creates the presenter lazily and keeps it across activity recreation, replaying stored
     * view commands to the new instance.
     */
    private val presenter by moxyPresenter { LoginPresenter() }

    companion object {
        private const val COURIER_REGISTRATION_URL = "https://courier.delivery.example/"
    }

    /**
     * Both dialogs stay null until first shown, then are cached for the activity's lifetime.
     */
    private var dialogToUpdateApp: AlertDialog? = null
    private var warnBlockingAppDialog: AlertDialog? = null

    override fun showDialogToUpdate() {
        if (dialogToUpdateApp == null) {
            val customView = layoutInflater.inflate(R.layout.dialog_update_app, null)
            dialogToUpdateApp = AlertDialog.Builder(this).setView(customView).setCancelable(false).create()
            customView.findViewById<Button>(R.id.close_button)?.setOnClickListener {
                try {
                    // Tries the store app's market: URI first; if no activity handles it, the web
                    // page for the same package opens instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }
            }
        }
        dialogToUpdateApp?.show()
    }
}
