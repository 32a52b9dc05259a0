/*
 * Flowable counterpart: each error is delayed three seconds before being re-emitted, and no
 * attempt count is kept.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import org.reactivestreams.Publisher

internal object RetryAfterThreeSeconds : (Flowable<Throwable>) -> Publisher<*> {
    override fun invoke(t: Flowable<Throwable>): Publisher<*> = t.delay(3, TimeUnit.SECONDS)
}
