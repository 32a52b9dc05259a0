package uz.express24.datasource.database.adapter.notification

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.datetime.LocalDate

/**
 * Converts between the LocalDate field and the notification table's TEXT date column.
 */
class NotificationDateColumnAdapter : ColumnAdapter<LocalDate, String> {
    override fun decode(databaseValue: String): LocalDate {
        TODO("Not yet implemented")
    }

    override fun encode(value: LocalDate): String {
        TODO("Not yet implemented")
    }
}
