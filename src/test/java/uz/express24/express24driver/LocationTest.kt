package uz.express24.express24driver

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import standin.CourierServer
import standin.MyOrder
import standin.StandIn
import standin.UdpStandIn
import standin.assign
import standin.clientVisits
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.noavailablegps.NoAvailableGPS
import uz.express24.express24driver.orderlist.allorder.GlobalAcceptedOrderList
import uz.express24.express24driver.orderlist.allorder.locationinterceptor.DriverToClientLocationInterceptor

/** Sending the location over UDP, automatic status changes, mock fixes, GPS off. */
@RunWith(RobolectricTestRunner::class)
class LocationTest : StandInTest() {
    companion object {
        private var tests = 0L
    }

    private lateinit var courier: CourierServer.Courier
    private val app get() = RuntimeEnvironment.getApplication()
    private val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /** The fixes' own clock (elapsed realtime), 10 s apart as the request's fastest interval asks. */
    private var fixClock = 0L

    @Before
    fun loggedIn() {
        UdpStandIn.received.clear()
        // The device has been up for a while (the client notification waits 10 min from boot); each test anew.
        AppRun.clockPastEarlierTests()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11L * ++tests))
        courier = AppRun.logIn()
        SharedPreferenceManager().firstLaunch = false
        fixClock = SystemClock.elapsedRealtime()
    }

    @Test
    fun fixesReachTheUdpServerWithTheSavedDriverId() {
        online()
        fix(41.3, 69.24)
        fix(41.3009, 69.24) // ~100 m north, 10 s later
        fix(41.3009, 69.2388) // ~100 m west
        await { UdpStandIn.received.size == 3 }
        val (first, second, third) = UdpStandIn.received.map(::JSONObject)
        assertEquals(courier.id, first.getLong("courier_id"))
        assertEquals(41.3, first.getDouble("latitude"), 1e-9)
        assertEquals(69.24, first.getDouble("longitude"), 1e-9)
        assertEquals(41.3009, second.getDouble("latitude"), 1e-9)
        // No provider speed: distance over the seconds between the fixes; heading north.
        assertEquals(10.0, second.getDouble("speed"), 0.1)
        assertEquals(0.0, second.getDouble("azimuth"), 0.5)
        assertEquals(270.0, third.getDouble("azimuth"), 0.5)
        assertEquals(41.3009, SharedPreferenceManager().lastLatitude!!.toDouble(), 1e-9)
    }

    @Test
    fun aNetworkFixUnderASecondAfterAGpsFixIsSentWithAFiniteSpeed() {
        online()
        fix(41.3, 69.24)
        // The network provider's fix, without a speed, half a second after the GPS one and ~11 m away.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 41.3001; longitude = 69.24; accuracy = 20f
            time = fixClock + 500; elapsedRealtimeNanos = (fixClock + 500) * 1_000_000
        })
        AppRun.await { true }
        AppRun.runServices(services)
        await { UdpStandIn.received.size == 2 }
        assertTrue(JSONObject(UdpStandIn.received[1]).getDouble("speed").isFinite())
    }

    @Test
    fun withoutADriverIdNothingIsSent() {
        val main = online()
        // Each profile answer (asked at start and on going online) stores the id again: both land first.
        AppRun.await { main.findViewById<TextView>(R.id.tv_driver_name).text.isNotEmpty() }
        Thread.sleep(200)
        AppRun.await { true }
        SharedPreferenceManager().savedDriverId = -1
        fix(41.31, 69.25)
        // The listeners still get the fix (saved as the last location); the datagram is not sent.
        await { SharedPreferenceManager().lastLatitude == "41.31" }
        assertTrue(UdpStandIn.received.isEmpty())
    }

    @Test
    fun aMockFixIsNotSentAndBlocksTheApp() {
        val main = online()
        val before = SharedPreferenceManager().lastLatitude
        fix(41.32, 69.26, mock = true)
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.window!!.decorView.findViewById<View>(R.id.close_button) != null)
        assertTrue(UdpStandIn.received.isEmpty())
        assertEquals(before, SharedPreferenceManager().lastLatitude)
        dialog.window!!.decorView.findViewById<View>(R.id.close_button).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun fixesAtTheVendorChangeTheStatusWhenTheFlagIsOn() {
        FirebaseRemoteConfig.getInstance().setServerValues(mapOf("is_auto_status_change_enabled_arrived_to_vendor" to true))
        val order = StandIn.rest.assign(MyOrder(601, courier.id, status = "D"))
        online()
        await { GlobalAcceptedOrderList.globalAcceptedOrderList.any { it.orderId == 601 } }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        repeat(5) { fix(order.storeLatitude + 0.00005, order.storeLongitude) } // ~6 m from the vendor
        assertNull(notifications.getNotification(601))
        fix(order.storeLatitude + 0.00005, order.storeLongitude)
        await { notifications.getNotification(601) != null } // the 6th: "status changes within a minute"
        // Its intents are immutable, as Android 12 asks, and its call-off broadcast stays in the app.
        val callOff = notifications.getNotification(601).actions.single().actionIntent
        assertTrue(notifications.getNotification(601).contentIntent.isImmutable && callOff.isImmutable)
        assertEquals(app.packageName, shadowOf(callOff).savedIntent.`package`)
        assertEquals("D", order.status)
        repeat(6) { fix(order.storeLatitude + 0.00005, order.storeLongitude) }
        await { order.status == "DP" } // the 12th
        assertEquals(true, order.statusRequests.single().getBoolean("is_in_radius"))
    }

    @Test
    fun leavingTheVendorChangesDpToCwAfter30sUnlessTheCourierComesBack() {
        FirebaseRemoteConfig.getInstance().setServerValues(mapOf("is_auto_status_change_enabled_arrived_to_client" to true))
        val order = StandIn.rest.assign(MyOrder(603, courier.id, status = "DP"))
        online()
        await { GlobalAcceptedOrderList.globalAcceptedOrderList.any { it.orderId == 603 } }
        // The 30 s timer runs on the main looper, whose clock the test moves on.
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        try {
            val away = order.storeLatitude + 0.005 // ~560 m: past the store radius (300 m)
            fix(away, order.storeLongitude)
            assertTrue(shadowOf(app).broadcastIntents.any { it.action == "ACTION_SHOW_DRIVER_OUT_VENDOR" && it.`package` == app.packageName })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
            fix(order.storeLatitude, order.storeLongitude) // back inside: the change is called off
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            assertEquals("DP", order.status)
            fix(away, order.storeLongitude)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
            assertEquals("DP", order.status)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            await { order.status == "CW" }
            assertEquals(true, order.statusRequests.single().getBoolean("is_in_radius"))
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    @Test
    fun nearTheClientArrivalAndNotificationAreSentOnce() {
        val order = StandIn.rest.assign(MyOrder(602, courier.id, status = "CW"))
        online()
        await { GlobalAcceptedOrderList.globalAcceptedOrderList.any { it.orderId == 602 } }
        fix(order.clientLatitude + 0.001, order.clientLongitude) // ~110 m
        await { StandIn.rest.clientVisits.arrivals[602L]?.size == 1 }
        // The app has the server's answer to the notification before the next fix comes.
        await { DriverToClientLocationInterceptor.clientNotifiedMap[602L] == true }
        assertEquals(1, StandIn.rest.clientVisits.notified[602L])
        assertEquals(order.clientLatitude + 0.001, StandIn.rest.clientVisits.arrivals[602L]!!.single().first, 1e-9)
        fix(order.clientLatitude, order.clientLongitude)
        Thread.sleep(300)
        await { true }
        assertEquals(1, StandIn.rest.clientVisits.notified[602L])
        assertEquals(1, StandIn.rest.clientVisits.arrivals[602L]!!.size)
    }

    @Test
    fun gpsOffWhileOnlineOpensTheGpsScreenUntilItIsOn() {
        val main = online()
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        await { shadowOf(main).peekNextStartedActivity() != null }
        val gps = AppRun.next(main)
        assertEquals(NoAvailableGPS::class.java, gps.javaClass)
        gps.onBackPressed()
        assertTrue(!gps.isFinishing)
        // The button asks for the settings check; GPS off: "resolution required" opens the location settings.
        gps.findViewById<View>(R.id.btn_turn_on_location).performClick()
        await { shadowOf(gps).lastIntentSenderRequest != null }
        assertEquals(NoAvailableGPS.REQUEST_CODE_OPEN_GPS_SETTING, shadowOf(gps).lastIntentSenderRequest.requestCode)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity?.action)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        await { gps.isFinishing }
    }

    @Test
    fun locationTurnedOnFromTheMainScreensPromptRecreatesIt() {
        shadowOf(locationManager).setLocationEnabled(false)
        val first = AppRun.start()
        first.recreate() // as a rotation does: the recreated main screen asks to turn location on
        await { first.isDestroyed }
        val main = ExpressApp.currentVisibleActivity!!
        await { shadowOf(main).lastIntentSenderRequest != null }
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(main).callOnActivityResult(shadowOf(main).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        await { main.isDestroyed }
    }

    // ---- helpers ----

    /** The device reports a fix 10 s after the last; the app's services run as Android would start them. */
    private fun fix(latitude: Double, longitude: Double, mock: Boolean = false) {
        val sent = UdpStandIn.received.size
        fixClock += 10_000
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; accuracy = 5f
            time = fixClock; elapsedRealtimeNanos = fixClock * 1_000_000
            isMock = mock
        })
        AppRun.await { true }
        AppRun.runServices(services)
        // Each fix is handled before the next (the counts are per fix): sent, then the interceptors have run.
        if (!mock && SharedPreferenceManager().savedDriverId != -1L) await { UdpStandIn.received.size > sent }
        Thread.sleep(100)
    }

    private fun await(done: () -> Boolean) = AppRun.await(done = done)

}
