package uz.express24.express24driver.orderlist.acceptedorder

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.CourierServer
import standin.MyOrder
import standin.StandIn
import standin.assign
import standin.cancel
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.AppRun
import uz.express24.express24driver.StandInTest
import uz.express24.express24driver.R

@RunWith(RobolectricTestRunner::class)
class MyOrdersTest : StandInTest() {
    private lateinit var courier: CourierServer.Courier

    @Before
    fun server() {
        courier = AppRun.loggedInCourier()
    }

    /** Opens the main screen and waits until the my-orders tab shows [count] rows. */
    private fun myOrders(count: Int): Pair<FragmentActivity, RecyclerView> {
        val main = AppRun.start() as FragmentActivity
        AppRun.await { list(main)?.adapter?.itemCount == count }
        return main to list(main)!!
    }

    /** Swipes order [id]'s row to the right, as ItemTouchHelper does with a row it lets be swiped. */
    private fun swipe(main: FragmentActivity, rows: RecyclerView, id: Long) {
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<FragmentRealAcceptedOrderList>().single()
        val helper = FragmentRealAcceptedOrderList::class.java.getDeclaredField("acceptedOrderRecyclerTouchHelper\$delegate")
            .apply { isAccessible = true }.get(fragment) as Lazy<*>
        rows.measure(0, 0); rows.layout(0, 0, 720, 1280)
        val row = rows.findViewHolderForItemId(id)!!
        assertEquals(ItemTouchHelper.RIGHT, (helper.value as ItemTouchHelper.SimpleCallback).getSwipeDirs(rows, row))
        (helper.value as ItemTouchHelper.Callback).onSwiped(row, ItemTouchHelper.RIGHT)
    }

    @Test
    fun swipeAdvancesOrderToArrivedAtVendor() {
        val order = StandIn.rest.assign(MyOrder(501, courier.id, status = "D"))
        AppRun.locate(order.storeLatitude + 0.01, order.storeLongitude) // ~1.1 km away: DP may be sent from outside
        val (main, rows) = myOrders(1)
        swipe(main, rows, order.id)
        AppRun.await { order.status == "DP" }
        assertEquals(false, order.statusRequests.single().getBoolean("is_in_radius"))
        AppRun.await { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    /** Outside the radius nothing is sent and the swiped row (not the first) is whole again; at the vendor it goes on the way. */
    @Test
    fun swipeToOnTheWayOutsideRadiusSendsNothingThenInsideAdvancesOrder() {
        StandIn.rest.assign(MyOrder(502, courier.id))
        val order = StandIn.rest.assign(MyOrder(504, courier.id, status = "DP"))
        AppRun.locate(order.storeLatitude + 0.01, order.storeLongitude)
        val (main, rows) = myOrders(2)
        swipe(main, rows, order.id)
        AppRun.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("DP", order.status)
        assertTrue(order.statusRequests.isEmpty())

        AppRun.locate(order.storeLatitude + 0.001, order.storeLongitude) // ~110 m
        swipe(main, rows, order.id)
        AppRun.await { order.status == "CW" }
        assertEquals(true, order.statusRequests.single().getBoolean("is_in_radius"))
    }

    /** The tab badge, the switch lock, and a socket DELETE (an operator cancels) removing its row. */
    @Test
    fun badgeSwitchLockAndSocketDelete() {
        StandIn.rest.assign(MyOrder(511, courier.id))
        val cancelled = StandIn.rest.assign(MyOrder(512, courier.id))
        val (main, rows) = myOrders(2)
        val switch = main.findViewById<SwitchCompat>(R.id.switch_status)
        // The badge counts the courier's orders; the shift switch is on and locked while there are any.
        assertEquals("2", badge(main))
        assertTrue(switch.isChecked)
        assertFalse(switch.isEnabled)

        // Online, the list follows drivers:my_orders_list_<id>: an order cancelled there leaves it.
        AppRun.runServices(services)
        switch.isChecked = true
        AppRun.runServices(services)
        awaitMyListSocket()
        StandIn.rest.cancel(cancelled.id)
        AppRun.await { rows.adapter!!.itemCount == 1 }
        assertEquals("1", badge(main))
        assertEquals(listOf(511), (rows.adapter as AcceptedOrderListAdapter).orders.map { it.orderId })
    }

    /**
     * Timers: a row's minutes since acceptance grow by one each minute and its ETA counts down each
     * second; the detail opens with the same minutes and counts its ETA down too.
     */
    @Test
    fun minuteAndEtaTimersTick() {
        val accepted = Date(System.currentTimeMillis() - 5 * 60_000)
        StandIn.rest.assign(MyOrder(521, courier.id, acceptedAt = accepted))
        // The list's timers are RxJava intervals: on a scheduler whose clock the test moves on.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val (main, rows) = myOrders(1)
            rows.measure(0, 0); rows.layout(0, 0, 720, 1280)
            val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
            val minutes = row.findViewById<TextView>(R.id.tv_time_to_vendor)
            repeat(60) { if (minutes.text.toString() == "5 мин") tick(1) }
            assertEquals("6 мин", minutes.text.toString())
            tick(59)
            assertEquals("6 мин", minutes.text.toString())
            tick(1)
            assertEquals("7 мин", minutes.text.toString())
            // 15 min to the vendor from acceptance: what is left of them, counting down by seconds.
            assertEquals(15 * 60 - (System.currentTimeMillis() - accepted.time) / 1000.0, seconds(eta(row)).toDouble(), 2.0)
            assertCountsDown(row) { tick(1) }

            row.findViewById<View>(R.id.cl_item_order_foreground).performClick()
            AppRun.await { main.findViewById<View>(R.id.included_item_order) != null && eta(main.findViewById(R.id.included_item_order)).contains(":") }
            val detail = main.findViewById<View>(R.id.included_item_order)
            assertEquals("5 мин", detail.findViewById<TextView>(R.id.tv_time_to_vendor).text.toString())
            assertCountsDown(detail) {} // a java.util.Timer: real seconds
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    /** Late orders: food due 10+ minutes ago marks the order once in NOTIFIED_DELAYED_ORDER_IDS (25 at most). */
    @Test
    fun lateOrderIsMarkedOnce() {
        val prefs = SharedPreferenceManager()
        prefs.listOfNotifiedIds = Gson().toJson((1L..24L).toList() + 533L)
        val now = System.currentTimeMillis()
        StandIn.rest.assign(MyOrder(531, courier.id, acceptedAt = Date(now - 31 * 60_000))) // food due 11 min ago
        StandIn.rest.assign(MyOrder(532, courier.id, acceptedAt = Date(now - 29 * 60_000))) // food due 9 min ago
        StandIn.rest.assign(MyOrder(533, courier.id, acceptedAt = Date(now - 40 * 60_000))) // late, marked before
        val (_, rows) = myOrders(3)
        assertEquals(Gson().toJson((2L..24L).toList() + 533L + 531L), prefs.listOfNotifiedIds)
        rows.measure(0, 0); rows.layout(0, 0, 720, 1280)
        val food = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_order_food_is_ready)
        assertEquals("Еда будет готова через -11 мин", food.text.toString())
    }

    /** An order an operator attaches arrives over the socket, and the app reports the courier's location for it. */
    @Test
    fun operatorAttachedOrderIsReported() {
        val (main, rows) = myOrders(0)
        AppRun.runServices(services)
        main.findViewById<SwitchCompat>(R.id.switch_status).isChecked = true
        AppRun.runServices(services)
        awaitMyListSocket()
        SharedPreferenceManager().lastLatitude = "41.3" // the last fix, as the location listener saves it
        SharedPreferenceManager().lastLongitude = "69.24"
        val order = StandIn.rest.assign(MyOrder(541, courier.id, status = "D", fromOperator = true))
        AppRun.await { rows.adapter!!.itemCount == 1 && order.operatorReports.isNotEmpty() }
        assertEquals(Triple("D", 41.3, 69.24), order.operatorReports.first())
    }

    /** Pull to refresh: three pulls refresh ("updated"); a fourth within a minute is refused; a minute later it works. */
    @Test
    fun pullToRefreshLocksAfterTheThirdPull() {
        StandIn.rest.assign(MyOrder(551, courier.id))
        val (main, rows) = myOrders(1)
        val layout = main.findViewById<SwipeRefreshLayout>(R.id.srl_accepted_order_list)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener
        fun pull(): String {
            val shown = ShadowToast.shownToastCount()
            listener.onRefresh()
            AppRun.await { ShadowToast.shownToastCount() > shown }
            return ShadowToast.getTextOfLatestToast()
        }
        StandIn.rest.assign(MyOrder(552, courier.id))
        assertEquals("Обновлено", pull())
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals(listOf("Обновлено", "Обновлено", "Слишком часто. Попробуйте обновить позже."), List(3) { pull() })
        assertFalse(layout.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("Обновлено", pull())
    }

    /** An order the server sends without a cooking finish time is listed like any other. */
    @Test
    fun orderWithoutCookingFinishTimeIsListed() {
        StandIn.rest.assign(MyOrder(561, courier.id, cookingFinishTime = null))
        val (_, rows) = myOrders(1)
        rows.measure(0, 0); rows.layout(0, 0, 720, 1280)
        assertEquals("Vendor 561", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_vendor_name).text.toString())
    }

    /** The computation scheduler's clock (RxJava intervals), moved on by [tick]. */
    private val clock = TestScheduler()

    private fun tick(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
    }

    private fun eta(item: View) = item.findViewById<TextView>(R.id.tv_eta_timer).text.toString()

    /** The ETA shown in [item] goes down by the second (the real one: see calculateETAOfOrder) as [next] ticks. */
    private fun assertCountsDown(item: View, next: () -> Unit) {
        val first = seconds(eta(item))
        AppRun.await { next(); seconds(eta(item)) != first }
        assertTrue(first - seconds(eta(item)) in 1..2)
    }

    /** "hh:mm:ss" (a leading "-" when overdue) in seconds. */
    private fun seconds(text: String): Int =
        text.removePrefix("-").split(":").map(String::toInt).let { (h, m, s) -> (h * 3600 + m * 60 + s) * if (text.startsWith("-")) -1 else 1 }

    /**
     * Waits until this test's app listens on drivers:my_orders_list_<id>: its clients are named by its token
     * (the apps of earlier tests stay in the JVM and reconnect to each new stand-in).
     */
    private fun awaitMyListSocket() {
        AppRun.await { appConnections().any { "drivers:my_orders_list_${courier.id}" in it.channels } }
    }

    private fun badge(main: FragmentActivity): String =
        main.findViewById<View>(R.id.nav_my_orders).findViewById<TextView>(R.id.tv_notification_badge_count).text.toString()

    private fun list(activity: FragmentActivity): RecyclerView? =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments + (it.fragmentManager?.fragments ?: emptyList()) }
            .filterIsInstance<FragmentRealAcceptedOrderList>().firstOrNull()?.view?.let { find(it) }

    private fun find(v: View): RecyclerView? = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

}
