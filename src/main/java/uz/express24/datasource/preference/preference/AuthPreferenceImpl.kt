/*
 * Stores the access token through one preference source that the factory creates at construction.
 * Every typed get and set call, as well as contains, remove and clearAll from PreferenceSource, is
 * forwarded unchanged to that same source. The token property reads and writes through those
 * forwarding methods under its own key. It therefore shares storage with any other key a caller
 * writes through the PreferenceSource interface. Unlike LegacyPreferenceImpl, the token is kept
 * exactly as given, with no prefix added or stripped.
 */
package uz.express24.datasource.preference.preference

import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.datasource.preference.source.PreferenceSource

class AuthPreferenceImpl(preferenceFactory: PreferenceFactory) : AuthPreference, PreferenceSource {
    /**
     * Created once when the object is built; every forwarding method below works on this single
     * instance, so all keys end up in one store.
     */
    private val preferenceSource = preferenceFactory.create("")

    /**
     * Goes through this class's own getStringOrNull and setString, which delegate to
     * preferenceSource; assigning null passes null on to setString.
     */
    override var accessToken: String?
        get() = getStringOrNull(KEY_ACCESS_TOKEN)
        set(value) {
            setString(KEY_ACCESS_TOKEN, value)
        }

    private companion object {
        /**
         * A different key from LegacyPreferenceImpl's PREF_TOKEN, and the stored value carries no
         * prefix.
         */
        const val KEY_ACCESS_TOKEN = "access_token"
    }

    /**
     * The typed setters accept null and pass it on as is; what a null value does to the stored
     * entry is decided by preferenceSource.
     */
    override fun setString(key: String, value: String?) {
        preferenceSource.setString(key = key, value = value)
    }

    override fun setInt(key: String, value: Int?) {
        preferenceSource.setInt(key = key, value = value)
    }

    override fun setLong(key: String, value: Long?) {
        preferenceSource.setLong(key = key, value = value)
    }

    override fun setDouble(key: String, value: Double?) {
        preferenceSource.setDouble(key = key, value = value)
    }

    override fun setBoolean(key: String, value: Boolean?) {
        preferenceSource.setBoolean(key = key, value = value)
    }

    /**
     * Non-null getters pair with the OrNull variants; the result for a missing key comes from
     * preferenceSource, not from this class.
     */
    override fun getString(key: String): String {
        return preferenceSource.getString(key)
    }

    override fun getStringOrNull(key: String): String? {
        return preferenceSource.getStringOrNull(key)
    }

    override fun getFloat(key: String): Float {
        return preferenceSource.getFloat(key)
    }

    override fun getFloatOrNull(key: String): Float? {
        return preferenceSource.getFloatOrNull(key)
    }

    override fun getInt(key: String): Int {
        return preferenceSource.getInt(key)
    }

    override fun getIntOrNull(key: String): Int? {
        return preferenceSource.getIntOrNull(key)
    }

    override fun getLong(key: String): Long {
        return preferenceSource.getLong(key)
    }

    override fun getLongOrNull(key: String): Long? {
        return preferenceSource.getLongOrNull(key)
    }

    override fun getDouble(key: String): Double {
        return preferenceSource.getDouble(key)
    }

    override fun getDoubleOrNull(key: String): Double? {
        return preferenceSource.getDoubleOrNull(key)
    }

    override fun getBoolean(key: String): Boolean {
        return preferenceSource.getBoolean(key)
    }

    override fun getBooleanOrNull(key: String): Boolean? {
        return preferenceSource.getBooleanOrNull(key)
    }

    override fun contains(key: String): Boolean {
        return preferenceSource.contains(key)
    }

    override fun remove(key: String) {
        preferenceSource.remove(key)
    }

    override fun clearAll() {
        preferenceSource.clearAll()
    }
}
