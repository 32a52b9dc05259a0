package uz.express24.express24driver

import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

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
