/*
 * Typed key-value storage contract. Each type has a getter for a value that must be present and an
 * OrNull variant that returns null when the key is missing. The setters accept nullable values.
 */
package uz.express24.data.datasource.preference.source

interface PreferenceSource {

    fun getBoolean(key: String): Boolean

    fun getBooleanOrNull(key: String): Boolean?

    fun getDouble(key: String): Double

    fun getDoubleOrNull(key: String): Double?

    fun getFloat(key: String): Float

    fun getFloatOrNull(key: String): Float?

    fun getInt(key: String): Int

    fun getIntOrNull(key: String): Int?

    fun getLong(key: String): Long

    fun getLongOrNull(key: String): Long?

    fun getString(key: String): String

    fun getStringOrNull(key: String): String?

    fun setBoolean(key: String, value: Boolean?)

    fun setDouble(key: String, value: Double?)

    fun setInt(key: String, value: Int?)

    fun setLong(key: String, value: Long?)

    fun setString(key: String, value: String?)

    fun remove(key: String)

    fun clearAll()

    /**
     * Tells whether the key is stored at all, whatever type its value has.
     */
    fun contains(key: String): Boolean
}
