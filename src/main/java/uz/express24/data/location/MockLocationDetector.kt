package uz.express24.data.location

import android.content.Context
import android.location.Location
import android.os.Build
import android.provider.Settings

/**
 * Tells whether a location fix came from a mock location provider (a fake-GPS app).
 */
object MockLocationDetector {

    /**
     * The fix itself carries the answer from API 18 on (isMock from API 31). Before that, only the
     * system's "allow mock locations" setting can tell, so any fix counts as mock while it is on.
     */
    @Suppress("DEPRECATION")
    fun isLocationFromMockProvider(context: Context, location: Location): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> location.isMock
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 -> location.isFromMockProvider
        else -> Settings.Secure.getString(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) != "0"
    }
}
