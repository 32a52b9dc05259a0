package uz.express24.datasource.database

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

class DatabaseEngine(private val context: Context) {

    /**
     * A getter, so every access opens a new driver on the same "app_database" file.
     */
    internal val sqlDriver: SqlDriver
        get() = AndroidSqliteDriver(schema = AppDatabase.Schema, context = context, name = APP_DATABASE_NAME)

    private companion object {
        const val APP_DATABASE_NAME = "app_database"
    }
}
