package uz.express24.express24driver

import android.app.Service
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.android.controller.ServiceController
import standin.StandIn
import uz.express24.data.common.SharedPreferenceManager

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
