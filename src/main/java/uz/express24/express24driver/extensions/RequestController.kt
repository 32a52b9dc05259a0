/*
 * Caches the last value emitted by an Rx request for a short window, in milliseconds. Each request
 * call either replays the cached value or runs the given action and stores what it emits, so
 * repeated calls inside the window reuse one result.
 */
package uz.express24.express24driver.extensions

import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.Single

class RequestController<T>(
        private val timeout: Int = DEFAULT_TIMEOUT
) {
    @Volatile private var cached: T? = null
    @Volatile private var lastTime = 0L


    @Synchronized
    fun requestObservable(action: () -> Observable<T>): Observable<T> {
        return when (val value = getValue()) {
            null -> action()
                    .doOnNext(this::setValue)
            else -> Observable.just(value)
        }
    }

    @Synchronized
    fun requestSingle(action: () -> Single<T>): Single<T> {
        return when (val value = getValue()) {
            null -> action()
                    .doOnSuccess(this::setValue)
            else -> Single.just(value)
        }
    }

    private fun getValue(): T? {
        val now = SystemClock.elapsedRealtime()
        // The window counts from when the last fetch started, not from when its value arrived.
        // With the default 500, a call 300 ms after a fetch began replays its value, and a call at
        // 600 ms clears the cache and fetches again.
        return if (now - lastTime < timeout) cached
                else {
                    cached = null
                    lastTime = now
                    null
                }
    }

    private fun setValue(value: T) {
        cached = value
    }

    private companion object {
        @Deprecated("This is fucking intellij")
        const val DEFAULT_TIMEOUT = 500
    }
}
