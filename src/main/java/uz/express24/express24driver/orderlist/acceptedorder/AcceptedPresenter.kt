/*
 * Keeps the driver's list of accepted orders in memory and in sync with the server, and drives the
 * view that shows it. Orders arrive by three routes: a one-shot REST fetch through
 * observableAcceptedOrderList, a retrying stream from OrderListInteractor, and per-order changes
 * published on a Centrifuge channel. All three end in showAcceptedOrderList or in direct edits of
 * orderList. Two interval timers keep minute and ETA labels moving. Status changes are posted
 * through the interactor and mirrored into ObjectBox. Ids of orders whose cooking finished long
 * ago are kept as a capped JSON list in shared preferences.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import android.location.Location
import android.util.Log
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
import io.github.centrifugal.centrifuge.ServerJoinEvent
import io.github.centrifugal.centrifuge.ServerLeaveEvent
import io.github.centrifugal.centrifuge.ServerSubscribeEvent
import io.github.centrifugal.centrifuge.ServerUnsubscribeEvent
import io.github.centrifugal.centrifuge.SubscribeErrorEvent
import io.github.centrifugal.centrifuge.SubscribeSuccessEvent
import io.github.centrifugal.centrifuge.Subscription
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.UnsubscribeEvent
import io.objectbox.Box
import io.objectbox.BoxStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import retrofit2.HttpException
import uz.express24.data.common.FileLogger
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.common.sdfNew
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.ExpressService
import uz.express24.data.location.LocationSender
import uz.express24.data.model.MethodTypesToMyListFromSocket
import uz.express24.data.model.local.MyListOrderEntity
import uz.express24.data.model.local.OrderDetailEntity
import uz.express24.data.model.network.BaseResponse
import uz.express24.data.model.network.ChangeOrderStatusBody
import uz.express24.data.repository.LocalOrderRepository
import uz.express24.domain.OrderListInteractor
import uz.express24.domain.models.Order
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.RequestController
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.withErrorHandler
import uz.express24.express24driver.orderlist.allorder.GlobalAcceptedOrderList
import uz.express24.express24driver.utils.centrifugeClient

/**
 * The view calls onOnline and onOffline to open and close the live feeds, and onDestroy releases
 * every feed, timer and listener the presenter holds.
 */
class AcceptedPresenter(
    private val orderListInteractor: OrderListInteractor,
    internal val localeRepository: LocalOrderRepository,
    private val boxStore: BoxStore
) : AbstractPresenter<AcceptedView>() {

    /**
     * Written by the LocationSender listener registered in init; null until the first fix arrives,
     * so the coordinate suppliers may yield null.
     */
    internal var lastDriverLocation: Location? = null
    /**
     * The presenter's working copy of accepted orders. showAcceptedOrderList replaces it
     * wholesale; socket DELETEs and onFinishedOrder remove single entries; the minute timer edits
     * entries in place.
     */
    internal val orderList = mutableListOf<Order>()
    internal val sharedPreferenceManager = SharedPreferenceManager()
    private val expressApiService = ExpressApiClient.provideExpressApiService()
    /**
     * In-memory mirror of the delayed-order id list in preferences, reloaded from there on each
     * checkCourierLatencyToVendor call.
     */
    private var arrayListOfDelayedOrders: ArrayList<Long> = ArrayList()
    private val gson: Gson = Gson()

    /**
     * Connection-level events only log, except a disconnect whose reason is exactly "force
     * disconnect", which triggers a full reconnect.
     */
    val eventListener: EventListener = object : EventListener() {
        override fun onConnect(client: Client?, event: ConnectEvent?) {
            super.onConnect(client, event)
        }

        override fun onDisconnect(client: Client?, event: DisconnectEvent?) {
            FileLogger.log("Event: ${event?.reason} Description: onDisconnect AcceptedPresenter")
            // Any other disconnect reason is only logged; no reconnect is attempted here.
            if (event?.reason == "force disconnect") {
                reconnectSocket()
            }
        }

        override fun onSubscribe(client: Client?, event: ServerSubscribeEvent?) {
            FileLogger.log("Event: ${event?.channel} Description: onSubscribe AcceptedPresenter")
        }

        override fun onError(client: Client?, event: ErrorEvent?) {
            FileLogger.log("Event: onError Description: ${event?.exception?.message} AcceptedPresenter")
        }

        override fun onJoin(client: Client?, event: ServerJoinEvent?) {}

        override fun onLeave(client: Client?, event: ServerLeaveEvent?) {}

        override fun onMessage(client: Client?, event: MessageEvent?) {}

        override fun onUnsubscribe(client: Client?, event: ServerUnsubscribeEvent?) {
            FileLogger.log("Event: ${event?.channel} Description: onUnsubscribe AcceptedPresenter")
        }
    }

    /**
     * Built once at construction with eventListener attached; connect and disconnect are driven by
     * onOnline, onOffline, reconnectSocket and onDestroy.
     */
    internal var clientNewOrderCentri: Client = centrifugeClient(Options(), eventListener)
    private val token: String = SharedPreferenceManager().savedToken
    /**
     * The saved token from index 10 onward; it is set as the client name right before each
     * connect.
     */
    private val substringOfToken: String = token.substring(10)

    /**
     * Only records the latest fix; nothing is requested when a new location arrives.
     */
    private val locationListener = object : LocationSender.LocationListener {
        override fun onUpdateDriverLocation(driverLocation: Location) {
            lastDriverLocation = driverLocation
        }
    }

    /**
     * Reads preferences on every access, so a value written through sharedPreferenceManager
     * elsewhere is picked up at the next check.
     */
    private val shpListOfDelayedOrders: String?
        get() {
            return sharedPreferenceManager.listOfNotifiedIds
        }

    /**
     * Paired with the removal in onDestroy; without that, the static observer list would keep this
     * presenter reachable.
     */
    init {
        LocationSender.locationObservers.add(locationListener)
    }

    /**
     * Runs once per presenter, which moxyPresenter keeps across re-creation, so both timers start
     * once, also for a presenter made anew after the process was restored.
     */
    override fun onFirstViewAttach() {
        // Both timers start before any orders are loaded. They do no view work while orderList is
        // empty, so the order of these calls is harmless.
        startUpdatingOrderListMinutes()
        startUpdatingOrderEtaMinutes()
        requestAcceptedOrderList()
    }

    //Request Order List
    fun requestAcceptedOrderList() {
        // The switch is enabled only while no accepted orders are held.
        viewState?.enableSwitch(orderList.isEmpty())
        launch {
            observableAcceptedOrderList()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .onErrorResumeNext { it: Throwable ->
                    when (it) {
                        is TimeoutException -> {
                            // Timeout, socket timeout, HTTP and connect failures all retry once
                            // through the fallback and then end this stream empty, so the success
                            // lambda is skipped. Any other error reaches the logging lambda.
                            alternativeWayReceivingOrderList()
                            Observable.empty()
                        }
                        is SocketTimeoutException -> {
                            alternativeWayReceivingOrderList()
                            Observable.empty()
                        }
                        is HttpException -> {
                            alternativeWayReceivingOrderList()
                            Observable.empty()
                        }
                        is ConnectException -> {
                            alternativeWayReceivingOrderList()
                            Observable.empty()
                        }
                        else -> Observable.error(it)
                    }
                }
                .subscribe({ orderList ->
                    viewState?.setApDescription(!orderList.isNullOrEmpty(), orderList.size)
                    // The lambda's orderList is the fetched list, not the field, which has not
                    // been replaced at this point.
                    if (!orderList.isNullOrEmpty()) {
                        viewState?.attachTimerToStartedTextView(orderList)
                    }
                    // Runs after the description and timers are set, so the handler sees a view
                    // that is already labelled for this list.
                    AcceptedPresenterRequestSuccessHandler(this@AcceptedPresenter).invoke(orderList)
                }, {
                    FileLogger.log("Event: ${it.message} Description: ${it.stackTrace}")
                })
        }
    }

    fun subscribeToAcceptedOrderList() {
        // Shows whatever is already held before the live stream delivers anything.
        checkListIsEmpty(orderList)
        launch {
            // The coordinates are passed as lambdas, so each read gets the latest fix rather than
            // the one present when this call was made.
            orderListInteractor.getOrderList(
                { lastDriverLocation?.latitude?.toFloat() },
                { lastDriverLocation?.longitude?.toFloat() },
                AllOrderSortingTypeProvider(this)
            )
                .withErrorHandler(SchedulerProvider)
                .retryWhen { errors -> errors.delay(10, TimeUnit.SECONDS) }
                .subscribe({ receivedOrderList ->
                    showAcceptedOrderList(receivedOrderList)
                }, {
                    // Falls back to the one-shot fetch, which only attaches timers and leaves
                    // orderList unchanged.
                    alternativeWayReceivingOrderList()
                })
        }
    }

    private var timerDisposable: Disposable? = null
    private var timerDisposableOfETA: Disposable? = null

    //ActivityLevel Countdown timer minutes
    fun startUpdatingOrderListMinutes() {
        // Fires every 60 seconds. The previous disposable is not released here, so this is meant
        // to run only from onFirstViewAttach.
        timerDisposable =
            Observable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .retry(10)
                .subscribe(
                    {
                        val timePayloadList: MutableList<MinutePayload> = mutableListOf()

                        // Nothing runs for an empty list. For each order the minute count is
                        // parsed, increased by one and written back, for example "5" becomes "6".
                        orderList.takeIf { list -> list.isNotEmpty() }
                            ?.map { order ->
                                val minutes = order.vendor.minutesToVendor.toLong().inc()
                                order.vendor.minutesToVendor = minutes.toString()
                                // Only orders with a cooking finish time produce a payload.
                                order.cookingFinishTime?.let { hubCookingFinishTime ->
                                    timePayloadList.add(
                                        MinutePayload(
                                            minutes.toString(),
                                            cookingTimePayLoad = CookingTimePayLoad(
                                                hubCookingFinishTime,
                                                order.foodIsReady
                                            )
                                        )
                                    )
                                    // Called after each order that adds a payload, with the list
                                    // gathered so far; the last call carries every payload for
                                    // this tick.
                                    viewState?.updateAcceptedOrderListMinute(timePayloadList)
                                }
                                return@map minutes.toString()
                            }
                    },
                    {
                        FileLogger.log("Event: ${it.message} Description: ${it.stackTrace}")
                    })
    }

    //ActivityLevel Countdown timer ETA minutes
    fun startUpdatingOrderEtaMinutes() {
        // Disposing first means that each restart from startUpdatingOrder replaces the one-second
        // ticker instead of adding another.
        timerDisposableOfETA?.dispose()
        timerDisposableOfETA = null
        timerDisposableOfETA =
            Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .retry(10)
                .subscribe(
                    {
                        val etaPayloadList: MutableList<ETAMinutePayload> = mutableListOf()
                        // With no orders the view is not called at all, so stale ETA labels stay
                        // as they were.
                        if (orderList.isNotEmpty()) {
                            for (i in orderList) {
                                if (i.arrival_ETA != 2147483646) { // skip the sentinel ETA value
                                    etaPayloadList.add(ETAMinutePayload(i))
                                }
                            }
                            viewState?.updateAcceptedOrderListETAMinute(etaPayloadList)
                        }
                    }, {
                        FileLogger.log("Event: ${it.message} Description: ${it.stackTrace}")
                    })
    }

    fun startUpdatingOrder(orderId: Int, arrival_ETA: Int, delivery_ETA: Int, real_arrival_ETA: Int, real_delivery_ETA: Int, cookingFinishTime: String) {
        // An unknown id leaves everything unchanged and does not restart the ticker.
        val order = orderList.firstOrNull { it.orderId == orderId }
        order?.apply {
            this.arrival_ETA = arrival_ETA
            this.delivery_ETA = delivery_ETA
            this.real_arrival_ETA = real_arrival_ETA
            this.real_delivery_ETA = real_delivery_ETA
            this.cookingFinishTime = cookingFinishTime
            // The restart restarts the one-second phase, so the new ETA values are pushed within a
            // second.
            startUpdatingOrderEtaMinutes()
        }
    }

    fun onOffline() {
        // Base subscriptions are dropped first, then the channel subscription is removed before
        // the client disconnects, so a later onOnline can subscribe again.
        super.disposeAll()
        removeDeprecatedSub()
        clientNewOrderCentri.disconnect()
    }

    fun onOnline() {
        // The live list stream starts before the socket, so the list is shown even if the socket
        // connect fails.
        subscribeToAcceptedOrderList()
        actionsOfMyListFromSocket()
    }

    /**
     * Repeats the accepted-orders fetch without the fallback. It attaches timers for a non-empty
     * result and silently ignores both an empty result and errors.
     */
    fun alternativeWayReceivingOrderList() {
        launch {
            observableAcceptedOrderList()
                .withErrorHandler(SchedulerProvider)
                .subscribe({ orderList ->
                    if (!orderList.isNullOrEmpty()) {
                        viewState?.attachTimerToStartedTextView(orderList)
                    }
                }, {
                })
        }
    }

    //profile for short distance calculation
    fun updateOrderLimit() {
        launch {
            // Each failure waits 10 seconds and resubscribes, with no retry limit.
            val singleProfile = expressApiService.getProfile().withErrorHandler(SchedulerProvider)
            singleProfile
                .retryWhen { errors -> errors.delay(10, TimeUnit.SECONDS) }
                .subscribe({
                    // A missing short distance falls back to 7000 and is logged; a missing
                    // maxOrder falls back to 0 without a log.
                    val shortDistance = if (it.data?.shortDistance != null) it.data!!.shortDistance else {
                        FileLogger.log("Profile Data is NULL Description: shortDistance is null AcceptedPresenter")
                        7000
                    }
                    val maxOrder = if (it.data?.maxOrder != null) it.data!!.maxOrder else 0
                    viewState?.setMapsShortDistance(shortDistance, maxOrder)
                }, {
                })
        }
    }

    /**
     * Removal goes through onFinishedOrder so the badge, empty state and switch follow; an unknown
     * id does nothing.
     */
    fun removeOrderById(orderId: Int) {
        val selectedOrder = orderList.firstOrNull { it.orderId == orderId }
        selectedOrder?.let { onFinishedOrder(it) }
    }

    fun onSwipedAcceptedOrderList(onSuccessMessage: String) {
        // doFinally hides the spinner on success, error and disposal alike.
        viewState?.showSwipeProgress(true)
        launch {
            observableAcceptedOrderList()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doFinally {
                    viewState?.showSwipeProgress(false)
                }
                .onErrorResumeNext { it: Throwable ->
                    when (it) {
                        is HttpException -> {
                            // An HTTP error becomes an empty list, so showAcceptedOrderList clears
                            // orderList and the view shows the empty state. Other errors are
                            // swallowed.
                            Observable.just(emptyList())
                        }
                        else -> Observable.error(it)
                    }
                }
                .subscribe({ receivedOrderList ->
                    showAcceptedOrderList(receivedOrderList)
                    viewState?.setApDescription(!receivedOrderList.isNullOrEmpty(), receivedOrderList.size)
                    viewState?.orderListExactlyUpToDate(onSuccessMessage)
                }, {

                })
        }
    }

    fun onOrderShouldChangedStatus(orderId: Long, resetOrderList: () -> Unit) {
        // Orders are matched by widening the Int id to Long; with no match nothing happens.
        val selectedOrder: Order? = orderList.firstOrNull { it.orderId.toLong() == orderId }
        selectedOrder?.let { order ->
            viewState?.setEventToVendorDistance(order.vendorLocation?.latitude ?: 0.0, order.vendorLocation?.longitude ?: 0.0)
            // Drivers in the excepted group skip the radius check: the change is sent with
            // is_in_radius false and a radius of 0.0.
            if (sharedPreferenceManager.isContainExceptedGroup) {
                changeStatusOfOrder(order, orderId, false, 0.0, resetOrderList)
            } else if (order.orderStatus != "N" &&
                order.orderStatus != "V" &&
                order.orderStatus != "D" &&
                order.orderStatus != "FR") {
                // Statuses outside N, V, D and FR map to "CW" in changeStatusOfOrder, and that
                // change is only sent from inside the branch radius.
                checkDistanceToVendor(orderId, order.branch?.latitude ?: 0.0, order.branch?.longitude ?: 0.0, true, resetOrderList)
            } else {
                // N, V, D and FR map to "DP"; the radius is measured and reported but does not
                // block the change.
                checkDistanceToVendor(orderId, order.branch?.latitude ?: 0.0, order.branch?.longitude ?: 0.0, false, resetOrderList)
            }
        }
    }

    /**
     * The radius check uses the branch coordinates, while onOrderShouldChangedStatus reports
     * distance to vendorLocation. Missing coordinates reach here as 0.0.
     */
    private fun checkDistanceToVendor(orderId: Long, lat: Double, lng: Double, is_arrived_check: Boolean, resetOrderList: () -> Unit) {
        val order = orderList.firstOrNull { it.orderId.toLong() == orderId }
        // The view computes whether the courier is in range and calls back with the result and the
        // measured radius.
        viewState?.isInRadius(lat, lng) { is_radius, courierRadius ->
            if (is_arrived_check) {
                when (is_radius) {
                    true -> {
                        changeStatusOfOrder(order!!, orderId, is_radius, courierRadius, resetOrderList)
                    }
                    else -> {
                        // Out of range for an arrival check: the driver is told the branch is far
                        // away, the attempt is logged and no request is sent.
                        viewState?.branchIsFarAway(courierRadius)
                        FileLogger.log("branch is Far away ${order?.orderId}: $courierRadius courierRadius ${order?.branch?.latitude} ${order?.branch?.longitude}")
                    }
                }
            } else {
                changeStatusOfOrder(order!!, orderId, is_radius, courierRadius, resetOrderList)
            }
        }
    }

    /**
     * Derives the target status from the current one and posts it. The outcome callbacks let the
     * view show progress, report each kind of refusal, and on success move to the next step.
     */
    internal fun changeStatusOfOrder(
        order: Order,
        orderId: Long,
        is_in_radius: Boolean,
        courierRadius: Double,
        resetOrderList: () -> Unit
    ) {
        // Example: an order in "FR" becomes "DP"; an order in any other status, including an
        // unknown one, becomes "CW".
        val status = when (order.orderStatus) {
            "D",
            "N",
            "V",
            "FR" -> {
                "DP"
            }
            else -> {
                "CW"
            }
        }
        // Coordinates fall back to 0.0 when none are stored, and max_radius is always sent as 300.0.
        val body = ChangeOrderStatusBody(
            status = status,
            courier_latitude = sharedPreferenceManager.lastLatitude?.toDouble() ?: 0.0,
            courier_longitude = sharedPreferenceManager.lastLongitude?.toDouble() ?: 0.0,
            courier_radius = courierRadius,
            is_in_radius = is_in_radius,
            max_radius = 300.0
        )

        // The order is captured by this closure and removed on "CW" success even if orderList was
        // replaced in the meantime.
        launch {
            // Each refusal callback passes orderId and status back to the view, so the same change
            // can be retried after a manager or location confirmation.
            orderListInteractor.changeOrderStatus(orderId, body,
                changeStatusLoading = {
                    viewState?.showChangingProgress()
                },
                changeStatusSuccess = {
                    it.data?.let { data ->
                        updateOrderStatus(orderId, status)
                        // A success without data does nothing: neither the stored status nor the
                        // view is updated.
                        when (status) {
                            "CW" -> {
                                viewState?.courierWayAccepted(
                                    data.invoice_id.toString(),
                                    data.branch?.address ?: "",
                                    data.branch?.phone ?: "",
                                    data.customerObject?.address ?: data.client?.deliveryAddress ?: "",
                                    data.totalAmount ?: "")
                                // After "CW" the caller's list is reset and the order leaves the
                                // accepted list. After "DP" it stays.
                                resetOrderList.invoke()
                                onFinishedOrder(order)
                            }
                            "DP" -> {
                                // "DP" keeps the order in orderList; only the view is told that
                                // delivery started.
                                viewState?.deliveringOrderAccepted(
                                    data.invoice_id.toString(),
                                    data.branch?.address ?: "",
                                    data.branch?.phone ?: "",
                                    data.customerObject?.address ?: data.client?.deliveryAddress ?: "",
                                    data.totalAmount ?: ""
                                )
                            }
                        }
                    }
                },
                locationIssue = {
                    viewState?.locationIssue()
                },
                orderCancelled = {
                    resetOrderList.invoke()
                    viewState?.orderStatusIsCancelled()
                },
                wrongCourier = {
                    viewState?.managerCordsRequest(orderId, status)
                },
                wrongLocation = {
                    viewState?.wrongLocation(orderId, status, body.courier_radius)
                },
                apiError = {
                    viewState?.onError(it)
                })
        }
    }

    /**
     * Subscribes to the driver's own order channel. Each publication is replayed on the main
     * thread, where it can remove orders, update stored status and ETAs, and answer operator
     * assignments with a location.
     */
    private fun actionsOfMyListFromSocket() {
        val id = SharedPreferenceManager().savedDriverId
        // If naming or connecting throws, the method returns before any subscription is made, so
        // no events arrive until the next onOnline or reconnect.
        try {
            clientNewOrderCentri.name = substringOfToken
            clientNewOrderCentri.connect()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        var subscription: Subscription? = null

        try {
            //___________________________My order list___________________________________
            subscription = clientNewOrderCentri.newSubscription("drivers:my_orders_list_${id}", object : SubscriptionEventListener() {
                // The subscription callbacks only log; resubscribing after an error is left to the
                // client.
                override fun onSubscribeSuccess(sub: Subscription?, event: SubscribeSuccessEvent?) {
                    super.onSubscribeSuccess(sub, event)
                    FileLogger.log("Event: ${sub?.channel} Description: onSubscribeSuccess AcceptedPresenter")
                    Log.d("SOCKET CONNECTION", " ${sub?.channel} onSubscribeSuccess")
                }

                override fun onSubscribeError(sub: Subscription?, event: SubscribeErrorEvent?) {
                    super.onSubscribeError(sub, event)
                    FileLogger.log("Event: ${sub?.channel} Description: ${event?.message} onSubscribeError AcceptedPresenter")
                    Log.d("SOCKET CONNECTION", " ${sub?.channel} onSubscribeError")
                }

                override fun onUnsubscribe(sub: Subscription?, event: UnsubscribeEvent?) {
                    super.onUnsubscribe(sub, event)
                    FileLogger.log("Event: ${sub?.channel} Description: onUnsubscribe AcceptedPresenter")
                    Log.d("SOCKET CONNECTION", "${sub?.channel} onUnsubscribe")
                }

                override fun onPublish(sub: Subscription?, event: PublishEvent?) {
                    // A publication without data decodes as an empty string.
                    val myList = String(event?.data ?: ByteArray(0), Charsets.UTF_8)
                    // Parsing runs on the socket thread; the state changes run below.
                    val socket = Gson().fromJson(myList, MethodTypesToMyListFromSocket::class.java)
                    // The state changes are moved to the main thread, so orderList is changed on
                    // the same thread that the timers read it from.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        viewState?.methodTypesToMyListFromSocket(socket)

                        // A DELETE removes the matching order from orderList without any view
                        // refresh here; the view already received the raw event above.
                        if (socket.method == "DELETE") {
                            orderList.removeIf { order -> order.orderId == socket.orderId?.toInt() }
                        }

                        socket.orderId?.let {
                            // The Long id is narrowed to Int and widened again, so it matches the
                            // Int-keyed orders. The stored detail status is updated only when the
                            // payload carries one.
                            updateOrderStatus(it.toInt().toLong(), socket.orderObject?.status)
                            // Missing ETA fields are written as 0 and a missing cooking time as an
                            // empty string. After a DELETE the order is gone, so this is a no-op.
                            startUpdatingOrder(
                                it.toInt(),
                                socket.orderObject?.arrivalETA ?: 0,
                                socket.orderObject?.deliveryETA ?: 0,
                                socket.orderObject?.real_arrival_eta ?: 0,
                                socket.orderObject?.real_delivery_eta ?: 0,
                                socket.orderObject?.cookingFinishTime ?: ""
                            )
                        }
                        // Orders attached by an operator are answered with the last stored
                        // coordinates, or 0.0 when none are stored.
                        if (socket.orderObject?.fromOperator == true) {
                            sendCurrentLocation(socket.orderId!!.toInt(), socket.orderObject?.status ?: "", sharedPreferenceManager.lastLatitude?.toDouble() ?: 0.0, sharedPreferenceManager.lastLongitude?.toDouble() ?: 0.0)
                        }
                    }
                }
            })
            // Kept so removeDeprecatedSub can detach this subscription before the next one is
            // made.
            sub = subscription
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // Reached only when newSubscription succeeded; subscribe failures are printed and
        // otherwise ignored.
        if (subscription != null) {
            try {
                subscription.subscribe() // We need to subscribe to activate subscription.
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds the last channel subscription made; it is not cleared after removal.
     */
    private var sub: Subscription? = null

    /**
     * Removing a subscription the client no longer holds is harmless here, since sub is never set
     * to null.
     */
    internal fun removeDeprecatedSub() {
        sub?.let { clientNewOrderCentri.removeSubscription(it) }
    }

    /**
     * Drops the old subscription, disconnects, then runs the full connect-and-subscribe path
     * again.
     */
    private fun reconnectSocket() {
        removeDeprecatedSub()
        clientNewOrderCentri.disconnect()
        actionsOfMyListFromSocket()
    }

    fun sendCurrentLocation(orderId: Int, status: String, courier_latitude: Double, courier_longitude: Double) {
        // Goes through the shared sendLocationRequest controller; the response is not used on
        // success.
        sendLocationRequest.requestSingle {
            expressApiService.sendLocationWhenAttachedByOperator(orderId, status, courier_latitude, courier_longitude)
        }
            .withErrorHandler(SchedulerProvider)
            .subscribe({

            }, {
                // Failures are only logged with all arguments; the location is not resent.
                FileLogger.log("Event: ${it.message} Description: sendCurrentLocation $orderId $status $courier_latitude $courier_longitude AcceptedPresenter")
            })
    }

    fun onActionRequestUpdateOrderList() {
        requestAcceptedOrderList()
    }

    /**
     * Builds the one-shot accepted-orders request used by the first load, the fallback and
     * pull-to-refresh, with view progress events and per-order delay tracking attached.
     */
    internal fun observableAcceptedOrderList(): Observable<List<Order>> {
        // The controller lives in the companion object, so it is shared by every presenter
        // instance.
        return acceptedOrderRequest.requestObservable {
            ExpressService.Route.ACCEPTED_ORDERS.orderList(
                AcceptedPresenterLastDriverLatitudeSupplier(this),
                AcceptedPresenterLastDriverLongitudeSupplier(this),
                AcceptedPresenterSortingTypeSupplier(this))
                // The request runs on io; the view hears of it on the main thread.
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doOnSubscribe {
                    // The view's progress, success and failure hooks run around the request
                    // itself, before the mapping below.
                    viewState?.acceptedOrderFetchProgress()
                }
                .doOnNext {
                    viewState?.acceptedOrderFetchSuccess()
                }
                .doOnError {
                    viewState?.acceptedOrderFetchFailure()
                }
                .subscribeOn(SchedulerProvider.ui())
                .map(AcceptedPresenterOrderResponseMapper(this))
                .map { result ->
                    return@map result.mapNotNull { order ->
                        checkCourierLatencyToVendor(order)
                        // Every order passes through the delay check and is kept as it is, so the
                        // result has the same size as the mapped response.
                        order
                    }
                }
        }
    }

    /**
     * Re-renders the held list, or the empty state, without any network call.
     */
    fun checkCurrentState() {
        checkListIsEmpty(orderList)
    }

    /**
     * Example: going from 0 held orders to 2 calls newAcceptedOrderHasCome, shows a badge of 2
     * twice and calls onFirstOrderAccepted with the first new order. Going from 3 to 2 only shows
     * a badge of 2.
     */
    internal fun showAcceptedOrderList(newAcceptedOrderList: List<Order>) {
        // Published before orderList changes, so other screens see the new list first.
        GlobalAcceptedOrderList.globalAcceptedOrderList = newAcceptedOrderList
        // Only growth counts as a new order; a same-size list with different orders raises no
        // notice and no badge.
        if (newAcceptedOrderList.size > orderList.size) {
            viewState?.newAcceptedOrderHasCome()
            viewState?.showBadgeCount(newAcceptedOrderList.size)

            // The first-order event fires only when the list grows from empty.
            if (orderList.isEmpty()) {
                newAcceptedOrderList.firstOrNull()?.let { newOrder ->
                    viewState?.onFirstOrderAccepted(newOrder)
                }
            }
        }
        // This repeats the badge update above when the list grew, and covers shrinking lists
        // alone.
        if (newAcceptedOrderList.size != orderList.size) viewState?.showBadgeCount(newAcceptedOrderList.size)
        // Clearing and refilling keeps the same list object, which other members hold on to.
        orderList.clear()
        orderList.addAll(newAcceptedOrderList)
        checkListIsEmpty(orderList)

        // Each order is written with its previous isClientNotified flag, false for new ids. put
        // only writes these entities; stored entries for orders that left the list are left as
        // they are.
        val myListOrderBox: Box<MyListOrderEntity> = boxStore.boxFor(MyListOrderEntity::class.java)
        myListOrderBox.put(newAcceptedOrderList.map { order ->
            MyListOrderEntity.fromOrder(order, myListOrderBox.get(order.orderId.toLong())?.isClientNotified ?: false)
        })
    }

    /**
     * Removal relies on equals, and the order passed in comes from orderList itself.
     */
    private fun onFinishedOrder(finishedOrder: Order) {
        orderList.remove(finishedOrder)
        checkListIsEmpty(orderList)
        viewState?.showBadgeCount(orderList.size)
        viewState?.enableSwitch(orderList.isEmpty())
    }

    /**
     * The parameter shadows the field; every caller passes orderList.
     */
    private fun checkListIsEmpty(orderList: List<Order>) {
        if (orderList.isEmpty()) {
            viewState?.showEmptyList()
        } else {
            viewState?.showAcceptedOrderList(orderList)
        }
    }

    /**
     * Records an order id in preferences once its cooking finished at least ten minutes ago,
     * keeping at most 25 ids.
     */
    internal fun checkCourierLatencyToVendor(order: Order) {
        val type: Type = object : TypeToken<ArrayList<Long>>(){}.type
        // A parse failure keeps the previous in-memory list.
        try {
            arrayListOfDelayedOrders = gson.fromJson(shpListOfDelayedOrders, type)
        } catch (e: Exception) {
            e.stackTrace
        }
        // Example: cooking finished at 12:00 and it is now 12:12. The difference is -12 minutes,
        // which is at most -10, so the id is recorded. At 12:09:50 the difference truncates to -9
        // minutes and the order is skipped.
        val isContainsOrder = arrayListOfDelayedOrders.contains(order.orderId.toLong())
        if (!isContainsOrder && !order.cookingFinishTime.isNullOrEmpty() && TimeUnit.MILLISECONDS.toMinutes(sdfNew.parse(order.cookingFinishTime).time - sdfNew.parse(sdfNew.format(
                Date()
            )).time) <= -10) {
            // At 25 ids the oldest one is dropped first, so the list never grows past 25.
            if (arrayListOfDelayedOrders.size >= 25) {
                arrayListOfDelayedOrders.removeAt(0)
            }
            arrayListOfDelayedOrders.add(order.orderId.toLong())
            // The whole list is written back, so the next call reads this id and skips the order.
            val orderListJson = gson.toJson(arrayListOfDelayedOrders)
            sharedPreferenceManager.listOfNotifiedIds = orderListJson
        }
    }

    /**
     * Both the id and the status must be present, and only an existing detail entity is changed;
     * nothing new is created.
     */
    internal fun updateOrderStatus(id: Long?, status: String?) {
        id?.let { myId ->
            status?.let { myStatus ->
                val orderDetailEntityBox: Box<OrderDetailEntity> = boxStore.boxFor(OrderDetailEntity::class.java)
                // get returns null for an unknown id, so put runs only for an entity that was
                // already stored.
                orderDetailEntityBox.get(myId)?.apply {
                    statusId = myStatus
                    orderDetailEntityBox.put(this)
                }
            }
        }
    }

    /**
     * Releases everything the presenter opened: both sockets, the channel subscription, both
     * timers and the location observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The interactor's own socket is closed separately from the Centrifuge client this
        // presenter owns.
        orderListInteractor.disconnectSocket { }
        clientNewOrderCentri.disconnect()
        removeDeprecatedSub()
        timerDisposable?.dispose()
        timerDisposableOfETA?.dispose()
        // Unregistering stops LocationSender from holding on to this presenter.
        LocationSender.locationObservers.remove(locationListener)
        // Only the in-memory copy is cleared; the ids in preferences remain for the next
        // presenter.
        arrayListOfDelayedOrders.clear()
    }

    /**
     * Both controllers are created on first use and shared by every presenter instance.
     */
    private companion object {
        /**
         * Backs observableAcceptedOrderList for the first load, the fallback and refresh.
         */
        val acceptedOrderRequest by lazyNotThreadSafe {
            RequestController<List<Order>>()
        }

        /**
         * Used only by sendCurrentLocation.
         */
        val sendLocationRequest by lazyNotThreadSafe {
            RequestController<BaseResponse>()
        }
    }
}
