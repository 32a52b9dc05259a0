package uz.express24.express24driver.orderlist.allorder

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import standin.CourierServer
import standin.StandIn
import uz.express24.data.common.DeliveryType
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.AppRun
import uz.express24.express24driver.R
import uz.express24.express24driver.orderlist.allorder.recycler.AllOrderListAdapter

/** J6/J8 the sort choice, J24 reconnecting on a connectivity change. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    companion object {
        @BeforeClass @JvmStatic
        fun trust() = StandIn.prepareTrust()
    }

    private lateinit var courier: CourierServer.Courier
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedIn() {
        StandIn.start()
        courier = AppRun.loggedInCourier()
        SharedPreferenceManager().firstLaunch = false
    }

    @After
    fun stop() {
        services.values.forEach { runCatching { it.destroy() } }
        StandIn.stop()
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
        await { StandIn.socket.connections.any { courier.groupChannel in it.channels } }
        // The courier is moved to the scooter group; the app learns it only when it asks again.
        courier.groupChannel = "drivers:courier_group.skuter"
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        await { StandIn.socket.connections.any { "drivers:courier_group.skuter" in it.channels } }
        StandIn.rest.orders.add(storeTitle = "Rayhon")
        await { "Rayhon" in vendors(main) }
        assertEquals(DeliveryType.SCOOTER, SharedPreferenceManager().deliveryType)
    }

    // ---- helpers ----

    /** Starts the app from its launcher (a token is saved: the main screen) and turns the switch on. */
    private fun online(): FragmentActivity {
        val main = AppRun.start() as FragmentActivity
        AppRun.runServices(services)
        main.findViewById<SwitchCompat>(R.id.switch_status).isChecked = true
        AppRun.runServices(services)
        return main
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
        AppRun.await { SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); done() }

    private fun adapter(main: FragmentActivity): AllOrderListAdapter =
        main.supportFragmentManager.fragments.filterIsInstance<FragmentAllOrder>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_order_list).adapter as AllOrderListAdapter

    /** The vendors of the orders the feed holds, in its order. */
    private fun vendors(main: FragmentActivity): List<String> = adapter(main).orders.map { it.vendor.vendorName }
}
