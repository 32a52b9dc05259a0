package uz.express24.express24driver.orderlist.allorder

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.CourierServer
import standin.MyOrder
import standin.StandIn
import standin.assign
import uz.express24.data.common.DeliveryType
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.AppRun
import uz.express24.express24driver.StandInTest
import uz.express24.express24driver.R
import uz.express24.express24driver.orderlist.allorder.recycler.AllOrderListAdapter

/**
 * The sort choice, pull to refresh and the service's notification; recommendations; reconnecting on a
 * connectivity change; the socket log file.
 */
@RunWith(RobolectricTestRunner::class)
class FeedTest : StandInTest() {
    private lateinit var courier: CourierServer.Courier
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedIn() {
        courier = AppRun.loggedInCourier()
        SharedPreferenceManager().firstLaunch = false
        // The app's clock runs with the real one from the start.
        AppRun.realClock()
    }

    @After
    fun remoteConfigDefaults() {
        // The next app start fetches the Remote Config defaults again.
        FirebaseRemoteConfig.getInstance().setServerValues(emptyMap<String, Any>())
    }

    @Test
    fun theSortChoiceReordersTheFeedByDistanceFromTheCourier() {
        StandIn.rest.orders.add(storeTitle = "Far", storeLatitude = 41.35, storeLongitude = 69.24)
        StandIn.rest.orders.add(storeTitle = "Near", storeLatitude = 41.301, storeLongitude = 69.24)
        val main = online()
        await { vendors(main).size == 2 }
        fix(41.30, 69.24)
        // "By time" puts the farthest vendor first, "by distance" the nearest.
        sort(main, R.string.by_minute)
        await { vendors(main) == listOf("Far", "Near") }
        assertEquals("BY_TIME", SharedPreferenceManager().allOrderSortingStrategyType)
        sort(main, R.string.by_distance)
        await { vendors(main) == listOf("Near", "Far") }
    }

    @Test
    fun aConnectivityChangeAsksForTheGroupAgainAndResubscribes() {
        val main = online()
        await { appConnections().any { courier.groupChannel in it.channels } }
        // The courier is moved to the scooter group; the app learns it only when it asks again.
        courier.groupChannel = "drivers:courier_group.skuter"
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        await { appConnections().any { "drivers:courier_group.skuter" in it.channels } }
        StandIn.rest.orders.add(storeTitle = "Rayhon")
        await { "Rayhon" in vendors(main) }
        assertEquals(DeliveryType.SCOOTER, SharedPreferenceManager().deliveryType)
    }

    @Test
    fun anAcceptedOrderPutsTheOrdersNextToItAtTheTopOfTheFeed() {
        remoteConfig("is_recommendations_enabled" to true)
        // The courier carries an order from a vendor at 41.311,69.2406 to a client at 41.326,69.228.
        StandIn.rest.assign(MyOrder(40001, courier.id))
        StandIn.rest.orders.add(storeTitle = "Far", storeLatitude = 41.35, storeLongitude = 69.30)
        StandIn.rest.orders.add(storeTitle = "Near", storeLatitude = 41.3115, storeLongitude = 69.241,
            clientLatitude = 41.3262, clientLongitude = 69.2282)
        val main = online()
        val recommended = main.getString(R.string.recommended_orders)
        val all = main.getString(R.string.all_orders)
        await { rows(main) == listOf(recommended, "Near", all, "Far", "Near") }

        // A new order next to it joins the section at the latest at the minute's refresh (a reload of the courier's
        // own list refreshes it too).
        StandIn.rest.orders.add(storeTitle = "Evos", storeLatitude = 41.3112, storeLongitude = 69.2408,
            clientLatitude = 41.3258, clientLongitude = 69.2279)
        await { "Evos" in vendors(main) }
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        await { rows(main).take(4) == listOf(recommended, "Near", "Evos", all) }
    }

    @Test
    fun pullToRefreshReloadsTheFeedOnlineAndThenRestsAMinute() {
        val main = AppRun.start() as FragmentActivity
        AppRun.runServices(services)
        val pull = main.findViewById<SwipeRefreshLayout>(R.id.srl_all_order)
        assertFalse(pull.isEnabled)
        main.findViewById<SwitchCompat>(R.id.switch_status).isChecked = true
        AppRun.runServices(services)
        // Subscribed to the group: the presenter reloads the feed (the second load comes from the subscription).
        await { StandIn.rest.orders.feedRequests >= 2 }
        // Within 500 ms the presenter would answer a repeat request from its cache.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertFalse(ShadowToast.showedToast(courier.groupChannel))
        val before = StandIn.rest.orders.feedRequests

        pullDown(pull)
        assertEquals(main.getString(R.string.refresh_limit), ShadowToast.getTextOfLatestToast())
        await { StandIn.rest.orders.feedRequests > before && !pull.isRefreshing }
        assertFalse(pull.isEnabled)
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertTrue(pull.isEnabled)
    }

    @Test
    fun eachMinutesTickAddsAMinuteToEveryRow() {
        StandIn.rest.orders.add(storeTitle = "Evos")
        val main = online()
        await { vendors(main) == listOf("Evos") }
        // The fragment's minute timer runs the adapter's tick on the main thread (this test's thread: nothing the
        // looper holds runs between the tick and the rows' rebinding).
        val minutes = adapter(main).orders.single().vendor.minutesToVendor.toInt()
        adapter(main).incrementMinutes()
        assertEquals(listOf("${minutes + 1} ${main.getString(R.string.min)}"), rows(main, R.id.tv_time_to_vendor))
    }

    @Test
    fun theServiceNotificationCountsTheFeedCappedAtTenWithoutOrderTimes() {
        remoteConfig("isOrderCreatedTimeEnabled" to false)
        val orders = List(11) { StandIn.rest.orders.add() }
        val main = online()
        await { notification() == main.getString(R.string.message_all_order_count, "10+") }
        // Another courier takes one.
        StandIn.rest.orders.accept(orders.first().id, 2002)
        await { notification() == main.getString(R.string.message_all_order_count, "10") }
    }

    @Test
    fun aSubscriptionTheServerMakesIsLoggedToTheCrashReportsFolder() {
        online()
        await { appConnections().any { courier.groupChannel in it.channels } }
        appConnections().forEach { it.send(JSONObject().put("type", "subscribe").put("channel", "drivers:news")) }
        val reports = File(Environment.getExternalStorageDirectory(), "Crash_Reports")
        await { reports.listFiles()?.any { it.readText() == "Subscribed to drivers:news" } == true }
        val log = reports.listFiles()!!.first { it.readText() == "Subscribed to drivers:news" }
        assertTrue(log.name, log.name.matches(Regex("""\d{4}(_\d\d){5}\.STACKTRACE""")))
    }

    // ---- helpers ----

    /** The Remote Config server holds [values]; the app fetches and activates them as it does at start. */
    private fun remoteConfig(vararg values: Pair<String, Any>) =
        FirebaseRemoteConfig.getInstance().apply { setServerValues(mapOf(*values)); fetch(0); activate() }

    /**
     * A finger pulls the feed down. Robolectric runs view animations without drawing them, so the spinner's
     * onAnimationEnd (where it reports the refresh) is called as the frame that ends its animation would.
     */
    private fun pullDown(pull: SwipeRefreshLayout) {
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) =
            pull.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 150f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 20f)
        for (y in 40..600 step 40) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 600f)
        val spinner = (0 until pull.childCount).map(pull::getChildAt).first { it !is RecyclerView }
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    private fun notification(): String? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(AllOrderService.NOTIFICATION_ID)
            ?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /** The feed's rows as shown: section headers and vendors, or the rows' [field]. */
    private fun rows(main: FragmentActivity, field: Int = R.id.tv_vendor_name): List<String> {
        val list = main.supportFragmentManager.fragments.filterIsInstance<FragmentAllOrder>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_order_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }.map {
            (it.findViewById<TextView>(R.id.header_text_view) ?: it.findViewById(field)).text.toString()
        }
    }

    /** The device reports a fix; the location service runs as Android would start it. */
    private fun fix(latitude: Double, longitude: Double) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        await { true }
        AppRun.runServices(services)
        await { SharedPreferenceManager().lastLatitude == latitude.toString() }
    }

    /** Taps the sort icon and picks [choice] in its dialog. */
    private fun sort(main: FragmentActivity, choice: Int) {
        main.findViewById<View>(R.id.iv_sort_all_order_list).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == main.getString(choice) }
        list.performItemClick(null, position, position.toLong())
    }

    /** AppRun.await with the app's clock kept at the real time (else its timeout never comes). */
    private fun await(done: () -> Boolean) =
        AppRun.await { AppRun.realClock(); done() }

    private fun adapter(main: FragmentActivity): AllOrderListAdapter =
        main.supportFragmentManager.fragments.filterIsInstance<FragmentAllOrder>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_order_list).adapter as AllOrderListAdapter

    /** The vendors of the orders the feed holds, in its order. */
    private fun vendors(main: FragmentActivity): List<String> = adapter(main).orders.map { it.vendor.vendorName }
}
