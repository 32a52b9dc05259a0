/*
 * Gives callers the notification DAO without exposing how the database is built.
 */
package uz.express24.datasource.database

import uz.express24.datasource.database.dao.notification.NotificationDao

interface DatabaseProvider {

    val notificationDao: NotificationDao
}
