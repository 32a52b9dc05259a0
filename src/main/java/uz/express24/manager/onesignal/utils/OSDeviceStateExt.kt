package uz.express24.manager.onesignal.utils

import uz.express24.manager.onesignal.OSDeviceState

/**
 * Copies the SDK's device state into the app's own [OSDeviceState], field by field.
 */
fun com.onesignal.OSDeviceState.toOSDeviceState(): OSDeviceState =
    OSDeviceState(
        emailAddress = emailAddress,
        emailUserId = emailUserId,
        hasNotificationPermission = areNotificationsEnabled(),
        isEmailSubscribed = isEmailSubscribed,
        isPushDisabled = isPushDisabled,
        isSMSSubscribed = isSMSSubscribed,
        isSubscribed = isSubscribed,
        pushToken = pushToken,
        smsNumber = smsNumber,
        smsUserId = smsUserId,
        userId = userId
    )
