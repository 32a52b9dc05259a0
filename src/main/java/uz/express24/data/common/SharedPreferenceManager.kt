/*
 * Wraps the default SharedPreferences as typed properties. Each getter reads one key with a fixed
 * fallback for when it is absent, and each setter saves through a small editor helper. The
 * companion's invoke operator builds the instance on its first call from a context that must
 * already be set, then caches it. Some properties transform values on the way: the token gains a
 * prefix, the delivery type is stored as its code and parsed back, and blank websocket tokens read
 * as null.
 */
package uz.express24.data.common

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.appcompat.R

class SharedPreferenceManager private constructor(context: Context) {

    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    var savedPhoneNumber: String
        get() = preferences.getString(PREF_PHONE_NUMBER, "")!!
        set(phoneNumber) = savePhoneNumber(phoneNumber)

    var savedSocketChannels: String?
        get() = preferences.getString(PREF_SOCKET_CHANNELS, "")
        set(channels) {
            preferences.edit {
                putString(PREF_SOCKET_CHANNELS, channels.toString())
            }
        }

    /**
     * The setter takes the bare token: setting "abc" saves "express24:abc", and the getter returns
     * that whole string. With nothing saved the getter returns just "express24:", never an empty
     * string. An already prefixed value gets the prefix twice.
     */
    var savedToken: String
        get() = preferences.getString(PREF_TOKEN, EXPRESS_PREFIX)!!
        set(token) {
            preferences.edit {
                putString(PREF_TOKEN, "$EXPRESS_PREFIX$token")
            }
        }

    /**
     * Empty or whitespace-only stored values come back as null, so callers see no token.
     */
    var savedWsToken: String?
        get() = preferences.getString(PREF_WS_TOKEN, "")?.takeIf { it.isNotBlank() }
        set(wsToken) {
            preferences.edit {
                putString(PREF_WS_TOKEN, wsToken.toString())
            }
        }

    /**
     * Reads UNKNOWN_DRIVER_ID, -1, until an id has been saved.
     */
    var savedDriverId: Long
        get() = preferences.getLong(PREF_DRIVER_ID, UNKNOWN_DRIVER_ID)
        set(driverId) {
            preferences.edit {
                putLong(PREF_DRIVER_ID, driverId)
            }
        }

    /**
     * Reads "BY_RANGE" when no strategy was saved; values are not checked here.
     */
    var allOrderSortingStrategyType: String
        get() = preferences.getString(PREF_ALL_ORDER_SORTING_TYPE, "BY_RANGE")!!
        set(type) {
            preferences.edit {
                putString(PREF_ALL_ORDER_SORTING_TYPE, type)
            }
        }

    /**
     * Holds a style resource id; the AppCompat light overlay is returned until one is saved.
     */
    var savedTheme: Int
        get() = preferences.getInt(PREF_THEME, R.style.ThemeOverlay_AppCompat_Light)
        set(theme) {
            preferences.edit {
                putInt(PREF_THEME, theme)
            }
        }

    var savedDynamicOrderBackgroundOn: Boolean
        get() = preferences.getBoolean(PREF_DYNAMIC_ORDER_BACKGROUND, true)
        set(boolean) {
            preferences.edit {
                putBoolean(PREF_DYNAMIC_ORDER_BACKGROUND, boolean)
            }
        }

    var deactivateMap: Boolean
        get() = preferences.getBoolean(PREF_DEACTIVATE_MAP, false)
        set(boolean) {
            preferences.edit {
                putBoolean(PREF_DEACTIVATE_MAP, boolean)
            }
        }

    var deactivateOrderSound: Boolean
        get() = preferences.getBoolean(PREF_DEACTIVATE_SOUND, false)
        set(boolean) {
            preferences.edit {
                putBoolean(PREF_DEACTIVATE_SOUND, boolean)
            }
        }

    var playerId: String?
        get() = preferences.getString(PLAYER_ID, UNKNOWN_PLAYER_ID)
        set(playerId) {
            preferences.edit {
                putString(PLAYER_ID, playerId)
            }
        }

    /**
     * Coordinates are kept as text, here and in lastLongitude; "0.0" is returned when none was
     * saved, so callers must parse it and handle that placeholder.
     */
    var lastLatitude: String?
        get() = preferences.getString(LAST_LATITUDE, "0.0")
        set(latitude) {
            preferences.edit {
                putString(LAST_LATITUDE, latitude)
            }
        }

    var lastLongitude: String?
        get() = preferences.getString(LAST_LONGITUDE, "0.0")
        set(longitude) {
            preferences.edit {
                putString(LAST_LONGITUDE, longitude)
            }
        }

    var lastCourierGroupName: String?
        get() = preferences.getString(LAST_COURIER_GROUP_NAME, "")
        set(latitude) {
            preferences.edit {
                putString(LAST_COURIER_GROUP_NAME, latitude)
            }
        }

    var isContainExceptedGroup: Boolean
        get() = preferences.getBoolean(IS_CONTAIN_EXCEPTED_GROUP, false)
        set(contained) {
            preferences.edit {
                putBoolean(IS_CONTAIN_EXCEPTED_GROUP, contained)
            }
        }

    var setTimerToAvoidDDOS: Boolean
        get() = preferences.getBoolean(SET_TIMER, false)
        set(timerList) {
            preferences.edit {
                putBoolean(SET_TIMER, timerList)
            }
        }

    var listOfNotifiedIds: String?
        get() = preferences.getString(NOTIFIED_DELAYED_ORDER_IDS, "")
        set(listOfIdsAsString) {
            preferences.edit {
                putString(NOTIFIED_DELAYED_ORDER_IDS, listOfIdsAsString)
            }
        }

    /**
     * The defaults of 500 here and 300 for storeMaxRadius apply only while no value has been
     * saved.
     */
    var clientMaxRadius: Long
        get() = preferences.getLong(TO_CLIENT_MAX_RADIUS, 500)
        set(value) {
            preferences.edit {
                putLong(TO_CLIENT_MAX_RADIUS, value)
            }
        }

    var storeMaxRadius: Long
        get() = preferences.getLong(TO_STORE_MAX_RADIUS, 300)
        set(value) {
            preferences.edit {
                putLong(TO_STORE_MAX_RADIUS, value)
            }
        }

    /**
     * The key text is "ORDER_COUNT_FORMAT"; when absent this reads DEFAULT_ORDER_FORMAT_COUNT, 10.
     */
    var orderFormatCount: Int
        get() = preferences.getInt(ORDER_FORMAT_COUNT, DEFAULT_ORDER_FORMAT_COUNT)
        set(value) {
            preferences.edit {
                putInt(ORDER_FORMAT_COUNT, value)
            }
        }

    /**
     * Saved as the enum's code and parsed back by name ignoring case: BIKE saves "bike", which
     * reads back as BIKE. Setting null passes null to putString, which removes the key, so the
     * getter then returns null. An unrecognized stored string also reads as null. The round trip
     * depends on each code being its enum name in lowercase.
     */
    var deliveryType: DeliveryType?
        get() = preferences.getString(DELIVERY_TYPE, null)?.let { DeliveryType.valueOfOrNull(it) }
        set(value) {
            preferences.edit {
                putString(DELIVERY_TYPE, value?.type)
            }
        }

    var firstLaunch: Boolean
        get() = preferences.getBoolean(FIRST_LAUNCH, true)
        set(value) {
            preferences.edit {
                putBoolean(FIRST_LAUNCH, value)
            }
        }

    private fun savePhoneNumber(phoneNumber: String) {
        preferences.edit {
            putString(PREF_PHONE_NUMBER, phoneNumber)
        }
    }

    /**
     * Creates an editor and runs the changes on it through Kotlin's apply scope function. Then
     * Editor.apply() updates the in-memory values at once and writes to disk in the background
     * without reporting failure.
     */
    private inline fun SharedPreferences.edit(
        operation: SharedPreferences.Editor.() -> Unit
    ) {
        edit().apply(operation).apply()
    }

    companion object {

        /**
         * Must be set before the first invoke(); it is read only when the instance is built.
         */
        var applicationContext: Context? = null

        private var instance: SharedPreferenceManager? = null

        /**
         * Each constant is the literal key in the preferences file, and changing a string loses
         * values saved under the old one. The key for IS_CONTAIN_EXCEPTED_GROUP is
         * "IS_COUNTED_DOWN".
         */
        private const val PREF_PHONE_NUMBER = "PREF_PHONE_NUMBER"
        private const val PREF_SOCKET_CHANNELS = "PREF_SOCKET_CHANNELS"
        private const val PREF_TOKEN = "PREF_TOKEN"
        private const val PREF_WS_TOKEN = "PREF_WS_TOKEN"
        private const val PREF_DRIVER_ID = "PREF_DRIVER_ID"
        private const val PREF_ALL_ORDER_SORTING_TYPE = "PREF_ALL_ORDER_SORTING_TYPE"
        private const val PREF_THEME = "PREF_THEME"
        private const val PREF_DYNAMIC_ORDER_BACKGROUND = "PREF_DYNAMIC_ORDER_BACKGROUND"
        private const val PREF_DEACTIVATE_MAP = "PREF_DEACTIVATE_MAP"
        private const val PREF_DEACTIVATE_SOUND = "PREF_DEACTIVATE_SOUND"
        private const val PLAYER_ID = "PLAYER_ID"
        private const val LAST_LATITUDE = "LAST_LATITUDE"
        private const val LAST_LONGITUDE = "LAST_LONGITUDE"
        private const val LAST_COURIER_GROUP_NAME = "LAST_COURIER_GROUP_NAME"
        private const val REPORTED_INCIDENTS = "REPORTED_INCIDENTS"
        private const val IS_CONTAIN_EXCEPTED_GROUP = "IS_COUNTED_DOWN"
        private const val SET_TIMER = "SET_TIMER"
        private const val NOTIFIED_DELAYED_ORDER_IDS = "NOTIFIED_DELAYED_ORDER_IDS"
        private const val TO_CLIENT_MAX_RADIUS = "TO_CLIENT_MAX_RADIUS"
        private const val TO_STORE_MAX_RADIUS = "TO_STORE_MAX_RADIUS"

        const val UNKNOWN_PLAYER_ID = "UNKNOWN_PLAYER_ID"
        const val UNKNOWN_DRIVER_ID = -1L
        const val EXPRESS_PREFIX = "express24:"
        const val ORDER_LIMIT = "ORDER_LIMIT"
        const val ACTIVE_ORDER_COUNT = "ACTIVE_ORDER_COUNT"
        const val ORDER_FORMAT_COUNT = "ORDER_COUNT_FORMAT"
        const val DEFAULT_ORDER_FORMAT_COUNT = 10
        const val DELIVERY_TYPE = "DELIVERY_TYPE"
        const val FIRST_LAUNCH = "FIRST_LAUNCH"

        /**
         * Lets callers write SharedPreferenceManager() to get the cached instance. The first call
         * builds it from applicationContext, and !! throws NullPointerException if that is unset.
         * Later calls reuse the instance and ignore later changes to applicationContext.
         */
        operator fun invoke(): SharedPreferenceManager {
            return instance ?: SharedPreferenceManager(applicationContext!!).also {
                instance = it
            }
        }

    }
}
