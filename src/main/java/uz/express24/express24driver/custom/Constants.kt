/*
 * Gathers string keys and numeric values used across the app in a companion object, so callers
 * read them as Constants.NAME without creating an instance. Every value is a compile-time constant
 * and carries no logic.
 */
package uz.express24.express24driver.custom

class Constants {
        companion object {

            /**
             * Switch to arrived status is held
             */
            const val click_hold_my_order_detail_status_out_arrived = "click_hold_my_order_detail_status_out_arrived"
            /**
             * Like the key above, each of these holds a string equal to its own name, so the
             * stored text can be found by searching for the constant.
             */
            const val auto_switch_my_order_status_in_arrived = "auto_switch_my_order_status_in_arrived"
            const val swipe_my_order_list_status_out_arrived = "swipe_my_order_list_status_out_arrived"

            /**
             * Switch status is held in arrived
             */
            const val click_hold_my_order_detail_status_in_arrived = "click_hold_my_order_detail_status_in_arrived"
            const val swipe_my_order_list_status_in_arrived = "swipe_my_order_list_status_in_arrived"


            const val REFILL = "refill"
            const val WITHDRAW = "withdraw"
            /**
             * Latitude and longitude get separate keys, so a saved position is kept under both of
             * them.
             */
            const val LAST_LATITUDE = "LAST_LATITUDE"
            const val LAST_LONGITUDE = "LAST_LONGITUDE"
            /**
             * These hold the same strings as UPDATE and DELETE in ErrorTypesOfCentrifuge, so a
             * value compared against either set matches the same way.
             */
            const val INSERT = "INSERT"
            const val UPDATE = "UPDATE"
            const val DELETE = "DELETE"

            /**
             * These are Int constants rather than strings, so they compare against integer codes,
             * not text.
             */
            const val CODE_FOR_UPDATE = 403
            const val CODE_FOR_WARNING_COURIER_ABOUT_BLOCKING = 402

            const val faked_location_user_data = "faked_location_user_data"

            const val BY_TIME = "BY_TIME"
            const val BY_RANGE = "BY_RANGE"

            const val EXCEPTED_VENDOR_88 = 88
            const val EXCEPTED_VENDOR_141 = 141

            /**
             * Declared as a Float literal, so it can be passed where a Float is expected without
             * conversion.
             */
            const val driver_max_radius = 300f

            const val DELIVERY_BONUS_REFILL = "delivery_bonus_refill"
            const val ARRIVAL_BONUS_REFILL = "arrival_bonus_refill"

            const val KEY_TYPE = "type"
            /**
             * Unlike the keys near the top, these values are short names such as "courier_id"
             * rather than copies of the constant name.
             */
            const val RECOMMENDATION_ACCEPTED = "recommendation_accepted"
            const val RECOMMENDATION_ACCEPTED_ORDER_ID = "accepted_order_id"
            const val RECOMMENDATION_FILTERED_ORDER_ID = "order_id_for_filter"
            const val RECOMMENDATION_FILTERED_RECOMMENDATION_IDS = "recommendation_ids"
            const val RECOMMENDATION_COURIER_ID = "courier_id"
            const val ORDER_ABOUT_TO_BE_READY = "orderAboutToBeReady"
        }
}
