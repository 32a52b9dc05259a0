/*
 * Exposes the schema and a factory as extensions on AppDatabase::class, so callers can create the
 * schema and build an AppDatabaseImpl without seeing the internal class.
 */
@file:JvmName("AppDatabaseImplKt")

package uz.express24.datasource.database.impl

import com.squareup.sqldelight.db.SqlDriver
import uz.express24.datasource.database.AppDatabase
import uz.express24.datasource.database.notification.model.Notification
import kotlin.reflect.KClass

public val KClass<AppDatabase>.schema: SqlDriver.Schema
  get() = AppDatabaseImpl.Schema

public fun KClass<AppDatabase>.newInstance(driver: SqlDriver,
    notificationAdapter: Notification.Adapter): AppDatabase = AppDatabaseImpl(driver,
    notificationAdapter)
