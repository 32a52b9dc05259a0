/*
 * Reacts to a language change by recreating the given activity, just like RecreateActivityAction.
 */
package uz.express24.express24driver.languagedialog

import android.app.Activity

class StartMainActivityAction(private val activity: Activity) : OnLanguageChanged {
    override fun action() {
        activity.recreate()
    }
}
