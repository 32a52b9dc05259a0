package uz.express24.data.feature.config

import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.feature.config.local.LocalFeatureConfig
import uz.express24.data.feature.config.merged.MergedFeatureConfig
import uz.express24.data.feature.config.remote.RemoteFeatureConfig

class FeatureConfigImpl(preferenceFactory: PreferenceFactory) : FeatureConfig {
    
    private val localFeatureConfig = LocalFeatureConfig
    /**
     * The callback drops the cached merged map so newly activated values are picked up.
     */
    private val remoteFeatureConfig = RemoteFeatureConfig {
        cached = null
    }
    private val mergedFeatureConfig = MergedFeatureConfig(preferenceFactory, ::getMergedFeatureMap)

    override val featureMap: Map<String, FeatureValue>
        get() {
            return mergedFeatureConfig.featureMap
        }

    override fun getValue(feature: Feature<*>): FeatureValue =
        mergedFeatureConfig.getValue(feature)

    override fun setValue(feature: Feature<*>, value: FeatureValue) =
        mergedFeatureConfig.setValue(feature, value)

    override fun reset() {
        cached = null
        mergedFeatureConfig.reset()
    }

    /**
     * Built on first use and reused until reset() or a newly activated remote fetch sets it back
     * to null.
     */
    private var cached: Map<String, FeatureValue>? = null

    /**
     * Remote entries win over built-in ones with the same id. For example, built-in {a=1, b=2} and
     * remote {a=3} give {a=3, b=2}.
     */
    private fun getMergedFeatureMap(): Map<String, FeatureValue> {
        cached?.let { return it }
        val builtInMap = localFeatureConfig.featureMap.toMutableMap()
        val remoteMap = remoteFeatureConfig.featureMap.toMutableMap()

        // Remove built-in features that are also defined remotely
        builtInMap.keys.removeAll { remoteMap.containsKey(it) }

        // Add the remaining built-in features to the remote ones
        remoteMap.putAll(builtInMap)

        cached = remoteMap
        return remoteMap
    }
}
