package uz.express24.express24driver

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.time.Duration
import java.util.UUID
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import standin.CourierServer
import standin.StandIn
import uz.express24.data.common.SharedPreferenceManager

/** Starts activities as Android would: the launcher intent first, then each intent the app starts. */
object AppRun {
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /** Starts [intent] and every activity it hands on to, while the current one finishes; returns the last. */
    fun start(intent: Intent = launcherIntent()): Activity {
        var controller = startOne(intent)
        while (true) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(controller.get()).peekNextStartedActivity() ?: return controller.get()
            if (!controller.get().isFinishing) return controller.get()
            shadowOf(controller.get()).nextStartedActivity
            controller = startOne(next)
        }
    }

    /** Runs the services the app started (Robolectric only records the intents), keeping them in [services]. */
    @Suppress("UNCHECKED_CAST")
    fun runServices(services: MutableMap<String, ServiceController<out Service>>) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedService ?: return
            val name = intent.component!!.className
            val controller = services.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, 1)
        }
    }

    /** Starts the activity the current one started last (e.g. after a click). */
    fun next(current: Activity): Activity = start(shadowOf(current).nextStartedActivity)

    /** The store of SharedPreferenceManager's singleton, which keeps the first test's preferences. */
    val legacyStore: Field = SharedPreferenceManager::class.java.getDeclaredField("preferences").apply { isAccessible = true }

    /**
     * Each test starts as a fresh install. One JVM runs all tests: SharedPreferenceManager keeps its first
     * instance, and AppCompat keeps the activities of earlier tests (a night-mode change would recreate them).
     */
    fun freshInstall() {
        (legacyStore.get(SharedPreferenceManager()) as SharedPreferences).edit().clear().commit()
        forgetActivities()
        clockPastEarlierTests()
    }

    /** Makes AppCompat forget every activity but [keep]. */
    @Suppress("UNCHECKED_CAST")
    fun forgetActivities(keep: Activity? = null) {
        val field = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (field.get(null) as MutableCollection<WeakReference<AppCompatDelegate>>)
            .removeAll { it.get() !== (keep as? AppCompatActivity)?.delegate }
    }

    /** The app's clock at the end of the latest test, and how far this test's clock runs ahead of the real one. */
    private var lastClock = 0L
    private var realClockAhead = 0L

    /**
     * Robolectric starts each test's clock anew, while the app's static request caches keyed by the clock (500 ms)
     * outlive a test: the clock moves past the latest test's end, so that no earlier answer is served.
     */
    fun clockPastEarlierTests() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(maxOf(0, lastClock + 1000 - SystemClock.elapsedRealtime())))
        realClockAhead = maxOf(0, SystemClock.elapsedRealtime() - System.currentTimeMillis())
    }

    /** Sets the app's clock to the real time (ahead by what [clockPastEarlierTests] needed). */
    fun realClock() = SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + realClockAhead)

    /** Ends a test: notes its clock for [clockPastEarlierTests]. */
    fun endTest() {
        lastClock = SystemClock.elapsedRealtime()
    }

    /** A fresh install logged in as a courier the stand-in knows ([logIn]). */
    fun loggedInCourier(): CourierServer.Courier {
        freshInstall()
        return logIn()
    }

    /** Logs in as a courier the stand-in knows, with location allowed and the app's sounds (res/raw) playable. */
    fun logIn(): CourierServer.Courier {
        val courier = CourierServer.Courier(1001, 998901234567L)
        StandIn.rest.couriers[courier.phone] = courier
        val token = UUID.randomUUID().toString().replace("-", "")
        StandIn.rest.tokens[token] = courier
        SharedPreferenceManager().savedToken = token
        SharedPreferenceManager().savedDriverId = courier.id
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        return courier
    }

    /** The device's location provider reports a fix at [latitude], [longitude]. */
    fun locate(latitude: Double, longitude: Double) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun await(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun startOne(intent: Intent): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val cls = Class.forName(name) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }
}
