package uz.express24.express24driver.orderlist.acceptedorder

import android.Manifest
import android.app.Service
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import standin.CourierServer
import standin.MyOrder
import standin.StandIn
import standin.UdpStandIn
import standin.assign
import standin.cancel
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.AppRun
import uz.express24.express24driver.R

@RunWith(RobolectricTestRunner::class)
class MyOrdersTest {
    companion object {
        @BeforeClass @JvmStatic
        fun trust() = StandIn.prepareTrust()
    }

    private lateinit var courier: CourierServer.Courier
    private val services = mutableMapOf<String, ServiceController<out Service>>()

    @Before
    fun server() {
        StandIn.start()
        courier = AppRun.loggedInCourier()
    }

    @After
    fun stop() {
        AppRun.endTest()
        services.values.forEach { runCatching { it.destroy() } }
        StandIn.stop()
    }

    private fun locate(latitude: Double, longitude: Double) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    /** Opens the main screen and waits until the my-orders tab shows [count] rows. */
    private fun myOrders(count: Int): Pair<FragmentActivity, RecyclerView> {
        val main = AppRun.start() as FragmentActivity
        AppRun.await { list(main)?.adapter?.itemCount == count }
        return main to list(main)!!
    }

    /** Swipes the first row to the right, as ItemTouchHelper reports a finished swipe. */
    private fun swipeFirst(main: FragmentActivity, rows: RecyclerView) {
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<FragmentRealAcceptedOrderList>().single()
        val helper = FragmentRealAcceptedOrderList::class.java.getDeclaredField("acceptedOrderRecyclerTouchHelper\$delegate")
            .apply { isAccessible = true }.get(fragment) as Lazy<*>
        rows.measure(0, 0); rows.layout(0, 0, 720, 1280)
        (helper.value as ItemTouchHelper.Callback).onSwiped(rows.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.RIGHT)
    }

    @Test
    fun swipeAdvancesOrderToArrivedAtVendor() {
        val order = StandIn.rest.assign(MyOrder(501, courier.id, status = "D"))
        locate(order.storeLatitude + 0.01, order.storeLongitude) // ~1.1 km away: DP may be sent from outside
        val (main, rows) = myOrders(1)
        swipeFirst(main, rows)
        AppRun.await { order.status == "DP" }
        assertEquals(false, order.statusRequests.single().getBoolean("is_in_radius"))
        AppRun.await { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun swipeToOnTheWayOutsideRadiusSendsNothing() {
        val order = StandIn.rest.assign(MyOrder(502, courier.id, status = "DP"))
        locate(order.storeLatitude + 0.01, order.storeLongitude)
        val (main, rows) = myOrders(1)
        swipeFirst(main, rows)
        AppRun.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("DP", order.status)
        assertTrue(order.statusRequests.isEmpty())
    }

    @Test
    fun swipeToOnTheWayInsideRadiusAdvancesOrder() {
        val order = StandIn.rest.assign(MyOrder(503, courier.id, status = "DP"))
        locate(order.storeLatitude + 0.001, order.storeLongitude) // ~110 m
        val (main, rows) = myOrders(1)
        swipeFirst(main, rows)
        AppRun.await { order.status == "CW" }
        assertEquals(true, order.statusRequests.single().getBoolean("is_in_radius"))
    }

    /** J11: the tab badge, the switch lock, and a socket DELETE (an operator cancels) removing its row. */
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
        AppRun.await { StandIn.socket.connections.any { "drivers:my_orders_list_${courier.id}" in it.channels } }
        StandIn.rest.cancel(cancelled.id)
        AppRun.await { rows.adapter!!.itemCount == 1 }
        assertEquals("1", badge(main))
        assertEquals(listOf(511), (rows.adapter as AcceptedOrderListAdapter).orders.map { it.orderId })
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
