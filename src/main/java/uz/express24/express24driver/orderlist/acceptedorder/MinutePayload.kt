/*
 * Holds an incremented minute string together with its cooking-time payload.
 */
package uz.express24.express24driver.orderlist.acceptedorder

data class MinutePayload(
    val incrementedMinute: String,
    val cookingTimePayLoad: CookingTimePayLoad
)
