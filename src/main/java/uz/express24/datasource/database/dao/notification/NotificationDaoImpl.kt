/*
 * Implements the notification DAO by forwarding each call to SQLDelight-generated queries. getById
 * runs its query once, while hasUnread and getByPagination wrap theirs with asFlow so the flows
 * re-emit when the notification table changes.
 */
package uz.express24.datasource.database.dao.notification

import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToList
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import uz.express24.datasource.database.mapper.notification.notificationEntityMapper
import uz.express24.datasource.database.model.notification.NotificationEntity
import uz.express24.datasource.database.notification.model.NotificationQueries

class NotificationDaoImpl(private val notificationQueries: NotificationQueries) : NotificationDao {
    override suspend fun insert(entity: NotificationEntity) {
        notificationQueries.insert(
            id = entity.id,
            date = entity.date,
            imageUrl = entity.imageUrl,
            isRead = entity.isRead,
            message = entity.message,
            title = entity.title,
        )
    }

    override suspend fun hasUnread(): Flow<Boolean> {
        // mapToOneOrNull gives null when the query returns no row; the map treats that null, or
        // any nonzero value, as true, so only an explicit 0 yields false.
        return notificationQueries.hasUnread().asFlow().mapToOneOrNull().map { it == null || it != 0L }
    }

    override suspend fun markAsRead(id: String) {
        notificationQueries.markAsRead(id)
    }

    override suspend fun getById(id: String): NotificationEntity? {
        // Returns null when no notification has this id, and id is the table's primary key, so at
        // most one row can match.
        return notificationQueries.getById(id, notificationEntityMapper).executeAsOneOrNull()
    }

    override suspend fun getByPagination(page: Int, count: Int): Flow<List<NotificationEntity>> {
        // Pages are numbered from 1, not 0.
        require(page > 0) { "Requested page $page is less than one." }
        require(count > 0) { "Requested count $count is less than one." }
        // The offset skips the earlier pages, e.g. page 3 with count 20 gives limit 20, offset 40;
        // page 1 always starts at 0.
        return notificationQueries.getByPagination(
            limit = count.toLong(),
            offset = if (page == 1) 0 else ((page - 1) * count).toLong(),
            notificationEntityMapper,
        ).asFlow().mapToList()
    }
}
