/*
 * Wraps the shared Firebase Remote Config instance and turns driver-app flags and
 * per-delivery-type recommendation thresholds into typed getters. The instance is set up once, on
 * first access to the object, with local defaults and a zero minimum fetch interval. Two flag
 * getters start a fetch-and-activate before reading, while the others read whatever values are
 * active at the time. The recommendation getters build their key from the delivery type stored
 * through SharedPreferenceManager. Every getter catches exceptions and falls back to a fixed value
 * or null.
 */
package uz.express24.data

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import uz.express24.data.common.SharedPreferenceManager

object FirebaseRemoteConfigManager {

    /**
     * These three keys are public so other code can read them from remoteConfig. The rest are
     * private and used only inside this object.
     */
    const val REMOTE_CALL_CENTER_PHONE_NUMBER = "driverAppCallCenterPhoneNumber"
    const val REMOTE_PHONE_NUMBER_OF_MANAGER = "driverAppManagerPhoneNumber"
    const val SEND_LOCATION_FREQUENCY = "driverAppFrequencyLocationSendInSecond"

    private const val IS_AUTO_STATUS_CHANGE_ENABLED_TO_CLIENT = "is_auto_status_change_enabled_arrived_to_client"
    private const val IS_AUTO_STATUS_CHANGE_ENABLED_VENDOR = "is_auto_status_change_enabled_arrived_to_vendor"
    private const val IS_INCIDENTS_ENABLED = "is_incidents_enabled"
    private const val IS_ORDER_CREATED_TIME_ENABLED = "isOrderCreatedTimeEnabled"
    private const val IS_RECOMMENDATIONS_ENABLED = "is_recommendations_enabled"
    private const val SEND_LOCATION_IS_ENABLED = "driverAppSendLocation"
    /**
     * The per-vehicle keys are never read by name, only through the defaults map. Their text has
     * to match the keys the getters build from the delivery type: for example, type "foot" gives
     * the vendor-distance key with default 500.
     */
    private const val RECOMMENDATION_ORDERS_VENDOR_DISTANCE_FOOT = "courier_recommendation_orders_vendor_distance_foot_in_m"
    private const val RECOMMENDATION_ORDERS_CLIENT_DISTANCE_FOOT = "courier_recommendation_orders_client_distance_foot_in_m"
    private const val RECOMMENDATION_ORDERS_COOKING_TIME_DIFFERENCE_FOOT = "courier_recommendation_orders_cooking_time_foot_in_min"
    private const val RECOMMENDATION_ORDERS_VENDOR_DISTANCE_BIKE = "courier_recommendation_orders_vendor_distance_bike_in_m"
    private const val RECOMMENDATION_ORDERS_CLIENT_DISTANCE_BIKE = "courier_recommendation_orders_client_distance_bike_in_m"
    private const val RECOMMENDATION_ORDERS_COOKING_TIME_DIFFERENCE_BIKE = "courier_recommendation_orders_cooking_time_bike_in_min"
    private const val RECOMMENDATION_ORDERS_VENDOR_DISTANCE_SCOOTER = "courier_recommendation_orders_vendor_distance_scooter_in_m"
    private const val RECOMMENDATION_ORDERS_CLIENT_DISTANCE_SCOOTER = "courier_recommendation_orders_client_distance_scooter_in_m"
    private const val RECOMMENDATION_ORDERS_COOKING_TIME_DIFFERENCE_SCOOTER = "courier_recommendation_orders_cooking_time_scooter_in_min"
    private const val RECOMMENDATION_ORDERS_VENDOR_DISTANCE_CAR = "courier_recommendation_orders_vendor_distance_car_in_m"
    private const val RECOMMENDATION_ORDERS_CLIENT_DISTANCE_CAR = "courier_recommendation_orders_client_distance_car_in_m"
    private const val RECOMMENDATION_ORDERS_COOKING_TIME_DIFFERENCE_CAR = "courier_recommendation_orders_cooking_time_car_in_min"

    /**
     * These defaults are served until fetched values are activated. Units follow the key suffixes:
     * metres for distances, minutes for cooking time and seconds for the location frequency.
     */
    private val defaultFirebaseKeyValue = mapOf(
        IS_AUTO_STATUS_CHANGE_ENABLED_TO_CLIENT to false,
        IS_AUTO_STATUS_CHANGE_ENABLED_VENDOR to false,
        IS_ORDER_CREATED_TIME_ENABLED to true,
        IS_RECOMMENDATIONS_ENABLED to false,
        REMOTE_CALL_CENTER_PHONE_NUMBER to "998000000000",
        REMOTE_PHONE_NUMBER_OF_MANAGER to "998000000001",
        SEND_LOCATION_IS_ENABLED to false,
        SEND_LOCATION_FREQUENCY to 10,
        RECOMMENDATION_ORDERS_VENDOR_DISTANCE_FOOT to 500,
        RECOMMENDATION_ORDERS_CLIENT_DISTANCE_FOOT to 500,
        RECOMMENDATION_ORDERS_COOKING_TIME_DIFFERENCE_FOOT to 10,
        RECOMMENDATION_ORDERS_VENDOR_DISTANCE_BIKE to 1000,
        RECOMMENDATION_ORDERS_CLIENT_DISTANCE_BIKE to 1000,
        RECOMMENDATION_ORDERS_COOKING_TIME_DIFFERENCE_BIKE to 10,
        RECOMMENDATION_ORDERS_VENDOR_DISTANCE_SCOOTER to 1000,
        RECOMMENDATION_ORDERS_CLIENT_DISTANCE_SCOOTER to 1000,
        RECOMMENDATION_ORDERS_COOKING_TIME_DIFFERENCE_SCOOTER to 10,
        RECOMMENDATION_ORDERS_VENDOR_DISTANCE_CAR to 1000,
        RECOMMENDATION_ORDERS_CLIENT_DISTANCE_CAR to 1000,
        RECOMMENDATION_ORDERS_COOKING_TIME_DIFFERENCE_CAR to 10
    )

    /**
     * Both setup calls are asynchronous and are not awaited. A zero minimum fetch interval makes
     * each fetchAndActivate go to the server instead of reusing a cached fetch.
     */
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
        setDefaultsAsync(defaultFirebaseKeyValue)
        setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build()
        )
    }

    /**
     * fetchAndActivate only starts a task and is not awaited, so getBoolean reads the values
     * active right now. A newly fetched value affects a later call. The fallback true is used only
     * when an exception is thrown.
     */
    fun isAutoStatusChangeEnabledArrivedToClient(): Boolean = runCatching {
        remoteConfig.fetchAndActivate()
        remoteConfig.getBoolean(IS_AUTO_STATUS_CHANGE_ENABLED_TO_CLIENT)
    }.getOrDefault(true)

    fun isAutoStatusChangeEnabledArrivedToVendor(): Boolean = runCatching {
        remoteConfig.fetchAndActivate()
        remoteConfig.getBoolean(IS_AUTO_STATUS_CHANGE_ENABLED_VENDOR)
    }.getOrDefault(true)

    /**
     * No fetch happens here, so this reads whatever an earlier activation left active.
     */
    fun isOrderCreatedTimeEnabled(): Boolean = runCatching {
        remoteConfig.getBoolean(IS_ORDER_CREATED_TIME_ENABLED)
    }.getOrDefault(true)

    fun isRecommendationsEnabled(): Boolean = runCatching {
        remoteConfig.getBoolean(IS_RECOMMENDATIONS_ENABLED)
    }.getOrDefault(true)

    /**
     * Returns null when no delivery type is stored or the read throws. For example, type "car"
     * resolves to the car vendor-distance key, whose default is 1000.
     */
    fun getRecommendationVendorRadius(): Long? {
        return SharedPreferenceManager().deliveryType?.type?.let {
            runCatching {
                remoteConfig.getLong("courier_recommendation_orders_vendor_distance_${it}_in_m")
            }.getOrNull()
        }
    }

    fun getRecommendationClientRadius(): Long? {
        return SharedPreferenceManager().deliveryType?.type?.let {
            runCatching {
                remoteConfig.getLong("courier_recommendation_orders_client_distance_${it}_in_m")
            }.getOrNull()
        }
    }

    /**
     * The minutes value is read as a Long and narrowed with toInt. Every vehicle defaults to 10.
     */
    fun getRecommendationTimeDifference(): Int? {
        return SharedPreferenceManager().deliveryType?.type?.let {
            runCatching {
                remoteConfig.getLong("courier_recommendation_orders_cooking_time_${it}_in_min").toInt()
            }.getOrNull()
        }
    }

    /**
     * Unlike the other flags, this one falls back to false when an exception is thrown.
     */
    fun isIncidentsEnabled(): Boolean = runCatching {
        remoteConfig.getBoolean(IS_INCIDENTS_ENABLED)
    }.getOrDefault(false)
}
