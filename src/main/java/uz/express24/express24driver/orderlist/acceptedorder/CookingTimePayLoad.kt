/*
 * Pairs a cooking time string with whether the food is ready.
 */
package uz.express24.express24driver.orderlist.acceptedorder

data class CookingTimePayLoad(
    val cookingTime: String,
    val foodIsReady: Boolean,
)
