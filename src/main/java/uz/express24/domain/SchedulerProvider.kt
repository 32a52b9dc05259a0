/*
 * Supplies the io and ui schedulers that the with extensions use.
 */
package uz.express24.domain

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun io(): Scheduler

    fun ui(): Scheduler
}
