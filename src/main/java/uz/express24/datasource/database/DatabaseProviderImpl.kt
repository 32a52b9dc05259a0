/*
 * Builds notification DAOs on top of one lazily created AppDatabase that wraps the engine's shared
 * driver. On first use, a request for notificationDao goes through appDatabase and then to
 * DatabaseEngine.sqlDriver.
 */
package uz.express24.datasource.database

import com.squareup.sqldelight.db.SqlDriver
import uz.express24.datasource.database.adapter.notification.NotificationDateColumnAdapter
import uz.express24.datasource.database.dao.notification.NotificationDao
import uz.express24.datasource.database.dao.notification.NotificationDaoImpl
import uz.express24.datasource.database.notification.model.Notification

class DatabaseProviderImpl(private val databaseEngine: DatabaseEngine) : DatabaseProvider {

    /**
     * Each access builds a new DAO over the single AppDatabase, so separately fetched DAOs share a
     * connection.
     */
    override val notificationDao: NotificationDao
        get() = NotificationDaoImpl(notificationQueries = this.appDatabase.notificationQueries)

    /**
     * Neither the driver nor the database object is created until a DAO is first requested. After
     * that, this one instance is reused.
     */
    private val appDatabase: AppDatabase by lazy {
        AppDatabaseImpl(databaseEngine.sqlDriver)
    }

    /**
     * Delegates every AppDatabase member to the companion-built instance and supplies the date
     * column adapter for notifications.
     */
    private class AppDatabaseImpl(sqlDriver: SqlDriver) :
        AppDatabase by AppDatabase(
            driver = sqlDriver,
            notificationAdapter = Notification.Adapter(
                dateAdapter = NotificationDateColumnAdapter()
            )
        )
}
