package uz.express24.express24driver.orderlist.acceptedorder

// No-op task queued on the file logger's executor.
object EmptyRunnable : Runnable {
    /**
     * A single shared instance, so queuing it allocates nothing per call.
     */
    override fun run() {}
}
