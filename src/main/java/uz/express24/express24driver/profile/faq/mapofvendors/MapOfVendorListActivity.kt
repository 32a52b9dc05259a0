/*
 * Shows each vendor that has coordinates as a marker on a map and frames the camera around them.
 * onCreate requests the map asynchronously. onMapReady keeps the map, turns on the my-location
 * layer if coarse location is granted, and starts one vendor list request whose results add
 * markers and feed a bounds builder. If the request fails, the camera moves to a fixed point
 * instead. onDestroy disposes the request so its callbacks do not run after the activity is gone.
 */
package uz.express24.express24driver.profile.faq.mapofvendors

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.disposables.Disposable
import kotlin.math.min
import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.express24driver.R
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

class MapOfVendorListActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs, hence the safe calls inside the request callbacks.
     */
    private var googleMap: GoogleMap? = null

    private var vendorListRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_of_vendors_list)

        (supportFragmentManager.findFragmentById(R.id.map_vendor_of_list) as SupportMapFragment)
            .getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map

        // Only coarse location is checked here; without it the map still works but the my-location
        // layer stays off.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap?.isMyLocationEnabled = true
        }

        val builder = LatLngBounds.Builder()

        // Fallback camera position (Tashkent) when the vendor list cannot be loaded
        val defaultLatLng = LatLng(41.2995, 69.2401)

        vendorListRequest = ExpressApiClient.provideExpressApiService().vendorList()
            .withErrorHandler(SchedulerProvider)
            .subscribe({ items ->

                for (item in items) {

                    // Vendors with a null or empty latitude or longitude get neither a marker nor
                    // a place in the bounds.
                    if (item.latitude.isNullOrEmpty()
                        || item.longitude.isNullOrEmpty()
                    ) {
                        continue
                    }

                    val latLng = LatLng(item.latitude!!.toDouble(), item.longitude!!.toDouble())
                    googleMap?.addMarker(
                        MarkerOptions()
                            .position(
                                latLng
                            )
                            .title(item.title)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point_vendor_address))
                    )
                    builder.include(latLng)
                }

                val width = resources.displayMetrics.widthPixels
                val height = resources.displayMetrics.heightPixels
                // Padding is a fifth of the shorter screen side; for example, a 1080 by 2340
                // screen gives min 1080, times 0.2, so 216 pixels.
                val padding = (min(width, height) * 0.2).toInt()

                // The explicit width and height let newLatLngBounds be used even if the map view
                // has not been laid out yet.
                googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        width,
                        height,
                        padding
                    )
                )

            }, { error ->
                error.printStackTrace()
                googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLng(
                        defaultLatLng
                    )
                )
                FileLogger.log(error.toString())
                FileLogger.log(error.message, error.localizedMessage, error.toString())
            })
    }

    override fun onDestroy() {
        // Disposing cancels the request if it is still running, before the activity is torn down.
        vendorListRequest?.dispose()
        super.onDestroy()
    }
}
