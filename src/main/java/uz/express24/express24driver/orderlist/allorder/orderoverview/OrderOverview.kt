/*
 * Shows one order's details and a map with client and vendor pins, built from an Order passed in
 * the fragment arguments. onViewCreated fills the text views from the order, wires the cancel and
 * accept buttons, and then calls setMap. Unless the stored deactivateMap flag is set, setMap
 * attaches a SupportMapFragment, and its asynchronous onMapReady callback places the two markers
 * and fits the camera. Accepting notifies each top-level fragment of the activity that implements
 * OrderOverviewView and then removes this fragment; cancelling only removes it. The map path
 * depends on setMap running first, because mapFragment is lateinit and is assigned only there.
 */
package uz.express24.express24driver.orderlist.allorder.orderoverview

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.min

import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.common.hourSimpleDateFormatter
import uz.express24.data.common.sdf
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.resColor
import uz.express24.express24driver.extensions.setMargins
import uz.express24.express24driver.extensions.string

class OrderOverview : Fragment(), OnMapReadyCallback {
    /**
     * Set only by onMapReady on the enabled-map path. Every use goes through ?. or a prior null
     * check.
     */
    private var mMap: GoogleMap? = null
    private var mapView: MapView? = null
    /**
     * Assigned in setMap only when the map is enabled. onMapReady and its posted block read it
     * only on that same path, so it is never read while still unassigned.
     */
    lateinit var mapFragment: SupportMapFragment

    /**
     * Created on first access. The non-thread-safe lazy fits because every shown read happens in
     * lifecycle or map callbacks on the main thread.
     */
    private val sharedPreferenceManager: SharedPreferenceManager by lazyNotThreadSafe {
        SharedPreferenceManager()
    }

    /**
     * Both values are read from the arguments Bundle under the keys that newInstance writes, so
     * the fragment must be created with a Bundle of that shape.
     */
    val order: Order by argument(ARG_ORDER_MAP)
    private val recommendedOrderId: Int by argument(ARG_RECOMMENDED_ORDER_ID)


    companion object {
        // Renders a drawable resource, such as the vector pins, at its intrinsic size into an
        // ARGB_8888 bitmap and wraps it as a marker icon. It returns null when getDrawable yields
        // null, and the marker then falls back to the default icon.
        @JvmStatic
        private fun bitmapDescriptorFromVector(
            context: Context,
            drawableRes: Int
        ): BitmapDescriptor? {
            return ContextCompat.getDrawable(context, drawableRes)?.run {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                val bitmap =
                    Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                draw(Canvas(bitmap))
                BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        }

        const val ARG_ORDER_MAP = "ARG_ORDER_MAP"
        const val ARG_RECOMMENDED_ORDER_ID = "ARG_RECOMMENDED_ORDER_ID"

        // Stores the order and the optional recommended id as Serializable extras. A null
        // recommendedOrderId is stored as a null value under its key.
        fun newInstance(order: Order, recommendedOrderId: Int?): OrderOverview {
            return OrderOverview().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ORDER_MAP, order)
                    putSerializable(ARG_RECOMMENDED_ORDER_ID, recommendedOrderId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.order_over_view_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupUI and setupClickListeners find views through requireView, which works here because
        // the view has just been created. setMap runs last and may start the asynchronous map
        // load.
        setupUI()
        setupClickListeners()
        setMap()

    }

    private fun setMap() {
        // When deactivateMap is set, no map fragment is added and getMapAsync is never called, so
        // onMapReady does not run; the only change is that the map container becomes clickable.
        if (!sharedPreferenceManager.deactivateMap) {
            mapFragment = SupportMapFragment.newInstance()
            childFragmentManager
                .beginTransaction()
                .replace(R.id.orderOverviewMapView, mapFragment)
                .commitAllowingStateLoss()
            // getMapAsync may be called before the transaction commits. The callback arrives on
            // the main thread once the map is ready.
            mapFragment.getMapAsync(this)
        } else {
            requireView().findViewById<FrameLayout>(R.id.map).isClickable = true
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The deactivateMap check is repeated, so if the flag changed between setMap and this
        // callback, the map is left untouched.
        if (!sharedPreferenceManager.deactivateMap) {
            mMap = googleMap

            val navigationView =
                requireView().findViewById<LinearLayout>(R.id.ll_orderOverView)

            // The bottom padding equals the panel's current height, which keeps map controls and
            // the bounds fit above the panel. If the panel is not laid out yet, its height is 0
            // and no padding results.
            if (navigationView != null) {
                val height = navigationView.height
                mMap?.setPadding(0, 0, 0, height)
            }

            val metrics = resources.displayMetrics
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            // Margin for the bounds fit is 12% of the shorter screen side, truncated. On a 1080 x
            // 2340 screen, 1080 * 0.12 = 129.6, which becomes 129 pixels.
            val padding = (min(width, height) * 0.12).toInt()

            val markerList = ArrayList<Marker?>()

            // The dark style is applied only when the saved theme equals the dark AppCompat
            // overlay; any other value keeps the default map look.
            if (mMap != null && sharedPreferenceManager.savedTheme == R.style.ThemeOverlay_AppCompat_Dark) {
                mMap!!.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        requireContext(),
                        R.raw.google_map_dark_mode_style
                    )
                )
            }

            // post defers this block until the panel's pending layout pass, then zeroes every
            // margin of the map fragment's view. A null view is skipped.
            requireView().findViewById<LinearLayout>(R.id.ll_orderOverView)?.post {
                val mapView =
                    mapFragment.view
                if (mapView != null) {
                    mapView.setMargins(
                        0,
                        0,
                        0,
                        0
                    )
                }

            }

            // isMyLocationEnabled throws without a location permission. If neither is granted,
            // the location layer stays off, but the markers and camera are still set.
            if (ActivityCompat.checkSelfPermission(
                    expressApp,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    expressApp,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mMap?.isMyLocationEnabled = true
            }

            // The !! on clientLocation here and vendorLocation below throws if the order lacks
            // either, before the camera moves. The red pin marks the client and the blue pin the
            // vendor; a null activity leaves the default icon.
            markerList.add(mMap?.addMarker(
                MarkerOptions().position(
                    LatLng(
                        order.clientLocation!!.latitude,
                        order.clientLocation!!.longitude
                    )
                ).icon(activity?.let {
                    bitmapDescriptorFromVector(
                        it,
                        R.drawable.ic_pin_red
                    )
                })
                    .title(getString(R.string.client_address))
            ))

            markerList.add(
                mMap?.addMarker(
                    MarkerOptions()
                        .position(
                            LatLng(
                                order.vendorLocation!!.latitude,
                                order.vendorLocation!!.longitude
                            )
                        )
                        .icon(activity?.let {
                            bitmapDescriptorFromVector(
                                it,
                                R.drawable.ic_pin_blue
                            )
                        }).title(getString(R.string.vendor_address))
                )
            )

            // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
            // Because moveCamera has already run by then, the catch leaves the camera at the start
            // point.
            try {
                val latLngBounds = LatLngBounds.Builder()
                var marker: Marker?
                for (i in markerList.indices) {
                    marker = markerList[i]
                    if (marker != null) {
                        marker.position?.let { latLngBounds.include(it) }
                    }
                }
                // The camera first jumps to this fixed point at zoom 14 and then animates to the
                // bounds, so the animation always starts from the same view.
                val startCoordinate = LatLng(41.299496, 69.240074)
                mMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        startCoordinate,
                        14f
                    )
                )
                // Passing explicit width and height makes the fit use the full screen size from
                // displayMetrics, with the computed padding applied on each side.
                mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        latLngBounds.build(),
                        width,
                        height,
                        padding
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupUI() {
        // An absolute cookingDateAndTime wins. Otherwise a cookingTime is shown in minutes as
        // given, and if neither exists, both the text and its icon are hidden.
        if (!order.cookingDateAndTime.isNullOrEmpty()) {
            // Minutes left are parse(cookingDateAndTime) minus the current time passed through
            // sdf.format and sdf.parse, so both sides keep the same fields. Ready at 12:40 with
            // now at 12:25 gives 900000 ms, which becomes 15; 14 min 59 s truncates to 14, and a
            // past time gives a negative count.
            val cookingTime = requireView()
                .findViewById<TextView>(R.id.tv_order_meal_ready_time)
                .context
                .getString(
                    R.string.food_is_ready_in_x_min, TimeUnit.MILLISECONDS.toMinutes(
                        sdf.parse(order.cookingDateAndTime).time.minus(
                            sdf.parse(sdf.format(Date())).time
                        )
                    ).toString()
                )
            val spannableString = SpannableString(cookingTime)

            val colorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.tv_order_meal_ready_time).context,
                    R.color.colorBlue
                )
            )
            // Color and bold cover the text after the first colon up to the end. With no colon,
            // indexOf returns -1 and the span starts at 0, so the whole string is styled.
            spannableString.setSpan(
                colorSpan,
                cookingTime.indexOf(":") + 1,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                cookingTime.indexOf(":") + 1,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            requireView().findViewById<TextView>(R.id.tv_order_meal_ready_time).text = spannableString
            requireView().findViewById<TextView>(R.id.tv_order_meal_ready_time).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_order_meal_ready_time).visibility =
                VISIBLE
        } else if ((order.cookingTime ?: "").isNotEmpty()) {

            // The text takes the form '<time_for_preparing>: <cookingTime> <min>'. If the resource
            // text has no colon of its own, a cookingTime of 25 styles ' 25 min'.
            val cookingTime =
                string(R.string.time_for_preparing) + ": " + order.cookingTime + " " + string(R.string.min)
            val spannableString = SpannableString(cookingTime)

            val colorSpan =
                context?.let {
                    ForegroundColorSpan(
                        it.resColor(R.color.colorBlue)
                    )
                }
            spannableString.setSpan(
                colorSpan,
                cookingTime.indexOf(":") + 1,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                cookingTime.indexOf(":") + 1,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            requireView().findViewById<TextView>(R.id.tv_order_meal_ready_time).text = spannableString
            requireView().findViewById<TextView>(R.id.tv_order_meal_ready_time).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_order_meal_ready_time).visibility =
                VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_order_meal_ready_time).visibility = GONE
            requireView().findViewById<ImageView>(R.id.iv_order_meal_ready_time).visibility = GONE
        }

        // A remote config flag decides whether tv_cooking_time appears. When on, it shows
        // vendor.minutesToVendor followed by the localized min string.
        if (FirebaseRemoteConfigManager.isOrderCreatedTimeEnabled()) {
            requireView().findViewById<TextView>(R.id.tv_cooking_time).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_cooking_time).text =
                "${order.vendor.minutesToVendor} ${context?.getString(R.string.min)}"
        } else {
            requireView().findViewById<TextView>(R.id.tv_cooking_time).visibility = GONE

        }

        requireView().findViewById<TextView>(R.id.tv_vendor_name_order_overview).text =
            order.vendor.vendorName
        requireView().findViewById<TextView>(R.id.tv_vendor_location_address_order_overview).text =
            order.vendor.vendorAddress
        requireView().findViewById<TextView>(R.id.tv_client_location_address_order_overview).text =
            order.clientAddress
        requireView().findViewById<TextView>(R.id.tv_order_delivery_price_orderoverview).text =
            order.deliveryPriceOriginal
        requireView().findViewById<TextView>(R.id.tv_delivery_cost).text = order.cost
        requireView().findViewById<TextView>(R.id.tv_order_distance_orderoverview).text =
            order.distance
        // Only the exact spellings PayMe and Payme swap the payment icon and tint the panel
        // background. Any other value, including other casings, keeps the layout defaults.
        if (order.paymentType == "PayMe" || order.paymentType == "Payme") {
            requireView().findViewById<ImageView>(R.id.iv_payment_type_ordeeroverview)
                .setImageResource(
                    R.drawable.ic_payme
                )
            requireView().findViewById<LinearLayout>(R.id.ll_orderOverView)
                .setBackgroundColor(requireContext().resColor(R.color.colorNotificationBackground))
        }

        // A non-empty preOrderDateTime is taken to mean a delivery time is set; if it is not,
        // the !! throws.
        if (order.preOrderDateTime.isNotEmpty()) {
            val deliveryTime =
                "${context?.getString(R.string.delivery_time)}: ${
                    hourSimpleDateFormatter.format(
                        sdf.parse(
                            order.preOrderDateTime!!
                        )
                    )
                }"
            val spannableStringTextViewDeliveryTimeDate = SpannableString(deliveryTime)
            val colorSpanTextViewDeliveryTimeDate = context?.let {
                ForegroundColorSpan(
                    it.resColor(R.color.colorYellow)
                )
            }
            // Yellow bold styling starts after the first colon, which is the one after
            // delivery_time unless that resource holds one itself. A formatted value of 14:30 is
            // styled as ' 14:30'.
            spannableStringTextViewDeliveryTimeDate.setSpan(
                colorSpanTextViewDeliveryTimeDate,
                deliveryTime.indexOf(":") + 1,
                spannableStringTextViewDeliveryTimeDate.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringTextViewDeliveryTimeDate.setSpan(
                StyleSpan(Typeface.BOLD),
                deliveryTime.indexOf(":") + 1,
                spannableStringTextViewDeliveryTimeDate.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tv_order_delivery_time_ordeeroverview).text =
                spannableStringTextViewDeliveryTimeDate
        } else {
            // Without a pre-order time, the value, its title and its icon are all hidden.
            requireView().findViewById<TextView>(R.id.tv_order_delivery_time_ordeeroverview).visibility =
                GONE
            requireView().findViewById<TextView>(R.id.tv_order_delivery_time_title).visibility = GONE
            requireView().findViewById<ImageView>(R.id.iv_order_delivery_time).visibility = GONE
        }

    }

    private fun setupClickListeners() {
        // Cancel removes only this fragment from the manager holding it; no other fragment is
        // told.
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            requireFragmentManager().apply {
                beginTransaction()
                    .remove(this@OrderOverview)
                    .commitAllowingStateLoss()
            }
        }
        requireView().findViewById<Button>(R.id.btn_accept).setOnClickListener {
            // The cast requires the host to be an AppCompatActivity and throws otherwise.
            val fragmentManager = (activity as AppCompatActivity).supportFragmentManager
            // Each fragment directly in the activity's manager that implements OrderOverviewView
            // receives the order id as a Long. Fragments in child managers are not visited, and if
            // none match, nothing receives the id.
            for (fragment in fragmentManager.fragments) {
                if (fragment is OrderOverviewView) {
                    fragment.acceptOrderFromOverview(order.orderId.toLong())
                }
            }
            // The overview removes itself only after notifying, so the listeners run while it is
            // still attached.
            requireFragmentManager().apply {
                beginTransaction()
                    .remove(this@OrderOverview)
                    .commitAllowingStateLoss()
            }
        }
    }
}
