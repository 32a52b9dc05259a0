/*
 * Exposes the notification DAO held by DatabaseProvider as its own binding, cached per AppScope,
 * so consumers can inject NotificationDao without depending on the provider.
 */
package uz.express24.app.common.app.deps.module.data.datasource

import me.tatarka.inject.annotations.Provides

import uz.express24.app.common.app.deps.scope.AppScope
import uz.express24.datasource.database.DatabaseProvider
import uz.express24.datasource.database.dao.notification.NotificationDao

interface AppModuleDao {

    @Provides
    @AppScope
    fun notificationDao(databaseProvider: DatabaseProvider): NotificationDao = databaseProvider.notificationDao
}
