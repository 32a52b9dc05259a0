/*
 * Declares the database entry point that exposes notification queries and transactions, built from
 * a driver and a notification column adapter.
 */
package uz.express24.datasource.database

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import uz.express24.datasource.database.impl.newInstance
import uz.express24.datasource.database.impl.schema
import uz.express24.datasource.database.notification.model.Notification
import uz.express24.datasource.database.notification.model.NotificationQueries

public interface AppDatabase : Transacter {
  public val notificationQueries: NotificationQueries

  public companion object {
    /**
     * Returned to the driver so it can create or migrate tables.
     */
    public val Schema: SqlDriver.Schema
      get() = AppDatabase::class.schema

    /**
     * Callers must supply the adapter so Notification's custom column types can be converted.
     */
    public operator fun invoke(
      driver: SqlDriver,
      notificationAdapter: Notification.Adapter,
    ): AppDatabase = AppDatabase::class.newInstance(driver, notificationAdapter)
  }
}
