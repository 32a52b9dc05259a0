/*
 * Models a feature value as a closed set of typed wrappers, letting callers branch exhaustively
 * with when.
 */
package uz.express24.data.feature.config

sealed interface FeatureValue {
    object EmptyValue : FeatureValue

    class BooleanValue(val value: Boolean) : FeatureValue

    /**
     * Compares and hashes by array contents, since arrays use identity; the other wrappers here
     * keep reference equality.
     */
    class ByteArrayValue(val value: ByteArray) : FeatureValue {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ByteArrayValue

            return value.contentEquals(other.value)
        }

        override fun hashCode(): Int {
            return value.contentHashCode()
        }
    }

    class DoubleValue(val value: Double) : FeatureValue
    class LongValue(val value: Long) : FeatureValue
    class StringValue(val value: String) : FeatureValue
}
