/*
 * Robolectric tests of the profile tab and the screens it opens: profile data, logout, adding,
 * verifying and deleting a card, withdrawals, settings, language and night mode. The top-level
 * helpers startMainAs, opened and text are internal so other tests in this package reuse them.
 * startMainAs registers a courier and token with StandIn.rest, saves them as if the courier were
 * signed in, and launches the app. opened turns an intent a screen started into a running
 * activity. Each test starts from a fresh install. Afterwards dayMode drops tracked activities and
 * resets the process-wide night mode, which would otherwise carry into later tests.
 */
package uz.express24.express24driver

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.CourierServer
import standin.StandIn
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.profile.FragmentProfile
import uz.express24.express24driver.profile.ProfilePresenter
import uz.express24.express24driver.profile.payme.PayMeAddCardActivity
import uz.express24.express24driver.profile.payme.smsconfirm.PayMeSmsConfirmCardActivity
import uz.express24.express24driver.profile.transfer.TransferActivity
import uz.express24.express24driver.settings.SettingsActivity

/** Saves a token the stand-in knows for [courier], so the launcher opens the main screen; returns it. */
internal fun startMainAs(courier: CourierServer.Courier, token: String = "profile-test"): Activity {
    // ProfilePresenter keeps the last profile for 500 ms in a static controller, and the clock restarts with
    // each test: forget the profile of an earlier test.
    val request = (ProfilePresenter::class.java.getDeclaredField("profileRequest\$delegate")
        .apply { isAccessible = true }.get(null) as Lazy<*>).value!!
    // Getting value first makes sure the object behind profileRequest exists; nulling its cached
    // field then forces the next profile request to reach the server.
    request.javaClass.getDeclaredField("cached").apply { isAccessible = true }.set(request, null)
    // The server finds couriers by phone and authorises requests by token, so both maps receive
    // this courier.
    StandIn.rest.couriers[courier.phone] = courier
    StandIn.rest.tokens[token] = courier
    SharedPreferenceManager().apply {
        savedToken = token
        savedDriverId = courier.id
        // The test below expects the profile to show exactly this display form of the number.
        savedPhoneNumber = "+998 90 123 45 67"
    }
    // With a known token saved, the launcher must open the main screen; the assertion fails if it
    // shows login instead.
    return AppRun.start().also { assertEquals(MainBottomNavigationActivity::class.java, it.javaClass) }
}

/** The activity [current] started last (after a click), started. */
internal fun opened(current: Activity, cls: Class<out Activity>): Activity {
    var intent: Intent? = null
    // Skips what else it started (the permission requests of the main screen).
    AppRun.await {
        // nextStartedActivity removes each intent it returns, so the sequence drains the queue
        // until an intent for cls turns up or the queue is empty; intents passed over on the way
        // are discarded.
        intent = generateSequence { shadowOf(current).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
        intent != null
    }
    // Robolectric does not launch a started intent by itself, so the found intent is started here
    // as a new activity.
    return AppRun.start(intent!!).also { assertEquals(cls, it.javaClass) }
}

/**
 * The text of the TextView with this id as a String; a missing view throws instead of returning
 * null.
 */
internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Profile and logout, cards, withdraw, settings (Uzbek chosen there), night mode. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : StandInTest() {
    // JUnit makes a new instance for each test, so every test gets its own courier and account.
    private val courier = CourierServer.Courier(1001L, 998901234567L)

    @Before
    fun install() = AppRun.freshInstall()

    @After
    fun dayMode() {
        AppRun.forgetActivities()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    @Test
    fun profileShowsTheServersCourier() {
        // The added group is expected to make isContainExceptedGroup true once the profile has
        // loaded.
        courier.account.groups += 141
        // This 15000 refill is the balance shown later, as the float text 15000.0.
        courier.account.transaction(courier, "refill", 15000, "Пополнение")
        val main = startMainAs(courier)
        // The profile loads asynchronously, so the test waits for the name before reading the
        // other fields.
        AppRun.await { main.text(R.id.tv_driver_name) == courier.fullName }
        assertEquals(listOf("1001", "+998 90 123 45 67"), listOf(main.text(R.id.tv_driver_id), main.text(R.id.tv_driver_phone_number)))
        assertTrue(SharedPreferenceManager().isContainExceptedGroup)
        assertTrue(main.text(R.id.tv_app_version).contains("3.2.38"))
        AppRun.await { main.text(R.id.tv_courier_balance) == "15000.0" }
    }

    @Test
    fun logoutOpensLoginAndTheServerForgetsTheToken() {
        val main = startMainAs(courier)
        main.findViewById<View>(R.id.btn_log_out).performClick()
        // The main screen finishes itself on logout, before the login screen is looked for.
        assertTrue(main.isFinishing)
        opened(main, LoginActivity::class.java)
        // The server drops the token only when the logout request arrives, so the check waits for
        // it.
        AppRun.await { !StandIn.rest.tokens.containsKey("profile-test") }
    }

    @Test
    fun cardIsAddedVerifiedBySmsCodeAndDeleted() {
        val main = startMainAs(courier)
        val cardRow = main.findViewById<View>(R.id.tv_profile_card)
        // The card row is clickable only once the profile has loaded and shows the add-card label,
        // since no card exists yet.
        AppRun.await { cardRow.hasOnClickListeners() && main.text(R.id.tv_profile_card) == main.getString(R.string.add_card) }
        cardRow.performClick()
        val add = opened(main, PayMeAddCardActivity::class.java)

        // Both fields are required: with no expiry nothing is sent.
        add.findViewById<EditText>(R.id.et_payme_card_number_input).type("8600123412341234")
        add.findViewById<Button>(R.id.btn_confirm_card).performClick()
        AppRun.await { true }
        // With the expiry empty, no card reaches the server.
        assertTrue(courier.account.cards.isEmpty())
        add.findViewById<EditText>(R.id.et_payme_card_expiration_input).type("1227")
        add.findViewById<Button>(R.id.btn_confirm_card).performClick()
        val sms = opened(add, PayMeSmsConfirmCardActivity::class.java)
        val card = courier.account.cards.single()
        // The expiry typed as 1227 reaches the server as 12/27.
        assertEquals(listOf("8600123412341234", "12/27"), listOf(card.digits, card.expire))

        // A wrong code is refused with the server's message, the right one verifies and returns to main.
        sms.findViewById<EditText>(R.id.et_comment_input).setText("1")
        sms.findViewById<Button>(R.id.btn_order_completed).performClick()
        AppRun.await { ShadowToast.getTextOfLatestToast() == "Неверный код" }
        sms.findViewById<EditText>(R.id.et_comment_input).setText(card.code.toString())
        sms.findViewById<Button>(R.id.btn_order_completed).performClick()
        AppRun.await { shadowOf(sms).peekNextStartedActivity() != null }
        val back = shadowOf(sms).nextStartedActivity
        assertEquals(MainBottomNavigationActivity::class.java.name, back.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK drops the card screens from the task when main is shown again.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(card.verified)

        // The main screen shows the card; deleting asks first.
        val again = AppRun.start(back)
        // The card is shown masked: the first six and last four digits, with the six in between as
        // asterisks, so 8600123412341234 reads 860012******1234.
        AppRun.await { again.text(R.id.tv_profile_card) == "860012******1234" }
        again.findViewById<View>(R.id.tv_profile_card).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.await { again.text(R.id.tv_profile_card) == again.getString(R.string.add_card) }
        assertTrue(courier.account.cards.isEmpty())
    }

    @Test
    fun withdrawalWithinTheBalanceLowersItOthersAreRefused() {
        // A 15000 bonus refill is the whole balance the withdrawals below draw on.
        courier.account.transaction(courier, "delivery_bonus_refill", 15000, "Бонус", 5)
        val main = startMainAs(courier)
        main.findViewById<View>(R.id.tv_transaction).performClick()
        val transfer = opened(main, TransferActivity::class.java)
        // The transfer screen puts the balance into its result intent once loaded; waiting for it
        // means the balance is known before any amount is typed.
        AppRun.await { shadowOf(transfer).resultIntent?.hasExtra("courier_balance") == true }
        val amount = transfer.findViewById<EditText>(R.id.et_amount)
        val withdraw = transfer.findViewById<Button>(R.id.btn_withdraw)

        // 999 is refused on the screen itself: the button is disabled and the error view shown; an
        // empty field disables it too.
        amount.setText("999")
        assertFalse(withdraw.isEnabled)
        assertEquals(View.VISIBLE, transfer.findViewById<View>(R.id.btn_error_of_amount).visibility)
        amount.setText("")
        assertFalse(withdraw.isEnabled)

        // 20000 exceeds the 15000 balance, so a dialog answers and the server's balance stays as
        // it was.
        amount.setText("20000")
        withdraw.performClick()
        assertEquals(transfer.getString(R.string.txt_not_enough_money), dialogMessage())
        assertEquals(15000L, courier.balance)

        // 5000 fits: 15000 - 5000 leaves 10000, recorded as a withdraw and handed back in the
        // result intent as the float 10000.
        amount.setText("5000")
        withdraw.performClick()
        AppRun.await { dialogMessage() == transfer.getString(R.string.txt_succes_transaction) }
        assertEquals(10000L, courier.balance)
        assertEquals("withdraw", courier.account.history.last().getString("transactionType"))
        AppRun.await { shadowOf(transfer).resultIntent.getFloatExtra("courier_balance", 0f) == 10000f }

        // The server refuses what is not a multiple of 1000: a toast and the rule in a dialog.
        amount.setText("1500")
        withdraw.performClick()
        AppRun.await { dialogMessage() == transfer.getString(R.string.txt_amount_must_be_multiplied_1000) }
        // The refusal leaves the balance at 10000.
        assertEquals(10000L, courier.balance)
    }

    @Test
    fun settingsToggleIsSavedAndRecreatesMain() {
        val main = startMainAs(courier)
        main.findViewById<View>(R.id.tv_settings).performClick()
        // Settings is started for a result with request code 102, and the test starts the activity
        // from that same request.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(102, request.requestCode)
        val settings = AppRun.start(request.intent) as SettingsActivity
        val switches = switches(settings.window.decorView)
        // The screen holds three switches, collected in tree order.
        assertEquals(3, switches.size)

        (switches[1].parent as View).performClick()
        assertTrue(SharedPreferenceManager().deactivateMap)
        switches[0].performClick()
        assertFalse(SharedPreferenceManager().savedDynamicOrderBackgroundOn)
        // A change sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)

        // The result is passed back by hand, as on returning from settings; main reacts by
        // recreating itself, which destroys this instance.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).resultCode, null)
        AppRun.await { main.isDestroyed }
    }

    @Test
    fun uzbekChosenInSettingsShowsProfileAndSettingsInUzbek() {
        val settings = openSettings(startMainAs(courier))
        // Row 0 is the language row; its dialog fragment is found by the LanguageDialogPicker tag.
        settingsRows(settings)[0].performClick()
        AppRun.await { settings.supportFragmentManager.findFragmentByTag("LanguageDialogPicker")?.view != null }
        // The dialog's rows: its title, Русский, O'zbekcha.
        (settings.supportFragmentManager.findFragmentByTag("LanguageDialogPicker")!!.requireView() as ViewGroup)
            .getChildAt(2).performClick()

        // The app applies the saved language at its next start.
        val main = startMainAs(courier)
        // The card row, still without a card, is the first text checked in the new language.
        AppRun.await { main.text(R.id.tv_profile_card) == "Karta qo'shish" }
        assertEquals(listOf("Balans monitoringi", "Pul yechib olish", "Hisobotlar", "Statistika", "Sozlamalar"),
            listOf(R.id.tv_monitoring, R.id.tv_transaction, R.id.tv_report, R.id.tv_statistics, R.id.tv_settings).map { main.text(it) })
        // Each settings row is either a TextView or a group whose first child is its label.
        assertEquals(listOf("Tilni o'zgartirish", "Buyurtmalarning rangli fonini o'chirish", "Xaritani o'chirish", "Ovozni o'chirish"),
            settingsRows(openSettings(main)).map { ((it as? ViewGroup)?.getChildAt(0) as? TextView ?: it as TextView).text.toString() })
    }

    @Test
    fun nightModeSwitchSavesTheThemeAndRecreates() {
        val main = startMainAs(courier)
        val night = main.findViewById<SwitchCompat>(R.id.sc_night_mode)
        assertFalse(night.isChecked)
        AppRun.forgetActivities(main)
        night.performClick()
        // Switching on saves the dark AppCompat theme overlay as the theme.
        assertEquals(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark, SharedPreferenceManager().savedTheme)
        AppRun.await { main.isDestroyed }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The toggle also sets setTimerToAvoidDDOS in preferences.
        assertTrue(SharedPreferenceManager().setTimerToAvoidDDOS)

        // The recreated Profile tab is dark with light text.
        val again = ExpressApp.currentVisibleActivity!!
        val profile = again.supportFragmentManager.fragments.filterIsInstance<FragmentProfile>().single().requireView()
        // Luminance below 0.1 means a near-black background; text above 0.6 counts as light.
        assertTrue(Color.luminance((profile.background as ColorDrawable).color) < 0.1f)
        assertTrue(Color.luminance(again.findViewById<TextView>(R.id.tv_monitoring).currentTextColor) > 0.6f)
    }

    /** Types [text] a key at a time, as the input formatters expect. */
    private fun EditText.type(text: String) = text.forEach { append(it.toString()) }

    // null when the latest dialog is not an AlertDialog or has no message view, so awaits on it
    // keep waiting instead of failing.
    private fun dialogMessage() = (ShadowDialog.getLatestDialog() as? AlertDialog)
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun openSettings(main: Activity): SettingsActivity {
        main.findViewById<View>(R.id.tv_settings).performClick()
        return opened(main, SettingsActivity::class.java) as SettingsActivity
    }

    /** The rows of the settings screen, built in code: the language row, then the three switch rows. */
    private fun settingsRows(settings: Activity): List<View> =
        (settings.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    // Depth-first collection of every SwitchCompat in the tree in child order; this order fixes
    // which switch each index in the settings test means.
    private fun switches(view: View): List<SwitchCompat> = when (view) {
        is SwitchCompat -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }
}
