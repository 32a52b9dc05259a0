package uz.express24.datasource.database

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

class DatabaseEngine(private val context: Context) {

    /**
     * Created once on first access and shared for the "app_database" file.
     */
    internal val sqlDriver: SqlDriver by lazy {
        AndroidSqliteDriver(schema = AppDatabase.Schema, context = context, name = APP_DATABASE_NAME)
    }

    private companion object {
        const val APP_DATABASE_NAME = "app_database"
    }
}
