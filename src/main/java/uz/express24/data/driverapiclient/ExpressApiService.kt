/*
 * Declares the Retrofit endpoints the courier app calls; Retrofit builds the implementation, and
 * each method maps to one HTTP request whose path, query and body come from its annotations and
 * parameters. Calls fall into two path families, api/driver/... and courier/api/v1/..., with
 * parallel methods for auth, balance, profile and cards that share request shapes and reply types.
 * Single is used where one decoded body is expected, Completable where only success or failure
 * matters, and Observable for the two order-list queries. Nothing is sent until the returned Rx
 * type is subscribed, and each subscription issues a fresh request.
 */
package uz.express24.data.driverapiclient

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import uz.express24.data.model.network.BaseResponse
import uz.express24.data.model.network.ChangeOrderStatusBody
import uz.express24.data.model.network.ChangeOrderStatusResponse
import uz.express24.data.model.network.CourierChannelsResponse
import uz.express24.data.model.network.CourierGroupResponse
import uz.express24.data.model.network.DriverCommentResponse
import uz.express24.data.model.network.LongLatBody
import uz.express24.data.model.network.MessageResponse
import uz.express24.data.model.network.OrderDetailFoodMenuResponse
import uz.express24.data.model.network.OrderDetailResponse
import uz.express24.data.model.network.OrderResponse
import uz.express24.data.model.network.ProfileResponse
import uz.express24.data.model.network.ResponseOfDeclineReasons
import uz.express24.data.model.network.ResponseOfDeclineStates
import uz.express24.data.model.network.ResponseOfDeletionCards
import uz.express24.data.model.network.balance.CourierBalance
import uz.express24.data.model.network.incidents.IncidentsBody
import uz.express24.data.model.network.incidents.IncidentsResponse
import uz.express24.data.model.network.monitoring.MonitoringModel
import uz.express24.data.model.network.monitoring.ReasonsModel
import uz.express24.data.model.network.payme.PayMeCardListResponse
import uz.express24.data.model.network.payme.PayMeCardResponse
import uz.express24.data.model.network.payme.PayMeStateOfOrderDetailTransactionResponse
import uz.express24.data.model.network.report.MonthlyReportResponse
import uz.express24.data.model.network.report.WeeklyReportResponse
import uz.express24.data.model.network.statistics.ResponseStatistics
import uz.express24.data.model.network.transfer.TransferBodyRefill
import uz.express24.data.model.network.transfer.TransferBodyWithdraw
import uz.express24.data.model.network.transfer.TransferModelRefill
import uz.express24.data.model.network.transfer.TransferModelWithdraw
import uz.express24.data.model.network.triphistory.TripHistoryResponse
import uz.express24.data.vendor.VendorResponse

interface ExpressApiService {

    /**
     * Posts only the login as a numeric query value; auth below sends the same login together with
     * an Int code.
     */
    @POST("api/driver/confirm")
    fun codeDriver(@Query("login") phoneNumber: Long): Single<BaseResponse>

    @POST("api/driver/auth")
    fun auth(
        @Query("login") phoneNumber: Long,
        @Query("code") smsCode: Int
    ): Single<BaseResponse>

    @POST("api/driver/logout")
    fun logout(): Completable

    /**
     * The courier/api/v1 logout uses DELETE where the api/driver one uses POST; neither decodes a
     * reply body.
     */
    @DELETE("courier/api/v1/logout")
    fun logoutv1(): Completable

    /**
     * Both values go out unchanged as the limit and offset query parameters, so the caller owns
     * the paging arithmetic.
     */
    @GET("api/driver/reports/ordersHistory/")
    fun orderHistory(
        @Query("limit") maxItemsPerPage: Int,
        @Query("offset") offset: Int,
    ): Single<TripHistoryResponse>

    /**
     * The courier/api/v1 counterpart of codeDriver, with the same login query and BaseResponse
     * reply.
     */
    @POST("courier/api/v1/auth/code")
    fun authCode(@Query("login") phone_number: Long): Single<BaseResponse>

    @POST("courier/api/v1/auth")
    fun authToken(
        @Query("login") phoneNumber: Long,
        @Query("code") smsCode: Int
    ): Single<BaseResponse>


    /**
     * The status string is sent verbatim as a query value, and the reply is decoded into a mutable
     * ArrayList.
     */
    @GET("courier/api/v1/orders/incidents")
    fun getIncidents(
        @Query("status") status: String,
    ): Single<ArrayList<IncidentsResponse>>

    /**
     * orderId fills the path, and the converter serializes IncidentsBody as the request body.
     */
    @POST("courier/api/v1/orders/incidents/{order_id}")
    fun postIncidents(
        @Path("order_id") orderId: Int,
        @Body incidentsBody: IncidentsBody
    ): Single<BaseResponse>


    @GET("api/driver/maps/storesList")
    fun vendorList(): Single<List<VendorResponse>>

    /**
     * The order id is a Long here, while several api/driver order endpoints take an Int.
     */
    @POST("courier/api/v1/orders/{orderId}/arrived-to-client")
    fun arrivedToClient(
        @Path("orderId") orderId: Long,
        @Body latLong: LongLatBody
    ): Single<BaseResponse>

    /**
     * showInHistory is an Int query flag, also passed by getOrderFoodDetail for the same order id.
     */
    @GET("api/driver/orderClient/{orderId}")
    fun getClientDetail(
        @Path("orderId") orderId: Int,
        @Query("showInHistory") showInHistory: Int
    ): Single<OrderDetailResponse>

    /**
     * Uses the same URL and body as changeOrderStatus, and only the decoded reply type differs, so
     * the caller picks a method by the reply fields it needs.
     */
    @POST("api/driver/orders/status/{orderId}")
    fun postOrderButtonStatus(
        @Path("orderId") orderId: Int,
        @Body bodyStatus: ChangeOrderStatusBody
    ): Single<BaseResponse>

    /**
     * The same request as postOrderButtonStatus, read as the accepted list's reply.
     */
    @POST("api/driver/orders/status/{orderId}")
    fun changeOrderStatus(
        @Path("orderId") orderId: Int,
        @Body bodyStatus: ChangeOrderStatusBody
    ): Single<ChangeOrderStatusResponse>


    /**
     * The comment text travels as a query parameter, so Retrofit URL-encodes it into the URL
     * instead of putting it in a body.
     */
    @POST("api/driver/orders/comment/{orderId}")
    fun postCommentToOrder(
        @Path("orderId") orderId: Int,
        @Query("comment") comment: String
    ): Completable

    @GET("api/driver/orders/{orderId}/comment")
    fun driverCommentList(
        @Path("orderId") orderId: Long
    ): Single<List<DriverCommentResponse>>


    @GET("api/driver/orders/notify-user/{orderId}")
    fun notifyClient(@Path("orderId") orderId: Long): Single<BaseResponse>


    /**
     * The month value is sent under the query key code, not month, and both year and month go out
     * as strings.
     */
    @GET("api/driver/reports/month/")
    fun summaryDriverReportForMonth(
        @Query("year") currentYear: String,
        @Query("code") month: String
    ): Single<MonthlyReportResponse>

    @GET("api/driver/reports/summary/")
    fun summaryDriverReportForWeek(): Single<WeeklyReportResponse>


    /**
     * These are the api/driver balance calls. getBalance through getBalanceHistory repeat them
     * under courier/api/v1 with the same bodies and reply types, and that family has no refill
     * call.
     */
    @GET("api/driver/balance")
    fun activateCourierBalance(): Single<CourierBalance>

    @GET("api/driver/balance/reasons")
    fun activateReasonsOfBalanceHistory(): Single<List<ReasonsModel>>

    @POST("api/driver/balance/withdraw")
    fun activateWithdraw(@Body bodyWithdraw: TransferBodyWithdraw): Single<TransferModelWithdraw>

    @POST("api/driver/balance/refill")
    fun activateRefill(@Body bodyRefill: TransferBodyRefill): Single<TransferModelRefill>

    @GET("api/driver/balance/history")
    fun activateCourierBalanceHistory(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<MonitoringModel>

    @GET("courier/api/v1/balance")
    fun getBalance(): Single<CourierBalance>

    @GET("courier/api/v1/balance/reasons")
    fun getReasonsOfBalanceHistory(): Single<List<ReasonsModel>>

    @POST("courier/api/v1/balance/withdraw")
    fun withdrawFromBalance(@Body bodyWithdraw: TransferBodyWithdraw): Single<TransferModelWithdraw>

    @GET("courier/api/v1/balance/history")
    fun getBalanceHistory(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<MonitoringModel>



    /**
     * profile and getProfile both decode ProfileResponse but come from the two different path
     * families.
     */
    @GET("api/driver/profile")
    fun profile(): Single<ProfileResponse>

    @GET("courier/api/v1/profile")
    fun getProfile(): Single<ProfileResponse>

    @GET("courier/api/v1/profile/statistic")
    fun statisticsOfCourier(): Single<ResponseStatistics>

    /**
     * Retrofit skips null query values, so a null latitude or longitude drops that parameter from
     * the URL. The result is an Observable rather than a Single.
     */
    @GET("courier/api/v1/orders")
    fun allOrderList(
        @Query("latitude") latitude: Float?,
        @Query("longitude") longitude: Float?,
        @Query("sortingType") sortingType: String
    ): Observable<List<OrderResponse>>

    @GET("courier/api/v1/orders/my-list")
    fun myOrderList(
        @Query("latitude") latitude: Float?,
        @Query("longitude") longitude: Float?
    ): Observable<List<OrderResponse>>

    /**
     * Coordinates are Doubles here, while the order-list queries use Floats, and all four query
     * values are required.
     */
    @POST("api/driver/orderAccept/{orderId}")
    fun acceptOrder(
        @Path("orderId") orderId: Int,
        @Query("courier_latitude") courier_latitude: Double,
        @Query("courier_longitude") courier_longitude: Double,
        @Query("recommended_by_order_id") recommendedOrderId: Int
    ): Single<MessageResponse>

    @POST("api/driver/orders/{orderId}/cash")
    fun retryCashTransaction(@Path("orderId") orderId: Long): Single<BaseResponse>

    @GET("courier/api/v1/websocket/token")
    fun getCourierChannels(): Single<CourierChannelsResponse>

    @GET("api/driver/orderDetails/{orderId}")
    fun getOrderFoodDetail(
        @Path("orderId") orderId: Int,
        @Query("showInHistory") showInHistory: Int
    ): Single<OrderDetailFoodMenuResponse>


    /**
     * The courier/api/v1 card calls (getCards, addCard, deleteCard, codeVerificationForCard)
     * mirror the api/driver/cards ones. The list reply here is a plain List, but
     * PayMeCardListResponse there.
     */
    @GET("courier/api/v1/cards")
    fun getCards(): Single<List<PayMeCardResponse>>

    @GET("api/driver/cards/")
    fun activatedPayMeCardList(): Single<PayMeCardListResponse>

    /**
     * The card number goes out as a Long query value and the expiry as a string, so both appear in
     * the URL rather than in a body.
     */
    @POST("api/driver/cards/")
    fun addPayMeCard(
        @Query("number") cardNumber: Long,
        @Query("expire") cardExpire: String
    ): Single<PayMeCardResponse>

    @POST("courier/api/v1/cards")
    fun addCard(
        @Query("number") cardNumber: Long,
        @Query("expire") cardExpire: String
    ): Single<PayMeCardResponse>

    /**
     * This DELETE carries the card id as a query parameter, not as part of the path.
     */
    @DELETE("courier/api/v1/cards")
    fun deleteCard(@Query("card_id") cardId: Long): Single<PayMeCardResponse>

    @POST("api/driver/cards/verify/")
    fun smsCodeVerificationPayMeCard(
        @Query("card_id") cardId: Long,
        @Query("code") smsCode: String
    ): Single<PayMeCardResponse>

    @DELETE("api/driver/cards/")
    fun deletePayMeCard(@Query("card_id") cardId: Long): Single<PayMeCardResponse>

    @POST("courier/api/v1/cards/verify")
    fun codeVerificationForCard(
        @Query("card_id") cardId: Long,
        @Query("code") smsCode: String
    ): Single<PayMeCardResponse>


    @GET("api/driver/orders/{orderId}/paymentState")
    fun payMeStateOfOrderDetail(@Path("orderId") orderId: Long): Single<PayMeStateOfOrderDetailTransactionResponse>

    @POST("api/driver/orders/{orderId}/payme")
    fun retryPayMeTransaction(@Path("orderId") orderId: Long): Single<BaseResponse>


    @GET("api/driver/courier-groups")
    fun getCourierGroup(): Single<CourierGroupResponse>

    /**
     * The status is sent as a query string alongside the two coordinates, and the path id is an
     * Int.
     */
    @POST("api/driver/orders/status-location/{orderId}")
    fun sendLocationWhenAttachedByOperator(
        @Path("orderId") orderId: Int,
        @Query("status") orderButtonStatusIdentifier: String,
        @Query("courier_latitude") courier_latitude: Double,
        @Query("courier_longitude") courier_longitude: Double
    ): Single<BaseResponse>

    /**
     * Because of the leading slash, Retrofit resolves this from the host root and drops any path
     * part of the base URL, unlike the relative paths above.
     */
    @DELETE("/api/driver/orders/{orderId}/decline")
    fun deleteOrder(
        @Path("orderId") orderId: Int,
        @Query("reasonId") reasonId: Int
    ): Single<ResponseOfDeletionCards>

    /**
     * This path is also absolute from the host root, like deleteOrder and getDeclineStates.
     */
    @GET("/api/driver/orders/decline-reasons")
    fun getDeclineReasons(): Single<List<ResponseOfDeclineReasons>>

    @GET("/api/driver/orders/decline-state")
    fun getDeclineStates(): Single<ResponseOfDeclineStates>

}
