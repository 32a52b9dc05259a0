package uz.express24.express24driver

import android.Manifest
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.onesignal.OneSignal
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import standin.StandIn
import uz.express24.app.feature.language.change.ChangeLanguageFragment
import uz.express24.app.feature.language.selection.LanguageSelectionFragment
import uz.express24.app.feature.overlay.DialogRibFragment
import uz.express24.app.feature.theme.change.ChangeThemeFragment
import uz.express24.feature.overlay.dialog.rib.DialogPayload

/**
 * Starts the server stand-in, then the app from its launcher intent under Robolectric, prints the visible screen's views and writes
 * target/screenshot.png (see README). Robolectric has no public API to open a sandbox without a JUnit
 * runner, so main() runs this class through JUnitCore.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppSession {
    companion object {
        @BeforeClass @JvmStatic
        fun trust() = StandIn.prepareTrust()
    }

    @Test
    fun run() {
        println("== stand-in server on 127.0.0.1:${StandIn.start()}")
        // Robolectric plays the app's sounds (res/raw) only as media it has been told about.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        var activity = AppRun.start()
        // -Dphone=901234567 logs in with that number: the stand-in prints the code it issues.
        System.getProperty("phone")?.let { phone ->
            activity.findViewById<EditText>(R.id.et_phone_input).setText(phone)
            activity.findViewById<View>(R.id.btn_login).performClick()
            AppRun.await { shadowOf(activity).peekNextStartedActivity() != null }
            activity = AppRun.next(activity)
            AppRun.await { shadowOf(activity).peekNextStartedActivity() != null }
            activity = AppRun.next(activity)
        }
        // -Donline turns the main screen's switch on: the order service, the socket and the feed start.
        val services = mutableMapOf<String, ServiceController<out Service>>()
        if (System.getProperty("online") != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            activity.findViewById<SwitchCompat>(R.id.switch_status).isChecked = true
            AppRun.runServices(services)
        }
        // -Dwait=SECONDS keeps the app running that long (e.g. while orders are added with curl), then prints.
        System.getProperty("wait")?.toLong()?.let { seconds ->
            val end = System.currentTimeMillis() + seconds * 1000
            AppRun.await(seconds * 1000 + 5000) {
                SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
                AppRun.runServices(services)
                System.currentTimeMillis() > end
            }
        }
        // -Dpush="title|body" delivers a push through the OneSignal stand-in once the app has started.
        System.getProperty("push")?.let { push ->
            val (title, body) = (push.split('|', limit = 2) + "").let { it[0] to it[1] }
            println("== push \"$title\" shown as notification ${OneSignal.deliverNotification(activity, title, body, null, null)}")
            AppRun.await { true }
        }
        // -Drib=selectLanguage|changeLanguage|changeTheme|dialog opens that RIB's host fragment in a plain activity;
        // -Dclick="Тёмная,Применить" then taps the shown views with those texts in turn (the activity may be recreated).
        System.getProperty("rib")?.let { name ->
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, ribHost(name)).commitNow()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            System.getProperty("click")?.split(',')?.forEach { text ->
                generateSequence(shown(host.get().window.decorView, text)) { it.parent as? View }.first { it.isClickable }
                    .performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }
            activity = host.get()
        }
        // -Dtap=nav_profile,tv_report,... clicks the views of those ids in turn, following the activity each click starts,
        // or the one that replaces it when it is recreated (the night switch; AppCompat forgets the finished screens),
        // then runs the services started meanwhile (a recreated main screen starts the order service, online again).
        System.getProperty("tap")?.split(',')?.forEach { name ->
            while (shadowOf(activity).nextStartedActivity != null) Unit
            AppRun.forgetActivities(activity)
            activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName)).performClick()
            AppRun.await { true }
            activity = if (activity.isDestroyed) ExpressApp.currentVisibleActivity!!
                else if (shadowOf(activity).peekNextStartedActivity() != null) AppRun.next(activity) else activity
            AppRun.runServices(services)
            AppRun.await { true }
        }
        println("== ${activity.javaClass.simpleName} started; screen:")
        val root = activity.window.decorView
        dump(root, 0)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("screenshot", "target/screenshot.png")).absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot ${bitmap.width}x${bitmap.height}: $png")
        StandIn.stop()
    }

    private fun ribHost(name: String): Fragment = when (name) {
        "selectLanguage" -> LanguageSelectionFragment()
        "changeLanguage" -> ChangeLanguageFragment()
        "changeTheme" -> ChangeThemeFragment()
        "dialog" -> DialogRibFragment.newInstance(DialogPayload(message = "Message", negativeButtonTitle = "Cancel",
            positiveButtonTitle = "OK", title = "Title"))
        else -> error("No RIB host named $name")
    }

    private fun shown(v: View, text: String): View? = if (v.isShown && (v as? TextView)?.text?.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), text) } }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}

fun main() {
    val result = JUnitCore.runClasses(AppSession::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
