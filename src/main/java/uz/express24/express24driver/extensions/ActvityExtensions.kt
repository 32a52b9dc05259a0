/*
 * Extensions for activities and views: launching screens, hiding the keyboard, toasts, margins,
 * applying the stored theme, and watching GPS. GPS state is tracked through a weak map from
 * activity to broadcast receiver. checkGPSStatus adds a receiver and unregisterCheckGPS removes
 * and unregisters it, so the two must be called in pairs. When GPS turns off, the receiver opens
 * the NoAvailableGPS screen. askGPSTurnOn asks for a location settings dialog whose result comes
 * back under NoAvailableGPS.REQUEST_CODE_OPEN_GPS_SETTING.
 */
package uz.express24.express24driver.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.location.LocationSettingsRequest
import com.onesignal.R

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.location.LocationSender
import uz.express24.express24driver.noavailablegps.NoAvailableGPS

import java.util.WeakHashMap

inline fun <reified T : AppCompatActivity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}

fun AppCompatActivity.hideKeyBoards(vararg editTexts: EditText) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    for (editText in editTexts) {
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}

/**
 * A non-null intent wins over T, and the current activity is finished after either launch, so it
 * leaves the back stack.
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.startActivityThenFinish(intent: Intent? = null) {
    if (intent != null) startActivity(intent)
    else startActivity<T>()
    finish()
}

fun AppCompatActivity.showToast(
    message: String,
    length: Int = Toast.LENGTH_SHORT,
    context: Context = this
) {
    Toast.makeText(context, message, length).show()
}

/**
 * Sizes are in pixels, and any side not passed is set to 0 rather than kept; layoutParams must be
 * MarginLayoutParams or the cast throws.
 */
inline fun View.setMargins(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
}

fun AppCompatActivity.hideActionBar() = supportActionBar?.hide()

fun AppCompatActivity.applySavedTheme() {
    val prefs = SharedPreferenceManager()
    setTheme(prefs.savedTheme)

    // Night mode follows the saved theme: the dark overlay style gives MODE_NIGHT_YES, and every
    // other style gives MODE_NIGHT_NO.
    AppCompatDelegate.setDefaultNightMode(
            when (prefs.savedTheme) {
                R.style.ThemeOverlay_AppCompat_Dark -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_NO
            }
    )
}

// GPS

fun AppCompatActivity.goToGPSNoAvailableView() {
    startActivity(Intent(this, NoAvailableGPS::class.java))
}

fun AppCompatActivity.askGPSTurnOn() {

    val provider = ReactiveLocationProvider(this)
    val obs = provider.checkLocationSettings(
            LocationSettingsRequest.Builder()
                    .setAlwaysShow(true)
                    .addLocationRequest(LocationSender.locationRequest)
                    .build()
    )

    // The check runs asynchronously; only a status code of 6 starts the dialog, and any other
    // status is ignored.
    obs.subscribe { locationSettingsResult ->
        val status = locationSettingsResult.status
        // 6: the user can resolve the settings problem via a dialog
        if (status.statusCode == 6)
            status.startResolutionForResult(this, NoAvailableGPS.REQUEST_CODE_OPEN_GPS_SETTING)
    }

}

/**
 * Weak keys let an entry disappear once its activity is garbage collected.
 */
private val gpsReceivers = WeakHashMap<AppCompatActivity, BroadcastReceiver>()

fun AppCompatActivity.checkGPSStatus() {
    // One receiver per activity is registered and kept until unregisterCheckGPS is called.
    if (gpsReceivers.containsKey(this)) return
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {

                val locManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                // Any providers change triggers this check, so toggling another provider also
                // shows a toast.
                if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    Toast.makeText(context, "GPS отключен", Toast.LENGTH_SHORT).show()
                    // Go to GPS is not available view
                    goToGPSNoAvailableView()

                } else
                    Toast.makeText(context, "GPS включен", Toast.LENGTH_SHORT).show()
            }
        }
    }
    gpsReceivers[this] = receiver
    this.registerReceiver(receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
}

fun AppCompatActivity.unregisterCheckGPS() {
    // Calling this without a prior checkGPSStatus does nothing, since remove returns null.
    gpsReceivers.remove(this)?.let { this.unregisterReceiver(it) }
}

/**
 * Reads the GPS provider through the passed context, not through the receiver activity.
 */
fun AppCompatActivity.isGPSEnabled(context : Context): Boolean {
    return (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
}


fun AppCompatActivity.makeDial(phone: String) {
    // A missing plus is prepended, so "998901234567" dials "tel:+998901234567" while "+7..." stays
    // as it is; ACTION_DIAL only opens the dialer and does not place the call.
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + if (!phone.startsWith("+")) "+" + phone else phone)))
}
