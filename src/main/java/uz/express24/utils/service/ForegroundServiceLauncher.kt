/*
 * Coordinates starting and stopping one foreground service class so that a stop requested while
 * the service is still starting is deferred. startService marks a start in progress, and the
 * service must then call onServiceCreated, which clears that mark and stops itself if a stop
 * arrived meanwhile. All methods synchronize on the launcher and share its two flags.
 */
package uz.express24.utils.service

import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.reflect.KClass

/**
 * A util class for managing lifecycle of foreground service with an expectation of simple behavior.
 */
class ForegroundServiceLauncher(private val serviceClass: KClass<out Service>) {
    /**
     * True from startService until onServiceCreated; while set, stopService only records the
     * request.
     */
    private var isStarting = false
    private var shouldStop = false

    @Synchronized
    fun startService(context: Context, block: Intent.() -> Unit = {}) {
        isStarting = true
        // A new start cancels any stop deferred during an earlier start.
        shouldStop = false
        val intent = Intent(context, serviceClass.java).apply(block)
        ContextCompat.startForegroundService(context, intent)
    }

    /**
     * Try to call [startForeground] first in [Service.onCreate]
     */
    @Synchronized
    fun onServiceCreated(service: Service) {
        isStarting = false
        if (shouldStop) {
            shouldStop = false
            service.stopSelf()
        }
    }

    /**
     * Use this method as replacement to [Context.stopService]
     */
    @Synchronized
    fun stopService(context: Context, block: Intent.() -> Unit = {}) {
        if (isStarting) {
            // onServiceCreated will call stopSelf once the service exists.
            shouldStop = true
        } else {
            try {
                val intent = Intent(context, serviceClass.java).apply(block)
                context.stopService(intent)
            } catch (e: IllegalArgumentException) {
                // Stop failures are reported to Crashlytics instead of reaching the caller.
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: SecurityException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
