package uz.express24.express24driver

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import java.lang.ref.WeakReference
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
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

    /** Starts the activity the current one started last (e.g. after a click). */
    fun next(current: Activity): Activity = start(shadowOf(current).nextStartedActivity)

    /**
     * Each test starts as a fresh install. One JVM runs all tests: SharedPreferenceManager keeps its first
     * instance, and AppCompat keeps the activities of earlier tests (a night-mode change would recreate them).
     */
    fun freshInstall() {
        (SharedPreferenceManager::class.java.getDeclaredField("preferences").apply { isAccessible = true }
            .get(SharedPreferenceManager()) as SharedPreferences).edit().clear().commit()
        forgetActivities()
    }

    /** Makes AppCompat forget every activity but [keep]. */
    @Suppress("UNCHECKED_CAST")
    fun forgetActivities(keep: Activity? = null) {
        val field = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (field.get(null) as MutableCollection<WeakReference<AppCompatDelegate>>)
            .removeAll { it.get() !== (keep as? AppCompatActivity)?.delegate }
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
