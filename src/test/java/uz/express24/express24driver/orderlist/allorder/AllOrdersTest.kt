package uz.express24.express24driver.orderlist.allorder

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast
import standin.CourierServer
import standin.StandIn
import standin.myOrders
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.AppRun
import uz.express24.express24driver.StandInTest
import uz.express24.express24driver.R

/** Starting with a saved token, online/offline, the feed and its socket, accepting an order. */
@RunWith(RobolectricTestRunner::class)
class AllOrdersTest : StandInTest() {
    private lateinit var courier: CourierServer.Courier

    @Before
    fun loggedIn() {
        AppRun.freshInstall()
        // The app's clock runs with the real one (the presenter keeps a list for 500 ms by SystemClock).
        AppRun.realClock()
        courier = AppRun.logIn()
    }

    @Test
    fun splashWithTokenOpensMainAndGoingOnlineShowsTheFeed() {
        val first = StandIn.rest.orders.add(storeTitle = "Oq Saroy")
        StandIn.rest.orders.add()
        val main = online()
        // The first time online, the location warning is shown until its close button is pressed.
        val warning = ShadowDialog.getLatestDialog().window!!.decorView
        warning.findViewById<View>(R.id.close_button).performClick()
        assertFalse(SharedPreferenceManager().firstLaunch)

        await { vendors(main).size == 2 }
        assertTrue("Oq Saroy" in vendors(main))
        assertEquals("2", badge(main))

        // An order added on the server arrives through the socket.
        StandIn.rest.orders.add(storeTitle = "Rayhon")
        await { vendors(main).size == 3 }
        assertTrue("Rayhon" in vendors(main))
        assertEquals("3", badge(main))

        // Another courier takes one: it leaves the feed, and the next new order does not bring it back.
        StandIn.rest.orders.accept(first.id, 2002)
        await { "Oq Saroy" !in vendors(main) }
        StandIn.rest.orders.add(storeTitle = "Evos")
        await { "Evos" in vendors(main) }
        assertFalse("Oq Saroy" in vendors(main))
    }

    @Test
    fun acceptingAnOrderMovesItToTheCourier() {
        val order = StandIn.rest.orders.add(storeTitle = "Oq Saroy", clientAddress = "Chilonzor 7")
        StandIn.rest.orders.add()
        val main = online()
        await { vendors(main).size == 2 }

        open(main, "Oq Saroy")
        val overview = overview(main)!!.requireView()
        assertEquals("Chilonzor 7", overview.findViewById<TextView>(R.id.tv_client_location_address_order_overview).text.toString())
        overview.findViewById<View>(R.id.btn_accept).performClick()

        await { "Oq Saroy" !in vendors(main) }
        assertEquals(courier.id, StandIn.rest.orders[order.id]!!.courierId)
        assertEquals(courier.id, StandIn.rest.myOrders[order.id]!!.courierId)
        assertEquals(1, vendors(main).size)
        // The accept's broadcast, with the order's id, stays in the app.
        assertEquals(listOf(main.packageName), shadowOf(main.application).broadcastIntents
            .filter { it.action == "ACTION_ACCEPT_ORDER" }.map { it.`package` })
    }

    @Test
    fun serverRefusalsOfAnAcceptAreShown() {
        val taken = StandIn.rest.orders.add(storeTitle = "Oq Saroy")
        val other = StandIn.rest.orders.add(storeTitle = "Rayhon")
        val main = online()
        await { vendors(main).size == 2 }

        // Taken by someone else while the courier looks at it.
        open(main, "Oq Saroy")
        StandIn.rest.orders.accept(taken.id, 2002)
        overview(main)!!.requireView().findViewById<View>(R.id.btn_accept).performClick()
        await { ShadowToast.getTextOfLatestToast() == "Заказ уже приняли" }
        assertEquals(2002L, StandIn.rest.orders[taken.id]!!.courierId)

        // A blocked courier gets the warning dialog (402); the order stays available.
        courier.blocked = true
        acceptFromOverview(main, "Rayhon")
        await { dialogHas(R.id.close_button) && ShadowToast.getTextOfLatestToast() == "Курьер заблокирован" }
        assertNull(StandIn.rest.orders[other.id]!!.courierId)
        ShadowDialog.getLatestDialog().dismiss()

        // An app older than the server allows is asked to update (403).
        courier.blocked = false
        StandIn.rest.orders.minAppVersion = "9.0.0"
        acceptFromOverview(main, "Rayhon")
        await { ShadowToast.getTextOfLatestToast() == "Обновите приложение" }
        assertNotNull(ShadowDialog.getLatestDialog().window!!.decorView.findViewById<View>(R.id.close_button))
        assertNull(StandIn.rest.orders[other.id]!!.courierId)
    }

    @Test
    fun goingOfflineClearsTheFeed() {
        StandIn.rest.orders.add()
        val main = online()
        await { vendors(main).size == 1 }
        main.findViewById<SwitchCompat>(R.id.switch_status).isChecked = false
        AppRun.runServices(services)
        await { vendors(main).isEmpty() }
        assertEquals("0", badge(main))
        assertTrue(main.findViewById<View>(R.id.text_status_offline).isShown)
        // Orders made while offline do not reach the feed.
        await { appConnections().none { courier.groupChannel in it.channels } }
        StandIn.rest.orders.add()
        Thread.sleep(500)
        await { true }
        assertTrue(vendors(main).isEmpty())
        // The stopped service ends with its wake lock released, however often it was started.
        services.getValue(AllOrderService::class.java.name).destroy()
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun serverDroppingTheSocketResubscribes() {
        StandIn.rest.orders.add()
        val main = online()
        await { vendors(main).size == 1 }
        val before = StandIn.socket.connections.toList()
        StandIn.socket.disconnectAll("force disconnect")
        await { appConnections().any { it !in before && courier.groupChannel in it.channels } }
        StandIn.rest.orders.add(storeTitle = "Rayhon")
        await { "Rayhon" in vendors(main) }
    }

    @Test
    fun anOrderNewToTheFeedIsAnnounced() {
        StandIn.rest.orders.add(storeTitle = "Oq Saroy")
        val main = online()
        await { vendors(main).size == 1 }
        // The feed's update with an order it did not hold announces the new count (sound and broadcast).
        StandIn.rest.orders.add(storeTitle = "Rayhon")
        await {
            shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any {
                it.action == FragmentAllOrder.ACTION_NEW_ORDER && it.getIntExtra(FragmentAllOrder.ARG_ORDER_COUNT, 0) == 2
            }
        }
    }

    // ---- helpers ----

    /** Starts the app from its launcher (a token is saved: the main screen) and turns the switch on. */
    /** AppRun.await with the app's clock kept at the real time. */
    private fun await(done: () -> Boolean) = AppRun.await { sync(); done() }

    private fun sync() = AppRun.realClock()


    private fun feed(main: FragmentActivity): RecyclerView =
        main.supportFragmentManager.fragments.filterIsInstance<FragmentAllOrder>().single()
            .requireView().findViewById(R.id.rv_order_list)

    /** The vendors of the orders the feed holds, in its order. */
    private fun vendors(main: FragmentActivity): List<String> =
        (feed(main).adapter as uz.express24.express24driver.orderlist.allorder.recycler.AllOrderListAdapter)
            .orders.map { it.vendor.vendorName }

    private fun badge(main: FragmentActivity): String =
        main.findViewById<View>(R.id.nav_all_orders).findViewById<TextView>(R.id.tv_notification_badge_count).text.toString()

    /** Taps the vendor's row (again after a second, as the row opens at most once a second) until its overview shows. */
    private fun open(main: FragmentActivity, vendor: String) {
        repeat(5) {
            val list = feed(main)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_vendor_name)?.text?.toString() == vendor }
            generateSequence(row.findViewById<View>(R.id.tv_vendor_name)) { it.parent as? View }
                .first { it.hasOnClickListeners() }.performClick()
            if (runCatching { AppRun.await(1500) { sync(); overview(main)?.view != null } }.isSuccess) return
        }
        throw AssertionError("$vendor did not open")
    }

    private fun acceptFromOverview(main: FragmentActivity, vendor: String) {
        open(main, vendor)
        overview(main)!!.requireView().findViewById<View>(R.id.btn_accept).performClick()
    }

    private fun overview(main: FragmentActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<uz.express24.express24driver.orderlist.allorder.orderoverview.OrderOverview>().lastOrNull()

    private fun dialogHas(id: Int) =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.findViewById<View>(id) != null
}
