// Stand-in for play-services-location 20.0.0's FusedLocationProviderApi (its served implementation needs the Google
// Play services app): only the members reactivelocation2 2.1 calls for this app. Implemented in LocationServices.
package com.google.android.gms.location

import android.app.PendingIntent
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Status

interface FusedLocationProviderApi {
    /** Each fix is sent through [callbackIntent] with the fix in the extra "com.google.android.location.LOCATION". */
    fun requestLocationUpdates(client: GoogleApiClient, request: LocationRequest, callbackIntent: PendingIntent): PendingResult<Status>

    fun removeLocationUpdates(client: GoogleApiClient, callbackIntent: PendingIntent): PendingResult<Status>
}
