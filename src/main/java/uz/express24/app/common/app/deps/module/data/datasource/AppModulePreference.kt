/*
 * Splits PreferenceProvider into two injectable bindings, AuthPreference and LegacyPreference.
 * Each is read from the provider once and cached for the AppScope lifetime.
 */
package uz.express24.app.common.app.deps.module.data.datasource

import me.tatarka.inject.annotations.Provides

import uz.express24.app.common.app.deps.scope.AppScope
import uz.express24.datasource.preference.PreferenceProvider
import uz.express24.datasource.preference.preference.AuthPreference
import uz.express24.datasource.preference.preference.LegacyPreference

interface AppModulePreference {

    @Provides
    @AppScope
    fun authPreference(preferenceProvider: PreferenceProvider): AuthPreference = preferenceProvider.authPreference

    /**
     * The manager module's auth, language and theme implementations all receive this
     * LegacyPreference binding.
     */
    @Provides
    @AppScope
    fun legacyPreference(preferenceProvider: PreferenceProvider): LegacyPreference = preferenceProvider.legacyPreference
}
