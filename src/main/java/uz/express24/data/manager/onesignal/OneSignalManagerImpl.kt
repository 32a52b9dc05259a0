/*
 * Sets up the OneSignal SDK once, when the object is built, and reads the device's OneSignal user
 * id each time it is asked for.
 */
package uz.express24.data.manager.onesignal

import uz.express24.manager.onesignal.OneSignal
import uz.express24.manager.onesignal.OneSignalInitializer

internal class OneSignalManagerImpl(oneSignalInitializer: OneSignalInitializer) : OneSignalManager {

    private companion object {

        const val APP_ID = "ONESIGNAL_APP_ID"
    }

    init {
        // The SDK gets its initializer first; the app id and push flags below are then set on it.
        OneSignal.init(oneSignalInitializer)

        OneSignal.setAppId(APP_ID)
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)
        OneSignal.disablePush(false)
    }

    /**
     * This is null when OneSignal has no device state or no user id yet.
     */
    override val userId: String?
        get() = OneSignal.getDeviceState()?.userId

    override fun setLanguage(localeCode: String) {

    }
}
