package uz.express24.express24driver.orderlist.acceptedorder

/**
 * Пустая задача логирования ошибки подписки.
 */
object AcceptedOnSubscribeErrorLog: Runnable {
    /**
     * Does nothing, so it has no effect wherever a Runnable is run.
     */
    override fun run() {}
}
