/*
 * Reacts to a language change by recreating the given activity.
 */
package uz.express24.express24driver.languagedialog

import android.app.Activity

class RecreateActivityAction(private val activity: Activity) : OnLanguageChanged {
    override fun action() {
        activity.recreate()
    }
}
