/*
 * Wraps one required player_id string, the only value this body carries.
 */
package uz.express24.data.model.network.onesignalid

data class OneSignalIDBody(
    var player_id: String,
)
