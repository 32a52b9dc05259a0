package uz.express24.express24driver.orderlist.acceptedorder

/**
 * Пустая задача логирования отписки.
 */
object AcceptedOnUnsubscribeLog: Runnable {
    /**
     * Does nothing, so it has no effect wherever a Runnable is run.
     */
    override fun run() {}
}
