package uz.express24.data.feature.flags.recommendation

import uz.express24.data.feature.config.Feature
import uz.express24.data.feature.config.FeatureValue

/**
 * An object internal feature configuration for enabling or disabling recommendations.
 */
internal object RecommendationFeature : Feature<FeatureValue.BooleanValue> {
    /**
     * Must match the Remote Config parameter name.
     */
    private const val RECOMMENDATION_KEY = "is_recommendations_enabled"

    override val id: String = RECOMMENDATION_KEY
    /**
     * Applies when the key has neither a remote nor a default value.
     */
    override val defaultValue: FeatureValue.BooleanValue = FeatureValue.BooleanValue(false)
}
