/*
 * Ties a SqlDriver to the generated notification queries and defines the version 1 schema that
 * creates the notification table. The database passes itself and the driver to
 * NotificationQueriesImpl and keeps the notification adapter as an internal field.
 */
package uz.express24.datasource.database.impl

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import uz.express24.datasource.database.AppDatabase
import uz.express24.datasource.database.notification.model.Notification

internal class AppDatabaseImpl(
    driver: SqlDriver,
    internal val notificationAdapter: Notification.Adapter,
) : TransacterImpl(driver), AppDatabase {
  override val notificationQueries: NotificationQueriesImpl = NotificationQueriesImpl(this,
      driver)

  public object Schema : SqlDriver.Schema {
    public override val version: Int
      get() = 1

    public override fun create(driver: SqlDriver): Unit {
      // IF NOT EXISTS lets create run against a database that already has the table without
      // failing; the trailing 0 is the parameter count, since nothing is bound.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS notification (
          |    id TEXT NOT NULL PRIMARY KEY,
          |    date TEXT NOT NULL,
          |    imageUrl TEXT,
          |    isRead INTEGER NOT NULL,
          |    message TEXT NOT NULL,
          |    title TEXT NOT NULL
          |)
          """.trimMargin(), 0)
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ): Unit {
    }
  }
}
