/*
 * Layers overrides kept in a named preference store on top of a base map that the delegate
 * supplies. Reads check the store first, then the base map, then the feature's default, while
 * writes and reset touch only the store. The delegate is called again on every read, so any
 * caching is up to whoever supplies it. Stored values carry no type tag, so reading tries each
 * typed getter in turn and uses the base map to tell strings from byte arrays.
 */
package uz.express24.data.feature.config.merged

import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.datasource.preference.source.PreferenceSource
import uz.express24.data.feature.config.Feature
import uz.express24.data.feature.config.FeatureConfig
import uz.express24.data.feature.config.FeatureValue

class MergedFeatureConfig(
    preferenceFactory: PreferenceFactory,
    private val delegate: () -> Map<String, FeatureValue>
) : FeatureConfig,
    PreferenceSource by preferenceFactory.create(PREFERENCE_NAME) {

    /* -----------------------------------------------------------------------
     * ReadOnlyFeatureConfig
     * ----------------------------------------------------------------------- */

    private fun getOriginalMap(): Map<String, FeatureValue> =
        delegate.invoke()

    /**
     * Lists only the base map's ids; an override stored for an id absent there is not included.
     */
    override val featureMap: Map<String, FeatureValue>
        get() = getOriginalMap().mapValues(::overrideOrDefault)

    override fun getValue(feature: Feature<*>): FeatureValue =
        getFeatureValueOrNull(feature.id) ?: getOriginalMap()[feature.id] ?: feature.defaultValue

    /* -----------------------------------------------------------------------
     * FeatureConfig
     * ----------------------------------------------------------------------- */

    override fun setValue(feature: Feature<*>, value: FeatureValue): Unit =
        setFeatureValue(feature.id, value)

    override fun reset() {
        clearAll()
    }

    /* -----------------------------------------------------------------------
     * Helpers
     * ----------------------------------------------------------------------- */

    private fun overrideOrDefault(entry: Map.Entry<String, FeatureValue>): FeatureValue {
        return getFeatureValueOrNull(entry.key) ?: entry.value
    }

    private fun getFeatureValueOrNull(id: String): FeatureValue? {
        if (!contains(id)) return null

        // Getters run in the order Boolean, Double, Long, String, and the first non-null result
        // decides the type; runCatching turns a thrown error into a miss.
        runCatching { getBooleanOrNull(id) }.getOrNull()?.let {
            return FeatureValue.BooleanValue(it)
        }

        runCatching { getDoubleOrNull(id) }.getOrNull()?.let {
            return FeatureValue.DoubleValue(it)
        }

        runCatching { getLongOrNull(id) }.getOrNull()?.let {
            return FeatureValue.LongValue(it)
        }

        runCatching { getStringOrNull(id) }.getOrNull()?.let {
            return stringValueCompat(id, it)
        }

        return null
    }

    private fun setFeatureValue(
        id: String,
        value: FeatureValue,
    ) {
        // Byte arrays are stored as their UTF-8 decoded string; EmptyValue writes nothing, so any
        // earlier override for the id stays.
        when (value) {
            is FeatureValue.BooleanValue -> setBoolean(id, value.value)
            is FeatureValue.ByteArrayValue -> setString(id, value.value.decodeToString())
            is FeatureValue.DoubleValue -> setDouble(id, value.value)
            is FeatureValue.LongValue -> setLong(id, value.value)
            is FeatureValue.StringValue -> setString(id, value.value)
            FeatureValue.EmptyValue -> Unit
        }
    }

    /**
     * When the base value is a byte array, the stored string is encoded back to bytes; with no
     * base entry this returns null and getValue falls back to the default.
     */
    private fun stringValueCompat(id: String, stringValue: String): FeatureValue? {
        val originalValue = getOriginalMap()[id] ?: return null

        return when (originalValue) {
            is FeatureValue.ByteArrayValue -> FeatureValue.ByteArrayValue(stringValue.encodeToByteArray())
            else -> FeatureValue.StringValue(stringValue)
        }
    }

    private companion object {
        const val PREFERENCE_NAME = "preference_local_feature_config"
    }
}
