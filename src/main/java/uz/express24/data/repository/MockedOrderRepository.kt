/*
 * Provides fixed fake data in place of a real order source. Every order list is ten generated
 * orders, a lookup by id never emits, and the socket calls do nothing. Each generated order is
 * also recorded in a map keyed by its id.
 */
package uz.express24.data.repository

import io.reactivex.Observable

import uz.express24.domain.SocketEmitter
import uz.express24.domain.models.DataStatus
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.models.Vendor
import uz.express24.domain.repository.OrderRepositoryCoordinateable

class MockedOrderRepository : OrderRepositoryCoordinateable, SocketEmitter {
    private val orderMap = mutableMapOf<Int, Order>()

    override fun getOrderList(): Observable<List<Order>> {
        val orderList = generateOrderList()
        return Observable.just(orderList)
    }

    /**
     * The coordinate and sorting lambdas are never invoked; this returns the same generated list
     * as the no-argument overload.
     */
    override fun getOrderList(
        latitude: () -> Float?,
        longitude: () -> Float?,
        sortingType: () -> String
    ): Observable<out List<Order>> = getOrderList()

    override fun getOrderById(
        orderId: Int, showInHistory: Int, error: Throwable?
    ): Observable<OrderDetail> {

        // Observable.never emits nothing and never terminates, so a subscriber waits indefinitely.
        return Observable.never()
    }

    init {
        // Fills the order map at construction; the returned list is discarded.
        generateOrderList()
    }

    private fun generateOrderList(): List<Order> {
        val orderList = mutableListOf<Order>()

        // For i = 3 this yields vendor VendorName#3, distance 12.3 km, price 1235553 sum and Cash
        // payment, since 3 is odd.
        for (i in 1..10) {
            val vendor = Vendor("VendorName#$i", i.toString(), "VendorAddress #$i")

            val clientAddress = "ClientAddress #$i"
            val distance = "12.$i km"
            val price = "123555$i sum"


            val onlinePayment = if (i % 2 == 0) {
                "PayMe"
            } else {
                "Cash"
            }

            val dataStatus = DataStatus("")
            val order = Order(
                i,  // orderId
                vendor,
                clientAddress,
                arrival_ETA = 0,
                delivery_ETA = 0,
                bonus_arrival_soum = 0,
                bonus_delivery_soum = 0,
                real_bonus_arrival_soum = 0,
                real_bonus_delivery_soum = 0,
                real_arrival_ETA = 0,
                real_delivery_ETA = 0,
                distance,
                price,
                onlinePayment,
                foodIsReady = true,
                cookingDateAndTime = "",
                cookingTime = "30",
                storeCompanyId = null,
                storeMerchantCategory = null,
                distanceBetweenDriverAndVendor = 0.0f,
                null,
                null,
                null, "", "", "", "", "",
                statusData = dataStatus,
                orderMinutes = 0,
                acceptedOrderTime = ""
            )

            // Each call regenerates the orders and overwrites the same ten keys, 1 to 10, so the
            // map never grows past ten entries.
            orderMap[order.orderId] = order
            orderList.add(order)
        }
        return orderList
    }

    override fun disconnectSocket(onDisconnected: () -> Unit) = Unit
    override fun emit(event: String, vararg args: Any?) = Unit
}
