/*
 * Defines the order payload that Gson fills from the network and turns it into the domain Order.
 * Gson matches each property to the JSON key in its SerializedName, or to the property's own name
 * where there is none. The companion's toOrder is the only exit to the domain layer. It fills
 * missing values with defaults such as 0, 0.0, "", false or "CASH", and folds the nested geo,
 * status and branch objects into their domain counterparts.
 */
package uz.express24.data.model.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import uz.express24.data.common.NullChecker
import uz.express24.domain.models.ClientLocation
import uz.express24.domain.models.Order
import uz.express24.domain.models.Vendor
import uz.express24.domain.models.VendorLocation

/**
 * Several JSON keys differ from the property names: "date" fills orderDate, "cookingDateTime"
 * fills cookingTime, "cookingDateAndTime" fills cookingTimeAsDate, and "cookingTime" fills
 * newCookingTime. storeLongitude is read from the key exactly as spelled in its annotation. The
 * private price fields and acceptedOrderTime are read by property name and can only be reached
 * through toOrder.
 */
data class OrderResponse(
	@SerializedName("id")
	val id: Long,
	@SerializedName("clientAddress")
	var clientAddress: String?,
	@SerializedName("arrival_ETA")
	var arrival_ETA: Int?,
	@SerializedName("delivery_ETA")
	var delivery_ETA: Int?,
	@SerializedName("bonus_arrival_soum")
	var bonus_arrival_soum: Int,
	@SerializedName("bonus_delivery_soum")
	var bonus_delivery_soum: Int,
	@SerializedName("real_bonus_arrival_soum")
	var real_bonus_arrival_soum: Int,
	@SerializedName("real_bonus_delivery_soum")
	var real_bonus_delivery_soum: Int,
	@SerializedName("real_arrival_ETA")
	var real_arrival_ETA: Int,
	@SerializedName("real_delivery_ETA")
	var real_delivery_ETA: Int,
	@SerializedName("minutes")
	var minutes: Long?,
	@SerializedName("mileage")
	var mileage: Double?,
	@SerializedName("paymentType")
	val paymentType: String?,
	@SerializedName("storeAddress")
	var storeAddress: String?,
	@SerializedName("storeCompanyId")
	var storeCompanyId: Long?,
	@SerializedName("storeMerchantCategory")
	var storeMerchantCategory: Long?,
	@SerializedName("storeTitle")
	var storeTitle: String?,
	@SerializedName("totalPrice")
	var totalPrice: String?,
	@SerializedName("date")
	var orderDate: String?,
	@SerializedName("time")
	var time: String?,
	@SerializedName("cookingDateTime")
	var cookingTime: String?,
	@SerializedName("cookingDateAndTime")
	var cookingTimeAsDate: String?,
	@SerializedName("storeLatitude")
	var storeLatitude: Double?,
	@SerializedName("storeLogitude")
	var storeLongitude: Double?,

	@SerializedName("noContactDelivery")
	var noContactDelivery: String?, // Y or N

	@Expose
	var foodIsReady: Boolean?,
	@SerializedName("geoMatrix")
	var geoMatrix: GeoMatrix?,
	@SerializedName("status")
	val orderStatus: String?,

	@Expose
	val clientLatitude: Double?,
	@Expose
	val clientLongitude: Double?,
	@SerializedName("preOrderDateTime")
	val preOrderDateTime: String?,
	@SerializedName("preOrderDate")
	val preOrderDate: String,

	@Expose
	val statusData: DataStatus?,

	@Expose
	val branch: BranchLocation?,

	private val deliveryPriceOriginal: String?,
	private val deliveryDiscountPrice: String?,

	@Expose
	val cookingFinishTime: String,

	@SerializedName("cookingTime")
	val newCookingTime: String,

	private val acceptedOrderTime: String

) {

	// toOrder reads only distance from this object. When geoMatrix or its distance is absent, the
	// domain distanceBetweenDriverAndVendor becomes 0.0f.
	data class GeoMatrix(
		@SerializedName("eta_seconds")
		var seconds: Long,
		@SerializedName("eta_minutes")
		var minutes: String?,
		@SerializedName("distance_meter")
		var distance: Float?
	)

	// The date is copied into the domain DataStatus, and becomes an empty string when statusData
	// is absent.
	data class DataStatus(
		@SerializedName("date")
		var date: String
	)

	// Both coordinates are copied into the domain BranchLocation, and each becomes 0.0 when branch
	// is absent.
	data class BranchLocation(
		@Expose
		val latitude: Double,
		@Expose
		val longitude: Double

	)


	// The conversion lives here so it needs no instance, and callers pass the parsed response in
	// explicitly.
	companion object {
		/**
		 * Bonus and real ETA fields are copied unchanged, while the nullable ETAs default to 0 and
		 * paymentType defaults to "CASH". Missing coordinates become 0.0, so an order without a
		 * store location maps to the point (0.0, 0.0).
		 */
		fun toOrder(orderResponse: OrderResponse): Order {
			// The vendor is built first from title, minutes and address, each passed through
			// NullChecker.checkNull.
			val store = Vendor(
				vendorName = NullChecker.checkNull(orderResponse.storeTitle),
				minutesToVendor = NullChecker.checkNull(orderResponse.minutes),
				vendorAddress = NullChecker.checkNull(orderResponse.storeAddress)
			)
			// The id is narrowed from Long to Int, so 4294967297 becomes 1. The JSON "cookingTime"
			// value goes to the domain cookingTime, and "cookingFinishTime" goes to
			// cookingDateAndTime. The minutes value feeds both vendor.minutesToVendor and orderMinutes.
			return Order(
				orderId = orderResponse.id.toInt(),
				vendor = store,
				clientAddress = NullChecker.checkNull(orderResponse.clientAddress),
				arrival_ETA = orderResponse.arrival_ETA ?: 0,
				delivery_ETA = orderResponse.delivery_ETA ?: 0,

				bonus_arrival_soum = orderResponse.bonus_arrival_soum,
				bonus_delivery_soum = orderResponse.bonus_delivery_soum,
				real_bonus_arrival_soum = orderResponse.real_bonus_arrival_soum,
				real_bonus_delivery_soum = orderResponse.real_bonus_delivery_soum,
				real_arrival_ETA = orderResponse.real_arrival_ETA,
				real_delivery_ETA = orderResponse.real_delivery_ETA,

				distance = NullChecker.checkNull(orderResponse.mileage),
				cost = NullChecker.checkNull(orderResponse.totalPrice),
				paymentType = orderResponse.paymentType ?: "CASH",
				foodIsReady = orderResponse.foodIsReady ?: false,
				cookingTime = orderResponse.newCookingTime,
				storeCompanyId = orderResponse.storeCompanyId,
				storeMerchantCategory = orderResponse.storeMerchantCategory,
				vendorLocation = VendorLocation(
					latitude = orderResponse.storeLatitude ?: 0.0,
					longitude = orderResponse.storeLongitude ?: 0.0
				),
				distanceBetweenDriverAndVendor = orderResponse.geoMatrix?.distance ?: 0.0f,
				orderStatus = orderResponse.orderStatus ?: "",
				clientLocation = ClientLocation(
					latitude = orderResponse.clientLatitude ?: 0.0,
					longitude = orderResponse.clientLongitude ?: 0.0
				),
				preOrderDateTime = orderResponse.preOrderDateTime ?: "",
				preOrderDate = orderResponse.preOrderDate ?: "",
				deliveryPriceOriginal = orderResponse.deliveryPriceOriginal ?: "",
				deliveryBonus = orderResponse.deliveryDiscountPrice ?: "",

				noContactDelivery = if (orderResponse.noContactDelivery.isNullOrEmpty()) {
					// A null or empty flag counts as no contactless delivery.
					false
				} else {
					// Only the exact, case-sensitive string "Y" gives true, so "y", "N" or "yes"
					// all give false.
					orderResponse.noContactDelivery.equals("Y")
				},

				cookingDateAndTime = orderResponse.cookingFinishTime ?: "",

				branch = uz.express24.domain.models.BranchLocation(
					latitude = orderResponse.branch?.latitude ?: 0.0,
					longitude = orderResponse.branch?.longitude ?: 0.0
				),

				statusData = uz.express24.domain.models.DataStatus(
					date = orderResponse.statusData?.date ?: "",
				),

				orderMinutes = orderResponse.minutes?.toInt() ?: 0,
				cookingFinishTime = orderResponse.cookingFinishTime,
				acceptedOrderTime = orderResponse.acceptedOrderTime
			)
		}
	}
}
