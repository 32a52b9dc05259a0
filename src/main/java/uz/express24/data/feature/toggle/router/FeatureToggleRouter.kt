package uz.express24.data.feature.toggle.router

import uz.express24.data.feature.config.FeatureConfig
import uz.express24.data.feature.toggle.internal.InternalToggleRouter

/**
 * [FeatureToggleRouter] is API class for using [Feature] with its dependencies
 *
 * How to use it:
 *
 * 1. Init Router with [FeatureConfig] in [android.app.Application]'s [onCreate] method
 *
 * 2. Use [Feature] in code as you like
 */
object FeatureToggleRouter {

    /**
     * Use this function to init [FeatureToggleRouter]
     *
     * @param config [FeatureConfig] used to resolve feature values
     */
    fun init(config: FeatureConfig) {
        // All toggle calls read this config. Before this runs, they fall back to their false
        // branch.
        InternalToggleRouter.init(config)
    }


}
