package uz.express24.utils.callback.activity

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast

import java.util.HashMap

/**
 * Same value as Intent.ACTION_AIRPLANE_MODE_CHANGED, sent when airplane mode toggles.
 */
private const val ACTION_AIRPLANE_MODE = "android.intent.action.AIRPLANE_MODE"

/**
 * Tells the courier that the connection is gone when airplane mode is switched on while an activity
 * is in front. Each activity listens from resume to pause only.
 */
object InternetConnectivityActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    private const val NO_INTERNET_MESSAGE = "Подключитесь к интернету для корректной работы приложения"

    /**
     * The receiver registered for each resumed activity, removed again on pause.
     */
    private val receivers = HashMap<Activity, BroadcastReceiver>()

    override fun onActivityResumed(activity: Activity) {
        if (receivers.containsKey(activity)) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The extra "state" is true when airplane mode was turned on; turning it off says
                // nothing about whether a network is back, so it shows nothing.
                if (intent.getBooleanExtra("state", false)) {
                    Toast.makeText(activity, NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show()
                }
            }
        }
        activity.registerReceiver(receiver, IntentFilter(ACTION_AIRPLANE_MODE))
        receivers[activity] = receiver
    }

    override fun onActivityPaused(activity: Activity) {
        receivers.remove(activity)?.let { activity.unregisterReceiver(it) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // An activity destroyed without a pause (rare) must not stay referenced.
        receivers.remove(activity)?.let { activity.unregisterReceiver(it) }
    }
}
