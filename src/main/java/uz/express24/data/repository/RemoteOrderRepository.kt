package uz.express24.data.repository

import android.text.Html
import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function3
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import uz.express24.data.GsonHolder
import uz.express24.data.common.FileLogger
import uz.express24.data.common.NullChecker
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.ExpressApiService
import uz.express24.data.model.network.DriverCommentResponse
import uz.express24.data.model.network.OrderDetailFoodMenuResponse
import uz.express24.data.model.network.OrderDetailResponse
import uz.express24.domain.models.ClientLocation
import uz.express24.domain.models.LocationBranch
import uz.express24.domain.models.LocationClient
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.models.OrderDetailFoodMenu
import uz.express24.domain.models.Vendor
import uz.express24.domain.models.VendorLocation
import uz.express24.domain.repository.OrderRepositoryCoordinateable

/**
 * Builds an order's full detail from three remote calls, caches each successful result in the
 * local repository, and falls back to that repository when the remote path fails; the order list
 * queries are not served here.
 */
class RemoteOrderRepository(private val localOrderRepository: LocalOrderRepository) : OrderRepositoryCoordinateable {

    /**
     * Resolved once when the repository is constructed and reused for every request this instance
     * makes.
     */
    private val expressApiService: ExpressApiService = ExpressApiClient.provideExpressApiService()

    /**
     * Subscribers can receive two items: the local copy and the freshly fetched remote detail.
     * Merge subscribes to both sources at once, so their order depends on which finishes first.
     */
    override fun getOrderById(orderId: Int, showInHistory: Int, error: Throwable?): Observable<OrderDetail> {
        // Zip waits for the food menu, the client detail and the driver comments, and fails as
        // soon as any one of them fails. Each retry resubscribes to the zip, so all three requests
        // are sent again.
        return Observable.merge(
            localOrderRepository.getOrderById(orderId, showInHistory, error),
            Single.zip(
                getMappedOrderFoodMenu(orderId, showInHistory),
                expressApiService.getClientDetail(orderId, showInHistory),
                expressApiService.driverCommentList(orderId.toLong()),
                Function3<OrderDetailFoodMenu, OrderDetailResponse, List<DriverCommentResponse>, OrderDetail> { menu, detail, driverComments ->
                    var driverCommentsDetail = ""
                    // Two comments produce "d1: n1\n\nc1\n\nd2: n2\n\nc2\n\n", ending in a blank
                    // line; an empty list produces an empty string.
                    val sb = StringBuilder("")
                    driverComments.forEach {
                        sb.append(it.dateInsert + ": " + it.driverFullName + "\n\n" + it.comment + "\n\n")
                    }
                    driverCommentsDetail = sb.toString()

                    // Inside this block it is the client detail response, while menu supplies the
                    // ETA, pre-order, price and status fields.
                    detail.let {
                        // Missing ETAs become Int.MAX_VALUE, a missing payment type becomes
                        // "CASH", and contact-free delivery is true only for exactly "Y".
                        val order = Order(
                            orderId = it.id,
                            vendor = Vendor(
                                vendorName = NullChecker.checkNull(it.storeTitle),
                                minutesToVendor = it.minutes,
                                vendorAddress = NullChecker.checkNull(it.storeAddress)
                            ),
                            clientAddress = NullChecker.checkNull(it.clientAddress),
                            arrival_ETA = menu.arrival_ETA ?: Int.MAX_VALUE,
                            delivery_ETA = menu.delivery_ETA ?: Int.MAX_VALUE,
                            bonus_arrival_soum = it.bonus_arrival_soum,
                            bonus_delivery_soum = it.bonus_delivery_soum,
                            real_bonus_arrival_soum = it.real_bonus_arrival_soum,
                            real_bonus_delivery_soum = it.real_bonus_delivery_soum,
                            real_arrival_ETA = it.real_arrival_ETA,
                            real_delivery_ETA = it.real_delivery_ETA,
                            distance = NullChecker.checkNull(it.mileage),
                            cost = NullChecker.checkNull(it.totalPrice),
                            paymentType = it.paymentType ?: "CASH",
                            foodIsReady = it.foodIsReady ?: false,
                            cookingFinishTime = menu.cookingFinishTime,
                            cookingTime = it.newCookingTime,
                            orderStatus = it.statusId,
                            preOrderDateTime = menu.preOrderDateTime,
                            preOrderDate = menu.preOrderDate,
                            deliveryPriceOriginal = menu.deliveryPrice,
                            deliveryBonus = menu.deliveryBonusPrice,
                            noContactDelivery = !it.noContactDelivery.isNullOrEmpty() && it.noContactDelivery == "Y",
                            statusData = menu.statusData,
                            orderMinutes = it.minutes.toInt(),
                            acceptedOrderTime = it.acceptedOrderTime,
                            cookingDateAndTime = it.cookingFinishTime
                        )

                        // Any exception thrown while building this object fails the zipped Single.
                        // Only timeouts are retried, so such a failure goes straight to the local
                        // fallback.
                        OrderDetail(
                            order = order,
                            orderDetailFoodMenu = menu,
                            vendorLocation = VendorLocation(
                                NullChecker.checkNull(it.storeLatitude).toDouble(),
                                NullChecker.checkNull(it.storeLongitude).toDouble()
                            ),
                            clientLocation = ClientLocation(
                                NullChecker.checkNull(it.clientLatitude).toDouble(),
                                NullChecker.checkNull(it.clientLongitude).toDouble()
                            ),
                            clientName = NullChecker.checkNull(it.clientName),
                            clientPhone = NullChecker.checkNull(it.clientPhone),
                            clientComment = NullChecker.checkNull(it.clientComment) + " \n" + getParsedComment(
                                it.clientAddressComment ?: ""
                            ),
                            driverComment = driverCommentsDetail,
                            statusId = it.statusId,
                            isNewClient = it.isNewClient ?: false,
                            statusData = menu.statusData,
                            arrival_ETA = menu.arrival_ETA ?: Int.MAX_VALUE,
                            delivery_ETA = menu.delivery_ETA ?: Int.MAX_VALUE,
                            minutes = it.minutes.toInt(),
                            client = LocationClient(it.clientLatitude, it.clientLongitude),
                            branch = LocationBranch(it.storeLatitude, it.storeLongitude),
                            bonus_arrival_soum = menu.bonus_arrival_soum,
                            bonus_delivery_soum = menu.bonus_delivery_soum
                        )
                    }
                }
            )
                .doAfterSuccess { localOrderRepository.putOrderDetail(it) }
                .timeout(10, TimeUnit.SECONDS)
                // Two more tries after a timeout, then the fallback below
                .retry(2) { error: Throwable -> error is TimeoutException }
                // Fall back to the locally stored order when the remote request fails
                .onErrorResumeNext { it: Throwable ->
                    it.printStackTrace()
                    // Writes the message, the localized message and the exception's string form to
                    // the file log before the local lookup.
                    FileLogger.log("${it.message} ${it.localizedMessage} $it")
                    // The original error is handed to the local repository. singleOrError fails
                    // the stream if the local source completes empty or emits more than one item.
                    localOrderRepository.getOrderById(orderId, showInHistory, it).singleOrError()
                }
                .toObservable()
        )
    }

    /**
     * Turns the raw food-detail response into the domain menu before it enters the zip.
     */
    private fun getMappedOrderFoodMenu(orderId: Int, showInHistory: Int): Single<OrderDetailFoodMenu> {
        // The same orderId and showInHistory are passed to the client-detail call, so the menu and
        // the detail describe the same order view.
        return expressApiService
            .getOrderFoodDetail(orderId, showInHistory)
            .map { OrderDetailFoodMenuResponse.toOrderDetailFoodMenu(it) }
    }

    /**
     * Throws on every call, so callers must take order lists from another implementation of the
     * interface.
     */
    override fun getOrderList(): Observable<out List<Order>> {
        throw UnsupportedOperationException("This method can be invoked only from class RabbitMqOrderRepository")
    }

    /**
     * The location and sorting lambdas are never invoked, because the method throws before using
     * them.
     */
    override fun getOrderList(
        latitude: () -> Float?,
        longitude: () -> Float?,
        sortingType: () -> String
    ): Observable<out List<Order>> {
        // Throws the same exception as the no-argument overload.
        throw UnsupportedOperationException("This method can be invoked only from class RabbitMqOrderRepository")
    }

    /**
     * Gson target for one element of the JSON array in the client address comment. Both fields are
     * nullable because an entry may lack either key.
     */
    private class CommentResponse(
        @Expose
        var title: String?,
        @Expose
        var value: String?
    )

    /**
     * Converts the address comment into "title: value" lines. For
     * [{"title":"Floor","value":"3"},{"title":"Gate","value":"null"}] the result is "Floor: 3".
     */
    private fun getParsedComment(serverComment: String): String {
        /**
         * Malformed JSON, input that is not an array, or a null parse result all end in the catch
         * block.
         */
        try {
            // HTML entities are decoded first, so an escaped JSON array becomes parseable text.
            val commentResponses: List<CommentResponse> = GsonHolder.gson
                .fromJson(
                    Html.fromHtml(serverComment).toString(),
                    object : TypeToken<List<CommentResponse?>?>() {}.type
                )
            // Entries are kept in server order and joined with single newlines; if no entry
            // survives the filter, the result is an empty string.
            return commentResponses
                .filter {
                    // Drops entries where the server serialized a missing value as the literal
                    // text "null". The comparison is case-sensitive, so "NULL" is kept.
                    it.title != null && it.value != null && !it.value.equals("null", ignoreCase = false)
                }
                .map { "${it.title}: ${it.value}" }
                .let { TextUtils.join("\n", it) }
        } catch (e: Exception) {
            // Returns the input unchanged, so the comment text is still shown when it is not
            // structured JSON.
            return serverComment
        }
    }
}
