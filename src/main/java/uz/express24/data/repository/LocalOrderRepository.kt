/*
 * Stores orders and order details in ObjectBox and serves them back as observables. putAll
 * replaces the whole order table with a list, and getOrderList reads that table back.
 * putOrderDetail writes one detail with its meals and their properties, linked through relations.
 * getOrderById reads a single detail back by its id.
 */
package uz.express24.data.repository

import io.objectbox.BoxStore
import io.objectbox.kotlin.boxFor
import io.reactivex.Observable

import uz.express24.data.model.local.MealEntity
import uz.express24.data.model.local.MealPropertyEntity
import uz.express24.data.model.local.MyListOrderEntity
import uz.express24.data.model.local.OrderDetailEntity
import uz.express24.data.model.local.OrderEntity
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.repository.OrderRepository

class LocalOrderRepository(
    private val boxStore: BoxStore
) : OrderRepository {
    private val orderBoxStore = boxStore.boxFor<OrderEntity>()
    private val orderDetailBoxStore = boxStore.boxFor<OrderDetailEntity>()
    private val mealBoxStore = boxStore.boxFor<MealEntity>()
    private val mealPropertyBoxStore = boxStore.boxFor<MealPropertyEntity>()

    override fun getOrderList(): Observable<out List<Order>> {
        return Observable.create<List<Order>> {
            val orderList = mutableListOf<Order>()
            val orderBoxStore = boxStore.boxFor<OrderEntity>()
            orderBoxStore.all.forEach {
                orderList.add(OrderEntity.toOrder(it))
            }
            it.onNext(orderList)
        }
    }

    override fun getOrderById(
        orderId: Int, showInHistory: Int, error: Throwable?
    ): Observable<OrderDetail> {

        // The lookup runs when this method is called, not when the observable is subscribed, so a
        // detail written in between is not seen.
        val orderEntity = orderDetailBoxStore.get(orderId.toLong())
        return Observable.create {
            if (orderEntity != null) {
                it.onNext(OrderDetailEntity.toOrderDetail(orderEntity))
            } else {
                // A missing detail fails only if the caller supplied an error; otherwise the
                // stream completes without emitting.
                if (error != null) {
                    it.tryOnError(error)
                }
            }
            it.onComplete()
        }
    }

    fun putAll(orderList: List<Order>) {
        // The table is cleared first, so an empty list leaves no stored orders.
        orderBoxStore.removeAll()
        orderBoxStore.put(orderList.map { OrderEntity.fromOrder(it) })
    }

    fun putOrderDetail(orderDetail: OrderDetail) {
        // The client-notified flag is copied from the MyListOrderEntity with the same id, or is
        // false when there is none.
        val localOrderDb = boxStore.boxFor<MyListOrderEntity>().get(orderDetail.order.orderId.toLong())
        val orderDetailEntity = OrderDetailEntity.fromOrderDetail(orderDetail,  localOrderDb?.isClientNotified?:false)
        orderDetailBoxStore.attach(orderDetailEntity)
        // Attaching lets the meal relation list be cleared in the box, which drops previously
        // linked meals before the new ones are linked.
        orderDetailEntity.mealEntityList.clear()
        orderDetailEntity.mealEntityList.applyChangesToDb()

        orderDetail.orderDetailFoodMenu.meals.forEach { meal ->
            val mealEntity = MealEntity.fromMeal(meal)

            meal.moreDetailAboutMeal.forEach {
                val mealProperty = MealPropertyEntity(it)
                mealProperty.mealEntityRelation.target = mealEntity
                mealPropertyBoxStore.put(mealProperty)
            }
            mealEntity.orderDetailEntity.target = orderDetailEntity
            mealBoxStore.put(mealEntity)
        }

        orderDetailBoxStore.put(orderDetailEntity)
    }
}
