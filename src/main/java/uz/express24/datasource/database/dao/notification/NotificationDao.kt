/*
 * Defines the notification storage contract: insert, markAsRead and getById act once, while
 * hasUnread and getByPagination return flows that callers collect for ongoing results.
 */
package uz.express24.datasource.database.dao.notification

import kotlinx.coroutines.flow.Flow
import uz.express24.datasource.database.model.notification.NotificationEntity

interface NotificationDao {
    suspend fun insert(entity: NotificationEntity)
    suspend fun hasUnread(): Flow<Boolean>
    suspend fun markAsRead(id: String)
    suspend fun getById(id: String): NotificationEntity?
    suspend fun getByPagination(page: Int, count: Int): Flow<List<NotificationEntity>>
}
