/*
 * When the user opens a notification, every stored entity whose title matches it
 * case-insensitively is marked read. A null title is queried as a single space, unlike the empty
 * string used by DriverAppNotificationDialog.
 */
package uz.express24.express24driver.onesignalcomponent

import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import io.objectbox.query.QueryBuilder
import uz.express24.data.model.local.DriverAppNotificationEntity
import uz.express24.data.model.local.DriverAppNotificationEntity_
import uz.express24.express24driver.ExpressApp

class DriverAppNotificationOpenedHandler : OneSignal.OSNotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenedResult) {
        // Uses the static application context, since the callback provides none.
        val context = ExpressApp.context as ExpressApp
        val driverAppNotificationEntity = context.objectBox.boxFor(DriverAppNotificationEntity::class.java)
        val queryBuilder = driverAppNotificationEntity.query()
        queryBuilder.equal(
            DriverAppNotificationEntity_.title,
            result.notification.title ?: " ",
            QueryBuilder.StringOrder.CASE_INSENSITIVE
        )
        val query = queryBuilder.build()
        val entit = query.find()
        // Each entity is saved with its own put call, so all same-title entries end up read, not
        // just one.
        entit.forEach {
            it.isRead = true
            driverAppNotificationEntity.put(it)
        }

    }

}
