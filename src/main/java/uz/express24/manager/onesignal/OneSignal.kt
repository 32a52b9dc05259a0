/*
 * Wraps the OneSignal push SDK so callers use this object instead of the SDK's static
 * com.onesignal.OneSignal. Each method calls one SDK method, mostly of the same name, and passes
 * its arguments straight through. Only getDeviceState, addTriggers and sendTags reshape data on
 * the way. The first converts the SDK state to OSDeviceState, and the other two turn loosely keyed
 * maps into string-keyed ones. Setup goes through init with an OneSignalInitializer, which carries
 * the Android Context.
 */
package uz.express24.manager.onesignal

import org.json.JSONObject
import uz.express24.manager.onesignal.utils.toOSDeviceState

// TODO: refactor, remove dependencies from OneSignal sdk
object OneSignal {

    /**
     * Returns null when the SDK reports no device state; otherwise it converts the state with
     * toOSDeviceState.
     */
    fun getDeviceState(): OSDeviceState? {
        return com.onesignal.OneSignal.getDeviceState()
            ?.toOSDeviceState()
    }

    fun isLocationShared(): Boolean = com.onesignal.OneSignal.isLocationShared()

    /**
     * Only hands the initializer's Context to the SDK; the app id is set separately through
     * setAppId.
     */
    fun init(initializer: OneSignalInitializer) {
        com.onesignal.OneSignal.initWithContext(initializer.context)
    }

    fun setAppId(newAppId: String) {
        com.onesignal.OneSignal.setAppId(newAppId)
    }

    fun setEmail(email: String) {
        com.onesignal.OneSignal.setEmail(email)
    }

    fun logoutEmail() {
        com.onesignal.OneSignal.logoutEmail()
    }

    fun setExternalUserId(externalId: String) {
        com.onesignal.OneSignal.setExternalUserId(externalId)
    }

    fun removeExternalUserId() {
        com.onesignal.OneSignal.removeExternalUserId()
    }

    fun setSMSNumber(smsNumber: String) {
        com.onesignal.OneSignal.setSMSNumber(smsNumber)
    }

    fun logoutSMSNumber() {
        com.onesignal.OneSignal.logoutSMSNumber()
    }

    fun promptLocation() {
        com.onesignal.OneSignal.promptLocation()
    }

    fun setLocationShared(enable: Boolean) {
        com.onesignal.OneSignal.setLocationShared(enable)
    }

    fun clearOneSignalNotifications() {
        com.onesignal.OneSignal.clearOneSignalNotifications()
    }

    fun disablePush(disable: Boolean) {
        com.onesignal.OneSignal.disablePush(disable)
    }

    fun removeGroupedNotifications(group: String) {
        com.onesignal.OneSignal.removeGroupedNotifications(group)
    }

    fun removeNotification(id: Int) {
        com.onesignal.OneSignal.removeNotification(id)
    }

    fun unsubscribeWhenNotificationsAreDisabled(set: Boolean) {
        com.onesignal.OneSignal.unsubscribeWhenNotificationsAreDisabled(set)
    }

    fun addTrigger(key: String, withValue: Any) {
        com.onesignal.OneSignal.addTrigger(key, withValue)
    }

    /**
     * Keys are converted with toString, and the map is cast unchecked to the SDK's Map<String,
     * Any>. Keys that render to the same string collapse into one entry, and mapKeys keeps the
     * later one, so keys 1 and "1" give a single trigger.
     */
    fun addTriggers(triggers: Map<Any?, *>) {
        @Suppress("UNCHECKED_CAST")
        com.onesignal.OneSignal.addTriggers(triggers.mapKeys { it.key?.toString() } as Map<String, Any>)
    }

    fun removeTriggerForKey(key: String) {
        com.onesignal.OneSignal.removeTriggerForKey(key)
    }

    fun removeTriggersForKeys(keys: Collection<String>) {
        com.onesignal.OneSignal.removeTriggersForKeys(keys)
    }

    fun sendTag(key: String, value: String) {
        com.onesignal.OneSignal.sendTag(key, value)
    }

    /**
     * Null keys are dropped first, so the JSONObject never receives one. The remaining keys go
     * through toString, where keys rendering alike collapse with the later value kept, and the
     * result is sent as one JSONObject.
     */
    fun sendTags(keyValuePair: Map<Any?, *>) {
        com.onesignal.OneSignal.sendTags(JSONObject(keyValuePair.filterKeys { it != null }.mapKeys { it.key.toString() }))
    }

    fun deleteTag(key: String) {
        com.onesignal.OneSignal.deleteTag(key)
    }

    fun deleteTags(keys: Collection<String>) {
        com.onesignal.OneSignal.deleteTags(keys)
    }

}
