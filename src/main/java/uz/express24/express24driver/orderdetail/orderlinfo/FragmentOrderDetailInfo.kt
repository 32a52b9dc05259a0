/*
 * Shows one order's details to a driver: client name and phone, comments, a map with vendor and
 * client markers, cooking and ETA timers, and an incident-report button, kept current from a
 * Centrifuge socket channel. Arguments written by newInstance are read back through argument
 * delegates. onViewCreated builds the order-row view holder, starts the minute ticker, connects
 * the socket and sets up the incident button. The host pushes data through updateOrderInfo, which
 * redraws the info and restarts the ETA timer, and through sendButtonState, which sets the state
 * that picks the incident status. Socket updates for this order are posted to the main thread,
 * where they change the order detail and restart the ETA timer; the timers are cancelled in
 * onDestroyView and onDestroy.
 */
package uz.express24.express24driver.orderdetail.orderlinfo

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.devit951.htmltagdecorator.BoldHtmlTag
import com.github.devit951.htmltagdecorator.ColoredHtmlTag
import com.github.devit951.htmltagdecorator.TextHtml
import com.github.devit951.htmltagdecorator.UnderlineHtmlTag
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.ConnectEvent
import io.github.centrifugal.centrifuge.DisconnectEvent
import io.github.centrifugal.centrifuge.ErrorEvent
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.MessageEvent
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.PublishEvent
import io.github.centrifugal.centrifuge.RefreshEvent
import io.github.centrifugal.centrifuge.ServerJoinEvent
import io.github.centrifugal.centrifuge.ServerLeaveEvent
import io.github.centrifugal.centrifuge.ServerSubscribeEvent
import io.github.centrifugal.centrifuge.ServerUnsubscribeEvent
import io.github.centrifugal.centrifuge.SubscribeErrorEvent
import io.github.centrifugal.centrifuge.SubscribeSuccessEvent
import io.github.centrifugal.centrifuge.Subscription
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.TokenCallback
import io.github.centrifugal.centrifuge.UnsubscribeEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.concurrent.fixedRateTimer
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.common.FileLogger
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.common.sdfNew
import uz.express24.data.model.MethodTypesToMyListFromSocket
import uz.express24.data.model.network.incidents.IncidentsResponse
import uz.express24.domain.models.ClientLocation
import uz.express24.domain.models.DataStatus
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.models.Vendor
import uz.express24.domain.models.VendorLocation
import uz.express24.express24driver.R
import uz.express24.express24driver.custom.NonScrollExpandableListView
import uz.express24.express24driver.custom.ProgressButton
import uz.express24.express24driver.custom.ScrollableMapView
import uz.express24.express24driver.extensions.addArguments
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.dp
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.html
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.makeDial
import uz.express24.express24driver.extensions.resColor
import uz.express24.express24driver.extensions.show
import uz.express24.express24driver.extensions.string
import uz.express24.express24driver.orderdetail.ExpandableListAdapter
import uz.express24.express24driver.orderdetail.OrderDetailActivity
import uz.express24.express24driver.orderdetail.incidents.IncidentsManager
import uz.express24.express24driver.orderdetail.orderlinfo.incidents.BottomSheetIncidents
import uz.express24.express24driver.orderlist.acceptedorder.AcceptedOrderViewHolder
import uz.express24.express24driver.utils.centrifugeClient

/**
 * Acts as its own incident bottom-sheet listener: the sheet reports back through
 * saveReportedIncidents and onDismiss, and onCreate also stores this instance in the public
 * listener field.
 */
class FragmentOrderDetailInfo :
    MvpAppCompatFragment(),
    OnMapReadyCallback,
    OrderDetailInfoView,
    BottomSheetIncidents.BottomSheetListener {

    /**
     * Bundle keys shared by newInstance and the argument delegates below; only the order-index key
     * is public.
     */
    companion object {
        private const val ARG_ORDER_ID = "ARG_ORDER_DETAIL"
        private const val ARG_SHOW_IN_HISTORY = "ARG_SHOW_IN_HISTORY"
        private const val ARG_ORDER_STATUS = "ARG_ORDER_STATUS"
        const val ARG_INDEX_OF_ORDER = "ARG_INDEX_OF_ORDER"

        /**
         * Packs the order detail as a Serializable with the history flag, list index and status.
         * The index defaults to -1, which lies outside the 1..3 range that showOrderDetailInfo
         * uses to reveal the phone row.
         */
        fun newInstance(
            orderDetail: OrderDetail,
            showInHistory: Int,
            indexOfOrder: Int = -1,
            orderStatus: String
        ): FragmentOrderDetailInfo = FragmentOrderDetailInfo().addArguments {
            putSerializable(ARG_ORDER_ID, orderDetail)
            putInt(ARG_SHOW_IN_HISTORY, showInHistory)
            putInt(ARG_INDEX_OF_ORDER, indexOfOrder)
            putString(ARG_ORDER_STATUS, orderStatus)
        }
    }

    /**
     * The socket handler writes ETA and cooking fields through this property, and the incident
     * calls read the order id from it.
     */
    private val orderDetail by argument<OrderDetail>(ARG_ORDER_ID)
    private val showInHistory by argument<Int>(ARG_SHOW_IN_HISTORY)
    private val orderStatus by argument<String>(ARG_ORDER_STATUS)
    private val indexOfOrderInOrderList by argument<Int>(ARG_INDEX_OF_ORDER)

    /**
     * Built on first use, only on the main thread, since the delegate makes no thread-safety
     * promise.
     */
    private val sharedPreferenceManager by lazyNotThreadSafe { SharedPreferenceManager() }

    /**
     * Created with the application's objectBox; the result of getIncidents comes back through
     * showIncidents.
     */
    private val presenter by moxyPresenter {
        OrderDetailInfoPresenter(objectBox = requireActivity().expressApp.objectBox)
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView. Every timer reaches it through a safe
     * call, so a tick after the view is gone does nothing.
     */
    var acceptedOrderViewHolder: AcceptedOrderViewHolder? = null
        private set

    /**
     * Both are lateinit and are assigned together only when an order detail carries both
     * locations; onMapReady checks isInitialized before reading them.
     */
    private lateinit var clientLocation: ClientLocation
    private lateinit var vendorLocation: VendorLocation
    /**
     * Set only by sendButtonState; incidentStatus maps it to the status used for incident lookups.
     */
    private var currentState: String? = null
    /**
     * Starts from the status argument in onCreateView and is replaced by the status of each
     * matching socket update. updateOrderInfo restarts the ETA timer only while it is non-null.
     */
    private var currentOrderStatus: String? = null
    /**
     * Minute ticker from onViewCreated, cancelled in onDestroyView.
     */
    private var orderMinuteTimer: Timer? = null
    /**
     * Per-minute cooking-time redraw; each showOrderDetailInfo cancels the old one before starting
     * a new one.
     */
    private var orderCookingTimerTimer: Timer? = null
    /**
     * One-second ETA timer; it is cancelled on each update and in onDestroy, but not in
     * onDestroyView.
     */
    private var orderETAMinuteTimer: Timer? = null
    private lateinit var googleMap: GoogleMap
    private val compositeDisposable = CompositeDisposable()
    /**
     * Ids of orders already flagged as late, kept as a JSON array in preferences and capped at 25
     * entries by checkCourierLatencyToVendor.
     */
    private var arrayListOfDelayedOrders = arrayListOf<Long>()
    private val incidentsManager: IncidentsManager = IncidentsManager()
    lateinit var listener: BottomSheetIncidents.BottomSheetListener
    private val gson = Gson()
    private var sub: Subscription? = null
    private val TAG = FragmentOrderDetailInfo::class.java.name
    /**
     * Reads the stored JSON again from preferences on every access.
     */
    private val shpListOfDelayedOrders: String?
        get() = sharedPreferenceManager.listOfNotifiedIds

    /**
     * Maps the button state to an incident status: "CW" gives "DP", "DP" gives "D", "F" gives
     * "CW", and any other state, null included, gives null, which makes updateIncidentsButton do
     * nothing and the progress button just re-enable itself.
     */
    private val incidentStatus: String?
        get() {
            return when (currentState) {
                "CW" -> "DP"

                "DP" -> "D"

                "F" -> "CW"

                else -> null
            }
        }

    /**
     * Most callbacks only log or do nothing; a disconnect whose reason is exactly "force
     * disconnect" is the only one that rebuilds the connection.
     */
    private val eventListener = object : EventListener() {
        override fun onConnect(client: Client?, event: ConnectEvent?) {
            super.onConnect(client, event)
        }

        override fun onDisconnect(client: Client?, event: DisconnectEvent?) {
            FileLogger.log(TAG, "onDisconnect event:${event?.reason}")
            if (event?.reason == "force disconnect") {
                reconnectSocket()
            }
        }

        override fun onSubscribe(client: Client?, event: ServerSubscribeEvent?) {
            FileLogger.log(TAG, "onSubscribe event:${event?.channel}")
        }

        override fun onError(client: Client?, event: ErrorEvent?) {
            FileLogger.log(TAG, "error event:${event?.exception?.message}")
        }

        override fun onUnsubscribe(client: Client?, event: ServerUnsubscribeEvent?) {
            FileLogger.log(TAG, "onUnsubscribe event:${event?.channel}")
        }

        override fun onJoin(client: Client?, event: ServerJoinEvent?) {
        }

        override fun onLeave(client: Client?, event: ServerLeaveEvent?) {
        }

        override fun onMessage(client: Client?, event: MessageEvent?) {
        }

        override fun onRefresh(client: Client?, event: RefreshEvent?, cb: TokenCallback?) {
        }
    }
    /**
     * Made when the fragment is constructed, with default Options. actionsOfOrderDetailFromSocket
     * connects it and onDestroyView disconnects it.
     */
    private var clientNewOrderCentri = centrifugeClient(Options(), eventListener)

    /**
     * Read when the fragment is constructed, before any lifecycle callback.
     */
    private val token = SharedPreferenceManager().savedToken
    /**
     * Needs a saved token of at least ten characters. The characters after the first ten become
     * the socket client's name in actionsOfOrderDetailFromSocket.
     */
    private val substringOfToken: String = token.substring(10)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs each time the view is inflated, so a recreated view starts again from the argument
        // status.
        currentOrderStatus = orderStatus
        return inflater.inflate(R.layout.fragment_order_detail_info, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = this
        // Registered against the activity here and released in onDestroy.
        incidentsManager.register(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With the map turned off in preferences, the map view gets no onCreate here and no
        // lifecycle call from any of the overrides below.
        if (!sharedPreferenceManager.deactivateMap) {
            MapsInitializer.initialize(requireContext())
            requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.onCreate(savedInstanceState)
        }

        // History mode hides the client phone row; updateOrderInfo hides it again on each update.
        if (showInHistory == OrderDetailActivity.SHOW_IN_HISTORY_TRUE) {
            requireView().findViewById<LinearLayout>(R.id.ll_client_phone_number).visibility = View.GONE
        }

        // The holder wraps the included order row and is built only once per view; onDestroyView
        // sets it back to null.
        if (acceptedOrderViewHolder == null) {
            acceptedOrderViewHolder = AcceptedOrderViewHolder(requireView().findViewById<View>(R.id.included_item_order))
        }

        // Fires a minute after the view is created and then every minute on a daemon thread (the
        // only minute ticker here). The work is posted to the UI thread, and is skipped once the
        // fragment has no activity.
        val t = fixedRateTimer(daemon = true, initialDelay = 60 * 1000, period = 60 * 1000) {
            activity?.runOnUiThread { acceptedOrderViewHolder?.incrementMinute() }
        }
        // Kept so that onDestroyView can cancel the ticker.
        orderMinuteTimer = t
        // Connects the socket and subscribes to the driver's channel; this must run after the
        // holder exists, because update handlers render into it.
        actionsOfOrderDetailFromSocket()
        // Remote config decides whether the time-to-vendor text in the order row is shown.
        val visibility = FirebaseRemoteConfigManager.isOrderCreatedTimeEnabled()
        requireView().findViewById<View>(R.id.included_item_order)
            .findViewById<TextView>(R.id.tv_time_to_vendor).show(visibility)
        initIncidents()
        updateIncidentsButton()
    }

    /**
     * When the progress button fills, it disables itself so it cannot fire twice. With a null
     * status it re-enables at once through onDismiss; otherwise it asks the presenter for
     * incidents of the mapped status, and showIncidents or onDismiss re-enables it later.
     */
    private fun initIncidents() {
        requireView().findViewById<ProgressButton>(R.id.btn_report_about_incident).alpha = 1f
        requireView().findViewById<ProgressButton>(R.id.btn_report_about_incident).onProgressFilled = {
            requireView().findViewById<ProgressButton>(R.id.btn_report_about_incident).isEnabled = false
            if (incidentStatus == null) onDismiss()
            incidentStatus?.let {
                presenter.getIncidents(
                    currentStatus = it,
                    orderId = orderDetail.order.orderId.toLong()
                )
            }
        }
    }

    /**
     * Does nothing while incidentStatus is null. Otherwise it hides the button when incidents are
     * off in remote config, or when incidents were already saved for this order and status.
     * Example: state "DP" maps to status "D"; after saveReportedIncidents(order, "D"),
     * hasIncidentsWithStatus returns true and the button becomes invisible.
     */
    private fun updateIncidentsButton() {
        incidentStatus?.let {
            val orderId = orderDetail.order.orderId.toLong()
            val hasIncidentsWithStatus = incidentsManager.hasIncidentsWithStatus(
                orderId = orderId,
                status = it
            )
            if (FirebaseRemoteConfigManager.isIncidentsEnabled().not()) {
                requireView().findViewById<ProgressButton>(R.id.btn_report_about_incident).visibility = View.INVISIBLE
                return@let
            }

            requireView().findViewById<ProgressButton>(R.id.btn_report_about_incident).visibility =
                if (hasIncidentsWithStatus) View.INVISIBLE
                else View.VISIBLE
        }
    }

    /**
     * Reads clientLocation and vendorLocation, which are lateinit and set only in
     * showOrderDetailInfo when both locations are present. If the map becomes ready before that,
     * no markers are added and the camera is not moved.
     */
    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map
        if (!::clientLocation.isInitialized || !::vendorLocation.isInitialized) return

        this.googleMap.let { gMap ->
            gMap.isMyLocationEnabled = true
            val latLngBoundsBuilder = LatLngBounds.builder()

            // Both points go into one bounds builder, so the camera frames vendor and client
            // together.
            val vendorLocationLatLng = toLatLng(vendorLocation.latitude, vendorLocation.longitude)
            val clientLocationLatLng = toLatLng(clientLocation.latitude, clientLocation.longitude)

            latLngBoundsBuilder.include(vendorLocationLatLng)
            latLngBoundsBuilder.include(clientLocationLatLng)

            val theme = sharedPreferenceManager.savedTheme
            // The dark map style is loaded only when the saved theme is the dark AppCompat
            // overlay; the other themes keep the default map style.
            if (theme == R.style.ThemeOverlay_AppCompat_Dark) {
                gMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.google_map_dark_mode_style))
            }

            gMap.addMarker(
                MarkerOptions()
                    .position(vendorLocationLatLng)
                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.ic_point_vendor_address
                        )
                    )
                    .title(getString(R.string.vendor_address))
            )

            gMap.addMarker(
                MarkerOptions()
                    .position(clientLocationLatLng)
                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.ic_point_client_address
                        )
                    )
                    .title(getString(R.string.client_address))
            )

            // The bounds update takes the screen's size in pixels rather than the map view's size.
            // The padding is 40% of the shorter side: on a 1080×2160 screen, min(1080, 2160) × 0.4
            // = 432 px on each edge.
            val screenWidth = resources.displayMetrics.widthPixels
            val screenHeight = resources.displayMetrics.heightPixels
            val paddingPercentage = 0.4
            val padding = (kotlin.math.min(screenWidth, screenHeight) * paddingPercentage).toInt()

            gMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngBoundsBuilder.build(),
                    screenWidth,
                    screenHeight,
                    padding
                )
            )
        }
    }

    /**
     * Forwards resume to the map view, and prints any exception it throws instead of letting it
     * escape.
     */
    override fun onResume() {
        super.onResume()
        if (!sharedPreferenceManager.deactivateMap) {
            try {
                requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.onResume()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Forwards pause only when the map view is found in the layout.
     */
    override fun onPause() {
        super.onPause()
        if (!sharedPreferenceManager.deactivateMap &&
            requireView().findViewById<ScrollableMapView>(R.id.order_detail_map) != null
        ) {
            try {
                requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.onPause()
            } catch (ex: Exception) {
                ex.stackTrace
            }
        }
    }

    /**
     * Forwards start to the map view; any exception is caught and printed.
     */
    override fun onStart() {
        super.onStart()
        try {
            if (!sharedPreferenceManager.deactivateMap) {
                requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.onStart()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Forwards stop only when the map view is found in the layout.
     */
    override fun onStop() {
        super.onStop()
        if (!sharedPreferenceManager.deactivateMap &&
            requireView().findViewById<ScrollableMapView>(R.id.order_detail_map) != null
        ) {
            try {
                requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.onStop()
            } catch (ex: Exception) {
                ex.stackTrace
            }
        }
    }

    /**
     * Passes the outgoing bundle to the map view so it can add its own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!sharedPreferenceManager.deactivateMap) {
            try {
                requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.onSaveInstanceState(outState)
            } catch (ex: Exception) {
                ex.stackTrace
            }
        }
    }

    /**
     * Ends the view-bound work: the map view, the holder, the minute and cooking timers, and the
     * socket connection. The ETA timer, the incidents manager and the Rx subscriptions last until
     * onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!sharedPreferenceManager.deactivateMap) {
            try {
                requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.getMapAsync(this)
                requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.onDestroy()
            } catch (ex: Exception) {
                ex.stackTrace
            }
        }
        acceptedOrderViewHolder = null
        orderMinuteTimer?.cancel()
        orderCookingTimerTimer?.cancel()
        clientNewOrderCentri.disconnect()
    }

    /**
     * Cancels the ETA timer, releases the incidents manager and disposes the Rx subscriptions
     * before the fragment itself is destroyed.
     */
    override fun onDestroy() {
        incidentsManager.onDestroy()
        orderETAMinuteTimer?.cancel()
        orderETAMinuteTimer = null
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (!sharedPreferenceManager.deactivateMap) {
            try {
                requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.onLowMemory()
            } catch (ex: Exception) {
                ex.stackTrace
            }
        }
    }

    /**
     * Called only from updateOrderInfo. It fills the client block and comments, asks for the map,
     * and restarts the cooking-time timer for the order it is given.
     */
    private fun showOrderDetailInfo(orderDetail: OrderDetail) {

        // When either location is missing, the fields keep their earlier values, or stay
        // uninitialized, and onMapReady then skips the markers.
        if (orderDetail.clientLocation != null && orderDetail.vendorLocation != null) {
            clientLocation = orderDetail.clientLocation!!
            vendorLocation = orderDetail.vendorLocation!!
        }

        // The stored number gets a leading plus before display and dialing: "123" becomes "+123".
        requireView().findViewById<TextView>(R.id.tv_client_phone_number).text = concatPlus(orderDetail.clientPhone)

        requireView().findViewById<TextView>(R.id.tv_client_name).text = orderDetail.clientName

        requireView().findViewById<TextView>(R.id.tv_client_phone_number).setOnClickListener {
            makeDial(concatPlus(orderDetail.clientPhone))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_client_phone_number).setOnClickListener {
            makeDial(concatPlus(orderDetail.clientPhone))
        }

        requireView().findViewById<TextView>(R.id.tv_info).setOnClickListener { showNoContactInfoDialog() }

        // Two groups: the client's comment and the driver hint, each under its localized title.
        initExpandableAdapter(
            mapOf(
                getString(R.string.client_comments) to orderDetail.clientComment,
                getString(R.string.driver_hint) to orderDetail.driverComment
            )
        )

        // Puts a coloured, underlined, bold "new client" label in front of the name already set
        // above, then turns the markup into styled text.
        if (orderDetail.isNewClient) {
            requireView().findViewById<TextView>(R.id.tv_client_name).text =
                "${ColoredHtmlTag("#58DC1F", UnderlineHtmlTag(BoldHtmlTag(TextHtml(getString(R.string.new_client)))))} - ${requireView().findViewById<TextView>(R.id.tv_client_name).text}"
                    .html()
        }

        // Only list indices 1, 2 and 3 reveal the phone row; any other index, including the
        // default -1, leaves its visibility unchanged.
        when (indexOfOrderInOrderList) {
            in 1..3 -> requireView().findViewById<LinearLayout>(R.id.ll_client_phone_number).show(true)
        }

        if (!sharedPreferenceManager.deactivateMap) {
            // Asks for the map again on every update; onMapReady runs after the locations above
            // are set.
            requireView().findViewById<ScrollableMapView>(R.id.order_detail_map)?.getMapAsync(this)
        }

        // Cancels the previous timer first, so repeated updates do not stack timers. The new one
        // fires at once, then each minute, drawing the cooking finish time and food-ready flag
        // captured from this order detail.
        orderCookingTimerTimer?.cancel()
        val t = fixedRateTimer(daemon = true, initialDelay = 0, period = 60 * 1000) {
            activity?.runOnUiThread {
                acceptedOrderViewHolder?.renderCookingTimeInOrderDetail(
                    orderDetail.orderDetailFoodMenu.cookingFinishTime,
                    orderDetail.order.foodIsReady
                )
            }
        }
        orderCookingTimerTimer = t
    }

    /**
     * Called by the host with the current button state; this changes incidentStatus, so the
     * incident button is re-evaluated right away.
     */
    fun sendButtonState(buttonState: String) {
        currentState = buttonState
        updateIncidentsButton()
    }

    /**
     * The first tick comes after 60 seconds. An error resubscribes up to ten times before reaching
     * the error handler. Not called: with the timer in onViewCreated it counted each minute twice.
     */
    private fun startUpdatingOrderMinute() {
        compositeDisposable.add(
            Observable.interval(60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .retry(10)
                .subscribe({ acceptedOrderViewHolder?.incrementMinute() }, { it.printStackTrace() })
        )
    }

    /**
     * Cancels the running ETA timer first, so that at most one one-second timer runs. Then it
     * redraws the info, the incident button, the no-contact row and the order row, and restarts
     * the ETA timer only when a current status is known.
     */
    fun updateOrderInfo(orderDetails: OrderDetail, isShowTimer: Boolean) {

        orderETAMinuteTimer?.cancel()
        orderETAMinuteTimer = null

        showOrderDetailInfo(orderDetails)

        updateIncidentsButton()

        if (orderDetails.order.noContactDelivery) {
            requireView().findViewById<LinearLayout>(R.id.ll_no_contact_delivery).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_no_contact_delivery).visibility = View.GONE
        }

        requireView().findViewById<View>(R.id.included_item_order)?.let {
            // The row renders the order first; history mode then hides its time-to-vendor and
            // food-ready views, and the delivery price views are hidden in every mode.
            acceptedOrderViewHolder?.render(orderDetails.order)

            if (showInHistory == OrderDetailActivity.SHOW_IN_HISTORY_TRUE) {
                requireView().findViewById<LinearLayout>(R.id.ll_client_phone_number).visibility = View.GONE
                it.findViewById<TextView>(R.id.tv_time_to_vendor).show(false)
                it.findViewById<TextView>(R.id.tv_order_food_is_ready).show(false)
                it.findViewById<ImageView>(R.id.image_food_is_ready_time).show(false)
            }
            it.findViewById<ImageView>(R.id.image_delivery_price).show(false)
            it.findViewById<TextView>(R.id.tv_order_delivery_price).show(false)
        }

        initExpandableAdapter(
            mapOf(
                getString(R.string.client_comments) to orderDetails.clientComment,
                getString(R.string.driver_hint) to orderDetails.driverComment
            )
        )

        currentOrderStatus?.let { status ->
            updateTimer(isShowTimer, orderDetails, status)
        }
    }

    /**
     * Starts a one-second timer only when isShowTimer is true; unlike the other timers it is not a
     * daemon. Each tick skips work when arrival_ETA is Int.MAX_VALUE or the status date is null.
     * Statuses "V", "N" and "FR" are passed to the holder as "D", and any other status is passed
     * unchanged: "FR" goes in as "D", "DP" stays "DP".
     */
    private fun updateTimer(isShowTimer: Boolean, orderDetails: OrderDetail, status: String) {
        if (isShowTimer) {
            orderETAMinuteTimer?.cancel()
            orderETAMinuteTimer = null
            val t = fixedRateTimer(initialDelay = 0, period = 1 * 1000) {
                activity?.runOnUiThread {
                    if (orderDetails.arrival_ETA != Int.MAX_VALUE) {
                        if (status == "V" || status == "N" || status == "FR") {
                            orderDetails.statusData.date?.let {
                                acceptedOrderViewHolder?.checkExistenceETAForOrderDetails(
                                    orderDetail = orderDetails,
                                    currentState = "D",
                                    statusData = it
                                )
                            }
                        } else {
                            orderDetails.statusData.date?.let {
                                acceptedOrderViewHolder?.checkExistenceETAForOrderDetails(
                                    orderDetail = orderDetails,
                                    currentState = status,
                                    statusData = it
                                )
                            }
                        }
                    }

                }
            }
            orderETAMinuteTimer = t
        }
    }

    /**
     * Records an order as late once its cooking finish time is ten or more minutes in the past and
     * it is not already recorded. Example: finish at 12:00 and now 12:15 gives −15 ≤ −10, so the
     * id is added. toMinutes truncates toward zero, so −9 min 59 s counts as −9 and is not
     * recorded yet.
     */
    fun checkCourierLatencyToVendor(orderDetail: OrderDetail) {
        val type1 = object : TypeToken<ArrayList<Long>>() {}.type
        try {
            // If the stored JSON cannot be parsed, the list from the previous call is kept.
            arrayListOfDelayedOrders = gson.fromJson(shpListOfDelayedOrders, type1)
        } catch (ex: Exception) {
            ex.stackTrace
        }

        if (!arrayListOfDelayedOrders.contains(orderDetail.order.orderId.toLong())) {
            val checkingTimeToTrigger = -10L
            // The current time is formatted and parsed again with the same sdfNew format, so both
            // times have the same precision before they are subtracted.
            val timeLasts = TimeUnit.MILLISECONDS.toMinutes(
                sdfNew.parse(orderDetail.order.cookingFinishTime).time -
                        sdfNew.parse(sdfNew.format(Date())).time
            )

            if (timeLasts <= checkingTimeToTrigger) {
                // Holds the list at 25 ids by dropping the oldest entry, index 0, before adding
                // the new one; the whole list is then written back as JSON.
                if (arrayListOfDelayedOrders.size >= 25) {
                    arrayListOfDelayedOrders.removeAt(0)
                }
                arrayListOfDelayedOrders.add(orderDetail.order.orderId.toLong())
                val savedNotifiedIds = gson.toJson(arrayListOfDelayedOrders)
                sharedPreferenceManager.listOfNotifiedIds = savedNotifiedIds
            }
        }
    }

    /**
     * Opens the incident sheet for the order, with this fragment as its listener. An empty list
     * opens nothing and re-enables the report button through onDismiss.
     */
    override fun showIncidents(list: ArrayList<IncidentsResponse>, status: String) {
        if (list.isEmpty().not()) {
            val bottomSheet = BottomSheetIncidents.newInstance(
                orderId = orderDetail.order.orderId,
                currentState = status,
                listOfIncidents = list
            )
            bottomSheet.setListener(this)
            bottomSheet.show(parentFragmentManager, TAG)
        } else {
            onDismiss()
        }
    }

    /**
     * Builds a fresh adapter on each call and opens every group at once.
     */
    private fun initExpandableAdapter(mapOfOrderDetail: Map<String, String>) {
        val adapter = ExpandableListAdapter(mapOfOrderDetail)
        requireView().findViewById<NonScrollExpandableListView>(R.id.elv_order_detail).setAdapter(adapter)
        expandAllGroupsInExpandableListView(adapter)
    }

    /**
     * Expands each group in turn, so all comment text shows inside the non-scrolling list.
     */
    private fun expandAllGroupsInExpandableListView(adapter: ExpandableListAdapter) {
        for (i in 0 until adapter.groupCount) {
            requireView().findViewById<NonScrollExpandableListView>(R.id.elv_order_detail).expandGroup(i)
        }
    }

    /**
     * Puts the no-contact message inside a ScrollView with 16 dp padding, so a long text scrolls
     * within the dialog.
     */
    private fun showNoContactInfoDialog() {
        val scrollView = ScrollView(context)
        val padding = 16f.dp.toInt()
        scrollView.setPadding(padding, padding, padding, padding)

        val messageTextView = TextView(scrollView.context)
        messageTextView.text = string(R.string.no_contact_delivery_message)
        messageTextView.setTextColor(requireContext().resColor(R.color.colorBlack))
        messageTextView.textSize = 16f

        scrollView.addView(messageTextView)

        AlertDialog.Builder(requireContext())
            .setTitle(string(R.string.information))
            .setView(scrollView)
            .show()
    }

    private fun toLatLng(lat: Double, lng: Double): LatLng = LatLng(lat, lng)

    private fun concatPlus(str: String?): String = "+$str"

    /**
     * Connects the client, creates a subscription to the channel for the saved driver id, and then
     * subscribes. An exception while connecting or creating the subscription ends the method
     * early. It is called from onViewCreated and again by reconnectSocket.
     */
    private fun actionsOfOrderDetailFromSocket() {
        val currentDriverId = SharedPreferenceManager().savedDriverId

        try {
            clientNewOrderCentri.name = substringOfToken
            clientNewOrderCentri.connect()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            return
        }

        try {
            sub = clientNewOrderCentri.newSubscription("drivers:my_orders_list_$currentDriverId", object : SubscriptionEventListener() {
                override fun onSubscribeSuccess(sub: Subscription?, event: SubscribeSuccessEvent?) {
                    super.onSubscribeSuccess(sub, event)
                    FileLogger.log(TAG, "Subscribed to channel:${sub?.channel}")
                }

                override fun onSubscribeError(sub: Subscription?, event: SubscribeErrorEvent?) {
                    super.onSubscribeError(sub, event)
                    FileLogger.log(TAG, "Subscription to channel:${sub?.channel} failed:${event?.message}")
                }

                override fun onUnsubscribe(sub: Subscription?, event: UnsubscribeEvent?) {
                    super.onUnsubscribe(sub, event)
                    FileLogger.log(TAG, "Unsubscription to channel:${sub?.channel}")
                }

                override fun onPublish(sub: Subscription?, event: PublishEvent?) {
                    // Missing data becomes an empty byte array; the bytes are decoded with the
                    // platform default charset before Gson parses them.
                    val parsedData = event?.data ?: ByteArray(0)
                    val jsonData = String(parsedData)

                    val orderDetailFromSocket = Gson().fromJson(jsonData, MethodTypesToMyListFromSocket::class.java)
                    val orderObject = orderDetailFromSocket.orderObject

                    // Absent fields fall back to defaults: id 0, empty strings, CASH payment, zero
                    // coordinates and distance, food not ready.
                    val orderId = orderObject?.id ?: 0
                    val vendor = Vendor(
                        vendorName = orderObject?.storeTitle ?: "",
                        minutesToVendor = orderObject?.minutes.toString(),
                        vendorAddress = orderObject?.storeAddress ?: ""
                    )
                    val clientAddress = orderObject?.clientAddress ?: ""
                    val delivery24ArrivalEta = orderObject?.arrivalETA ?: 0
                    val clientDeliveryETA = orderObject?.deliveryETA ?: 0
                    val distance = orderObject?.mileage.toString()
                    val totalPrice = orderObject?.totalPrice ?: ""
                    val paymentType = orderObject?.paymentType ?: "CASH"
                    val isFoodReady = orderObject?.foodIsReady ?: false
                    val orderCookingTime = orderObject?.cookingTime ?: ""
                    val distanceFromVendorToDriver = orderObject?.distanceBetweenDriverAndVendor ?: 0F
                    val isPreorder = orderObject?.preOrderDate ?: ""
                    val preorderDate = orderObject?.preOrderDate ?: ""
                    val deliveryPriceOriginal = orderObject?.deliveryPriceOriginal ?: ""
                    val deliveryBonus = orderObject?.deliveryBonus ?: ""
                    val vendorLocation =
                        VendorLocation(orderObject?.storeLatitude ?: 0.0, orderObject?.storeLogitude ?: 0.0)
                    val clientLocation = ClientLocation(orderObject?.clientLatitude ?: 0.0, orderObject?.clientLongitude ?: 0.0)
                    val cookingDateTime = orderObject?.cookingDateTime
                    val dataStatus = DataStatus("")
                    val acceptedOrderTime = orderObject?.acceptedOrderTime ?: ""

                    // Positional arguments fill the Order constructor; fields the socket does not
                    // carry get 0, null, empty or false. This object is used only by
                    // renderOrderDetailsItem below.
                    val order = Order(
                        orderId,
                        vendor,
                        clientAddress,
                        delivery24ArrivalEta,
                        clientDeliveryETA,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        distance,
                        totalPrice,
                        paymentType,
                        isFoodReady,
                        cookingDateTime,
                        orderCookingTime,
                        null,
                        null,
                        distanceFromVendorToDriver,
                        vendorLocation,
                        clientLocation,
                        null,
                        "",
                        isPreorder,
                        preorderDate,
                        deliveryPriceOriginal,
                        deliveryBonus,
                        false,
                        dataStatus,
                        0,
                        acceptedOrderTime = acceptedOrderTime
                    )

                    // The channel carries all of the driver's orders: only an "UPDATE" of this
                    // order touches its detail and views. The work is posted to the main looper,
                    // where the views are changed and the timers read the order detail.
                    if (orderDetailFromSocket.method == "UPDATE" && orderObject?.id == orderDetail.order.orderId) {
                        orderDetailFromSocket.orderObject?.let { socketOrder ->
                            val mainHandler = Handler(Looper.getMainLooper())
                            val runnable = Runnable {
                                // Copies the new ETAs and cooking finish time onto the argument
                                // order detail, so the restarted ETA timer and later cooking
                                // redraws read the new values.
                                orderDetail.arrival_ETA = socketOrder.arrivalETA
                                orderDetail.delivery_ETA = socketOrder.deliveryETA
                                orderDetail.order.real_arrival_ETA = socketOrder.real_arrival_eta
                                orderDetail.order.real_delivery_ETA = socketOrder.real_delivery_eta
                                orderDetail.order.cookingFinishTime = socketOrder.cookingFinishTime
                                currentOrderStatus = socketOrder.status
                                // Restarts the one-second ETA timer with the socket status, but
                                // only when the message carries one.
                                socketOrder.status?.let {
                                    updateTimer(true, orderDetail, it)
                                }
                                // The cooking time is redrawn only when the message says whether
                                // the food is ready; a missing finish time is drawn as an empty
                                // string.
                                socketOrder.foodIsReady?.let { isFoodReady ->
                                    acceptedOrderViewHolder?.renderCookingTimeInOrderDetail(
                                        cookingTime = socketOrder.cookingFinishTime ?: "",
                                        foodIsReady = isFoodReady
                                    )
                                }
                                acceptedOrderViewHolder?.renderOrderDetailsItem(order)
                            }
                            mainHandler.post(runnable)
                        }
                    }
                }
            })
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            return
        }

        try {
            if (sub != null) {
                sub?.subscribe()
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Drops the old subscription and disconnects, then runs the full connect-and-subscribe path
     * again on the same client.
     */
    private fun reconnectSocket() {
        removeDeprecatedSub()
        clientNewOrderCentri.disconnect()
        actionsOfOrderDetailFromSocket()
    }

    /**
     * Removes the subscription from the client without clearing the field; the next
     * newSubscription call replaces it.
     */
    private fun removeDeprecatedSub() {
        if (sub != null) {
            clientNewOrderCentri.removeSubscription(sub!!)
        }
    }

    /**
     * Called from the bottom sheet after a report. Saving the order and status makes
     * hasIncidentsWithStatus true, so updateIncidentsButton then hides the button.
     */
    override fun saveReportedIncidents(orderId: Int, status: String) {
        incidentsManager.saveIncidents(orderId.toLong(), status)
        updateIncidentsButton()
    }

    /**
     * Re-enables the report button that initIncidents disabled when its progress filled.
     */
    override fun onDismiss() {
        requireView().findViewById<ProgressButton>(R.id.btn_report_about_incident).isEnabled = true
    }
}
