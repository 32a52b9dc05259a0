/*
 * Serves a fixed map from feature id to each registered feature's default value, built once on
 * first access to the object.
 */
package uz.express24.data.feature.config.local

import uz.express24.data.feature.config.Feature
import uz.express24.data.feature.config.FeatureValue
import uz.express24.data.feature.config.ReadOnlyFeatureConfig
import uz.express24.data.feature.flags.recommendation.RecommendationFeature

/**
 * In-memory configuration built from the default values of the local features.
 */
object LocalFeatureConfig : ReadOnlyFeatureConfig {
    override val featureMap: Map<String, FeatureValue> =
        buildFeatureMap(RecommendationFeature,)

    /**
     * Features not registered here still get a value through their own default.
     */
    override fun getValue(feature: Feature<*>): FeatureValue =
        featureMap[feature.id] ?: feature.defaultValue

    /**
     * A repeated id keeps the later feature's default.
     */
    private fun buildFeatureMap(vararg features: Feature<*>): Map<String, FeatureValue> =
        features.associateTo(mutableMapOf()) { it.id to it.defaultValue }
}
