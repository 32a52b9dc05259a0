package uz.express24.express24driver.orderlist.acceptedorder

/**
 * Пустая задача логирования успешной подписки.
 */
object AcceptedOnSubscribeSuccessLog: Runnable {
    /**
     * Does nothing, so it has no effect wherever a Runnable is run.
     */
    override fun run() {}
}
