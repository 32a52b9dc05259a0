package uz.express24.data.feature.config

/**
 * @param id The string that identifies this feature in the feature map.
 */
interface Feature<out T : FeatureValue> {
    val id: String
    /**
     * Returned when no override and no configured map holds this id.
     */
    val defaultValue: T
}
