package uz.express24.express24driver

import android.app.Service
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import standin.StandIn
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.orderlist.allorder.FragmentAllOrder

/**
 * A test of the app against the stand-in servers: each test has them anew, and at its end its clock is noted, the
 * services it ran ([AppRun.runServices]) are destroyed and the servers stop. A subclass's own @Before runs after the
 * servers start, its own @After before they stop.
 */
abstract class StandInTest {
    companion object {
        @BeforeClass @JvmStatic
        fun trust() = StandIn.prepareTrust()
    }

    protected val services = mutableMapOf<String, ServiceController<out Service>>()

    /** The socket connections of this test's app: its clients connect under the saved token's name. */
    protected fun appConnections() =
        StandIn.socket.connections.filter { it.name == SharedPreferenceManager().savedToken.substring(10) }

    /**
     * Starts the app from its launcher (a token is saved: the main screen) and turns the switch on; the main looper
     * runs what that posted. With orders on the server, it waits for both of the feed's loads: at once, and when the
     * group channel's subscription succeeds (drivers:order_updates is subscribed before it). A test's server changes
     * come after both, as a courier's would.
     */
    protected fun online(): FragmentActivity {
        val main = AppRun.start() as FragmentActivity
        assertEquals(MainBottomNavigationActivity::class.java, main.javaClass)
        AppRun.runServices(services)
        main.findViewById<SwitchCompat>(R.id.switch_status).isChecked = true
        AppRun.runServices(services)
        AppRun.await {
            StandIn.rest.orders.available().isEmpty() || run {
                AppRun.realClock() // the app's clock runs with the real one (its list cache lasts 500 ms by SystemClock)
                shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
                    .count { it.action == FragmentAllOrder.ACTION_ORDER_LIST_IS_NOT_EMPTY } >= 2
            }
        }
        return main
    }

    @Before
    fun startStandIn() {
        StandIn.start()
    }

    @After
    fun stopStandIn() {
        AppRun.endTest()
        services.values.forEach { runCatching { it.destroy() } }
        StandIn.stop()
    }
}
