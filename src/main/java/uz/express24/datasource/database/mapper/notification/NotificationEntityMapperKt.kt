/*
 * Builds a NotificationEntity from the six notification column values in schema order, and is
 * passed to the getById and pagination queries so they return entities directly.
 */
@file:JvmName("NotificationEntityMapperKt")

package uz.express24.datasource.database.mapper.notification

import kotlinx.datetime.LocalDate
import uz.express24.datasource.database.model.notification.NotificationEntity

val notificationEntityMapper:
        (String, LocalDate, String?, Boolean, String, String) -> NotificationEntity =
        { id, date, imageUrl, isRead, message, title ->
            NotificationEntity(
                id,
                date,
                imageUrl,
                isRead,
                message,
                title
            )
        }
