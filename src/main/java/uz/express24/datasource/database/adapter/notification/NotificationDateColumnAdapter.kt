/*
 * Converts notification dates between kotlinx-datetime LocalDate and the string stored in the
 * database, so SQLDelight can read and write them as text.
 */
package uz.express24.datasource.database.adapter.notification

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.datetime.LocalDate

class NotificationDateColumnAdapter : ColumnAdapter<LocalDate, String> {
    // ISO-8601 text (2024-01-31), which also sorts in calendar order.
    override fun decode(databaseValue: String): LocalDate {
        // Throws if the stored text is not a valid ISO date.
        return LocalDate.parse(databaseValue)
    }

    override fun encode(value: LocalDate): String {
        return value.toString()
    }
}
