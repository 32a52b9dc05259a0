/*
 * Implements notification storage on a SQLDelight driver. Reads return Query objects that run
 * their SQL only when executed, and mapRow turns each cursor row into the caller's type, decoding
 * the date with the database's notification adapter. Each query class is built with one of the
 * three listener lists below, and every write runs its statement first and only then calls
 * notifyQueries with all three lists, so observers re-read data that already holds the change.
 */
package uz.express24.datasource.database.impl

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import kotlinx.datetime.LocalDate
import uz.express24.datasource.database.notification.model.Notification
import uz.express24.datasource.database.notification.model.NotificationQueries

/**
 * The notification table's queries. Every value goes in as a bound parameter. The write
 * statements notify the live queries (getById, getByPagination, hasUnread), so flows built on them
 * emit again.
 */
internal class NotificationQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), NotificationQueries {
    /**
     * Listener lists of the queries with the same names; copyOnWriteList lets a notify walk them
     * while listeners are being added or removed.
     */
    internal val getById: MutableList<Query<*>> = copyOnWriteList()

    internal val getByPagination: MutableList<Query<*>> = copyOnWriteList()

    internal val hasUnread: MutableList<Query<*>> = copyOnWriteList()

    override fun <T : Any> getById(id: String, mapper: (
        id: String,
        date: LocalDate,
        image_url: String?,
        is_read: Boolean,
        message: String,
        title: String
    ) -> T): Query<T> = GetByIdQuery(id) { cursor -> mapRow(cursor, mapper) }

    /**
     * The overloads without a mapper pass the Notification constructor, so its parameter order
     * must match the order mapRow reads the columns in.
     */
    override fun getById(id: String): Query<Notification> = getById(id, ::Notification)

    override fun getByPagination(limit: Long, offset: Long): Query<Notification> =
        getByPagination(limit, offset, ::Notification)

    /**
     * Newest first: the date column holds ISO dates, which sort in calendar order as text.
     */
    override fun <T : Any> getByPagination(
        limit: Long,
        offset: Long,
        mapper: (
            id: String,
            date: LocalDate,
            image_url: String?,
            is_read: Boolean,
            message: String,
            title: String
        ) -> T
    ): Query<T> = GetByPaginationQuery(limit, offset) { cursor -> mapRow(cursor, mapper) }

    /**
     * The number of unread notifications; the single row is always there.
     */
    override fun hasUnread(): Query<Long> = Query(
        HAS_UNREAD, hasUnread, driver, "Notification.sq", "hasUnread",
        "SELECT COUNT(*) FROM notification WHERE isRead = 0"
    ) { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * An id that matches no row updates nothing, but the observers are still notified.
     */
    override fun markAsRead(id: String) {
        driver.execute(MARK_AS_READ, "UPDATE notification SET isRead = 1 WHERE id = ?", 1) {
            bindString(1, id)
        }
        // All three lists are notified because a read flag changes a single row, the pages and the
        // unread count.
        notifyQueries(MARK_AS_READ) { allQueries() }
    }

    /**
     * A notification whose id is already stored replaces the stored one.
     */
    override fun insert(
        id: String,
        date: LocalDate,
        imageUrl: String?,
        isRead: Boolean,
        message: String,
        title: String
    ) {
        driver.execute(
            INSERT,
            "INSERT OR REPLACE INTO notification(id, date, imageUrl, isRead, message, title) VALUES (?, ?, ?, ?, ?, ?)",
            6
        ) {
            bindString(1, id)
            // The date is encoded by the same adapter mapRow decodes with, so ORDER BY date sorts
            // whatever text that adapter writes.
            bindString(2, database.notificationAdapter.dateAdapter.encode(date))
            bindString(3, imageUrl)
            // isRead is stored as 1 or 0; mapRow treats only 1 as read, and hasUnread counts the 0
            // rows.
            bindLong(4, if (isRead) 1L else 0L)
            bindString(5, message)
            bindString(6, title)
        }
        notifyQueries(INSERT) { allQueries() }
    }

    override fun deleteAll() {
        // No parameters are bound, so no binder block is passed; every row goes, and every
        // observer re-reads an empty table.
        driver.execute(DELETE_ALL, "DELETE FROM notification", 0)
        notifyQueries(DELETE_ALL) { allQueries() }
    }

    /**
     * The lists are joined each time this is called, so observers that registered after an earlier
     * write are included.
     */
    private fun allQueries(): List<Query<*>> = getById + getByPagination + hasUnread

    /**
     * Reads a row in table order: id, date, imageUrl, isRead, message, title.
     */
    private fun <T : Any> mapRow(
        cursor: SqlCursor,
        mapper: (String, LocalDate, String?, Boolean, String, String) -> T
    ): T = mapper(
        cursor.getString(0)!!,
        database.notificationAdapter.dateAdapter.decode(cursor.getString(1)!!),
        cursor.getString(2),
        cursor.getLong(3)!! == 1L,
        cursor.getString(4)!!,
        cursor.getString(5)!!
    )

    private inner class GetByIdQuery<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(getById, mapper) {
        // Runs again on every execute, binding the id this query object was built with.
        override fun execute(): SqlCursor = driver.executeQuery(
            GET_BY_ID,
            "SELECT id, date, imageUrl, isRead, message, title FROM notification WHERE id = ?",
            1
        ) {
            bindString(1, id)
        }

        override fun toString(): String = "Notification.sq:getById"
    }

    private inner class GetByPaginationQuery<out T : Any>(
        val limit: Long,
        val offset: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(getByPagination, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(
            GET_BY_PAGINATION,
            "SELECT id, date, imageUrl, isRead, message, title FROM notification ORDER BY date DESC LIMIT ? OFFSET ?",
            2
        ) {
            // For example, limit 20 and offset 40 return the 41st to 60th notifications of the
            // newest-first order.
            bindLong(1, limit)
            bindLong(2, offset)
        }

        override fun toString(): String = "Notification.sq:getByPagination"
    }

    /**
     * Statement identifiers: the driver caches one prepared statement per identifier.
     */
    private companion object {
        const val GET_BY_ID = 1
        const val GET_BY_PAGINATION = 2
        const val HAS_UNREAD = 3
        const val MARK_AS_READ = 4
        const val INSERT = 5
        const val DELETE_ALL = 6
    }
}
