/*
 * Runs a foreground Android service that keeps the driver's order feed alive. It owns an
 * AllOrderPresenter through a Moxy delegate that it drives by hand, and it acts as that
 * presenter's view, turning presenter callbacks into app-local broadcasts, sounds and
 * notifications. One ongoing notification under NOTIFICATION_ID shows the order count held in
 * actualOrderListCount, and that count's observer re-posts the notification whenever the count
 * changes. Start intents carry boolean extras that start location sending, stop the service or put
 * the driver online. An inner receiver registered in onCreate passes in-app broadcasts back to the
 * presenter, and onDestroy undoes what onCreate set up.
 */
package uz.express24.express24driver.orderlist.allorder

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Date

import kotlin.properties.Delegates

import moxy.MvpDelegate
import moxy.MvpDelegateHolder
import moxy.ktx.moxyPresenter

import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.driverapiclient.ExpressService
import uz.express24.data.location.LocationSender
import uz.express24.data.model.MethodTypesFromCentrifugo
import uz.express24.data.repository.LocalOrderRepository
import uz.express24.data.repository.RabbitMqOrderRepository
import uz.express24.data.repository.RemoteOrderRepository
import uz.express24.domain.OrderListInteractor
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.eventbus.OrderEventBus
import uz.express24.express24driver.extensions.createNotificationChannel
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.notificationBuilder
import uz.express24.express24driver.extensions.playSound
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.orderlist.allorder.sortingstrategy.AllOrderSortingStrategyType
import uz.express24.utils.service.ForegroundServiceLauncher

/**
 * Implements AllOrderView so the presenter can drive it, LocationListener so updates from
 * locationSender reach the presenter, and MvpDelegateHolder so moxyPresenter can find the
 * delegate.
 */
class AllOrderService : Service(), MvpDelegateHolder, AllOrderView, LocationSender.LocationListener {
    companion object {
        /**
         * startForeground and every count update use this id, so each notify replaces the
         * foreground notification instead of adding a second one.
         */
        const val NOTIFICATION_ID = 249
        const val ARG_DRIVER_ONLINE = "ARG_DRIVER_ONLINE"
        /**
         * Channel for per-order status notifications, created in onCreate with maximum importance,
         * lights and vibration.
         */
        private const val CHANGE_STATUS_CHANNEL_ID = "CHANGE_STATUS_CHANNEL_ID"

        const val CHANNEL_ID = "productionServer"
        const val ARG_START_LISTENING_ORDER_UPDATES = "ARG_START_LISTENING_ORDER_UPDATES"
        const val ARG_STOP_LISTENING_ORDER_UPDATES = "ARG_STOP_LISTENING_ORDER_UPDATES"
        const val ARG_UPDATE_ALL_LIST_FROM_ONLINE_BTN = "ARG_UPDATE_ALL_LIST_FROM_ONLINE_BTN"
        const val ACTION_MOVE_ORDER_LIST_TO_DEFAULT_STATE = "ACTION_MOVE_ORDER_LIST_TO_DEFAULT_STATE"
        const val ARG_RECOMMENDED_ORDER_ID = "ARG_RECOMMENDED_ORDER_ID"
        const val ARG_ACCEPT_ORDER_ID = "ACTION_ACCEPT_ORDER_ID"
        const val ACTION_ACCEPT_ORDER = "ACTION_ACCEPT_ORDER"
        /**
         * Used both as an extra key on the cancel pending intent and as an action in the
         * receiver's filter, and the receiver's when has no branch for that action.
         */
        const val ARG_CANCEL_ORDER_ID = "SERVICE_ACTION_CANCEL_ORDER_ID"
        const val ACTION_DRIVER_OFFLINE = "ACTION_DRIVER_OFFLINE"
        const val ARG_ALL_ORDER_SORTING_STRATEGY = "ARG_ALL_ORDER_SORTING_STRATEGY"
        const val ACTION_ALL_ORDER_SORTING_STRATEGY_CHANGED = "ACTION_ALL_ORDER_SORTING_STRATEGY_CHANGED"
        const val ACTION_UPDATE_ALL_ORDER_LIST = "ACTION_UPDATE_ALL_ORDER_LIST"
        const val ACTION_ADD_ORDER_FROM_SOCKET = "ACTION_ADD_ORDER_FROM_SOCKET"
        const val ACTION_LOCK_SWIPE_IN_ORDER_LIST = "ACTION_LOCK_SWIPE_IN_ORDER_LIST"
        /**
         * Action для переподключения сокета
         */
        const val ACTION_RECONNECT_SOCKET = "ACTION_RECONNECT_SOCKET"
        /**
         * Отмена смены статуса заказа из уведомления
         */
        private const val ACTION_CANCEL_ORDER_CHANGE_STATUS = "ACTION_CANCEL_ORDER_CHANGE_STATUS"
        /**
         * Extra that carries the status string on the cancel intent; the receiver calls
         * onOrderStatusCanceled only when it is present.
         */
        private const val ARG_ORDER_STATUS = "AllOrderService_ARG_ORDER_STATUS"
        /**
         * One launcher shared by start, stop and logout; onCreate reports back to it through
         * onServiceCreated.
         */
        private val LAUNCHER = ForegroundServiceLauncher(AllOrderService::class)

        @JvmStatic
        fun start(context: Context, block: (Intent) -> Unit = {}) {
            LAUNCHER.startService(context, block)
        }

        @JvmStatic
        fun stop(context: Context, block: (Intent) -> Unit = {}) {
            LAUNCHER.stopService(context, block)
        }
    }

    /**
     * Created on the first getMvpDelegate call and cached, so onCreate and onDestroy act on the
     * same delegate instance.
     */
    private var mvpDelegate: MvpDelegate<AllOrderService>? = null
    override fun getMvpDelegate(): MvpDelegate<out Any> {
        if (mvpDelegate != null) return mvpDelegate!!
        else return MvpDelegate<AllOrderService>(this).apply { mvpDelegate = this }
    }

    /**
     * Created once in onStartCommand with reference counting off, so acquiring it on every start
     * command is balanced by the single release in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    private val driverStatusReceiver = DriverStatusReceiver()
    private val locationSender by lazyNotThreadSafe {
        LocationSender(applicationContext)
    }
    private val sharedPreferenceManager by lazyNotThreadSafe {
        SharedPreferenceManager()
    }

    /**
     * Reads the saved driver id when first used; the trailing lambda calls
     * onAlternativeWayReceivingOrderList, the same path that ACTION_UPDATE_ALL_ORDER_LIST takes.
     */
    private val webSocketRepository by lazyNotThreadSafe {
        RabbitMqOrderRepository(
            sharedPreferenceManager.savedDriverId.toString(),
            ExpressService.Route.ALL_ORDERS
        ) {
            presenter.onAlternativeWayReceivingOrderList()
        }
    }

    private val notificationManager by lazyNotThreadSafe {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * Posts a new count notification only when the value changes: 3 to 4 posts "4", while setting
     * 4 again posts nothing.
     */
    private var actualOrderListCount by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            notificationManager.notify(NOTIFICATION_ID, createAllOrderNotification(newValue))
        }
    }

    /**
     * Built on first access by moxyPresenter; the initial sorting strategy comes from saved
     * preferences, and the same objectBox goes to the local repository and to the presenter.
     */
    private val presenter: AllOrderPresenter by moxyPresenter {
        val objectBox = expressApp.objectBox
        AllOrderPresenter(
            OrderListInteractor(
                webSocketRepository,
                webSocketRepository
            ),
            AllOrderSortingStrategyType.byValue(sharedPreferenceManager.allOrderSortingStrategyType),
            RemoteOrderRepository(
                LocalOrderRepository(objectBox)
            ),
            objectBox
        )
    }

    override fun onCreate() {
        super.onCreate()
        // A service started as a foreground service must call startForeground promptly, so it
        // shows a count of 0 before the presenter is attached.
        startForeground(NOTIFICATION_ID, createAllOrderNotification())
        // onCreate(null) followed by onAttach attaches this service as the view, and presenter
        // callbacks can arrive from this point on.
        getMvpDelegate().apply {
            onCreate(null)
            onAttach()
        }

        createNotificationChannel(
            CHANGE_STATUS_CHANNEL_ID,
            NotificationManagerCompat.IMPORTANCE_MAX,
            getString(R.string.status_change)
        ) {
            enableLights(true)
            enableVibration(true)
        }
        val intentFilter = IntentFilter()
        // Each action must be listed here to reach DriverStatusReceiver;
        // ARG_UPDATE_ALL_LIST_FROM_ONLINE_BTN and ARG_CANCEL_ORDER_ID are registered but have no
        // branch there.
        listOf(
            ACTION_DRIVER_OFFLINE,
            ACTION_ALL_ORDER_SORTING_STRATEGY_CHANGED,
            ACTION_CANCEL_ORDER_CHANGE_STATUS,
            ACTION_ACCEPT_ORDER,
            ARG_CANCEL_ORDER_ID,
            ACTION_UPDATE_ALL_ORDER_LIST,
            ACTION_ADD_ORDER_FROM_SOCKET,
            ARG_UPDATE_ALL_LIST_FROM_ONLINE_BTN,
            ACTION_RECONNECT_SOCKET
        ).forEach(intentFilter::addAction)
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, which matches the
        // package-scoped intents sent by sendBroadcast below.
        registerReceiver(
            driverStatusReceiver,
            intentFilter,
            Context.RECEIVER_NOT_EXPORTED
        )
        LAUNCHER.onServiceCreated(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every start command before any extras are read, so the list screen is told the
        // list is empty each time the service is started.
        showEmptyList()
        // The three extras are checked one after another and are not exclusive; one intent may
        // start location sending, stop the service and go online.
        if (intent?.getBooleanExtra(ARG_START_LISTENING_ORDER_UPDATES, false) == true) {
            locationSender.startSendingLocation(this)
        }

        if (intent?.getBooleanExtra(ARG_STOP_LISTENING_ORDER_UPDATES, false) == true) {
            // Removes the foreground notification; stopSelfResult stops the service only if
            // startId is the latest start, and the rest of this method still runs.
            stopForeground(true)
            stopSelfResult(startId)
        }

        if (intent?.getBooleanExtra(ARG_DRIVER_ONLINE, false) == true) {
            // The turnOnCounting callback re-posts the notification with the current count.
            presenter.onOnline(turnOnCounting = {
                notificationManager.notify(NOTIFICATION_ID, createAllOrderNotification(actualOrderListCount))
            })
        }
        if (wakeLock == null) {
            wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExpressDriverApp:ALL_ORDER_SERVICE_TAG")
                .apply { setReferenceCounted(false) }
        }

        // Acquired with no timeout, so the CPU stays awake until onDestroy releases the lock.
        wakeLock?.acquire()
        // START_STICKY lets the system restart the service with a null intent; then all extra
        // checks are false, but showEmptyList and the wake lock still run.
        return START_STICKY
    }

    override fun onUpdateDriverLocation(driverLocation: Location) {
        presenter.onDriverUpdateLocation(driverLocation)
    }

    override fun onFakeLocationDetected() {
        // Tells the UI that the location source was flagged as mocked; nothing else happens here.
        sendBroadcast("ACTION_SHOW_LOCATION_MOCKED")
    }

    override fun showOrderList(orderList: List<Order>?) {
        // Counts a null list as 0; the new-order sound plays on every full list, even if the size
        // is unchanged.
        actualOrderListCount = orderList?.size ?: 0
        playSound(R.raw.new_order_sound)
    }

    override fun updateOrderFromSocket(order: Order?) {}

    override fun updateList(orderList: List<Order>?) {
        actualOrderListCount = orderList?.size ?: 0
    }

    override fun addToListFromSocket(ordersFromSocket: Order?, driverLocation: Location?) {
        // A null order from the socket is ignored and the count stays the same.
        ordersFromSocket?.let { addToList(it) }
    }

    private fun addToList(ordersFromSocket: Order) {
        // The increment already posts through the observer; the explicit notify that follows posts
        // the same count again, and then the order goes to OrderEventBus.
        actualOrderListCount++
        notificationManager.notify(NOTIFICATION_ID, createAllOrderNotification(actualOrderListCount))
        OrderEventBus.orderFromSocket(ordersFromSocket)
    }

    override fun removeOrderFromSocket(methodType: MethodTypesFromCentrifugo?) {
        // The guard keeps the count from going below zero; methodType is not read.
        if (actualOrderListCount > 0) {
            actualOrderListCount--
            notificationManager.notify(NOTIFICATION_ID, createAllOrderNotification(actualOrderListCount))
        }
    }

    override fun requestUpdateAcceptedOrderList() {
        sendBroadcast("REAL_ACCEPTED_ACTION_REQUEST_UPDATE_ORDER_LIST")
    }

    override fun showEmptyList() {
        sendBroadcast("ACTION_SHOW_EMPTY_LIST")
    }

    /**
     * The action string and the extra key are both "ARG_ORDER_ID".
     */
    override fun restoreItemToDefaultState(orderId: Int) {
        sendBroadcast(
            action = "ARG_ORDER_ID",
            argToIntent = {
                putExtra("ARG_ORDER_ID", orderId)
            }
        )
    }

    override fun showTextThatOrderListIsNotEmpty() {
        sendBroadcast("ACTION_ORDER_LIST_IS_NOT_EMPTY")
    }

    override fun newOrder(orderCount: Int) {
        playSound(R.raw.new_order_sound)
        sendBroadcast(
            action = "ACTION_NEW_ORDER",
            argToIntent = {
                putExtra("ARG_ORDER_COUNT", orderCount)
            }
        )
    }

    override fun showError(message: String) {
        sendBroadcast(
            action = "ARG_TEXT_MESSAGE",
            argToIntent = {
                putExtra("ARG_TEXT_MESSAGE", message)
            }
        )
    }

    override fun logout() {
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context; the
        // service then stops itself through the launcher.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        LAUNCHER.stopService(this)
    }

    override fun moveOrderListToDefaultState(orderId: Int) {
        sendBroadcast(
            action = ACTION_MOVE_ORDER_LIST_TO_DEFAULT_STATE,
            argToIntent = {
                putExtra("ARG_ORDER_ID", orderId)
            }
        )
    }

    override fun lockSwipeInOrderList() {
        sendBroadcast(ACTION_LOCK_SWIPE_IN_ORDER_LIST)
    }

    override fun onDriverIsNearToVendor(orderId: Long) {
        val message = getString(R.string.on_vendor)
        // The literal "D" becomes the ARG_ORDER_STATUS extra, and because it is non-null, pressing
        // cancel on this notification reaches onOrderStatusCanceled.
        showChangeOrderStatusNotification(
            orderId,
            message,
            "D"
        )
    }

    override fun onDriverIsOutVendorRadius() {
        sendBroadcast("ACTION_SHOW_DRIVER_OUT_VENDOR")
    }

    override fun requestUpdateOrderDetailStatus(orderId: Long) {
        // Uses the same orderId.toInt() id as showChangeOrderStatusNotification, so it removes
        // that order's status notification.
        notificationManager.cancel(orderId.toInt())
        sendBroadcast("ACTION_CHANGE_ORDER_STATUS")
    }

    override fun writeLogToExtStorage(text: String?) {
        sendBroadcast("ACTION_WRITE_LOG") {
            putExtra("ACTION_WRITE_LOG", text)
        }
    }

    override fun isSwipeEnabled(isEnabled: Boolean) {
        sendBroadcast("ACTION_ENABLE_SWIPE") {
            putExtra("ARG_IS_ENABLED", isEnabled)
        }
    }

    override fun onOrderAccepted(orderId: Int) {
        sendBroadcast("ACTION_ORDER_ACCEPTED") {
            putExtra("ARG_ORDER_ID", orderId)
        }
    }

    override fun showDialogToUpdate() {
        // Any exception from sending is printed and swallowed, so the presenter call always
        // returns normally.
        try {
            sendBroadcast("ACTION_SHOW_DIALOG_TO_UPDATE")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showWarningDialog() {
        try {
            sendBroadcast("ACTION_SHOW_DIALOG_TO_WARN_COURIER_ABOUT_BLOCKING")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter before the wake lock is released and the receiver is
        // unregistered, so late presenter callbacks no longer reach this view.
        getMvpDelegate().apply {
            onDetach()
            onDestroyView()
            onDestroy()
        }
        wakeLock?.release()

        locationSender.stopSendingLocation()
        unregisterReceiver(driverStatusReceiver)
    }

    private fun sendBroadcast(action: String, argToIntent: (Intent.() -> Unit)? = null) {
        // setPackage limits delivery to this app's own receivers; argToIntent adds extras before
        // the intent is sent.
        val intent = Intent(action).setPackage(packageName)
        argToIntent?.invoke(intent)
        sendBroadcast(intent)
    }

    /**
     * Example with orderFormatCount 50: a count of 73 shows "50+" when the remote flag is off and
     * "73" when it is on, and a count of 50 shows "50" because the test is strictly greater.
     */
    private fun createAllOrderNotification(allOrderListCount: Int = 0): Notification {
        val orderFormatCount = sharedPreferenceManager.orderFormatCount
        var allOrderCount = allOrderListCount.toString()
        // logs for Crashlytics
        FirebaseCrashlytics.getInstance().log("Remote config read start: ${Date()}")
        if (!FirebaseRemoteConfigManager.isOrderCreatedTimeEnabled() && allOrderListCount > orderFormatCount) allOrderCount =
            "${sharedPreferenceManager.orderFormatCount}+"
        FirebaseCrashlytics.getInstance().log("Remote config read stop: ${Date()}")
        // Ongoing and silent with a zero vibration pattern, so each count update replaces the
        // notification without an alert.
        return notificationBuilder(CHANNEL_ID) {
            setOngoing(true)
            setVibrate(longArrayOf(0L))
            setSilent(true)
            setContentTitle(getString(R.string.app_name))
            setContentText(getString(R.string.message_all_order_count, allOrderCount))
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is passed
            // there; older versions pass 0.
            if (Build.VERSION.SDK_INT >= 31) {
                setContentIntent(
                    PendingIntent.getActivity(
                        this@AllOrderService,
                        0,
                        Intent(this@AllOrderService, MainBottomNavigationActivity::class.java),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            } else {
                setContentIntent(
                    PendingIntent.getActivity(
                        this@AllOrderService,
                        0,
                        Intent(this@AllOrderService, MainBottomNavigationActivity::class.java),
                        0
                    )
                )
            }
        }.build()
    }

    private fun showChangeOrderStatusNotification(
        orderId: Long,
        statusName: String,
        currentOrderStatus: String
    ) {
        // The order id serves as both the notification id and the request code, so each order gets
        // its own notification and its own pending intents.
        notificationManager.notify(
            orderId.toInt(),
            notificationBuilder(CHANGE_STATUS_CHANNEL_ID) {
                priority = NotificationManagerCompat.IMPORTANCE_MAX
                setAutoCancel(true)
                setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(getString(R.string.with_in_minute_the_status_will_change_to, statusName))
                        .setBigContentTitle(getString(R.string.status_change_order) + ": $orderId")
                )
                setContentIntent(
                    PendingIntent.getActivity(
                        this@AllOrderService,
                        orderId.toInt(),
                        Intent(this@AllOrderService, MainBottomNavigationActivity::class.java),
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                // The cancel button broadcasts ACTION_CANCEL_ORDER_CHANGE_STATUS with the status
                // and order id, and FLAG_UPDATE_CURRENT replaces the extras of an earlier intent
                // with the same request code.
                addAction(
                    android.R.drawable.ic_delete,
                    getString(R.string.call_off),
                    PendingIntent.getBroadcast(
                        this@AllOrderService,
                        orderId.toInt(),
                        Intent(ACTION_CANCEL_ORDER_CHANGE_STATUS).setPackage(packageName).apply {
                            putExtra(ARG_ORDER_STATUS, currentOrderStatus)
                            putExtra(ARG_CANCEL_ORDER_ID, orderId)
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }.build()
        )
        // The notification is removed after one minute
        Handler().postDelayed(
            {
                // Runs 60000 ms later; if the notification is already gone by then, the cancel has
                // no effect.
                notificationManager.cancel(orderId.toInt())
            },
            60000L
        )
    }

    /**
     * Swiping the app out of recents stops the service, which leads to onDestroy.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    inner class DriverStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                // The first callback stops the service; the second resets the count notification
                // to 0.
                ACTION_DRIVER_OFFLINE -> presenter.onOffline(
                    { stopSelf() },
                    { notificationManager.notify(NOTIFICATION_ID, createAllOrderNotification(0)) }
                )

                ACTION_CANCEL_ORDER_CHANGE_STATUS -> {
                    // A missing id reads as -1, which is still passed to cancel and to the
                    // presenter when a status extra is present.
                    val orderId = intent.getLongExtra(ARG_CANCEL_ORDER_ID, -1)
                    notificationManager.cancel(orderId.toInt())
                    if (intent.getStringExtra(ARG_ORDER_STATUS) != null)
                        presenter.onOrderStatusCanceled(orderId)
                }

                // If the strategy extra is missing, nothing happens; otherwise it is mapped with
                // byValue and passed to the presenter.
                ACTION_ALL_ORDER_SORTING_STRATEGY_CHANGED ->
                    intent.getStringExtra(ARG_ALL_ORDER_SORTING_STRATEGY)
                        ?.let(AllOrderSortingStrategyType.Companion::byValue)
                        ?.let(presenter::onSortingStrategyChanged)

                // Missing order or recommended ids default to 0 before they reach onOrderSwiped.
                ACTION_ACCEPT_ORDER ->
                    presenter.onOrderSwiped(
                        intent.getIntExtra(ARG_ACCEPT_ORDER_ID, 0),
                        intent.getIntExtra(ARG_RECOMMENDED_ORDER_ID, 0)
                    )

                ACTION_UPDATE_ALL_ORDER_LIST -> presenter.onAlternativeWayReceivingOrderList()
                // The socket reconnect request is handed to the presenter's getCourierGroup.
                ACTION_RECONNECT_SOCKET -> presenter.getCourierGroup()
            }
        }
    }
}
