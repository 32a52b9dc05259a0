/*
 * Presents the driver's feed of available orders and keeps it current. It loads the list from the
 * interactor or the order route, sorts it by driver-to-vendor distance and pushes it to the view
 * and OrderEventBus. One Centrifuge client carries two subscriptions. The courier-group channel
 * appends newly published orders. The "drivers:order_updates" channel delivers status changes,
 * which CheckStatusFromSocketOnPublish applies. onOnline must run before any socket data arrives:
 * getCourierGroup connects the client and subscribes the group channel once its response comes
 * back. Driver location updates are stored and also passed, on an IO thread, to the location
 * interceptors for every accepted order held in ObjectBox.
 */
package uz.express24.express24driver.orderlist.allorder

import android.location.Location
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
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
import io.objectbox.BoxStore
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import uz.express24.data.common.DeliveryType
import uz.express24.data.common.FileLogger
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.ExpressService
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.data.model.MethodTypesFromCentrifugo
import uz.express24.data.model.OrderDetailFromCentrifugo
import uz.express24.data.model.local.MyListOrderEntity
import uz.express24.data.model.network.CourierGroupResponse
import uz.express24.data.repository.RemoteOrderRepository
import uz.express24.domain.OrderListInteractor
import uz.express24.domain.models.ClientLocation
import uz.express24.domain.models.DataStatus
import uz.express24.domain.models.Order
import uz.express24.domain.models.Vendor
import uz.express24.domain.models.VendorLocation
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.eventbus.OrderEventBus
import uz.express24.express24driver.extensions.RequestController
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.withErrorHandler
import uz.express24.express24driver.orderlist.allorder.locationinterceptor.DriverToClientLocationInterceptor
import uz.express24.express24driver.orderlist.allorder.locationinterceptor.DriverToVendorLocationInterceptor
import uz.express24.express24driver.orderlist.allorder.locationinterceptor.LocationInterceptor
import uz.express24.express24driver.orderlist.allorder.sortingstrategy.AllOrderSortingStrategyType
import uz.express24.express24driver.utils.centrifugeClient
import uz.express24.express24driver.utils.socketUrl

/**
 * orderList is shared state: the fetch callbacks, the socket callbacks and the sort change all
 * read and replace it, and showAllOrderList compares it with each incoming list.
 */
class AllOrderPresenter(
    private val orderListInteractor: OrderListInteractor,
    internal var sortingStrategyStrategyType: AllOrderSortingStrategyType,
    internal val remoteOrderRepository: RemoteOrderRepository,
    private val objectBoxStore: BoxStore
) : AbstractPresenter<AllOrderView>() {

    /**
     * Subscription to "drivers:order_updates", created in checkStatusFromSocket and released in
     * removeDeprecatedSub.
     */
    private var subGroupType: Subscription? = null
    /**
     * Subscription to the courier-group channel named in the getCourierGroup response, created in
     * courierGroupType.
     */
    private var subOrderUpdates: Subscription? = null

    /**
     * Sorted copies that showAllOrderList and updateList build from orderList and from each
     * incoming list. They are only read back within the call that builds them.
     */
    private var sortedOrderList = listOf<Order>()
    private var sortedNewOrderList = listOf<Order>()

    internal val errorHandler = HttpCodeErrorHandler


    /**
     * The token is read once, when the presenter is constructed. A token saved later is not seen
     * by this instance.
     */
    private val token: String =
        SharedPreferenceManager().savedToken

    internal val sharedPreferenceManager by lazyNotThreadSafe {
        SharedPreferenceManager()
    }

    internal var lastDriverLocation: Location? = null

    private val expressApiService =
        ExpressApiClient.provideExpressApiService()

    /**
     * Used as the Centrifuge client name in courierGroupType. substring(10) throws if the saved
     * token has fewer than 10 characters, so construction needs a token at least that long.
     */
    private val substringOfToken = token.substring(10)

    /**
     * Connection-level listener. Most events are only logged. A forced disconnect is the only
     * event that changes state.
     */
    private val eventListener = object : EventListener() {
        override fun onSubscribe(client: Client, event: ServerSubscribeEvent?) {
            viewState?.writeLogToExtStorage("Subscribed to ${event?.channel}")
            FileLogger.log("Subscribed to ${event?.channel}")
        }

        override fun onUnsubscribe(client: Client, event: ServerUnsubscribeEvent?) {
            viewState?.writeLogToExtStorage("Unsubscribed from ${event?.channel}")
            FileLogger.log("Unsubscribed from ${event?.channel}")
        }

        override fun onMessage(client: Client, event: MessageEvent) {
        }

        override fun onJoin(client: Client, event: ServerJoinEvent) {
        }

        override fun onLeave(client: Client, event: ServerLeaveEvent) {
        }

        // On reason "force disconnect", both subscriptions are dropped and getCourierGroup runs
        // again, which reconnects and subscribes the group and status channels anew. Other reasons
        // are only logged.
        override fun onDisconnect(client: Client, event: DisconnectEvent?) {
            FileLogger.log("onDisconnect ${event?.reason}")
            if (event?.reason == "force disconnect") {
                removeDeprecatedSub()
                getCourierGroup()
            }
        }


        override fun onConnect(client: Client, event: ConnectEvent) {
            super.onConnect(client, event)
            FileLogger.log("onConnect")
        }

        override fun onError(client: Client, event: ErrorEvent?) {
            FileLogger.log("onError ${event?.exception?.message}")
            viewState?.writeLogToExtStorage("onError ${event?.exception?.message}")
        }

        override fun onRefresh(client: Client, event: RefreshEvent, cb: TokenCallback) {}

    }

    /**
     * One client is built per presenter and reused for every connect and disconnect. Both
     * subscriptions are registered on it.
     */
    internal var clientNewOrderCentri: Client =
        centrifugeClient(Options(), eventListener)

    internal var orderList: List<Order> = mutableListOf()


    /**
     * The first lambda runs when this interceptor reports a status change for an order id. It asks
     * the view to refresh that order's detail and the accepted-order list.
     */
    private val driverToVendorLocationInterceptor = DriverToVendorLocationInterceptor(
        expressApiService,
        objectBoxStore
    ) {
        viewState?.requestUpdateOrderDetailStatus(it)
        viewState?.requestUpdateAcceptedOrderList()
    }.apply {
        onDriverIsNearToVendor = { viewState?.onDriverIsNearToVendor(it) }
        onDriverIsOutFromVendor = { viewState?.onDriverIsOutVendorRadius() }
    }

    /**
     * Both interceptors see every accepted order on each location fix, in this order: client
     * interceptor first, then vendor interceptor.
     */
    private val locationInterceptors: List<LocationInterceptor<MyListOrderEntity>> = listOf(
        DriverToClientLocationInterceptor(expressApiService),
        driverToVendorLocationInterceptor
    )

    /**
     * Call order: getCourierGroup starts the channel setup, subscribeToOrderList shows the cached
     * list and starts a fetch, then the caller's counter is started.
     */
    fun onOnline(turnOnCounting: () -> Unit) {
        getCourierGroup()
        subscribeToOrderList()
        turnOnCounting()
    }

    /**
     * Leaves both the interactor's socket and this presenter's Centrifuge client. onDisconnected
     * is passed to the interactor and is also invoked here directly, before turnOffCounting.
     */
    fun onOffline(onDisconnected: () -> Unit, turnOffCounting: () -> Unit) {
        orderListInteractor.disconnectSocket(onDisconnected)
        removeDeprecatedSub()
        clientNewOrderCentri.disconnect()
        onDisconnected.invoke()
        turnOffCounting.invoke()
    }

    /**
     * Refetches the full list through orderListSingle. Called when the courier-group subscription
     * succeeds, so the feed catches up on orders published before the subscription existed.
     */
    fun onAlternativeWayReceivingOrderList() {
        launch {
            orderListSingle().subscribe(
                { showAllOrderList(it) },
                { viewState?.showError(it.message.toString()) }
            )
        }
    }

    /**
     * Swipe is locked while the accept runs. OnOrderSwipedAction sends the request, shows the
     * server's answer (402/403 dialogs, error text) and reloads both lists however it ends.
     */
    fun onOrderSwiped(orderId: Int, recommendedOrderId: Int) {
        viewState?.lockSwipeInOrderList()
        launch(OnOrderSwipedAction(orderId, this, recommendedOrderId))
    }

    /**
     * The fix is kept in memory for the distance calculations and persisted as text.
     * subscribeToOrderList and orderListSingle read the persisted values back when
     * lastDriverLocation is still null.
     */
    fun onDriverUpdateLocation(driverLocation: Location) {
        lastDriverLocation = driverLocation

        launch {
            // Interception reads ObjectBox and may call the network, so it runs on the IO
            // scheduler and not on the caller's thread.
            Completable.fromAction { interceptDriverLocation(driverLocation) }
                .observeOn(SchedulerProvider.ui())
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        sharedPreferenceManager.apply {
            lastLatitude = driverLocation.latitude.toString()
            lastLongitude = driverLocation.longitude.toString()
        }
    }

    /**
     * The new type feeds the sortingType lambdas of later fetches. updateList itself sorts by the
     * allOrderSortingStrategyType preference string, not by this field.
     */
    fun onSortingStrategyChanged(newOrderAllSortingStrategyType: AllOrderSortingStrategyType) {
        sortingStrategyStrategyType = newOrderAllSortingStrategyType
        updateList()
    }

    /**
     * Distances are recomputed only after the cached list has been published, so the first render
     * shows whatever distances the orders already carried. Each order needs a non-null
     * vendorLocation, because !! throws on null.
     */
    private fun subscribeToOrderList() {
        checkEmptyList(orderList)

        if (orderList.isNotEmpty()) {
            publishOrderList(orderList)
            orderList.forEach { order ->
                order.distanceBetweenDriverAndVendor = calcDriverToVendor(order.vendorLocation!!)
            }
        }

        val latitude = SharedPreferenceManager().lastLatitude
        val longitude = SharedPreferenceManager().lastLongitude

        val lastLatLng = if (latitude != null && longitude != null) {
            LatLng(latitude.toDouble(), longitude.toDouble())
        } else {
            null
        }

        // Both branches send the same request and differ only in where the coordinates come from.
        // The lambdas are read when the interactor invokes them, not here. A response that takes
        // longer than 60 seconds ends in showError.
        if (lastDriverLocation == null) {
            launch {
                orderListInteractor.getOrderList(
                    { lastLatLng?.latitude?.toFloat() }, { lastLatLng?.longitude?.toFloat() },
                    { sortingStrategyStrategyType.sortingType }
                ).withErrorHandler(SchedulerProvider)
                    .timeout(60, TimeUnit.SECONDS)
                    .subscribe({ showAllOrderList(it) }, { viewState?.showError(it.message.toString()) })
            }
        } else {
            launch {
                orderListInteractor.getOrderList(
                    { lastDriverLocation?.latitude?.toFloat() }, { lastDriverLocation?.longitude?.toFloat() }, { sortingStrategyStrategyType.sortingType })
                    .withErrorHandler(SchedulerProvider)
                    .timeout(60, TimeUnit.SECONDS)
                    .subscribe({ showAllOrderList(it) }, { viewState?.showError(it.message.toString()) })
            }
        }
    }

    /**
     * Replaces the cached list and sets the view's empty or non-empty state from it.
     */
    private fun updateOrderList(newOrderList: List<Order>) {
        orderList = newOrderList
        checkEmptyList(newOrderList)
    }

    internal fun checkEmptyList(orderList: List<Order>) {
        if (orderList.isEmpty()) {
            viewState?.showEmptyList()
        } else viewState?.showTextThatOrderListIsNotEmpty()
    }

    /**
     * Returns the first list emitted by a shared RequestController. Without an in-memory location
     * it goes through the interactor with the persisted coordinates. With one, it calls the
     * ALL_ORDERS route directly and maps the response with DriverOrderListMapper.
     */
    internal fun orderListSingle(): Single<List<Order>> {
        val latitude = SharedPreferenceManager().lastLatitude
        val longitude = SharedPreferenceManager().lastLongitude

        val lastLatLng = if (latitude != null && longitude != null) {
            LatLng(latitude.toDouble(), longitude.toDouble())
        } else {
            null
        }
        return if (lastDriverLocation == null) {
            allOrdersRequestWithPosition
                .requestObservable {
                    orderListInteractor.getOrderList(
                        { lastLatLng?.latitude?.toFloat() },
                        { lastLatLng?.longitude?.toFloat() },
                        { sortingStrategyStrategyType.sortingType })
                        // Turns the interactor's Observable<out List<Order>> into the
                        // Observable<List<Order>> the request controller holds.
                        .map { it }
                        .withErrorHandler(SchedulerProvider)
                }
                .firstOrError()
        } else {
            allOrdersRequest
                .requestObservable {
                    ExpressService.Route.ALL_ORDERS.orderList(
                        { lastDriverLocation?.latitude?.toFloat() },
                        { lastDriverLocation?.longitude?.toFloat() },
                        { sortingStrategyStrategyType.sortingType })
                        .withErrorHandler(SchedulerProvider)
                        .map(DriverOrderListMapper)
                }
                .firstOrError()
        }
    }

    /**
     * Merges a freshly received list into the feed. Distances are refreshed first, then both the
     * old cached list and the new list are sorted the same way, so that the comparisons and the
     * focused reordering use consistent orders.
     */
    internal fun showAllOrderList(newOrderList: List<Order>) {
        newOrderList.forEach { order ->
            order.distanceBetweenDriverAndVendor = calcDriverToVendor(order.vendorLocation!!)
        }
        // "BY_RANGE" sorts nearest vendor first. Any other stored value, including null, sorts
        // farthest first.
        if (sharedPreferenceManager.allOrderSortingStrategyType == "BY_RANGE") {

            sortedNewOrderList = newOrderList.sortedBy { order ->
                order.distanceBetweenDriverAndVendor
            }

            sortedOrderList = orderList.sortedBy { order ->
                order.distanceBetweenDriverAndVendor
            }
        } else {

            sortedOrderList = orderList.sortedByDescending { order ->
                order.distanceBetweenDriverAndVendor
            }

            sortedNewOrderList = newOrderList.sortedByDescending { order ->
                order.distanceBetweenDriverAndVendor
            }
        }

        // This must run while orderList still holds the old list, because focusedPressedOrderList
        // looks up the pressed order's old index there.
        val focusedPressedSortedNewOrderList = focusedPressedOrderList(sortedNewOrderList)

        // A full showOrderList happens only when the feed goes from empty to non-empty. Otherwise
        // the view gets the lighter updateList call below.
        if (sortedOrderList.isEmpty() && sortedNewOrderList.isNotEmpty()) {
            publishOrderList(sortedNewOrderList)
        }

        // newOrder fires when the list grows, or when it has at least one id the old list lacked.
        // For example, old ids [1,2,3] and new ids [2,3,4] have the same size, but the difference
        // [4] is not empty, so newOrder(3) is sent.
        if (newOrderList.size > sortedOrderList.size) {
            viewState?.newOrder(sortedNewOrderList.size)
        } else {
            if (newOrderList.map { it.orderId }.minus(sortedOrderList.map { it.orderId })
                    .isNotEmpty()
            ) {
                viewState?.newOrder(sortedNewOrderList.size)
            }
        }

        // orderList is replaced only after the old and new lists have been compared.
        updateOrderList(newOrderList.toMutableList())

        OrderEventBus.updateOrderList(focusedPressedSortedNewOrderList)
        viewState?.updateList(focusedPressedSortedNewOrderList)
    }

    /**
     * Full render, sent to both the view and the event bus so that other screens stay in step.
     */
    private fun publishOrderList(orderList: List<Order>) {
        viewState?.showOrderList(orderList)
        OrderEventBus.showOrderList(orderList)
    }

    /**
     * Re-sorts the cached list after a sort change and republishes it. No network call is made.
     */
    private fun updateList() {
        orderList.forEach { order ->
            order.distanceBetweenDriverAndVendor = calcDriverToVendor(order.vendorLocation!!)
        }

        sortedOrderList =
            when (sharedPreferenceManager.allOrderSortingStrategyType) {
                "BY_RANGE" -> {
                    orderList.sortedBy { order ->
                        order.distanceBetweenDriverAndVendor
                    }
                }
                else -> {
                    orderList.sortedByDescending { order ->
                        order.distanceBetweenDriverAndVendor
                    }
                }
            }

        publishOrderList(sortedOrderList)
    }

    /**
     * Straight-line distance in kilometres, rounded to one decimal. For example, 1234 m becomes
     * 1.234 km, then 12.34 is rounded to 12, then divided by 10 to give 1.2. With no
     * lastDriverLocation the result is 0.0.
     */
    private fun calcDriverToVendor(vendorLocation: VendorLocation): Float {

        val location = Location("DriverToVendor").apply {
            latitude = vendorLocation.latitude
            longitude = vendorLocation.longitude
        }
        return (lastDriverLocation?.distanceTo(location)?.div(1000))
            ?.let { Math.round(it * 10.0) / 10.0 }?.toFloat()
            ?: 0.0f
    }

    /**
     * Same rounding as calcDriverToVendor, but it takes raw coordinates for socket payloads that
     * have no VendorLocation yet.
     */
    private fun calcDriverToVendorWithLatLong(latitude: Double, longitude: Double): Float {

        val vendorLocation = Location("DriverToVendor").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
        return (lastDriverLocation?.distanceTo(vendorLocation)?.div(1000))
            ?.let { Math.round(it * 10.0) / 10.0 }?.toFloat()
            ?: 0.0f
    }

    /**
     * Keeps the order the driver is pressing at the row it occupied before the refresh. It does
     * this by swapping it, in the new list, with whatever now sits at its old index.
     */
    private fun focusedPressedOrderList(newOrderList: List<Order>): List<Order> {
        val mutableList = newOrderList.toMutableList()

        val pressedOrderId: Int? =
            AllOrderRecyclerTouchHelper.pressedOrderId

        val presentPositionIndex =
            orderList.indexOfFirst { pressedOrderId != null && it.orderId == pressedOrderId }

        val updatedPositionIndex =
            newOrderList.indexOfFirst { pressedOrderId != null && it.orderId == pressedOrderId }

        // The pressed id counts only when it is found in both the old and the new list. Otherwise
        // nothing is reordered.
        val isPressedOrderExist =
            if (presentPositionIndex == -1 || updatedPositionIndex == -1) null else pressedOrderId

        val scrollPositionIndex = isPressedOrderExist
            ?.takeIf { presentPositionIndex < newOrderList.size }

        if (scrollPositionIndex != null && orderList.isNotEmpty()) {
            if (presentPositionIndex != updatedPositionIndex) {
                // Example: pressed id 7 was at index 1 and is now at index 3 in a 5-item list.
                // Since 2 < 5, rows 1 and 3 are swapped and 7 returns to index 1. If the old index
                // is the last slot of the new list, no swap is made.
                if (presentPositionIndex + 1 < newOrderList.size) {
                    val temp = mutableList[presentPositionIndex]
                    mutableList[presentPositionIndex] = mutableList[updatedPositionIndex]
                    mutableList[updatedPositionIndex] = temp
                }
            }
        }
        return mutableList
    }

    /*--------------SOCKET EVENTS-------------------------*/
    private fun interceptDriverLocation(driverLocation: Location) {
        // Only orders listed in GlobalAcceptedOrderList are loaded from the store. Each loaded
        // entity is handed to every interceptor.
        val objectBox = objectBoxStore.boxFor(MyListOrderEntity::class.java)
        val orderEntities = objectBox.get(GlobalAcceptedOrderList.globalAcceptedOrderList.map {
            it.orderId.toLong()
        })
        orderEntities.forEach {orderEntity ->
            locationInterceptors.forEach { interceptor ->
                interceptor.interceptLocation(driverLocation, orderEntity)
            }
        }
    }

    /**
     * Passed to the vendor interceptor, so that it can stop acting for an order that has been
     * cancelled.
     */
    fun onOrderStatusCanceled(orderId: Long) {
        driverToVendorLocationInterceptor.onOrderStatusCanceled(orderId)
    }

    /**
     * Sets up the status channel. If creating the subscription throws, subscribe is skipped. A
     * failure in subscribe is only printed.
     */
    private fun checkStatusFromSocket() {
        try {
            subGroupType =
                clientNewOrderCentri.newSubscription(
                    "drivers:order_updates",
                    object : SubscriptionEventListener() {
                        override fun onSubscribeError(
                            sub: Subscription?,
                            event: SubscribeErrorEvent?
                        ) {
                            FileLogger.log("${sub?.channel} onSubscribeError: ${sub?.channel}")
                            android.util.Log.d("SOCKET CONNECTION", "${sub?.channel} onSubscribeError")

                        }

                        override fun onSubscribeSuccess(
                            sub: Subscription?,
                            event: SubscribeSuccessEvent?
                        ) {
                            super.onSubscribeSuccess(sub, event)
                            FileLogger.log("${sub?.channel} onSubscribeSuccess: ${sub?.channel}")
                            android.util.Log.d("SOCKET CONNECTION", "${sub?.channel} onSubscribeSuccess")
                        }

                        override fun onPublish(sub: Subscription?, event: PublishEvent?) {
                            // The payload is decoded as UTF-8 JSON into the method and order
                            // fields. An absent payload becomes an empty string.
                            val string = String(event?.data ?: ByteArray(0), Charsets.UTF_8)
                            val centrifugo =
                                Gson().fromJson(string, MethodTypesFromCentrifugo::class.java)

                            android.util.Log.d("SOCKET CONNECTION",
                                "${sub?.channel} onPublication: ${sub?.channel}" +
                                    " ${centrifugo.orderObject} ${centrifugo.method}"
                            )

                            // The order is built in full: CheckStatusFromSocketOnPublish applies it to
                            // the feed (DELETE removes it, UPDATE updates its row). Without
                            // orderObject the id falls back to 0.
                            Single.create<Order> { emitter ->

                                val id = centrifugo.orderObject?.id ?: 0
                                val vendor = Vendor(
                                    centrifugo.orderObject?.storeTitle ?: "",
                                    "${centrifugo.orderObject?.minutes}",
                                    centrifugo.orderObject?.storeAddress ?: ""
                                )
                                val clientAddress = centrifugo.orderObject?.clientAddress ?: ""
                                val distance = "${centrifugo.orderObject?.mileage}"
                                val price = centrifugo.orderObject?.totalPrice ?: ""

                                // Missing fields get fixed defaults: "CASH" payment, false flags,
                                // empty strings and 0.0 coordinates. A missing minutes or mileage
                                // value becomes the text "null" through the string template.
                                val paymentMethod = centrifugo.orderObject?.paymentType ?: "CASH"

                                val foodIsReady = centrifugo.orderObject?.foodIsReady ?: false
                                val cookingTime = centrifugo.orderObject?.cookingTime ?: ""
                                val distanceBetweenDriverToVendor =
                                    centrifugo.orderObject?.distanceBetweenDriverAndVendor ?: 0f

                                val orderStatus =
                                    centrifugo.orderObject?.orderStatus ?: ""

                                val preOrderDate = centrifugo.orderObject?.preOrderDate ?: ""
                                val cookingDateAndTime = centrifugo.orderObject?.preOrderDate ?: ""
                                val deliveryPriceOriginal =
                                    centrifugo.orderObject?.deliveryPriceOriginal ?: ""
                                val deliveryBonus =
                                    centrifugo.orderObject?.deliveryBonus ?: ""
                                val noContactDelivery =
                                    centrifugo.orderObject?.noContactDelivery ?: false

                                val vendorLocation = VendorLocation(
                                    centrifugo.orderObject?.storeLatitude ?: 0.0,
                                    centrifugo.orderObject?.storeLogitude ?: 0.0
                                )

                                val clientLocation = ClientLocation(
                                    centrifugo.orderObject?.clientLatitude ?: 0.0,
                                    centrifugo.orderObject?.clientLongitude ?: 0.0
                                )

                                val storeWorksAt = centrifugo.orderObject?.cookingDateAndTime ?: ""

                                val dataStatus = DataStatus("")
                                val acceptedOrderTime =
                                    centrifugo.orderObject?.acceptedOrderTime ?: ""

                                val order =
                                    Order(
                                        id,
                                        vendor,
                                        clientAddress,
                                        arrival_ETA = 0,
                                        delivery_ETA = 0,
                                        bonus_arrival_soum = 0,
                                        0,
                                        0,
                                        0,
                                        0,
                                        0,
                                        distance,
                                        price,
                                        paymentMethod,
                                        foodIsReady,
                                        storeWorksAt,
                                        cookingTime,
                                        null,
                                        null,
                                        distanceBetweenDriverToVendor,
                                        vendorLocation,
                                        clientLocation,
                                        null,
                                        orderStatus,
                                        preOrderDate,
                                        cookingDateAndTime,
                                        deliveryPriceOriginal,
                                        deliveryBonus,
                                        noContactDelivery,
                                        dataStatus,
                                        0,
                                        acceptedOrderTime = acceptedOrderTime
                                    )
                                // The Order is built on the computation scheduler and delivered on
                                // the main thread. The feed change and the view refresh calls
                                // below therefore run on the UI thread.
                                emitter.onSuccess(order)
                            }.subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { t ->
                                    CheckStatusFromSocketOnPublish(centrifugo, this@AllOrderPresenter)(t)
                                    // After the feed is updated, the view also refreshes the
                                    // detail screen and the accepted list for the same id, because
                                    // a status change can affect both.
                                    viewState?.requestUpdateOrderDetailStatus(t.orderId.toLong())
                                    viewState?.requestUpdateAcceptedOrderList()
                                }
                        }

                        override fun onUnsubscribe(
                            sub: Subscription?,
                            event: UnsubscribeEvent?
                        ) {
                            FileLogger.log("${sub?.channel} onUnsubscribe")
                            android.util.Log.d("SOCKET CONNECTION", "${sub?.channel} onUnsubscribe")
                        }
                    }
                )

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            subGroupType?.subscribe()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the courier group, stores the delivery type and radii, and opens the group channel.
     * retry(5) resubscribes up to five times after an error, so up to six attempts are made before
     * showError.
     */
    fun getCourierGroup() {
        courierGroupRequest
            .requestSingle { expressApiService.getCourierGroup() }
            .withErrorHandler(SchedulerProvider)
            .retry(5)
            .subscribe(
                { response ->
                    when (response.websocketChannel.split(".")
                        .lastOrNull()) {
                        "skuter" -> {
                            SharedPreferenceManager()
                                .deliveryType = DeliveryType.SCOOTER
                        }
                        "peshiy_kuryer" -> {
                            SharedPreferenceManager()
                                .deliveryType = DeliveryType.FOOT
                        }
                        "avtomobil" -> {
                            SharedPreferenceManager()
                                .deliveryType = DeliveryType.CAR
                        }
                        "velisiped" -> {
                            SharedPreferenceManager()
                                .deliveryType = DeliveryType.BIKE
                        }
                        else -> {
                            SharedPreferenceManager()
                                .deliveryType = DeliveryType.CAR
                        }
                    }
                    // Connects the client and subscribes to the channel named in the response.
                    courierGroupType(response.websocketChannel)
                    sharedPreferenceManager.clientMaxRadius = response.client_max_radius
                    sharedPreferenceManager.storeMaxRadius = response.store_max_radius
                },
                { throwable ->
                    viewState?.showError(throwable.message.toString())
                    FileLogger.log(
                        "getCourierGroup error ${throwable.message} ${throwable.localizedMessage} $throwable"
                    )
                })

        // Runs once the request has been started, whatever the response turns out to be. The
        // status channel therefore does not wait for the group channel.
        checkStatusFromSocket()
    }

    /**
     * Unsubscribes and removes both subscriptions from the client. The fields keep their
     * references afterwards.
     */
    internal fun removeDeprecatedSub() {
        subGroupType?.let {
            it.unsubscribe()
            clientNewOrderCentri.removeSubscription(subGroupType)
        }
        subOrderUpdates?.let {
            it.unsubscribe()
            clientNewOrderCentri.removeSubscription(subOrderUpdates)
        }
    }

    /**
     * Connects under the token-derived name and subscribes to groupName. If connect throws, no
     * subscription is created.
     */
    private fun courierGroupType(groupName: String) {
        try {
            Log.wtf("URL", socketUrl)

            clientNewOrderCentri.setName(substringOfToken)
            clientNewOrderCentri.connect()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {

            subOrderUpdates = clientNewOrderCentri.newSubscription(
                groupName,
                object : SubscriptionEventListener() {
                    override fun onSubscribeSuccess(
                        sub: Subscription?,
                        event: SubscribeSuccessEvent?
                    ) {
                        Log.d("SOCKET CONNECTION", "${sub?.channel} onSubscribeSuccess")


                        // Once the subscription is live, the full list is refetched and swiping is
                        // re-enabled.
                        onAlternativeWayReceivingOrderList()
                        viewState?.isSwipeEnabled(true)
                        FileLogger.log("${sub?.channel} onSubscribeSuccess")
                    }

                    override fun onSubscribeError(
                        sub: Subscription?,
                        event: SubscribeErrorEvent?
                    ) {
                        Log.d(
                            "SOCKET CONNECTION",
                            "${sub?.channel} onSubscribeError:${event?.message}"
                        )
                        // Swiping is re-enabled on failure as well, so the list does not stay
                        // locked.
                        viewState?.isSwipeEnabled(true)

                    }

                    override fun onPublish(sub: Subscription?, event: PublishEvent?) {
                        val string = String(event?.data ?: ByteArray(0), Charsets.UTF_8)

                        val centrifugo =
                            Gson().fromJson(string, OrderDetailFromCentrifugo::class.java)

                        android.util.Log.d("SOCKET CONNECTION",
                            "onPublication: ${sub?.channel}" +
                          "${centrifugo.orderObject} ${centrifugo.method}"
                        )

                        Single.create<Order> { emitter ->

                            val id = centrifugo.orderObject?.id ?: 0
                            val vendor = Vendor(
                                centrifugo.orderObject?.storeTitle ?: "",
                                "0",
                                centrifugo.orderObject?.storeAddress ?: ""
                            )
                            val clientAddress = centrifugo.orderObject?.clientAddress ?: ""
                            val distance = "${centrifugo.orderObject?.mileage}"
                            val price = centrifugo.orderObject?.totalPrice ?: ""

                            val paymentMethod = centrifugo.orderObject?.paymentType ?: "CASH"

                            val foodIsReady = centrifugo.orderObject?.foodIsReady ?: false
                            val cookingTime = centrifugo.orderObject?.cookingTime ?: ""

                            val storeCompanyId = centrifugo.orderObject?.storeCompanyId
                            val storeMerchantCategory =
                                centrifugo.orderObject?.storeMerchantCategory

                            // Unlike the status channel, the distance here is computed from the
                            // current driver location. The store coordinates must be present,
                            // because !! throws when orderObject or a coordinate is missing.
                            val distanceBetweenDriverToVendor =
                                calcDriverToVendorWithLatLong(
                                    centrifugo.orderObject?.storeLatitude!!,
                                    centrifugo.orderObject?.storeLogitude!!
                                )

                            val orderStatus =
                                centrifugo.orderObject?.orderStatus ?: ""

                            val preOrderDate = centrifugo.orderObject?.preOrderDate ?: ""
                            val cookingDateAndTime = centrifugo.orderObject?.preOrderDate ?: ""
                            val deliveryPriceOriginal =
                                centrifugo.orderObject?.deliveryPriceOriginal ?: ""
                            val deliveryBonus =
                                centrifugo.orderObject?.deliveryBonus ?: ""
                            val noContactDelivery =
                                centrifugo.orderObject?.noContactDelivery ?: false

                            val vendorLocation = VendorLocation(
                                centrifugo.orderObject?.storeLatitude ?: 0.0,
                                centrifugo.orderObject?.storeLogitude ?: 0.0
                            )

                            val clientLocation = ClientLocation(
                                centrifugo.orderObject?.clientLatitude ?: 0.0,
                                centrifugo.orderObject?.clientLongitude ?: 0.0
                            )

                            val storeWorksAt = centrifugo.orderObject?.cookingDateAndTime ?: ""

                            val dataStatus =
                                DataStatus("")

                            val cookingFinishTime =
                                centrifugo.orderObject?.cookingFinishTime


                            val order =
                                Order(
                                    id,
                                    vendor,
                                    clientAddress,
                                    arrival_ETA = 0,
                                    delivery_ETA = 0,
                                    bonus_arrival_soum = 0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    distance,
                                    price,
                                    paymentMethod,
                                    foodIsReady,
                                    storeWorksAt,
                                    cookingTime,
                                    storeCompanyId,
                                    storeMerchantCategory,
                                    distanceBetweenDriverToVendor,
                                    vendorLocation,
                                    clientLocation,
                                    null,
                                    orderStatus,
                                    preOrderDate,
                                    cookingDateAndTime,
                                    deliveryPriceOriginal,
                                    deliveryBonus,
                                    noContactDelivery,
                                    dataStatus,
                                    0,
                                    cookingFinishTime = cookingFinishTime,
                                    acceptedOrderTime = "",
                                )
                            // Computation thread for the build, main thread for the merge, as on
                            // the status channel.
                            emitter.onSuccess(order)
                        }.subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { t ->
                                showAllOrderList(orderList + t)
                            }
                    }

                    override fun onUnsubscribe(sub: Subscription?, event: UnsubscribeEvent?) {
                        val oldGroupName  = sub?.channel
                        // Stores the channel being left as the last courier group name.
                        sharedPreferenceManager.lastCourierGroupName = oldGroupName
                        FileLogger.log("${sub?.channel} onUnsubscribe")
                    }
                },
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            subOrderUpdates?.subscribe()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops both subscriptions and closes the connection, so that no socket callback reaches this
     * presenter after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        removeDeprecatedSub()
        clientNewOrderCentri.disconnect()
    }

    /**
     * The request controllers live in the companion, so every presenter instance shares them. Each
     * one is created on first use.
     */
    private companion object {
        @Deprecated("")
        val allOrdersRequestWithPosition: RequestController<List<Order>> by lazyNotThreadSafe {
            RequestController<List<Order>>()
        }
        @Deprecated("")
        val allOrdersRequest: RequestController<List<Order>> by lazyNotThreadSafe {
            RequestController<List<Order>>()
        }
        @Deprecated("")
        val courierGroupRequest: RequestController<CourierGroupResponse> by lazyNotThreadSafe {
            RequestController<CourierGroupResponse>()
        }
    }
}
