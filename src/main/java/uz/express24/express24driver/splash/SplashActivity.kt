/*
 * Routes the app's launch to one screen: it reads the saved token once and starts either the login
 * screen or the main bottom-navigation screen, then finishes itself so Back does not return here.
 */
package uz.express24.express24driver.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SharedPreferenceManager().savedToken == "express24:") {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, MainBottomNavigationActivity::class.java))
            finish()
        }
    }
}
