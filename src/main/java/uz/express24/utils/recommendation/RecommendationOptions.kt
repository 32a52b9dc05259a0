package uz.express24.utils.recommendation

/**
 * A null field disables its filter. Radii are in metres and timeMaxDiff in minutes.
 */
data class RecommendationOptions(
    // Расстояние между клиентами первого заказа и заказа который будет найден
    val clientRadius: Long?,
    // Разница во времени готовки заказа, заказы которые соответствуют этой разнице будут показаны
    val timeMaxDiff: Int?,
    // Расстояние от ресторана до ресторана первого заказа и заказа который будет показан
    val vendorRadius: Long?,
)
