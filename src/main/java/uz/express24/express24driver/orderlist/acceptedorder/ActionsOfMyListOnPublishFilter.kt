package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.data.model.MethodTypesToMyListFromSocket
import uz.express24.domain.models.Order

/**
 * Реализация фильтра
 * Поиск заказа
 *
 * @param orderCentrifugo - событие сокета с идентификатором заказа
 */
internal class ActionsOfMyListOnPublishFilter(private val orderCentrifugo: MethodTypesToMyListFromSocket) : (Order) -> Boolean {
    /**
     * The socket event's id is converted to Int before it is compared with the order's id.
     */
    override fun invoke(order: Order): Boolean = orderCentrifugo.orderId?.toInt() == order.orderId
}
