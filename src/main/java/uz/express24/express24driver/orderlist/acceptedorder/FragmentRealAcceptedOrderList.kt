/*
 * Shows the courier's accepted orders in a swipeable RecyclerView and acts as the Moxy view that
 * AcceptedPresenter drives, turning its callbacks into list updates, dialogs, toasts and badge
 * counts. Full lists arrive through showAcceptedOrderList, while socket INSERT, UPDATE and DELETE
 * events edit the adapter in place through methodTypesToMyListFromSocket. After each list change
 * the oldest accepted order is sent as a recommendation to every OrderOverviewView fragment in the
 * activity. Swiping a row hides its foreground and asks the presenter to advance the order's
 * status; the presenter answers through isInRadius, the warning dialogs or the restore callback.
 * The repositories behind the presenter are built lazily on the presenter's first access and need
 * the activity, and a broadcast receiver lives from onCreate to onDestroy.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.devit951.htmltagdecorator.BoldHtmlTag
import com.github.devit951.htmltagdecorator.ColoredHtmlTag
import com.github.devit951.htmltagdecorator.NewLineHtmlTag
import com.github.devit951.htmltagdecorator.TextHtml
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import java.text.SimpleDateFormat
import java.util.Date
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import uz.express24.data.common.InternetConnectionChanged
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.common.SwitchStatusCallback
import uz.express24.data.common.orderlimit.OrderLimitCallback
import uz.express24.data.driverapiclient.ExpressService
import uz.express24.data.model.MethodTypesToMyListFromSocket
import uz.express24.data.repository.CacheableRabbitMqRepository
import uz.express24.data.repository.LocalOrderRepository
import uz.express24.data.repository.RabbitMqOrderRepository
import uz.express24.domain.OrderListInteractor
import uz.express24.domain.models.ClientLocation
import uz.express24.domain.models.DataStatus
import uz.express24.domain.models.Order
import uz.express24.domain.models.Vendor
import uz.express24.domain.models.VendorLocation
import uz.express24.express24driver.R
import uz.express24.express24driver.common.BadgeCountListener
import uz.express24.express24driver.custom.Constants
import uz.express24.express24driver.custom.HorizontalDivider
import uz.express24.express24driver.extensions.alertDialog
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.html
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.playSound
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.extensions.string
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.maincontainer.FragmentPosition
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.orderlist.OrderListViewVisibilityController
import uz.express24.express24driver.orderlist.allorder.AllOrderService
import uz.express24.express24driver.orderlist.allorder.GlobalAcceptedOrderList
import uz.express24.express24driver.orderlist.allorder.orderoverview.OrderOverviewView

/**
 * The overrides below answer calls from the presenter, the online/offline switch and connectivity
 * changes; all of them touch views, so they assume the main thread except
 * methodTypesToMyListFromSocket, which hops there itself.
 */
class FragmentRealAcceptedOrderList : MvpAppCompatFragment(), AcceptedView, SwitchStatusCallback,
    InternetConnectionChanged {

    companion object {
        const val TAG = "FragmentRealAcceptedOrderListTAG"

        /**
         * Takes no arguments, so the fragment carries no Bundle state of its own.
         */
        fun newInstance() = FragmentRealAcceptedOrderList()
    }

    /**
     * Set by onOrderListChanged to the oldest order it last sent to the overview fragments.
     */
    private var lastFilteredOrder: Order? = null

    /**
     * Filled in onAttach from the host activity and nulled in onDestroy; badge updates are dropped
     * while it is null.
     */
    private var badgeCountListener: BadgeCountListener? = null

    // Status dialog
    private var dialogChangeStatus: AlertDialog? = null

    /**
     * Receives the values the adapter reports for a tapped row: order id, status, status text,
     * status id and cooking finish time; taps do nothing until a host sets it, and onDestroy
     * clears it.
     */
    var onOrderClickListener: ((Int, String, String, Int, String?) -> Unit)? = null

    /**
     * Holds the empty-list and offline TextViews of the current layout, so onViewCreated builds a
     * new one each time the view is recreated.
     */
    private var orderListViewVisibilityController: OrderListViewVisibilityController? = null

    /**
     * Moxy keeps one presenter across view recreation. Building it reads
     * cacheableRabbitMqOrderRepository and localeOrderRepository, whose lazy initializers call
     * requireActivity, so the first access must come after attach; the same cacheable repository
     * fills both interactor slots.
     */
    internal val presenter by moxyPresenter {
        AcceptedPresenter(
            OrderListInteractor(
                cacheableRabbitMqOrderRepository,
                cacheableRabbitMqOrderRepository
            ),
            localeOrderRepository,
            expressApp.objectBox
        )
    }

    /**
     * The adapter is a field, so it outlives the view and keeps its rows across view recreation;
     * onDestroyView detaches it from the RecyclerView.
     */
    private val orderAdapter = AcceptedOrderListAdapter { orderId, status, statusText, statusId, cookingFinishTime ->
        onOrderClickListener?.invoke(
            orderId,
            status,
            statusText,
            statusId,
            cookingFinishTime
        )
    }

    /**
     * Counts pull-to-refresh gestures that were let through; it is never reset, only raised.
     */
    private var swipeCount = 0
    /**
     * Cleared by the refresh listener and set back by a delayed Handler callback one minute later.
     */
    @Volatile
    private var swipeEnabled = true

    // The foreground of the row swiped last, which an out-of-radius answer shows again.
    private var swipedForeground: View? = null
    /**
     * Both helpers are lazy, so the forward reference to acceptedOrderRecyclerTouchHelper resolves
     * on first access rather than at construction.
     */
    internal val itemTouchHelper by lazyNotThreadSafe { ItemTouchHelper(acceptedOrderRecyclerTouchHelper) }
    private val acceptedOrderRecyclerTouchHelper: AcceptedOrderRecyclerTouchHelper by lazyNotThreadSafe {
        // On a swipe the row's foreground is hidden to reveal what lies beneath, remembered in
        // swipedForeground, and the presenter is asked to change the status of the row's itemId.
        // The cast assumes every row is a StatusedAcceptedOrderViewHolder and throws otherwise.
        AcceptedOrderRecyclerTouchHelper { viewHolder ->
            val orderViewHolder = viewHolder as StatusedAcceptedOrderViewHolder
            val viewItemForeground =
                orderViewHolder.itemView.findViewById<ConstraintLayout>(R.id.cl_item_order_foreground)
            viewItemForeground.visibility = View.GONE
            swipedForeground = viewItemForeground

            // The lambda is the presenter's way to cancel the swipe: the foreground shows again
            // and detaching then re-attaching the ItemTouchHelper clears its swipe state so the
            // row can be swiped again.
            presenter.onOrderShouldChangedStatus(orderViewHolder.itemId) {
                viewItemForeground.visibility = View.VISIBLE
                itemTouchHelper.attachToRecyclerView(null)
                itemTouchHelper.attachToRecyclerView(
                    requireView().findViewById<RecyclerView>(R.id.rv_accepted_order_list)
                )
            }
        }
    }

    /**
     * The repository gets this lambda while the presenter is still being built; presenter is read
     * only when the lambda runs, not when it is created, so building the repository does not
     * re-enter the presenter's own initializer.
     */
    private fun getAlternativeWayReceivingOrderList(): () -> Unit {
        return {
            presenter.alternativeWayReceivingOrderList()
        }
    }

    /**
     * Built on first use through the companion's invoke operator; both the repository's driver id
     * and isInRadius's radius come from it.
     */
    private val sharedPreferenceManager: SharedPreferenceManager by lazyNotThreadSafe {
        SharedPreferenceManager.invoke()
    }

    private val receiverReConnectToSocketReceiver by lazyNotThreadSafe { ReConnectToSocketReceiver() }

    /**
     * Inner class, so it reaches the presenter and dialogs of this fragment instance.
     */
    private inner class ReConnectToSocketReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action strings must match those added to the filter in onCreate; any other
            // action is ignored.
            when(intent.action) {
                "REAL_ACCEPTED_ACTION_REQUEST_UPDATE_ORDER_LIST" -> {
                    presenter.onActionRequestUpdateOrderList()
                }
                "ACTION_SHOW_DRIVER_OUT_VENDOR" -> {
                    showChangeStatusInDriverArrivedStatus()
                }
            }
        }
    }

    @Suppress("ObjectLiteralToLambda")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the activity, not the view, so broadcasts are handled for the whole
        // fragment lifetime, including while the view is destroyed; onDestroy removes it.
        activity?.registerReceiver(receiverReConnectToSocketReceiver,
            IntentFilter().apply {
                    addAction("REAL_ACCEPTED_ACTION_REQUEST_UPDATE_ORDER_LIST")
                    addAction("ACTION_SHOW_DRIVER_OUT_VENDOR")
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_accepted_orders, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement BadgeCountListener; any other host makes this cast throw.
        badgeCountListener = context as BadgeCountListener
    }

    /**
     * Shows the host's toolbar, so the host must be a MainBottomNavigationActivity, then wires the
     * list, the swipe helper, the visibility controller and pull-to-refresh to the new view.
     */
    @Suppress("ObjectLiteralToLambda")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MainBottomNavigationActivity).findViewById<MaterialToolbar>(R.id.toolbar).visibility =
            View.VISIBLE
        val rvAcceptedOrderList = requireView().findViewById<RecyclerView>(R.id.rv_accepted_order_list)
        rvAcceptedOrderList.layoutManager = LinearLayoutManager(requireContext())
        rvAcceptedOrderList.adapter = orderAdapter
        // The same ItemTouchHelper instance is reused across view recreations; attaching it to the
        // new RecyclerView moves it off any earlier one.
        itemTouchHelper.attachToRecyclerView(rvAcceptedOrderList)
        rvAcceptedOrderList.addItemDecoration(HorizontalDivider(rvAcceptedOrderList.context))

        // Only the first view creation starts in the empty state; on later recreations the
        // controller just gets the new TextViews.
        if (orderListViewVisibilityController == null) {
            orderListViewVisibilityController = OrderListViewVisibilityController(
                requireView().findViewById<TextView>(R.id.text_empty_order_list),
                requireView().findViewById<TextView>(R.id.text_status_offline)
            )
            orderListViewVisibilityController?.onEmptyList()
        } else {
            orderListViewVisibilityController = OrderListViewVisibilityController(
                requireView().findViewById<TextView>(R.id.text_empty_order_list),
                requireView().findViewById<TextView>(R.id.text_status_offline)
            )
        }
        // Runs after the adapter and controller are set, so callbacks it triggers find them ready.
        presenter.checkCurrentState()
        acceptedOrderRecyclerTouchHelper.swipeRefreshLayout = requireView().findViewById(R.id.srl_accepted_order_list)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_accepted_order_list)
            .setOnRefreshListener {
                // Worked case: pulls one and two refresh freely; pull three sets swipeCount to 4,
                // locks refresh for 60,000 ms and still refreshes. Since swipeCount never drops
                // back, each refresh let through after that starts a new one-minute lock.
                if (swipeEnabled) {
                    // From the third swipe on, manual refresh is blocked for one minute
                    swipeCount++
                    if (swipeCount > 2) {
                        swipeCount = 4
                        swipeEnabled = false
                        // The no-argument Handler binds to the calling thread's looper, which here
                        // is the main thread that runs the refresh listener.
                        Handler().postDelayed({
                            swipeEnabled = true
                        }, 60 * 1000)
                    }
                    presenter.onSwipedAcceptedOrderList(getString(R.string.updated))
                } else {
                    // SwipeRefreshLayout turns its spinner on by itself when a pull fires, so a
                    // blocked pull has to switch it off.
                    showToast(string(R.string.refresh_limit))
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_accepted_order_list).isRefreshing =
                        false
                }
            }
    }
    /**
     * The status switch lives in the host activity; the isAdded guard keeps requireActivity from
     * throwing when the presenter calls in while detached.
     */
    override fun enableSwitch(enable: Boolean) {
        if (isAdded) {
            val mainActivity = requireActivity() as MainBottomNavigationActivity
            val switch = mainActivity.findViewById<SwitchCompat>(R.id.switch_status)
            switch.isEnabled = enable
        }
    }
    /**
     * Forces the switch on and locks it so the courier cannot go offline; showEmptyList re-enables
     * it.
     */
    override fun checkAndDisableSwitch() {
        if (isAdded) {
            val mainActivity = requireActivity() as MainBottomNavigationActivity
            val switch = mainActivity.findViewById<SwitchCompat>(R.id.switch_status)
            switch.isChecked = true
            switch.isEnabled = false
        }
    }
    /**
     * The touch helper and the adapter get the same list so a swiped row maps to the same order,
     * then the recommendation for the overview fragments is recomputed.
     */
    override fun showAcceptedOrderList(acceptedOrderList: List<Order>) {
        orderListViewVisibilityController?.onShowOrderList()

        acceptedOrderRecyclerTouchHelper.addAll(acceptedOrderList)
        orderAdapter.updateList(acceptedOrderList)
        onOrderListChanged()
    }

    override fun showBadgeCount(badgeCount: Int) {
        // Passes true as the third argument, whereas socket-driven updates in updateBadgeCount
        // pass false.
        badgeCountListener?.updateBadgeCountOn(FragmentPosition.POSITION_ACCEPTED_ORDERS, badgeCount, true)
    }

    /**
     * Payload i goes to row i, so the presenter must send payloads in adapter order; a payload
     * makes the adapter rebind only part of the row.
     */
    override fun updateAcceptedOrderListMinute(minutePayloads: List<MinutePayload>) {
        minutePayloads.forEachIndexed { index, payload ->
            orderAdapter.notifyItemChanged(index, payload)
        }
    }

    override fun updateAcceptedOrderListETAMinute(etaMinutePayloads: List<ETAMinutePayload>) {
        etaMinutePayloads.forEachIndexed { index, payload ->
            orderAdapter.notifyItemChanged(index, payload)
        }
    }

    /**
     * Only logs an analytics event about the distance to the vendor and returns nothing; unlike
     * isInRadius it compares with Constants.driver_max_radius. Without both location permissions
     * or a known last location nothing is logged.
     */
    override fun setEventToVendorDistance(vendorLatitude: Double, vendorLongitude: Double) {
        context?.let {
            if (ActivityCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                // lastLocation answers from the provider's cached fix, so the result can be null
                // when the device has none; that case logs nothing.
                FusedLocationProviderClient(requireActivity()).lastLocation
                    .addOnCompleteListener { locationTask ->
                        val location = locationTask.result
                        if (location != null) {
                            // The Location object only serves as the target for distanceTo; its
                            // provider label is not used.
                            val vendorAndDriverLocation = Location("End")
                            vendorAndDriverLocation.latitude = vendorLatitude
                            vendorAndDriverLocation.longitude = vendorLongitude

                            // distanceTo gives the great-circle distance in metres as a Float.
                            val distanceInMeters = location.distanceTo(vendorAndDriverLocation)
                            if (distanceInMeters < Constants.driver_max_radius) {

                                Firebase.analytics.logEvent("swipe_my_order_list_status_in_arrived") {
                                    param("distance", distanceInMeters.toString())
                                }
                            } else {
                                Firebase.analytics.logEvent("swipe_my_order_list_status_out_arrived") {
                                    param("distance", distanceInMeters.toString())
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * alertDialog may return null, hence the safe call; nothing is shown while the fragment has no
     * context.
     */
    override fun showDialogNotInRadius() {
        context?.let {
            it.alertDialog {
                setTitle(R.string.attention)
                setMessage(R.string.message_client_or_vendor_location_not_specified)
                setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
            }?.show()
        }
    }

    /**
     * Calls back inRadius only when both permissions are granted and a last location exists;
     * otherwise the caller gets no answer at all. Worked case: with storeMaxRadius 500 and a
     * measured 320.4 m, the in-radius event is logged and inRadius(true, 320.4) runs; at 800 m the
     * out event is logged, inRadius(false, 800.0) runs and the swiped row is restored.
     */
    override fun isInRadius(
        vendorLatitude: Double,
        vendorLongitude: Double,
        inRadius: (isInRadius: Boolean, distanceInMeters: Double) -> Unit
    ) {
        context?.let {
            if (ActivityCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                FusedLocationProviderClient(requireActivity()).lastLocation
                    .addOnCompleteListener { locationTask ->
                        val location = locationTask.result
                        if (location != null) {
                            val vendorAndDriverLocation = Location("End")
                            vendorAndDriverLocation.latitude = vendorLatitude
                            vendorAndDriverLocation.longitude = vendorLongitude

                            val distanceInMeters = location.distanceTo(vendorAndDriverLocation)
                            if (distanceInMeters < sharedPreferenceManager.storeMaxRadius) {
                                Firebase.analytics.logEvent("swipe_my_order_list_status_in_arrived") {
                                    param("distance", distanceInMeters.toString())
                                }

                                // The swiped row stays hidden here, since the status change goes
                                // on.
                                inRadius(true, distanceInMeters.toDouble())
                            } else {

                                Firebase.analytics.logEvent("swipe_my_order_list_status_out_arrived") {
                                    param("distance", distanceInMeters.toString())
                                }

                                inRadius(false, distanceInMeters.toDouble())

                                // Restore the swiped item and re-attach the touch helper to reset the swipe
                                swipedForeground?.visibility = View.VISIBLE
                                itemTouchHelper.attachToRecyclerView(null)
                                itemTouchHelper.attachToRecyclerView(
                                    requireView().findViewById<RecyclerView>(R.id.rv_accepted_order_list)
                                )

                            }
                        }
                    }
            }
        }
    }

    /**
     * setCancelable(false) means only the OK button closes it. The title is red text wrapped in
     * two new-line tags; hasItBonus picks between the lost-bonus message and the bold
     * not-at-vendor warning.
     */
    override fun showDialogWarningWithDistance(
        hasItBonus: Boolean,
        orderId: Long?
    ) {
        context?.let {
            it.alertDialog {
                setTitle(
                    html(
                        ColoredHtmlTag(
                            "#FF0000",
                            NewLineHtmlTag(NewLineHtmlTag(TextHtml(getString(R.string.attention))))
                        ).tag()
                    )
                )

                if (hasItBonus) {
                    setMessage(getString(R.string.changed_status_not_in_radius_and_bonus_wont_be_credited))
                } else {
                    setMessage(html(BoldHtmlTag(TextHtml(getString(R.string.warn_courier_not_in_vendor))).tag()))
                }

                setCancelable(false)
                setPositiveButton(R.string.message_ok) { dialog, which ->
                    dialog.dismiss()
                }
            }?.show()
        }
    }

    /**
     * Reaches only the top-level fragments of the activity's fragment manager, not child
     * fragments, and calls each one that implements OrderLimitCallback.
     */
    override fun notifyOrderLimitChange() {
        for (fragment in requireActivity().supportFragmentManager.fragments) {
            if (fragment is OrderLimitCallback)
                fragment.onOrderLimitStatusChanged()
        }
    }
    /**
     * Picks the order accepted earliest by parsing acceptedOrderTime with the pattern below in the
     * default time zone. A missing or unparseable time counts as now, so such an order wins only
     * if every other time is later. Worked case: times 10:00 and 09:30 on the same day make the
     * 09:30 order the recommendation. An empty adapter returns early, leaving the overview
     * fragments' last recommendation in place.
     */
    private fun onOrderListChanged() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val oldestOrder = orderAdapter.orders.minByOrNull {
            it.acceptedOrderTime?.let {t ->
                runCatching { format.parse(t) }.getOrNull()
            } ?: Date()
        } ?: return

        lastFilteredOrder = oldestOrder

        for (fragment in requireActivity().supportFragmentManager.fragments) {
            if (fragment is OrderOverviewView)
                // Each overview fragment gets its own copy, a separate Order instance from the
                // adapter's row.
                fragment.updateRecommendation(oldestOrder.copy())

        }
    }

    /**
     * Unlike onOrderListChanged, sends the given order as is without searching for the oldest.
     */
    override fun onFirstOrderAccepted(acceptedOrder: Order) {
        for (fragment in requireActivity().supportFragmentManager.fragments) {
            if (fragment is OrderOverviewView)
                fragment.updateRecommendation(acceptedOrder.copy())
        }
    }

    /**
     * Clears the shared GlobalAcceptedOrderList, shows the empty text, empties the adapter, tells
     * overview fragments their order is gone and unlocks the status switch.
     */
    override fun showEmptyList() {
        GlobalAcceptedOrderList.globalAcceptedOrderList = ArrayList()
        requireView().findViewById<TextView>(R.id.text_empty_order_list)?.visibility = View.VISIBLE
        orderListViewVisibilityController?.onEmptyList()
        orderAdapter.removeAll()

        for (fragment in requireActivity().supportFragmentManager.fragments) {
            if (fragment is OrderOverviewView)
                fragment.onOrderCleared()

        }

        enableSwitch(true)
    }

    override fun newAcceptedOrderHasCome() {
        playSound(R.raw.accept_order_sound)
    }

    override fun showSwipeProgress(show: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_accepted_order_list).isRefreshing = show
    }

    /**
     * Socket events can arrive off the main thread, so all adapter work is posted to the UI
     * thread; with no activity attached the event is dropped.
     */
    override fun methodTypesToMyListFromSocket(methodTypes: MethodTypesToMyListFromSocket) {
        activity?.runOnUiThread {
            when (methodTypes.method) {
                "INSERT" -> {
                    val order = getOrderFromSocket(methodTypes)

                    val oldSize = orderAdapter.itemCount
                    // The current item count goes to addByTime together with the order.
                    order?.let { orderAdapter.addByTime(it, oldSize) }

                    newAcceptedOrderHasCome()
                    updateBadgeCount(orderAdapter.itemCount)
                    removeEmptyListText()
                }
                "UPDATE" -> {
                    val order = getOrderFromSocket(methodTypes)

                    order?.let { orderAdapter.updateOrder(it) }
                }
                "DELETE" -> {
                    // A non-numeric or missing id becomes null and removes nothing, but the empty
                    // check and badge update still run; the cancel sound plays only when a row
                    // with that id was present.
                    val idAsInt = methodTypes.orderId?.toIntOrNull()
                    if (idAsInt != null && orderAdapter.orders.any { it.orderId == idAsInt }) {
                        orderAdapter.removeOrderById(idAsInt)
                        GlobalAcceptedOrderList.removeOrder(idAsInt)
                        playSound(R.raw.order_canceled_sound)
                    }
                    if (orderAdapter.orders.isEmpty()) showEmptyList()
                    updateBadgeCount(orderAdapter.itemCount)
                }
            }
            // Runs after every method, including unknown ones, so the recommendation always
            // reflects the current rows.
            onOrderListChanged()
        }
    }

    /**
     * Returns null when the payload has no order object. Missing fields default to 0, 0.0, empty
     * strings or "CASH". Fields the socket does not send are fixed at 0 or null, and the ETA
     * countdown starts unset (Int.MAX_VALUE), as for orders from the list request.
     */
    private fun getOrderFromSocket(methodTypes: MethodTypesToMyListFromSocket): Order? {
        val clientOrder = methodTypes.orderObject
        return if(clientOrder != null) {
            val orderId = clientOrder.id ?: 0
            val vendor = Vendor(
                vendorName = clientOrder.storeTitle ?: "",
                minutesToVendor = clientOrder.minutes.toString(),
                vendorAddress = clientOrder.storeAddress ?: ""
            )
            val clientAddress = clientOrder.clientAddress ?: ""
            val mealPreparationTime = clientOrder.arrivalETA
            val deliveryETA = clientOrder.deliveryETA
            val mileage = clientOrder.mileage.toString()
            val totalPrice = clientOrder.totalPrice ?: ""
            val paymentType = clientOrder.paymentType ?: "CASH"
            val foodIsReady = clientOrder.foodIsReady ?: false
            val cookingTime = clientOrder.cookingTime ?: ""
            val cookingDateTime = clientOrder.cookingDateTime ?: ""
            val distanceBetweenDriverAndVendor =
                clientOrder.distanceBetweenDriverAndVendor ?: 0f
            val status = clientOrder.status ?: ""
            val orderDate = clientOrder.preOrderDate ?: ""
            val preOrderDate = clientOrder.preOrderDate ?: ""
            val deliveryPriceOriginal = clientOrder.deliveryPriceOriginal ?: ""
            val deliveryBonus = clientOrder.deliveryBonus ?: ""
            val vendorPickUpLocation = VendorLocation(
                clientOrder.storeLatitude ?: 0.0, clientOrder.storeLogitude
                    ?: 0.0
            )
            val clientDeliveryLocation = ClientLocation(
                clientOrder.clientLatitude ?: 0.0, clientOrder.clientLongitude
                    ?: 0.0
            )
            val dataStatus = DataStatus("")

            // Both times pass through nullable; onOrderListChanged treats a null acceptedOrderTime
            // as now.
            val orderCookingFinishTime = clientOrder.cookingFinishTime
            val acceptedOrderTime = clientOrder.acceptedOrderTime

            Order(
                orderId = orderId,
                vendor = vendor,
                clientAddress = clientAddress,
                arrival_ETA = mealPreparationTime,
                delivery_ETA = deliveryETA,
                bonus_arrival_soum = 0,
                bonus_delivery_soum = 0,
                real_bonus_arrival_soum = 0,
                storeMerchantCategory = 0,
                storeCompanyId = 0L,
                real_bonus_delivery_soum = 0,
                distance = mileage,
                cost = totalPrice,
                paymentType = paymentType,
                foodIsReady = foodIsReady,
                cookingDateAndTime = cookingDateTime,
                cookingTime = cookingTime,
                real_arrival_ETA = null,
                real_delivery_ETA = null,
                distanceBetweenDriverAndVendor = distanceBetweenDriverAndVendor,
                vendorLocation = vendorPickUpLocation,
                clientLocation = clientDeliveryLocation,
                branch = null,
                orderStatus = status,
                preOrderDateTime = orderDate,
                preOrderDate = preOrderDate,
                deliveryPriceOriginal = deliveryPriceOriginal,
                deliveryBonus = deliveryBonus,
                noContactDelivery = false,
                statusData = dataStatus,
                orderMinutes = 0,
                bonus_ETA_Accepted_List = Int.MAX_VALUE,
                cookingFinishTime = orderCookingFinishTime,
                acceptedOrderTime = acceptedOrderTime,
            )
        } else null
    }

    /**
     * Passes false as the third argument, unlike showBadgeCount's true.
     */
    private fun updateBadgeCount(orderCount: Int) {
        badgeCountListener?.updateBadgeCountOn(
            FragmentPosition.POSITION_ACCEPTED_ORDERS,
            orderCount,
            false
        )
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * Stops AllOrderService before opening LoginActivity; the outer Intent copies the inner one,
     * so both point at LoginActivity. The current activity is not finished here.
     */
    override fun logout() {
        context?.let {
            AllOrderService.stop(it)
            startActivity(
                Intent(
                    Intent(
                        it,
                        LoginActivity::class.java
                    )
                )
            )
        }
    }

    /**
     * The offline text appears only over an empty list, so orders already shown stay visible while
     * offline.
     */
    override fun onOffline() {
        if (orderAdapter.itemCount == 0)
            orderListViewVisibilityController?.onOffline()

        presenter.onOffline()
    }

    /**
     * The online state is set first and then overridden by the list view if rows exist; the
     * presenter resubscribes to the accepted list before it is told it is online.
     */
    override fun onOnline() {
        orderListViewVisibilityController?.onOnline()

        if (orderAdapter.itemCount > 0)
            orderListViewVisibilityController?.onShowOrderList()

        presenter.subscribeToAcceptedOrderList()
        presenter.onOnline()
    }

    private fun removeEmptyListText(){
        requireView().findViewById<TextView>(R.id.text_empty_order_list)?.visibility = View.GONE
    }

    /**
     * Only a restored connection acts: it requests the accepted list again.
     */
    override fun onInternetDisconnected() {}
    override fun onInternetConnected() {
        presenter.requestAcceptedOrderList()
    }

    override fun navigateToOrderDetailScreen(orderId: Int) {
        throw IllegalStateException("navigateToOrderDetailScreen only works in OrderDetailActivity")
    }

    /**
     * The adapter outlives the view, so it is detached from the RecyclerView as the view goes
     * away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.rv_accepted_order_list).adapter = null
    }

    /**
     * Pairs with onCreate: the receiver registered there is unregistered here, and the listener
     * references to the host are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        badgeCountListener = null
        onOrderClickListener = null
        activity?.unregisterReceiver(receiverReConnectToSocketReceiver)
    }

    fun removeOrder(orderId: Int) = presenter.removeOrderById(orderId)

    /**
     * The pull-to-refresh spinner shows while the accepted list is being fetched.
     */
    override fun acceptedOrderFetchProgress() {
        // acceptedOrderFetchSuccess and acceptedOrderFetchFailure below both stop the spinner that
        // this call starts.
        showSwipeProgress(true)
    }

    override fun acceptedOrderFetchSuccess() {
        showSwipeProgress(false)
    }

    override fun acceptedOrderFetchFailure() {
        showSwipeProgress(false)
    }

    /**
     * Switches between the list and the empty text and refreshes the badge with count in one call.
     */
    override fun setApDescription(hasOrders: Boolean, count: Int) {
        if (hasOrders) {
            orderListViewVisibilityController?.onShowOrderList()
        } else {
            orderListViewVisibilityController?.onEmptyList()
        }
        showBadgeCount(count)
    }

    /**
     * Rebinds the ETA timer of each given order that is in the adapter, so the timers show at once
     * instead of on the next tick.
     */
    override fun attachTimerToStartedTextView(orders: List<Order>) {
        orders.forEach { order ->
            val index = orderAdapter.orders.indexOfFirst { it.orderId == order.orderId }
            // Orders not in the adapter are skipped; a match rebinds only its ETA part through the
            // payload.
            if (index != -1) orderAdapter.notifyItemChanged(index, ETAMinutePayload(order))
        }
    }

    /**
     * The profile's short-distance radius in metres and its maximum order count, null until the
     * profile has been loaded.
     */
    var mapsShortDistance: Int? = null
        private set
    var mapsMaxOrder: Int? = null
        private set

    /**
     * Stores the values as given, nulls included.
     */
    override fun setMapsShortDistance(shortDistance: Int?, maxOrder: Int?) {
        mapsShortDistance = shortDistance
        mapsMaxOrder = maxOrder
    }

    override fun orderListExactlyUpToDate(message: String) {
        showToast(message)
    }

    /**
     * courierRadius is the measured distance in metres, shown in kilometres with one decimal.
     */
    override fun branchIsFarAway(courierRadius: Double) {
        context?.let {
            it.alertDialog {
                setTitle(R.string.attention)
                // Worked case: courierRadius 2345.0 becomes 2.345 km and prints as 2.3;
                // String.format uses the default locale, so the decimal separator may be a comma.
                setMessage(
                    getString(R.string.warn_courier_not_in_vendor) + "\n" +
                        getString(R.string.with_km, String.format("%.1f", courierRadius / 1000))
                )
                setPositiveButton(R.string.message_ok) { dialog, _ ->
                    dialog.dismiss()
                }
            }.show()
        }
    }

    override fun showChangingProgress() {
        showSwipeProgress(true)
    }

    /**
     * courierWayAccepted and deliveringOrderAccepted below show the same dialog through
     * showStatusChanged.
     */
    override fun courierWayAccepted(
        invoiceId: String,
        branchAddress: String,
        branchPhone: String,
        clientAddress: String,
        totalAmount: String
    ) {
        showStatusChanged(invoiceId, branchAddress, branchPhone, clientAddress, totalAmount)
    }

    override fun deliveringOrderAccepted(
        invoiceId: String,
        branchAddress: String,
        branchPhone: String,
        clientAddress: String,
        totalAmount: String
    ) {
        showStatusChanged(invoiceId, branchAddress, branchPhone, clientAddress, totalAmount)
    }

    /**
     * Ends the status-change progress and shows the order the new status applies to.
     */
    private fun showStatusChanged(
        invoiceId: String,
        branchAddress: String,
        branchPhone: String,
        clientAddress: String,
        totalAmount: String
    ) {
        showSwipeProgress(false)
        context?.let {
            it.alertDialog {
                // The invoice id follows the translated title after a colon.
                setTitle(getString(R.string.status_change_order) + ": $invoiceId")
                // An empty phone leaves no blank line.
                setMessage(
                    listOf(
                        getString(R.string.vendor_address) + ": " + branchAddress,
                        branchPhone,
                        getString(R.string.client_address) + ": " + clientAddress,
                        getString(R.string.order_price) + ": " + totalAmount
                    ).filter { it.isNotEmpty() }.joinToString("\n")
                )
                setPositiveButton(R.string.message_ok) { dialog, _ ->
                    dialog.dismiss()
                }
            }.show()
        }
    }

    override fun locationIssue() {
        showSwipeProgress(false)
        context?.let {
            it.alertDialog {
                setTitle(R.string.attention)
                setMessage(R.string.warn_message_to_turn_on_location_permission)
                setPositiveButton(R.string.message_ok) { dialog, _ ->
                    dialog.dismiss()
                }
            }.show()
        }
    }

    override fun orderStatusIsCancelled() {
        // Ends the progress first, then reports the order as cancelled in a toast.
        showSwipeProgress(false)
        showToast(getString(R.string.status_of_order) + ": " + getString(R.string.cancel))
    }

    /**
     * The order's own coordinates are missing, so the status needs the manager's coordinates.
     */
    override fun managerCordsRequest(orderId: Long, status: String) {
        // Ends the progress and shows the same location-not-specified dialog as
        // showDialogNotInRadius.
        showSwipeProgress(false)
        showDialogNotInRadius()
    }

    override fun wrongLocation(orderId: Long, status: String, radius: Double) {
        // Always takes the no-bonus branch, so the bold not-at-vendor warning is shown.
        showSwipeProgress(false)
        showDialogWarningWithDistance(false, orderId)
    }

    override fun onError(error: Throwable) {
        // Stops the spinner and shows the Throwable's message as a toast.
        showSwipeProgress(false)
        showMessage(error.message.toString())
    }

    /**
     * Built on the presenter's first access. It listens on the ACCEPTED_ORDERS route for the saved
     * driver id and gets the fallback lambda; the cacheable wrapper uses the RabbitMQ repository
     * in both of its first two roles and the local repository as its cache.
     */
    private val cacheableRabbitMqOrderRepository by lazyNotThreadSafe {
        val rabbitMqRepository = RabbitMqOrderRepository(
            sharedPreferenceManager.savedDriverId.toString(),
            ExpressService.Route.ACCEPTED_ORDERS,
            getAlternativeWayReceivingOrderList()
        )
        CacheableRabbitMqRepository(
            rabbitMqRepository,
            rabbitMqRepository,
            localeOrderRepository
        )
    }

    /**
     * Calls requireActivity, so like the repository above it must not be reached before attach.
     */
    private val localeOrderRepository by lazyNotThreadSafe {
        LocalOrderRepository(requireActivity().expressApp.objectBox)
    }

    private fun getDefaultOrderCount(orderList: List<Order>) =
        orderList.count {
            it.storeCompanyId != 2791L && it.storeMerchantCategory != 2L
        }
    /**
     * The dialog is created on the first call and reused afterwards; each call inflates the
     * warning layout with no parent and shows the dialog again.
     */
    private fun showChangeStatusInDriverArrivedStatus() {
        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialog_change_status_warning, null)
        if (dialogChangeStatus == null) {
            dialogChangeStatus = AlertDialog.Builder(requireActivity())
                .setView(dialogView)
                .create()
        }
        dialogView.findViewById<Button>(R.id.close_button)?.let { it.setOnClickListener {
            dialogChangeStatus?.dismiss()
        } }
        dialogChangeStatus?.show()
    }
}
