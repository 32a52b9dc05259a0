/*
 * Shows one order as a dialog with a map marking the vendor and client points, framed to fit both,
 * and an accept button laid over the map's bottom. newInstance stores the order as a Serializable
 * argument, and a delegate reads it back. onCreateView builds the layout in code and requests the
 * map asynchronously. Markers and the camera are set in that callback, and the lifecycle overrides
 * forward each event to the MapView, as the Maps SDK requires.
 */
package uz.express24.express24driver.custom

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.min
import kotlin.math.roundToInt
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.addArguments
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.dpToPx
import uz.express24.express24driver.extensions.resColor
import uz.express24.express24driver.extensions.screenWidth

class OrderMapViewDialog : DialogFragment() {

    companion object {
        const val ARG_ORDER_MAP = "ARG_ORDER_MAP"
        /**
         * Stores the order under ARG_ORDER_MAP, the key the order property reads back;
         * putSerializable needs Order to be Serializable.
         */
        fun newInstance(order: Order) = OrderMapViewDialog().addArguments {
            putSerializable(ARG_ORDER_MAP, order)
        }
    }

    private lateinit var mapView: MapView
    private val order by argument<Order>(ARG_ORDER_MAP)

    /**
     * Invoked from the button's onProgressFilled; while it is null, accepting does nothing.
     */
    var onOrderAcceptClicked: (() -> Unit)? = null


    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The map height and the button width both use 80% of the screen width; a screen width of
        // 1080 gives roundToInt(864.0) = 864.
        val mapContainerSize = (screenWidth() * 0.8f).roundToInt()

        return FrameLayout(requireContext()).apply {
            // The field mapView is assigned only after this whole chain, both also blocks
            // included, has run; the blocks below therefore use it directly, and the field is read
            // only inside the map callback and the posted block.
            mapView = MapView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    mapContainerSize
                )
            }.also {
                // MapView needs onCreate before its other lifecycle calls; the dialog's saved
                // state is passed through to it.
                it.onCreate(savedInstanceState)
                // Everything in this callback runs only when vendorLocation is non-null; otherwise
                // the map shows no markers and keeps its default camera.
                it.getMapAsync { googleMap: GoogleMap ->

                    order.vendorLocation?.let {
                        val vendorLoc: LatLng =
                            LatLng(it.latitude, it.longitude)
                        // clientLocation must be set whenever vendorLocation is: if it is null,
                        // the !! throws NullPointerException inside the callback.
                        val deliveryLoc: LatLng =
                            LatLng(
                                order.clientLocation!!.latitude,
                                order.clientLocation!!.longitude
                            )

                        // My location layer requires either fine or coarse location permission
                        if (ActivityCompat.checkSelfPermission(
                                mapView.context,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(
                                mapView.context,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            googleMap.isMyLocationEnabled = true
                        }

                        // Turns off the toolbar the map shows after a marker tap.
                        googleMap.uiSettings.isMapToolbarEnabled = false
                        googleMap.addMarker(
                            MarkerOptions()
                                .position(vendorLoc)
                                .icon(
                                    BitmapDescriptorFactory.fromResource(
                                        R.drawable.ic_point_vendor_address

                                    )
                                )
                                .title(getString(R.string.vendor_address))
                        )

                        googleMap.addMarker(
                            MarkerOptions()
                                .position(
                                    LatLng(
                                        order.clientLocation!!.latitude,
                                        order.clientLocation!!.longitude
                                    )
                                )
                                .icon(
                                    BitmapDescriptorFactory.fromResource(
                                        R.drawable.ic_point_client_address
                                    )
                                )
                                .title(getString(R.string.client_address))
                        )

                        // The bounds are the smallest box holding both points, so the camera
                        // frames the vendor and the client together.
                        val builder = LatLngBounds.Builder()
                        builder.include(vendorLoc)
                        builder.include(deliveryLoc)

                        // Posting waits for the map view to be laid out, so its own size is used.
                        mapView.post {
                            // For a 1000 by 864 view, the shorter side is 864, so each edge gets
                            // (864 * 0.3).toInt() = 259 px of padding.
                            val width = mapView.width
                            val height = mapView.height
                            // The padding is 30% of the shorter map view side on each edge.
                            val padding = (min(width, height) * 0.3).toInt()

                            // The width and height are given explicitly and are those of the map
                            // view.
                            googleMap.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    builder.build(),
                                    width,
                                    height,
                                    padding
                                )
                            )
                        }
                    }
                }
            }.also {
                // Added first, so the button added next is drawn over the map in the FrameLayout.
                addView(it)
            }

            // The button is as wide as the map is tall and sits bottom-center, covering the lower
            // part of the map.
            ProgressButton(context).apply {
                text = getString(R.string.accept_order)
                background = ColorDrawable(context.resColor(R.color.colorLightWhite))
                gravity = Gravity.CENTER
                layoutParams = FrameLayout.LayoutParams(
                    mapContainerSize,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
                isAllCaps = true
                setTextColor(context.resColor(R.color.colorGreen))
                val padding = dpToPx(14)
                setPadding(padding, padding, padding, padding)
                onProgressFilled = {
                    onOrderAcceptClicked?.invoke()
                }
            }.also { addView(it) }
        }
    }

    /**
     * mapView is set in onCreateView, which the fragment runs before onStart and onResume, so
     * these forwarding calls find it assigned.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

}
