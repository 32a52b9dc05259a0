/*
 * Shows a blocking screen while GPS is off and closes itself as soon as the GPS provider is
 * switched on. In onCreate it registers an inner receiver for location provider changes, and the
 * button asks the user to turn GPS on. When a change arrives, the receiver checks the GPS provider
 * and finishes the activity. The receiver registered in onCreate must be unregistered in
 * onDestroy.
 */
package uz.express24.express24driver.noavailablegps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.widget.Button
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.extensions.askGPSTurnOn

class NoAvailableGPS : AbstractActivity() {
    /**
     * Kept in a field so that the same instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private val gpsStatusReceiver = CheckGPSStatusInGPSView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any click is possible, so enabling GPS from the system panel also
        // closes the screen.
        registerReceiver(gpsStatusReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(gpsStatusReceiver)
    }

    private fun setupClickListeners() {
        findViewById<Button>(R.id.btn_turn_on_location).setOnClickListener {
            askGPSTurnOn()
        }
    }

    /**
     * The empty override swallows the back press, so the screen can only close when GPS is
     * enabled.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {}

    override fun layoutId() = R.layout.gps_not_available_layout

    private inner class CheckGPSStatusInGPSView : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                // The action fires for any provider change, such as network location, so only an
                // enabled GPS provider closes the screen.
                if (isGpsEnabled)
                    finish()
            }
        }
    }

    companion object {
        const val REQUEST_CODE_OPEN_GPS_SETTING = 811
    }
}
