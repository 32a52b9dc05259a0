/*
 * Each with overload subscribes on the provider's io scheduler, delivers on its ui scheduler, and
 * resubscribes after an error whenever the predicate returns true.
 */
package uz.express24.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

fun Completable.with(
    schedulerProvider: SchedulerProvider,
    predicate: (t: Throwable) -> Boolean
): Completable = this
    .retry(predicate)
    .observeOn(schedulerProvider.ui())
    .subscribeOn(schedulerProvider.io())

/**
 * Here retry comes last, so each retry resubscribes through subscribeOn and observeOn again.
 */
fun <T> Single<T>.with(
    schedulerProvider: SchedulerProvider,
    predicate: (t: Throwable) -> Boolean
) = this.observeOn(schedulerProvider.ui())
    .subscribeOn(schedulerProvider.io())
    .retry(predicate)

fun <T> Observable<T>.with(
    schedulerProvider: SchedulerProvider,
    predicate: (t: Throwable) -> Boolean
): Observable<T> = this
    .retry(predicate)
    .observeOn(schedulerProvider.ui())
    .subscribeOn(schedulerProvider.io())
