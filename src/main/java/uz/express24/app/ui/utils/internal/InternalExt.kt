package uz.express24.app.ui.utils.internal

import android.os.SystemClock

/**
 * Shared by every throttled action, so any tap blocks taps on other views too.
 */
@PublishedApi
internal var lastClickTimestamp: Long = 0

@Suppress("NOTHING_TO_INLINE")
inline fun throttledClickAction(crossinline block: () -> Unit) {
    val currentTimestamp = SystemClock.elapsedRealtime()
    val oldTimestamp = lastClickTimestamp
    val diff = currentTimestamp - oldTimestamp

    // Ignore clicks that come within 500 ms of the previous one
    if (diff in 0L until 501L) {
        return
    }

    // Only accepted clicks move the timestamp, so ignored taps never extend the window.
    lastClickTimestamp = currentTimestamp

    block()
}
