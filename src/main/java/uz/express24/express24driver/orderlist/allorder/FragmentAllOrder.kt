/*
 * Shows the courier's list of available orders and keeps it current from three sources:
 * OrderEventBus flows collected against the view lifecycle, in-app broadcasts handled by
 * AllOrderReceiver, and driver location updates that refresh distances. Going online enables
 * pull-to-refresh, restarts AllOrderService with DriverOnlineExtras and registers the connectivity
 * and GPS receivers. Going offline reverses those steps, empties the adapter and cancels
 * recommendation work. A recommendation pipeline takes an accepted order from
 * orderForRecommendationSharedFlow, filters the other listed orders with RecommendationFilter on
 * the IO dispatcher and shows the result in the adapter, and updateRecommendation re-emits the
 * same order every 60 seconds. Tapping an order first requests fine location permission and then
 * opens OrderOverview; acceptOrderFromOverview marks the row as in progress and broadcasts
 * ACTION_ACCEPT_ORDER.
 */
package uz.express24.express24driver.orderlist.allorder

import android.Manifest
import android.app.Notification
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.postDelayed
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import kotlin.concurrent.timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.common.SwitchStatusCallback
import uz.express24.data.common.orderlimit.OrderLimitCallback
import uz.express24.data.driverreactivenetwork.ReactiveNetwork
import uz.express24.data.location.LocationSender
import uz.express24.data.model.MethodTypesFromCentrifugo
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.animations.CustomAnimRecyclerItem
import uz.express24.express24driver.common.BadgeCountListener
import uz.express24.express24driver.custom.HorizontalDivider
import uz.express24.express24driver.eventbus.OrderEventBus
import uz.express24.express24driver.extensions.defaultCreateNotificationChannel
import uz.express24.express24driver.extensions.goToGPSNoAvailableView
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.makeDial
import uz.express24.express24driver.extensions.playSound
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.extensions.string
import uz.express24.express24driver.maincontainer.FragmentPosition
import uz.express24.express24driver.noavailablegps.NoAvailableGPS
import uz.express24.express24driver.orderlist.OrderListViewVisibilityController
import uz.express24.express24driver.orderlist.allorder.orderoverview.OrderOverview
import uz.express24.express24driver.orderlist.allorder.orderoverview.OrderOverviewView
import uz.express24.express24driver.orderlist.allorder.recycler.AllOrderListAdapter
import uz.express24.express24driver.utils.collectOnStart
import uz.express24.utils.recommendation.RecommendationFilter
import kotlin.properties.Delegates

/**
 * Many of the overridden callbacks call requireView() or read orderAdapter. They therefore expect
 * onViewCreated to have run, and they touch views, which must happen on the main thread.
 */
class FragmentAllOrder : Fragment(), SwitchStatusCallback, LocationSender.LocationListener, OrderOverviewView,
    OrderLimitCallback {

    /**
     * The scope runs on the main dispatcher. SupervisorJob keeps a failing child from cancelling
     * the scope. onOffline and onDestroy cancel only its children, which stops both the pipeline
     * collector and any pending updateRecommendation loop while leaving the scope usable for later
     * launches.
     */
    private val recommendationsScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * replay = 1 so sendRecommendationAcceptedEvent can read the last accepted order from the
     * replay cache without a new emission. A null entry means recommendations were cleared.
     */
    private val orderForRecommendationSharedFlow = MutableSharedFlow<Order?>(replay = 1)
    /**
     * Holds the current emit-and-wait loop started by updateRecommendation. It is replaced on each
     * call and cancelled by onOrderCleared.
     */
    private var updateRecommendationsJob: Job? = null

    private val sharedPreferenceManager by lazyNotThreadSafe {
        SharedPreferenceManagerProvider()
    }

    /**
     * Resolved lazily because both views exist only after onCreateView. A lazy value is computed
     * once, so the views found on first access are the ones the controller keeps.
     */
    private val orderListViewVisibilityController by lazyNotThreadSafe {
        OrderListViewVisibilityController(
            requireView().findViewById(R.id.text_empty_order_list),
            requireView().findViewById(R.id.text_status_offline)
        )
    }

    /**
     * Holds the last full list passed to showOrderList or updateList. showEmptyList clears it in
     * place through an ArrayList cast.
     */
    private var lastData: List<Order> = ArrayList()

    private val internetConnectionReceiver = InternetConnectionReceiver()
    var onOrderClickListener: ((Int, String, String, String) -> Unit)? = null
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. A grant opens the tapped order. A denial also opens it,
     * unless the system reports that a rationale should be shown for fine or coarse location.
     */
    private val locationPermissionOfOrderDetails =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            if (result) {
                order?.let {
                    openOrder(it)
                }
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {

                } else {
                    order?.let {
                        openOrder(it)
                    }
                }
            }
        }
    /**
     * The order last tapped in the list. It is set just before the permission request so that the
     * result callback knows which order to open.
     */
    private var order: Order? = null

    /**
     * Assigned in onViewCreated. Delegates.notNull throws IllegalStateException if the value is
     * read earlier, for example by a broadcast or callback that arrives before the view exists.
     */
    internal var orderAdapter: AllOrderListAdapter by Delegates.notNull()
    private lateinit var recyclerViewOrderList: RecyclerView
    /**
     * A daemon timer started in onViewCreated and cancelled in onDestroy.
     */
    private var orderMinuteTimer: Timer? = null

    /**
     * The elapsedRealtime time, in milliseconds, of the last overview opened. openOrder uses it to
     * ignore taps that come within one second.
     */
    private var mLastClickTime: Long = 0L

    /**
     * Gates pull-to-refresh. While it is false, a pull only shows the limit toast and switches the
     * layout off again.
     */
    @Volatile
    private var swipeEnabled: Boolean = true

    /**
     * Built once on first use. Later calls show the same dialog instance, so its view and
     * cancelable flag never change.
     */
    private var dialogToUpdateApp: AlertDialog? = null
    private var warnBlockingAppDialog: AlertDialog? = null

    /**
     * The id of the order last passed to acceptOrderFromOverview, or -1 before that. showError
     * removes this order when the error text matches its literal.
     */
    private var lastOrderId: Int = -1

    /**
     * The order id that the current recommendations were computed for. It is sent with
     * ACTION_ACCEPT_ORDER as ARG_RECOMMENDED_ORDER_ID. It starts at 0 and is set only when
     * filtering had other orders to work on.
     */
    private var recommendOrderId: Int? = 0

    /**
     * Cast from the host in onAttach. A host that does not implement BadgeCountListener makes
     * onAttach throw ClassCastException. It is set to null in onDestroy, so later badge calls are
     * skipped.
     */
    private var badgeCountListener: BadgeCountListener? = null

    /**
     * Registered in onCreate for every action in the filter there, and unregistered in onDestroy.
     */
    private val allOrderReceiver = AllOrderReceiver()
    /**
     * Registered together with internetConnectionReceiver in onOnline, unregistered in onOffline,
     * and unregistered again inside the try in onDestroy.
     */
    private val checkStatusOfGPS = CheckStatusOfGPS()
    private var allOrderUpdates: AllOrderUpdates = AllOrderUpdates()

    /**
     * The refresh listener sets this to 4 when it locks swiping and resets it to 0 when the
     * delayed unlock runs.
     */
    private var swipeCount: Int = 0
    /**
     * Created on the first fake-location detection and shown again on later detections.
     */
    private var fakedLocationDialog: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.badgeCountListener = context as BadgeCountListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createNotificationChannel()

        // Registering here rather than in onViewCreated keeps the receiver alive from onCreate
        // until onDestroy, including while no view exists. RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out.
        requireActivity().registerReceiver(
            allOrderReceiver,
            IntentFilter().apply {
                // Some ARG_ keys are registered as actions as well. AllOrderReceiver handles
                // ARG_TEXT_MESSAGE this way and reads the message from an extra under the same
                // key.
                listOf(
                    ACTION_SHOW_EMPTY_LIST,
                    ACTION_SHOW_FAKE_LOCATION_DETECTED,
                    ACTION_ORDER_LIST_IS_NOT_EMPTY,
                    ACTION_NEW_ORDER,
                    "ACTION_MOVE_ORDER_LIST_TO_DEFAULT_STATE",
                    "ACTION_LOCK_SWIPE_IN_ORDER_LIST",
                    ARG_ORDER_ID,
                    ARG_ORDER_LIST,
                    ARG_TEXT_MESSAGE,
                    ARG_ORDER_COUNT,
                    ARG_METHOD_TYPE,
                    ARG_SWITCHER_STATUS,
                    ARG_ORDER_UPDATE,
                    ACTION_ENABLE_SWIPE,
                    ACTION_SHOW_DIALOG_TO_WARN_COURIER_ABOUT_BLOCKING,
                    ACTION_SHOW_DIALOG_TO_UPDATE,
                    ACTION_WRITE_LOG,
                ).forEach {
                    addAction(it)
                }
            },
            Context.RECEIVER_NOT_EXPORTED
        )
        // The service is started here without extras. onOnline starts it again with
        // DriverOnlineExtras.
        startAllOrderService()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_all_orders, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The badge is reset to zero each time the view is created. This is the only call that
        // passes true as the third argument.
        badgeCountListener?.updateBadgeCountOn(FragmentPosition.POSITION_ALL_ORDERS, 0, true)

        // A row click stores the order and requests fine location permission. The actual opening
        // happens in the permission callback through openOrder.
        orderAdapter = AllOrderListAdapter(LayoutInflater.from(requireContext())) {
            order = it
            locationPermissionOfOrderDetails.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        recyclerViewOrderList = requireView().findViewById(R.id.rv_order_list)
        recyclerViewOrderList.adapter = orderAdapter

        // The add and remove animations run for 300 ms each. The pipeline's 1000 ms scroll delay
        // is longer than both.
        val itemAnimator = CustomAnimRecyclerItem(LinearInterpolator())
        itemAnimator.addDuration = 300
        itemAnimator.removeDuration = 300
        recyclerViewOrderList.itemAnimator = itemAnimator
        recyclerViewOrderList.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewOrderList.addItemDecoration(HorizontalDivider(recyclerViewOrderList.context))

        // Refreshes the order items once a minute
        orderMinuteTimer = timer(daemon = true, period = 60_000) {
            // A timer thread cannot touch views, so the minute increment is posted to the UI
            // thread. When the fragment is detached, activity is null and that tick is skipped.
            activity?.runOnUiThread {
                orderAdapter.incrementMinutes()
            }
        }

        // Pull-to-refresh starts disabled. onOnline enables it and onOffline disables it again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order)
            .isEnabled = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order)
            .setOnRefreshListener {
                // The update request is broadcast on every pull, before the limit check runs.
                sendBroadcast("ACTION_UPDATE_ALL_ORDER_LIST")
                // Worked example: swipeEnabled is true and swipeCount is 0. The count becomes 1,
                // then is set to 4, swiping is disabled and the limit toast is shown. 60,000 ms
                // later the posted task re-enables swiping and resets the count to 0, but only if
                // the fragment still has a view.
                if (swipeEnabled) {
                    swipeCount++
                    if (swipeCount > 0) {
                        swipeCount = 4
                        swipeEnabled = false
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order)
                            .isEnabled =
                            swipeEnabled
                        showToast(string(R.string.refresh_limit))
                        // Handler() binds to the looper of the calling thread, which is the main
                        // thread here because refresh listeners are called on it.
                        Handler().postDelayed({
                            val swipeRefreshLayout = this@FragmentAllOrder.view
                                ?.findViewById<SwipeRefreshLayout>(R.id.srl_all_order)
                            if (swipeRefreshLayout != null) {
                                swipeEnabled = true
                                swipeRefreshLayout.isEnabled =
                                    swipeEnabled
                                swipeCount = 0
                            }
                        }, 60000)
                    }
                } else {
                    // This branch is reached when swiping was turned off elsewhere, for example by
                    // isSwipeEnabled(false). The spinner is stopped and the layout is kept
                    // disabled.
                    showToast(string(R.string.refresh_limit))
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order)
                        .isEnabled = false
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order).isRefreshing =
                        false
                }
            }

        // Each emission takes one of two paths. A null clears recommendations on Main and is then
        // dropped. A non-null accepted order is compared against a Main-thread snapshot of the
        // adapter's orders, filtered on IO, and the result is pushed to the adapter on Main.
        // mapLatest cancels an unfinished filter when a newer order arrives.
        orderForRecommendationSharedFlow
            .onEach { order ->
                if (order == null) {
                    orderAdapter.setRecommendedOrders(listOf())
                }
            }
            .flowOn(Dispatchers.Main)
            .filterNotNull()
            .mapLatest { order ->
                val currentOrders = withContext(Dispatchers.Main) { orderAdapter.orders.toList() }
                // The accepted order itself is excluded. Example: the adapter holds ids 5, 7 and
                // 9, and 7 is accepted, so the filter runs on 5 and 9. If only 7 were listed, the
                // stage yields null, filterNotNull drops it and the previous recommendations stay
                // on screen.
                val ordersWithoutAccepted = currentOrders.filter { it.orderId != order.orderId }
                if (ordersWithoutAccepted.isNotEmpty()) {
                    recommendOrderId = order.orderId
                    Pair(order, RecommendationFilter.filter(order, ordersWithoutAccepted))
                } else {
                    null
                }
            }
            .flowOn(Dispatchers.IO)
            .filterNotNull()
            .onEach { (acceptedOrder, recommendations) ->
                orderAdapter.setRecommendedOrders(recommendations)

                // The scroll to the top is posted on the list view with a 1000 ms delay, so it
                // runs after the adapter change has been laid out.
                val itemAnimationDuration = 1000L
                recyclerViewOrderList.apply {
                    postDelayed(itemAnimationDuration) {
                        scrollToPosition(0)
                    }
                }
            }
            .flowOn(Dispatchers.Main)
            .launchIn(recommendationsScope)

        initObservers()
    }

    /**
     * Each OrderEventBus flow is routed to its handler, with viewLifecycleOwner passed to
     * collectOnStart so that collection is tied to the view rather than to the fragment.
     */
    private fun initObservers() {
        with(OrderEventBus) {
            showOrderListFlow.collectOnStart(viewLifecycleOwner) { this@FragmentAllOrder.showOrderList(it) }
            updateOrderListFlow.collectOnStart(viewLifecycleOwner) { updateList(it) }
            orderFromSocketFlow.collectOnStart(viewLifecycleOwner) { addToListFromSocket(it) }
            updateOrderFromSocketFlow.collectOnStart(viewLifecycleOwner) { updateOrderFromSocket(it) }
            removeOrderFromSocketFlow.collectOnStart(viewLifecycleOwner) { removeOrderFromSocketInAllOrder(it) }
        }
    }

    /**
     * Logs recommendation_accepted only when three things hold: a non-null source order is in the
     * replay cache, recommendations exist, and the removed id is one of them. Example: source 7,
     * recommendations 5 and 9, removed id 9 gives order_id_for_filter 7, recommendation_ids "5, 9"
     * and accepted_order_id 9. It is called for every removal that carries an orderId.
     */
    private suspend fun sendRecommendationAcceptedEvent(acceptedOrderId: Int) {
        val recommendations = orderAdapter.getRecommendations().toList()
        val sourceOrderId = orderForRecommendationSharedFlow.replayCache.firstOrNull()?.orderId

        if (sourceOrderId == null || recommendations.isEmpty() || recommendations.none { it.orderId == acceptedOrderId }) {

            return
        }

        val recommendationIds = recommendations.joinToString(", ") { it.orderId.toString() }

        val params = bundleOf(
            "order_id_for_filter" to sourceOrderId.toLong(),
            "recommendation_ids" to recommendationIds.ifEmpty { "empty" },
            "accepted_order_id" to acceptedOrderId.toLong(),
            "courier_id" to sharedPreferenceManager.savedDriverId
        )

        Firebase.analytics.logEvent("recommendation_accepted", params)
    }

    override fun onUpdateDriverLocation(driverLocation: Location) {
        // Distance recalculation is posted to the UI thread. Nothing happens once the fragment has
        // no activity.
        activity?.runOnUiThread {
            orderAdapter.updateDistanceBetweenDriverAndVendor(driverLocation)
        }
    }

    /**
     * Replaces the whole list and the badge count. Then, if no recommendations are shown yet and
     * an accepted order exists, it starts recommendations from the first accepted order. A copy is
     * passed so that the pipeline works on its own Order object.
     */
    fun showOrderList(orderList: List<Order>) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order).isRefreshing = false
        lastData = orderList
        orderAdapter.updateList(orderList)
        badgeCountListener?.updateBadgeCountOn(FragmentPosition.POSITION_ALL_ORDERS, orderList.size, false)

        val acceptedOrders = GlobalAcceptedOrderList.globalAcceptedOrderList
        if (!orderAdapter.hasRecommendations() && acceptedOrders.isNotEmpty()) {
            acceptedOrders.firstOrNull()?.let {
                updateRecommendation(it.copy())
            }
        }
    }

    /**
     * Performs the same steps as showOrderList. The only difference is that lastData is assigned
     * after the adapter update instead of before it.
     */
    fun updateList(orderList: List<Order>) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order).isRefreshing = false
        orderAdapter.updateList(newOrderList = orderList)
        badgeCountListener?.updateBadgeCountOn(FragmentPosition.POSITION_ALL_ORDERS, orderList.size, false)
        lastData = orderList

        val acceptedOrders = GlobalAcceptedOrderList.globalAcceptedOrderList
        if (!orderAdapter.hasRecommendations() && acceptedOrders.isNotEmpty()) {
            acceptedOrders.firstOrNull()?.let {
                updateRecommendation(it.copy())
            }
        }
    }

    fun addToListFromSocket(order: Order) {
        activity?.runOnUiThread {
            // The sound plays only for an id that is not already in the adapter, and only when
            // order sounds are not deactivated.
            val orderExist = orderAdapter.orders.any { it.orderId == order.orderId }
            if (orderExist.not() && sharedPreferenceManager.deactivateOrderSound.not()) playSound(R.raw.new_order_sound)
            // The insert position follows the saved sorting strategy. The exact value BY_RANGE
            // inserts by distance, and any other value inserts by time.
            if (sharedPreferenceManager.allOrderSortingStrategyType == "BY_RANGE") {
                orderAdapter.addByDistance(order)
            } else {
                orderAdapter.addByTime(order)
            }

            // The badge takes itemCount after the insertion, so a duplicate id still yields
            // whatever count the adapter reports.
            updateOrdersCount(orderCount = orderAdapter.itemCount)
            orderAdapter.notifyDataSetChanged()
            showTextThatOrderListIsNotEmpty()
        }
    }

    /**
     * Messages without an orderId are ignored. The analytics check runs first, before the adapter
     * drops the order and its recommendation. Only the DELETE method removes the row, but the
     * empty-list text is shown for any method whenever the adapter ends up empty.
     */
    fun removeOrderFromSocketInAllOrder(methodType: MethodTypesFromCentrifugo) {
        val orderId = methodType.orderId
        if (orderId != null) {

            // Launched in lifecycleScope so that the suspend analytics call can run. The UI work
            // that follows is posted with runOnUiThread.
            lifecycleScope.launch {
                sendRecommendationAcceptedEvent(orderId)

                activity?.runOnUiThread {
                    if (methodType.method == "DELETE") {
                        orderAdapter.removeOrderAndRecommendationById(orderId)
                        updateOrdersCount(orderCount = orderAdapter.itemCount)
                    }
                    if (orderAdapter.itemCount == 0) {
                        showEmptyList()
                    }
                }
            }
        }
    }

    fun updateOrderFromSocket(order: Order) {
        activity?.runOnUiThread {
            orderAdapter.updateOrder(order)
        }
    }

    fun updateOrdersCount(orderCount: Int) {
        badgeCountListener?.updateBadgeCountOn(FragmentPosition.POSITION_ALL_ORDERS, orderCount, false)
    }

    /**
     * Stops the refresh spinner and shows a toast for any non-empty message. When the text equals
     * the literal below, it removes lastOrderId, which is still -1 if nothing has been accepted
     * from the overview yet.
     */
    fun showError(message: String) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order).isRefreshing = false
        if (message.isNotEmpty()) {
            showToast(message)
        }
        if (message == "Заказ уже приняли") {
            orderAdapter.removeOrderById(orderId = lastOrderId)
        }
    }

    /**
     * Clears lastData in place and switches the placeholder text. The adapter itself is not
     * cleared here.
     */
    fun showEmptyList() {
        (lastData as ArrayList<Order>).clear()
        orderListViewVisibilityController.onEmptyList()
    }

    fun showFakeLocationDetected() {
        // Every detection logs the driver id and the last saved location, formatted as
        // longitude:latitude, before the dialog is shown.
        with(Firebase.analytics) {
            logEvent("faked_location_user_data") {
                param("userId", sharedPreferenceManager.savedDriverId)
                param(
                    "location", StringBuilder()
                        .append(
                            sharedPreferenceManager.lastLongitude
                        )
                        .append(":")
                        .append(
                            sharedPreferenceManager.lastLatitude
                        )
                        .toString()
                )
            }
        }

        // The dialog is built on the first detection and reused afterwards. It cannot be
        // cancelled. Its close button calls finishAffinity, which finishes this activity and the
        // activities below it that share its affinity.
        if (fakedLocationDialog == null) {
            val dialogView =
                requireActivity().layoutInflater.inflate(R.layout.dialog_fake_location, null)
            val builder = AlertDialog.Builder(requireContext()).setView(dialogView)
                .setCancelable(false)

            fakedLocationDialog = builder.create()


            val closeButton: Button? = dialogView.findViewById(R.id.close_button)
            closeButton?.setOnClickListener {
                fakedLocationDialog?.dismiss()
                requireActivity().finishAffinity()
            }
        }

        fakedLocationDialog?.show()
    }

    fun showTextThatOrderListIsNotEmpty() {
        orderListViewVisibilityController.onShowOrderList()
    }

    /**
     * Writes the text to Crash_Reports/<yyyy_MM_dd_HH_mm_ss>.STACKTRACE under external storage and
     * creates the folder if it is missing. Two writes in the same second share a file name, so the
     * later one replaces the earlier file. Any exception is logged with its message only.
     */
    fun writeLogToTxt(text: String) {
        try {
            val root: File =
                File(
                    Environment.getExternalStorageDirectory(),
                    "Crash_Reports"
                )
            if (!root.exists()) {
                root.mkdirs()
            }
            val dateTime =
                SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(
                    Date()
                )
            val filePath: String = "$dateTime.STACKTRACE"
            val gpxfile = File(
                root,
                filePath
            )
            val writer = FileWriter(
                gpxfile
            )
            writer.append(
                text
            )
            writer.flush()
            writer.close()
        } catch (e: Exception) {
            e.message?.let {
                Log.e(
                    "ExceptionHandler",
                    it
                )
            }
        }
    }

    override fun onOrderLimitStatusChanged() {
        // A change in the order limit sends the same list refresh broadcast as pull-to-refresh.
        sendBroadcast("ACTION_UPDATE_ALL_ORDER_LIST")
    }

    /**
     * Steps run in this order: enable refresh, restart the service with DriverOnlineExtras,
     * register the connectivity and GPS receivers, then open NoAvailableGPS if GPS is off. The GPS
     * state is read before the receivers are registered.
     */
    override fun onOnline() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order).isEnabled = true
        AllOrderService.start(requireContext(), DriverOnlineExtras)
        val gpsEnabled = isGPSEnabled(requireContext())
        requireActivity().registerReceiver(
            internetConnectionReceiver, IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION
            ),
            Context.RECEIVER_NOT_EXPORTED
        )

        requireActivity().registerReceiver(
            checkStatusOfGPS, IntentFilter(
                LocationManager.PROVIDERS_CHANGED_ACTION
            ),
            Context.RECEIVER_NOT_EXPORTED
        )

        if (!gpsEnabled) {
            // GPS is not enabled
            startActivity(
                Intent(
                    context, NoAvailableGPS::class.java
                )
            )
        }

        activity?.runOnUiThread {
            playSound(R.raw.new_order_sound)
        }
    }

    /**
     * Mirrors onOnline. It clears the list and stops recommendation work, unregisters the two
     * receivers, broadcasts ACTION_DRIVER_OFFLINE, zeroes the badge and stops the service.
     * unregisterReceiver throws IllegalArgumentException if onOnline did not register those
     * receivers first.
     */
    override fun onOffline() {
        orderListViewVisibilityController.onOffline()
        orderAdapter.removeAll()

        recommendationsScope.coroutineContext[Job]?.cancelChildren()

        requireActivity().unregisterReceiver(
            checkStatusOfGPS
        )
        requireActivity().unregisterReceiver(
            internetConnectionReceiver
        )
        sendBroadcast(
            "ACTION_DRIVER_OFFLINE"
        )
        badgeCountListener?.updateBadgeCountOn(FragmentPosition.POSITION_ALL_ORDERS, 0, false)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order).isEnabled = false
        stopAllOrderService()
    }

    override fun onDestroy() {
        super.onDestroy()
        orderMinuteTimer?.cancel()
        badgeCountListener = null
        context?.let {
            AllOrderService.stop(it)
        }
        recommendationsScope.coroutineContext[Job]?.cancelChildren()

        // All three receivers are unregistered inside one try. If onOffline already removed the
        // GPS receiver, the exception from that call is caught and the connectivity call after it
        // is skipped.
        try {
            requireActivity().unregisterReceiver(allOrderReceiver)
            requireActivity().unregisterReceiver(checkStatusOfGPS)
            requireActivity().unregisterReceiver(internetConnectionReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    private fun SwitchCompat.addSwitchStatusChangeListener(switchStatusCallback: SwitchStatusCallback) {
        setOnCheckedChangeListener { _, isChecked ->
            switchStatusCallback.switchStatus(isChecked)
        }
    }

    /**
     * Sends an implicit broadcast that carries only an action. Nothing is sent once the fragment
     * is detached.
     */
    private fun Fragment.sendBroadcast(action: String) = activity?.sendBroadcast(Intent(action))

    private fun startAllOrderService() {
        AllOrderService.start(requireContext())
    }

    private fun stopAllOrderService() {
        context?.let {
            AllOrderService.stop(it) { }
        }
    }

    private fun createNotificationChannel() {
        // The channel id is productionServer. Badges are shown on this channel, and it is visible
        // on the lock screen.
        context?.defaultCreateNotificationChannel("productionServer", getString(R.string.app_name)) {
            description = getString(R.string.app_info)
            enableLights(true)
            setShowBadge(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
    }

    override fun autoSwitchOffStatus() {
        onOffline()
    }

    /**
     * Does nothing when remote config disables recommendations. Otherwise it replaces any running
     * loop with one that emits the order now and calls itself again after 60,000 ms. The pipeline
     * therefore refilters every minute until the loop is cancelled or recommendations are
     * disabled.
     */
    override fun updateRecommendation(acceptedOrder: Order) {
        if (!FirebaseRemoteConfigManager.isRecommendationsEnabled()) return

        updateRecommendationsJob?.cancel()
        updateRecommendationsJob = recommendationsScope.launch {
            orderForRecommendationSharedFlow.emit(acceptedOrder)
            delay(60_000L)
            updateRecommendation(acceptedOrder)
        }
    }

    override fun onOrderCleared() {
        // A null in the replay cache makes sendRecommendationAcceptedEvent skip logging. The
        // adapter is also cleared directly, because the null emission reaches it only while the
        // pipeline is being collected.
        orderForRecommendationSharedFlow.tryEmit(null)
        updateRecommendationsJob?.cancel()
        orderAdapter.setRecommendedOrders(emptyList())
    }

    override fun acceptOrderFromOverview(orderId: Long) {
        // Both orderId and its negative are looked up, so rows carrying either item id are marked.
        // Rows that are not laid out return null and are skipped.
        listOf(
            recyclerViewOrderList.findViewHolderForItemId(orderId),
            recyclerViewOrderList.findViewHolderForItemId(-orderId)
        ).mapNotNull { it?.itemView }.forEach { item ->
            item.findViewById<ConstraintLayout>(R.id.cl_item_order_foreground).visibility = View.GONE
            item.findViewById<TextView>(R.id.tv_item_order_you_accept_order).text =
                getString(R.string.accept_order_in_process)
        }

        activity?.apply {
            // The broadcast is limited to this app's package. It carries the id narrowed to Int,
            // together with recommendOrderId, which may still be 0.
            sendBroadcast(Intent("ACTION_ACCEPT_ORDER").setPackage(packageName).apply {
                putExtra("ACTION_ACCEPT_ORDER_ID", orderId.toInt())
                putExtra("ARG_RECOMMENDED_ORDER_ID", recommendOrderId)
            })
        }
        lastOrderId = orderId.toInt()
    }

    private fun isGPSEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun openOrder(order: Order) {
        // Ignores taps that come within 1000 ms of the last opened overview. It passes the id of
        // the matching recommended order, or 0 when the tapped order is not a recommendation.
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        if (SystemClock.elapsedRealtime() - mLastClickTime > 1000) {
            val recommendedOrder =
                orderAdapter.getRecommendations().toList().firstOrNull() { it.orderId == order.orderId }
            requireFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(
                android.R.id.content, OrderOverview.newInstance(
                    order, recommendedOrder?.orderId ?: 0
                )
            ).addToBackStack(null).commitAllowingStateLoss()
            mLastClickTime = SystemClock.elapsedRealtime()
        }
    }

    fun isSwipeEnabled(isEnabled: Boolean) {
        swipeEnabled = isEnabled
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_all_order).isEnabled = swipeEnabled
    }

    private fun showWarningDialog() {
        if (warnBlockingAppDialog == null) {
            val dialogView = getWarningView()
            val builder = AlertDialog.Builder(requireActivity()).setView(dialogView)
            // The dialog is cancelable only if an accepted order existed when it was first built.
            // Later calls reuse it without rechecking.
            builder.setCancelable(GlobalAcceptedOrderList.globalAcceptedOrderList.isNotEmpty())
            warnBlockingAppDialog = builder.create()
        }

        warnBlockingAppDialog?.show()
    }

    private fun showDialogToUpdate() {
        if (dialogToUpdateApp == null) {
            val dialogView = getUpdateView()
            val builder = AlertDialog.Builder(requireActivity()).setView(dialogView)
            builder.setCancelable(GlobalAcceptedOrderList.globalAcceptedOrderList.isNotEmpty())
            dialogToUpdateApp = builder.create()
        }

        dialogToUpdateApp?.show()
    }

    private fun getUpdateView(): View {
        val dialogView = layoutInflater.inflate(R.layout.dialog_update_app, null)
        val closeButton: Button? = dialogView.findViewById(R.id.close_button)
        // Tries the store app's market URI first and falls back to the web URL when no activity
        // can handle that URI.
        closeButton?.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireActivity().packageName}")
                    )
                )

            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${requireActivity().packageName}")
                    )
                )
            }
        }

        return dialogView
    }

    private fun getWarningView(): View {
        val dialogView = layoutInflater.inflate(R.layout.dialog_warning, null)

        val closeButton: Button? = dialogView.findViewById(R.id.close_button)
        // Dials the number stored under the remote config key driverAppManagerPhoneNumber.
        closeButton?.setOnClickListener {
            val appManagerPhoneNumber = FirebaseRemoteConfigManager.remoteConfig.getString(
                "driverAppManagerPhoneNumber"
            )
            makeDial(appManagerPhoneNumber)
        }

        return dialogView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Instance state is not saved.
    }

    /**
     * Dispatches on the intent action. Most branches reach orderAdapter or requireView, so they
     * need the view to exist when the broadcast arrives.
     */
    private inner class AllOrderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                ACTION_SHOW_EMPTY_LIST -> showEmptyList()
                ACTION_NEW_ORDER -> intent.getIntExtra(ARG_ORDER_COUNT, 0).let(::updateOrdersCount)
                ACTION_ORDER_LIST_IS_NOT_EMPTY -> showTextThatOrderListIsNotEmpty()
                // The message is read from an extra under the same key as the action, and the
                // branch is skipped when that extra is missing.
                ARG_TEXT_MESSAGE -> intent.getStringExtra(ARG_TEXT_MESSAGE)?.let(::showError)
                "ACTION_MOVE_ORDER_LIST_TO_DEFAULT_STATE" -> {
                    orderAdapter.notifyDataSetChanged()
                }

                ACTION_ORDER_ACCEPTED -> {

                }

                ACTION_SHOW_DIALOG_TO_WARN_COURIER_ABOUT_BLOCKING -> {
                    showWarningDialog()
                }

                ACTION_SHOW_DIALOG_TO_UPDATE -> {
                    showDialogToUpdate()
                }

                ACTION_SHOW_FAKE_LOCATION_DETECTED -> {
                    showFakeLocationDetected()
                }

                ACTION_WRITE_LOG -> intent.getStringExtra(ACTION_WRITE_LOG)?.let(::writeLogToTxt)

                // as? Boolean ignores a missing extra or one that is not a Boolean.
                ACTION_ENABLE_SWIPE ->
                    (intent.getSerializableExtra(ARG_IS_ENABLED) as? Boolean)?.let(::isSwipeEnabled)

            }
        }
    }

    private inner class AllOrderUpdates : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ACTION_ENABLE_SWIPE -> isSwipeEnabled(
                    intent?.getSerializableExtra(ARG_IS_ENABLED) as Boolean
                )
            }
        }
    }

    /**
     * Registered for CONNECTIVITY_ACTION in onOnline. Each connectivity change that finds internet
     * available requests a socket reconnect.
     */
    inner class InternetConnectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (ReactiveNetwork.checkInternetConnection(
                    context
                )
            ) sendBroadcast(
                "ACTION_RECONNECT_SOCKET"
            )
        }
    }

    /**
     * Shows a toast on every location provider change and, when GPS is off, also opens the no-GPS
     * screen.
     */
    private inner class CheckStatusOfGPS : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION == intent?.action) {
                val locationManager =
                    context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                if (!isGPSEnabled(context)) {
                    Toast.makeText(context, "GPS отключен", Toast.LENGTH_SHORT).show()
                    goToGPSNoAvailableView(context)
                } else {
                    Toast.makeText(context, "GPS включен", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {

        const val ARG_IS_ENABLED = "ARG_IS_ENABLED"
        const val ACTION_ENABLE_SWIPE = "ACTION_ENABLE_SWIPE"
        const val ACTION_SHOW_EMPTY_LIST = "ACTION_SHOW_EMPTY_LIST"
        /**
         * The string value differs from the constant's name, so senders have to use the constant
         * rather than its name.
         */
        const val ACTION_SHOW_FAKE_LOCATION_DETECTED = "ACTION_SHOW_LOCATION_MOCKED"
        const val ACTION_ORDER_LIST_IS_NOT_EMPTY = "ACTION_ORDER_LIST_IS_NOT_EMPTY"
        const val ACTION_NEW_ORDER = "ACTION_NEW_ORDER"
        const val ACTION_ORDER_ACCEPTED = "ACTION_ORDER_ACCEPTED"
        const val ACTION_SHOW_DIALOG_TO_WARN_COURIER_ABOUT_BLOCKING =
            "ACTION_SHOW_DIALOG_TO_WARN_COURIER_ABOUT_BLOCKING"
        const val ACTION_SHOW_DIALOG_TO_UPDATE = "ACTION_SHOW_DIALOG_TO_UPDATE"
        const val ACTION_WRITE_LOG = "ACTION_WRITE_LOG"

        const val ARG_TEXT_MESSAGE = "ARG_TEXT_MESSAGE"
        const val ARG_ORDER_ID = "ARG_ORDER_ID"
        const val ARG_ORDER_LIST = "ARG_ORDER_LIST"
        const val ARG_ORDER_COUNT = "ARG_ORDER_COUNT"
        const val ARG_METHOD_TYPE = "ARG_METHOD_TYPE"
        const val ARG_SWITCHER_STATUS = "ARG_SWITCHER_STATUS"
        const val ARG_ORDER_UPDATE = "ARG_ORDER_UPDATE"

        fun newInstance() = FragmentAllOrder()

    }
}
