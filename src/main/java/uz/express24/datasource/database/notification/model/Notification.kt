/*
 * Carries one notification row with its column values and a plain toString.
 */
package uz.express24.datasource.database.notification.model

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.datetime.LocalDate

data class Notification(
  val id: String,
  val date: LocalDate,
  val imageUrl: String?,
  val isRead: Boolean,
  val message: String,
  val title: String,
) {
  /**
   * trimMargin strips everything up to and including each leading bar, so each field prints on its
   * own indented line inside the brackets.
   */
  override fun toString(): String = """
  |Notification [
  |  id: $id
  |  date: $date
  |  imageUrl: $imageUrl
  |  isRead: $isRead
  |  message: $message
  |  title: $title
  |]
  """.trimMargin()

  /**
   * Holds the ColumnAdapter that converts LocalDate values to and from String.
   */
  class Adapter(
    val dateAdapter: ColumnAdapter<LocalDate, String>
  )
}
