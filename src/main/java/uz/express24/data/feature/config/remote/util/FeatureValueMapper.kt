package uz.express24.data.feature.config.remote.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import uz.express24.data.feature.config.FeatureValue

/**
 * Order decides the type: the first getter that doesn't throw wins, so a value readable as a
 * Boolean is never mapped as a number or a string, and a whole number is a Long, not a Double.
 * The string and byte-array getters never throw, so they come last.
 */
private fun FirebaseRemoteConfigValue.extract(): Any? {
    return runCatching { asBoolean() }.getOrNull()
        ?: runCatching { asLong() }.getOrNull()
        ?: runCatching { asDouble() }.getOrNull()
        ?: runCatching { asString() }.getOrNull()
        ?: runCatching { asByteArray() }.getOrNull()
}

internal fun FirebaseRemoteConfigValue.toFeatureValue(): FeatureValue {
    // A null result maps to EmptyValue.
    return when (val value = extract()) {
        is Boolean -> FeatureValue.BooleanValue(value)
        is ByteArray -> FeatureValue.ByteArrayValue(value)
        is Double -> FeatureValue.DoubleValue(value)
        is Long -> FeatureValue.LongValue(value)
        is String -> FeatureValue.StringValue(value)
        else -> FeatureValue.EmptyValue
    }
}
