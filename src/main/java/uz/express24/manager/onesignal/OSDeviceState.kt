/*
 * Immutable holder of device subscription state returned by OneSignal.getDeviceState. Its nullable
 * fields may be empty, while the non-null booleans always have a value.
 */
package uz.express24.manager.onesignal

class OSDeviceState(
    val emailAddress: String?,
    val emailUserId: String?,
    val hasNotificationPermission: Boolean?,
    val isEmailSubscribed: Boolean,
    val isPushDisabled: Boolean,
    val isSMSSubscribed: Boolean,
    val isSubscribed: Boolean,
    val pushToken: String?,
    val smsNumber: String?,
    val smsUserId: String?,
    val userId: String?
)
