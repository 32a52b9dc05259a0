/*
 * Reads and writes the driver app's older settings store, picking the debug or release preference
 * name from build info when the object is created. The token is saved with a fixed prefix and
 * returned with that prefix stripped. Driver id and phone number are read-only and turn blank
 * values into null. Language is kept as its locale code, and theme lives only in this object's
 * field and never reaches storage. All typed PreferenceSource calls are forwarded unchanged to the
 * one underlying source, so they see the same keys as these properties.
 */
package uz.express24.datasource.preference.preference

import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.datasource.preference.source.PreferenceSource
import uz.express24.data.shared.model.language.Language
import uz.express24.data.shared.model.theme.Theme
import uz.express24.global.config.GlobalConfig

class LegacyPreferenceImpl(
    preferenceFactory: PreferenceFactory,
) : LegacyPreference, PreferenceSource {
    /**
     * The name is resolved once during construction, so an existing instance keeps using the store
     * chosen at that moment.
     */
    private val preferenceSource = preferenceFactory.create(getPreferenceName())

    /**
     * replace removes every occurrence of the prefix, not only a leading one: a stored
     * "express24:abc" reads as "abc", while a stored "express24:" alone becomes blank and so reads
     * as null.
     */
    override var accessToken: String?
        get() = getStringOrNull(key = KEY_ACCESS_TOKEN)?.replace(AUTH_PREFIX, "")?.ifBlank { null }
        set(value) {
            // A null token is passed on as null with no prefix; a non-null "abc" is stored as
            // "express24:abc", and an empty string is stored as "express24:", which reads back as
            // null.
            setString(key = KEY_ACCESS_TOKEN, value = value?.let { "$AUTH_PREFIX$it" })
        }

    /**
     * A stored empty or whitespace-only value reads as null, the same as a missing key; the phone
     * number below follows the same rule.
     */
    override val driverId: String?
        get() = getStringOrNull(key = KEY_DRIVER_ID)?.ifBlank { null }

    override val driverPhoneNumber: String?
        get() = getStringOrNull(key = KEY_DRIVER_PHONE_NUMBER)?.ifBlank { null }

    /**
     * Memory only: never read from or written to preferenceSource, so it starts as null for every
     * new instance.
     */
    override var theme: Theme? = null

    /**
     * A missing key, or a stored string that is not a known locale code, falls back to Russian.
     */
    override var language: Language
        get() = getStringOrNull(key = KEY_LANGUAGE_KEY)?.let { Language.valueOf(languageCode = it) }
            ?: Language.Russian
        set(value) {
            // The getter maps this stored locale code back through Language.valueOf(languageCode).
            setString(key = KEY_LANGUAGE_KEY, value = value.localeCode)
        }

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

    private companion object {
        const val AUTH_PREFIX: String = "express24:"

        /**
         * Release and debug builds use different preference names, so each keeps separate values.
         */
        const val PREFERENCE_NAME = "uz.express24.express24driver_preferences"
        const val PREFERENCE_DEBUG_NAME = "uz.express24.express24driver.debug_preferences"

        /**
         * Runs while preferenceSource is being initialised, so GlobalConfig.buildInfo must already
         * be available when this class is constructed.
         */
        private fun getPreferenceName(): String {
            return if (GlobalConfig.buildInfo.isDebug) PREFERENCE_DEBUG_NAME else PREFERENCE_NAME
        }

        /**
         * These keys must match the names already in the legacy store; changing them leaves values
         * saved under the old keys unread by these properties.
         */
        const val KEY_ACCESS_TOKEN = "PREF_TOKEN"
        const val KEY_DRIVER_ID = "PREF_DRIVER_ID"
        const val KEY_DRIVER_PHONE_NUMBER = "PREF_PHONE_NUMBER"
        const val KEY_LANGUAGE_KEY = "language_key"
    }
}
