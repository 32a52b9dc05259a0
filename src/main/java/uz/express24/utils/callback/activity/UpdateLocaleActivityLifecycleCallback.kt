/*
 * Recreates an activity when the default locale changed while the activity was in the background.
 * On pause it stores the current default locale, keyed by the activity's class name. On resume it
 * compares that stored locale with the current one, updates the entry and calls recreate.
 */
package uz.express24.utils.callback.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.util.HashMap
import java.util.Locale

object UpdateLocaleActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    private val localeHashMap = HashMap<String, Locale>()

    override fun onActivityResumed(activity: Activity) {
        // An activity class that has not been paused yet has no entry, so its first resume does
        // nothing.
        val locale = localeHashMap[activity.javaClass.name] ?: return
        if (locale != Locale.getDefault()) {
            localeHashMap[activity.javaClass.name] = Locale.getDefault()
            activity.recreate()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        localeHashMap[activity.javaClass.name] = Locale.getDefault()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

}
