/*
 * Activity base that wraps the base context with a locale from LanguageManager, applies the saved
 * theme after creation, and routes every options-menu selection through a shared back-press
 * handler.
 */
package uz.express24.express24driver.base

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import moxy.MvpAppCompatActivity
import uz.express24.data.LanguageManager
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.extensions.applySavedTheme
import uz.express24.express24driver.extensions.handleOnBackPressedOptionsMenu
import uz.express24.express24driver.extensions.lazyNotThreadSafe

abstract class AutoThemeActivity : MvpAppCompatActivity() {

    protected val sharedPrefManager: SharedPreferenceManager by lazyNotThreadSafe {
        SharedPreferenceManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySavedTheme()
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so the locale is in place before any resources
        // are loaded.
        super.attachBaseContext(LanguageManager.newLocaledContext(newBase))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleOnBackPressedOptionsMenu(item)
    }
}
