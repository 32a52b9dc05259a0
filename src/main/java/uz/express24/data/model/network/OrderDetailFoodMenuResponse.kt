/*
 * Holds one order's details as read from JSON (prices, payment, meals, status, client and branch
 * locations, timings and bonuses) and converts them into the domain OrderDetailFoodMenu. The
 * companion's toOrderDetailFoodMenu reads every field once. It flattens each meal's properties
 * into text lines and replaces missing optional values with defaults. Status, client and branch
 * are the exception: they are required, and conversion stops when any of them is missing.
 */
package uz.express24.data.model.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import uz.express24.data.common.NullChecker.checkNull
import uz.express24.domain.models.DataStatus
import uz.express24.domain.models.LocationBranch
import uz.express24.domain.models.LocationClient
import uz.express24.domain.models.Meal
import uz.express24.domain.models.OrderDetailFoodMenu

class OrderDetailFoodMenuResponse(
    @Expose
    val paymentType: String?
) {

    @Expose
    var deliveryPrice: String? = null

    @Expose
    var mealsTotalPrice: String? = null

    @Expose
    var discountPrice: Long? = null

    @Expose
    var totalPrice: String? = null

    @Expose
    var takeFromOffice: String? = null

    @Expose
    var payToVendor: String? = null

    /**
     * Becomes takeFromRestaurantForDelivery in the domain model, with 0 used when the value is
     * absent.
     */
    @Expose
    var storeDeliveryPrice: Long? = null

    @Expose
    var preOrderDate: String? = null

    @Expose
    var deliveryDiscountPrice: String? = null

    /**
     * The private setter means only deserialization fills this field. The mapper passes it through
     * checkNotNull, which throws IllegalStateException when the value is null.
     */
    @Expose
    var statusData: DataStatus? = null
        private set

    @Expose
    var courier_group_id: Int? = null

    /**
     * Required in the same way as statusData, and so is branch below.
     */
    @Expose
    var client: LocationClient? = null
        private set

    @Expose
    var branch: LocationBranch? = null
        private set

    @Expose
    var meals: List<MealResponse>? = null

    @Expose
    var acceptedOrderTime: String? = null
        private set

    @Expose
    var cookingFinishTime: String? = null
        private set

    /**
     * Read from the JSON key delivery_ETA. When the key is absent the mapper substitutes
     * Int.MAX_VALUE, and arrivalETA is treated the same way.
     */
    @SerializedName("delivery_ETA")
    var deliveryETA: Int? = null
        private set

    @SerializedName("arrival_ETA")
    var arrivalETA: Int? = null
        private set

    /**
     * When the bonus fields are absent, the mapper turns them into 0.
     */
    @Expose
    var bonus_arrival_soum: Int? = null
        private set

    @Expose
    var bonus_delivery_soum: Int? = null
        private set

    companion object {
        /**
         * Builds the domain model field by field. Optional strings fall back to empty text, and
         * the discount, prices and payToVendor go through checkNull.
         */
        fun toOrderDetailFoodMenu(response: OrderDetailFoodMenuResponse): OrderDetailFoodMenu {
            // Stays empty when the response has no meals, so the domain model still receives a
            // list.
            val meals = arrayListOf<Meal>()

            if (response.meals != null) {
                for (mealResponse in response.meals!!) {

                    val mealNames = arrayListOf<String>()
                    // Each property becomes one "name value" string; for example, name Size and
                    // value Large give "Size Large". When props is null, the meal gets an empty
                    // list.
                    mealResponse.props?.let {
                        for (i in it.indices) {
                            mealNames.add("${it[i].name} ${it[i].value}")
                        }
                    }

                    // The quantity is passed through checkNull and then converted with toInt
                    // before it is stored in Meal.
                    meals.add(
                        Meal(
                            name = mealResponse.name.checkNull(),
                            price = mealResponse.price.checkNull(),
                            quantity = mealResponse.quantity.checkNull().toInt(),
                            moreDetailAboutMeal = mealNames
                        )
                    )
                }
            }
            // A missing paymentType defaults to "CASH". preOrderDateTime gets the same raw string
            // as preOrderDate.
            return OrderDetailFoodMenu(
                paymentType = response.paymentType ?: "CASH",
                deliveryPrice = response.deliveryPrice.checkNull(),
                orderPrice = response.mealsTotalPrice.checkNull(),
                discount = response.discountPrice.checkNull(),
                totalPrice = response.totalPrice.checkNull(),
                meals = meals,
                takeFromOffice = response.takeFromOffice.checkNull(),
                payToVendor = response.payToVendor.checkNull(),
                takeFromRestaurantForDelivery = response.storeDeliveryPrice ?: 0,
                preOrderDate = response.preOrderDate ?: "",
                preOrderDateTime = response.preOrderDate ?: "",
                deliveryBonusPrice = response.deliveryDiscountPrice ?: "",
                statusData = checkNotNull(response.statusData),
                courier_group_id = response.courier_group_id,
                client = checkNotNull(response.client),
                branch = checkNotNull(response.branch),
                delivery_ETA = response.deliveryETA ?: Int.MAX_VALUE,
                arrival_ETA = response.arrivalETA ?: Int.MAX_VALUE,
                bonus_arrival_soum = response.bonus_arrival_soum ?: 0,
                bonus_delivery_soum = response.bonus_delivery_soum ?: 0,
                cookingFinishTime = response.cookingFinishTime ?: "",
                acceptedOrderTime = response.acceptedOrderTime ?: "",
            )
        }


    }
}
