/*
 * Receives each location update delivered through the pending intent that LocationSender
 * registers, on IntentService's worker thread, one intent at a time. A location the mock check
 * flags is only reported to the listeners in LocationSender.locationObservers. Any other location
 * is first sent through LocationUdpClient with the saved driver id and then passed to the same
 * listeners.
 */
package uz.express24.data.location

import android.app.IntentService
import android.content.Intent
import android.location.Location
import uz.express24.data.common.SharedPreferenceManager

/**
 * Class use for send driver location to server
 * @see IntentService
 * @see LocationUdpClient
 */
class DriverLocationService : IntentService("DriverLocationService_Worker") {

    private val locationUdpClient = LocationUdpClient
    private val sharedPreferenceManager = SharedPreferenceManager()

    /**
     * Intents without a Location under this extra key do nothing.
     */
    override fun onHandleIntent(intent: Intent?) {
        (intent?.extras?.get("com.google.android.location.LOCATION") as? Location)
            ?.let { location ->
                try {
                    val isFakeLocation =
                        MockLocationDetector.isLocationFromMockProvider(applicationContext, location)
                    if (BuildType.valueOfOrNull("release") == BuildType.RELEASE &&
                        isFakeLocation
                    ) {
                        LocationSender.locationObservers.forEach { locationObserver ->
                            locationObserver.onFakeLocationDetected()
                        }
                    } else {
                        locationUdpClient.sendLocation(
                            currentLocation = location,
                            driverId = sharedPreferenceManager.savedDriverId
                        )
                        LocationSender.locationObservers.forEach { locationObserver ->
                            locationObserver.onUpdateDriverLocation(location)
                        }
                    }
                } catch (e: Exception) {
                    // Failures in the mock check or the UDP send end here, so listeners are not
                    // told about that location.
                    e.printStackTrace()
                }
            }
    }

    private enum class BuildType {
        DEBUG,
        RELEASE,
        STAGING;

        companion object {
            /**
             * The text is uppercased before lookup, so "release" gives RELEASE and an unknown name
             * gives null instead of throwing.
             */
            fun valueOfOrNull(value: String) =
                runCatching { BuildType.valueOf(value.uppercase()) }.getOrNull()
        }
    }

}
