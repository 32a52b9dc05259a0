/*
 * Android implementation of the domain SchedulerProvider: io() uses the RxJava I/O pool and ui()
 * the main-thread scheduler.
 */
package uz.express24.express24driver.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerProvider: uz.express24.domain.SchedulerProvider {
    override fun io(): Scheduler = Schedulers.io()

    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
