/*
 * Handles a failed order-list request. It submits a first log Runnable to FileLogger's single IO
 * thread executor, prints the throwable's stack trace, then submits a second log Runnable.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import java.util.Objects

import uz.express24.data.common.FileLogger

internal object AcceptedPresenterRequestErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        e.message
        e.localizedMessage
        Objects.toString(e)
        FileLogger.singleIOThreadExecutor.execute(AcceptedPresenterRequestErrorLogFirst)
        e.printStackTrace()
        Objects.toString(e)
        FileLogger.singleIOThreadExecutor.execute(AcceptedPresenterRequestErrorLogSecond)
    }
}
