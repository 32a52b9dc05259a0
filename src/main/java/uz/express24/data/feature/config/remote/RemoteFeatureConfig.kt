/*
 * Serves feature values from Firebase Remote Config. The first read through featureMap or getValue
 * builds the instance: it applies the settings, then the defaults, then starts an asynchronous
 * fetch-and-activate whose success calls onSuccessFetching.
 */
package uz.express24.data.feature.config.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import uz.express24.data.feature.config.Feature
import uz.express24.data.feature.config.FeatureValue
import uz.express24.data.feature.config.ReadOnlyFeatureConfig
import uz.express24.data.feature.config.impl.R
import uz.express24.data.feature.config.remote.util.toFeatureValue

/**
 * Reads feature values from Firebase Remote Config.
 */
internal class RemoteFeatureConfig(onSuccessFetching: () -> Unit) : ReadOnlyFeatureConfig {

    /**
     * The block is not synchronized; it runs on the thread of the first read.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy(LazyThreadSafetyMode.NONE) {
        FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(getConfigSettings())
            setDefaultsAsync(R.xml.firebase_defaults)
            // Fires the callback only when activation reports new values.
            fetchAndActivate().addOnSuccessListener { isSuccess ->
                if (isSuccess) {
                    onSuccessFetching()
                }
            }
        }
    }

    override val featureMap: Map<String, FeatureValue>
        get() = remoteConfig.all.mapValues { it.value.toFeatureValue() }

    override fun getValue(feature: Feature<*>): FeatureValue {
        val remoteConfigValue = remoteConfig.getValue(feature.id)
        // Source 0 is the static source: neither a remote nor a default value exists for the key
        return if (remoteConfigValue.source == 0) {
            // Falls back to the feature's defaultValue when the key is absent from featureMap.
            featureMap.getOrElse(feature.id, feature::defaultValue)
        } else {
            remoteConfigValue.toFeatureValue()
        }
    }

    /**
     * A zero interval lets every fetch reach the server instead of returning a cached result.
     */
    private fun getConfigSettings(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(0)
        .build()
}
