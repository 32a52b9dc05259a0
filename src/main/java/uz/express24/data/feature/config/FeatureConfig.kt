package uz.express24.data.feature.config

/**
 * Adds writable overrides on top of the read-only lookup.
 */
interface FeatureConfig : ReadOnlyFeatureConfig {
    
    /**
     * Sets the value of the given feature.
     */
    fun setValue(feature: Feature<*>, value: FeatureValue)

    /**
     * Resets all overrides.
     */
    fun reset()
}
