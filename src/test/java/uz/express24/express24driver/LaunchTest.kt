/*
 * Checks that a first launch with no saved token ends on the login screen, with the phone field
 * and the login button shown.
 */
package uz.express24.express24driver

import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.express24.express24driver.login.LoginActivity

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherWithoutTokenShowsLogin() {
        AppRun.freshInstall()
        // start follows each hand-off the launcher makes, so this is the activity left showing.
        val activity = AppRun.start()
        assertEquals(LoginActivity::class.java, activity.javaClass)
        assertTrue(activity.findViewById<EditText>(R.id.et_phone_input).isShown)
        assertTrue(activity.findViewById<Button>(R.id.btn_login).isShown)
    }
}
