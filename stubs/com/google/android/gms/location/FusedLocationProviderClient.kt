// Stand-in for play-services-location 20.0.0's FusedLocationProviderClient (the served class needs the Google Play
// services app behind it, absent under Robolectric): only the members this app calls. Its fixes come from Android's
// LocationManager, which a test or the start command sets through Robolectric's ShadowLocationManager.
package com.google.android.gms.location

import android.app.Activity
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class FusedLocationProviderClient(activity: Activity) {
    private val manager = activity.applicationContext.getSystemService(LocationManager::class.java)

    /** The newest last known fix of the device's providers (null when there is none); fails without permission. */
    val lastLocation: Task<Location>
        get() = try {
            Tasks.forResult(manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }
}
