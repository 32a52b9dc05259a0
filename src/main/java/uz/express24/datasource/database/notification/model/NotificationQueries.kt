/*
 * Declares the notification table's queries: lookup by id, paging, an unread check, marking one
 * row read, insert and clearing all rows. It extends Transacter, so several of these calls can run
 * in one transaction.
 */
package uz.express24.datasource.database.notification.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlinx.datetime.LocalDate

interface NotificationQueries : Transacter {
  /**
   * The mapper overloads receive the columns in the order id, date, image_url, is_read, message,
   * title, so callers can build their own row type.
   */
  fun <T : Any> getById(id: String, mapper: (
    id: String,
    date: LocalDate,
    image_url: String?,
    is_read: Boolean,
    message: String,
    title: String
  ) -> T): Query<T>

  fun getById(id: String): Query<Notification>

  /**
   * limit is the page size and offset is the number of rows skipped, so with a limit of 20, offset
   * 40 returns the third page.
   */
  fun getByPagination(limit: Long, offset: Long): Query<Notification>

  fun <T : Any> getByPagination(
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
  ): Query<T>

  fun hasUnread(): Query<Long>

  fun markAsRead(id: String)

  fun insert(
    id: String,
    date: LocalDate,
    imageUrl: String?,
    isRead: Boolean,
    message: String,
    title: String
  )

  fun deleteAll()
}
