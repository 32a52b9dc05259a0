/*
 * Saves incoming remote notifications to ObjectBox as unread entities and broadcasts a count
 * update action. It then completes the event with the notification so the SDK goes on to display
 * it. A notification is stored unless its additional data contains a "type" key. The opened and
 * foreground callbacks do nothing.
 */
package uz.express24.express24driver.onesignalcomponent

import android.content.Context
import android.content.Intent
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import uz.express24.data.model.local.DriverAppNotificationEntity
import uz.express24.express24driver.ExpressApp

class DriverAppNotificationHandler : OneSignal.OSNotificationWillShowInForegroundHandler, OneSignal.OSNotificationOpenedHandler, OneSignal.OSRemoteNotificationReceivedHandler {

    override fun remoteNotificationReceived(context: Context?, notificationReceivedEvent: OSNotificationReceivedEvent) {
        // Fails with an exception if context is null or not ExpressApp; after the cast, context is
        // smart-cast to ExpressApp for objectBox.
        context as ExpressApp
        val json = notificationReceivedEvent.notification.additionalData
        val driverAppNotificationEntity = context.objectBox.boxFor(DriverAppNotificationEntity::class.java)
        // No additional data means the notification is always stored. With data, it is stored only
        // when there is no "type" key.
        if (json != null) {
            if (!json.has("type")) {
                driverAppNotificationEntity.put(
                    DriverAppNotificationEntity(
                        title = notificationReceivedEvent.notification.title,
                        message = notificationReceivedEvent.notification.body,
                        isRead = false,
                        imgUrl = notificationReceivedEvent.notification.bigPicture ?: ""
                    )
                )
            }
            context.sendBroadcast(Intent("ACTION_UPDATE_NOTIFICATION_COUNT"))
        } else {
            driverAppNotificationEntity.put(
                DriverAppNotificationEntity(
                    title = notificationReceivedEvent.notification.title,
                    message = notificationReceivedEvent.notification.body,
                    isRead = false,
                    imgUrl = notificationReceivedEvent.notification.bigPicture ?: ""
                )
            )
            context.sendBroadcast(Intent("ACTION_UPDATE_NOTIFICATION_COUNT"))
        }

        // Sent after either branch, so listeners receive the update action twice per notification.
        context.sendBroadcast(Intent("ACTION_UPDATE_NOTIFICATION_COUNT"))

        // Passing the notification to complete lets the SDK proceed and display it.
        notificationReceivedEvent.complete(notificationReceivedEvent.notification)
    }

    override fun notificationOpened(result: OSNotificationOpenedResult?) {}

    override fun notificationWillShowInForeground(notificationReceivedEvent: OSNotificationReceivedEvent?) {}

}
