/*
 * Holds one notification's id, date, message and title, and defaults to no image and unread when
 * those arguments are omitted.
 */
package uz.express24.datasource.database.model.notification

import kotlinx.datetime.LocalDate
import uz.express24.data.mapper.MapperContext

class NotificationEntity(
    val id: String,
    val date: LocalDate,
    val imageUrl: String? = null,
    val isRead: Boolean = false,
    val message: String,
    val title: String,
) : MapperContext
