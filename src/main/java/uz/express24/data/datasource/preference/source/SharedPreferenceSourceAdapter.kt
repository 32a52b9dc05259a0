/*
 * Implements PreferenceSource over an Android SharedPreferences and also delegates the whole
 * SharedPreferences interface to it, which supplies edit() and all directly. Each getter reads
 * from the map returned by all with an unchecked cast, and the throwing getters wrap that result
 * in requireNotNull. Doubles are kept as raw IEEE-754 bits in a Long slot. Each setter commits
 * with apply, which updates memory at once and writes to disk asynchronously.
 */
package uz.express24.data.datasource.preference.source

import android.content.SharedPreferences

class SharedPreferenceSourceAdapter(
    private val delegate: SharedPreferences,
) : PreferenceSource, SharedPreferences by delegate {

    override fun getBoolean(key: String): Boolean {
        return getOrThrow(key)
    }

    override fun getBooleanOrNull(key: String): Boolean? {
        return getOrNull(key)
    }

    /**
     * Decodes the Long bits written by setDouble; a key written with setLong would be read back as
     * a reinterpreted bit pattern, not as a converted number.
     */
    override fun getDouble(key: String): Double {
        return Double.fromBits(getOrThrow<Long>(key))
    }

    override fun getDoubleOrNull(key: String): Double? {
        return getOrNull<Long>(key)?.let { Double.fromBits(it) }
    }

    override fun getFloat(key: String): Float {
        return getOrThrow<Float>(key)
    }

    override fun getFloatOrNull(key: String): Float? {
        return getOrNull(key)
    }

    override fun getInt(key: String): Int {
        return getOrThrow(key)
    }

    override fun getIntOrNull(key: String): Int? {
        return getOrNull(key)
    }

    override fun getLong(key: String): Long {
        return getOrThrow(key)
    }

    override fun getLongOrNull(key: String): Long? {
        return getOrNull(key)
    }

    override fun getString(key: String): String {
        return getOrThrow(key)
    }

    override fun getStringOrNull(key: String): String? {
        return getOrNull(key)
    }

    override fun setBoolean(key: String, value: Boolean?) {
        // also returns the non-null value, so the elvis branch runs only for null, and null
        // removes the key.
        value
            ?.also { edit().putBoolean(key, it).apply() }
            ?: remove(key)
    }

    override fun setDouble(key: String, value: Double?) {
        // toRawBits keeps the exact double, NaN payloads included, because SharedPreferences has
        // no double type.
        value
            ?.also { edit().putLong(key, it.toRawBits()).apply() }
            ?: remove(key)
    }

    override fun setInt(key: String, value: Int?) {
        value
            ?.also { edit().putInt(key, it).apply() }
            ?: remove(key)
    }

    override fun setLong(key: String, value: Long?) {
        value
            ?.also { edit().putLong(key, it).apply() }
            ?: remove(key)
    }

    override fun setString(key: String, value: String?) {
        value
            ?.also { edit().putString(key, it).apply() }
            ?: remove(key)
    }

    override fun remove(key: String) {
        return edit().remove(key).apply()
    }

    override fun clearAll() {
        edit().clear().apply()
    }

    override fun contains(key: String): Boolean {
        // all builds a fresh map on each call; this override also takes the place of the delegated
        // SharedPreferences.contains.
        return all.containsKey(key)
    }

    /**
     * The cast is unchecked and erased, so a stored value of the wrong type fails with
     * ClassCastException in the typed caller, for example getInt on a String key.
     */
    private fun <T> getOrNull(key: String): T? {
        return if (contains(key)) {
            @Suppress("UNCHECKED_CAST")
            all[key] as T?
        } else {
            null
        }
    }

    /**
     * A missing key fails with IllegalArgumentException naming that key.
     */
    private fun <T : Any> getOrThrow(key: String): T =
        requireNotNull<T>(getOrNull(key)) { "Required value by key $key was null" }
}
