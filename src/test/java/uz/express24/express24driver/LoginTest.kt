/*
 * Robolectric tests of signing in with a phone number and SMS code, and of the language picker on
 * the login screen. Each test starts from AppRun.freshInstall and drives real activities by
 * clicks. AppRun.await lets queued work finish before each assertion. The full-flow test reads
 * back the courier and token held by StandIn.rest, which shows that what SharedPreferenceManager
 * saved is exactly what the server issued.
 */
package uz.express24.express24driver

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandIn
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.smsconfirm.SmsConfirmActivity

@RunWith(RobolectricTestRunner::class)
class LoginTest : StandInTest() {
    @Before
    fun install() = AppRun.freshInstall()

    @Test
    fun logInByPhoneNumberAndSmsCode() {
        val login = AppRun.start()
        assertEquals(LoginActivity::class.java, login.javaClass)
        // Nine digits without the country code; the field regroups them as typed, so 901234567
        // reads back as 90 123 45 67.
        login.findViewById<EditText>(R.id.et_phone_input).setText("901234567")
        val button = login.findViewById<Button>(R.id.btn_login)
        assertEquals("90 123 45 67", login.findViewById<EditText>(R.id.et_phone_input).text.toString())
        assertTrue(button.isEnabled)
        button.performClick()
        // The click reaches the server asynchronously, so the test waits until the login screen
        // has started its next activity instead of asserting at once.
        AppRun.await { shadowOf(login).peekNextStartedActivity() != null }

        // The SMS screen gets the number and the issued code, and logs in with them by itself.
        val sms = AppRun.next(login)
        assertEquals(SmsConfirmActivity::class.java, sms.javaClass)
        // The SMS screen shows the nine typed digits with the +998 prefix in front.
        assertEquals("+998 90 123 45 67", sms.findViewById<TextView>(R.id.tv_phone_number).text.toString())
        AppRun.await { shadowOf(sms).peekNextStartedActivity() != null }
        assertEquals(MainBottomNavigationActivity::class.java.name,
            shadowOf(sms).nextStartedActivity.component!!.className)

        // The server keys couriers by the full number, 998 followed by the nine typed digits.
        val courier = StandIn.rest.couriers.getValue(998901234567L)
        // single fails if the server issued this courier no token or more than one, so this also
        // checks that exactly one login happened.
        val token = StandIn.rest.tokens.entries.single { it.value == courier }.key
        val preferences = SharedPreferenceManager()
        // The saved token is the issued one with a fixed prefix and a colon in front.
        assertEquals("express24:$token", preferences.savedToken)
        assertEquals(courier.id, preferences.savedDriverId)
    }

    @Test
    fun incompleteNumberKeepsLoginDisabled() {
        val login = AppRun.start()
        // Five digits, fewer than the nine that enabled the button in the first test, leave it
        // disabled.
        login.findViewById<EditText>(R.id.et_phone_input).setText("90123")
        assertFalse(login.findViewById<Button>(R.id.btn_login).isEnabled)
    }

    @Test
    fun wrongCodeShowsServerError() {
        // The SMS screen is built straight from its intent, skipping the login step, and the code
        // typed next is refused by the server.
        val sms = Robolectric.buildActivity(SmsConfirmActivity::class.java,
            SmsConfirmActivity.makeIntent(RuntimeEnvironment.getApplication(),
                "+998 90 123 45 67", 0)).setup().get()
        sms.findViewById<EditText>(R.id.et_sms_code).setText("1111")
        sms.findViewById<Button>(R.id.btn_confirm_sms_code).performClick()
        AppRun.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Неверный код", ShadowToast.getTextOfLatestToast())
        // A refused code keeps the user on this screen: nothing was started.
        assertEquals(null, shadowOf(sms).peekNextStartedActivity())
    }

    @Test
    fun choosingUzbekRecreatesLoginInUzbek() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertEquals("Войти", controller.get().findViewById<Button>(R.id.btn_login).text.toString())
        controller.get().findViewById<View>(R.id.iv_language).performClick()
        AppRun.await { ShadowDialog.getLatestDialog() != null }
        val uzbek = findText(ShadowDialog.getLatestDialog().window!!.decorView, controller.get().getString(R.string.uzbek))!!
        // The matching TextView need not be clickable itself, so the walk climbs its parents to
        // the first view with a click listener and clicks that row.
        generateSequence(uzbek as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        AppRun.await { controller.get().findViewById<Button>(R.id.btn_login) != null }
        assertEquals("Kirish", controller.get().findViewById<Button>(R.id.btn_login).text.toString())
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, or null if none
     * matches; Button extends TextView, so button labels match too.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
