/*
 * Matches the retryWhen handler shape: each error is re-emitted five seconds later. No attempt
 * count is kept.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.TimeUnit

internal object RetryAfterFiveSeconds : (Observable<Throwable>) -> ObservableSource<*> {
    override fun invoke(t1: Observable<Throwable>) = t1.delay(5, TimeUnit.SECONDS)
}
