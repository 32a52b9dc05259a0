/*
 * Finds the window of the Activity behind a view's context and builds an insets controller for it;
 * onClick routes click handlers through throttledClickAction so rapid taps are dropped.
 */
package uz.express24.app.ui.utils.view

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import uz.express24.app.ui.utils.internal.throttledClickAction

val View.window: Window
    get() = when {
        context is Activity -> (context as Activity).window
        // Expects the wrapper's baseContext to be the Activity itself; otherwise the cast throws.
        context is ContextWrapper -> ((context as ContextWrapper).baseContext as Activity).window
        else -> error("You must call a window directly from activity")
    }

val View.windowInsetsControllerCompat: WindowInsetsControllerCompat
    get() {
        return when {
            context is Activity -> {
                WindowInsetsControllerCompat((context as Activity).window, this)
            }
            context is ContextWrapper -> {
                WindowInsetsControllerCompat(
                    ((context as ContextWrapper).baseContext as Activity).window,
                    this
                )
            }
            else -> error("You must call a window directly from activity")
        }
    }

/**
 * The throttle timestamp is shared by every view using onClick, so a tap on one view within 500 ms
 * of an accepted tap on another is ignored too.
 */
fun View.onClick(block: () -> Unit) = setOnClickListener {
    throttledClickAction {
        block()
    }
}
