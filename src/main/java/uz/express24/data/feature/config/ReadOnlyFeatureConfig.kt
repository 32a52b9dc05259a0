package uz.express24.data.feature.config

interface ReadOnlyFeatureConfig {
    /**
     * Gets the value of the given feature.
     */
    fun getValue(feature: Feature<*>): FeatureValue

    /**
     * Maps each feature id to its current value.
     */
    val featureMap: Map<String, FeatureValue>
}
