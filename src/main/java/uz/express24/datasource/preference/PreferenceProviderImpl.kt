/*
 * Builds both preferences on top of a single PreferenceFactory. The legacy preference is wrapped
 * in LegacyPlatformPreferenceImpl, so theme reads and writes go through its AppCompat style
 * mapping.
 */
package uz.express24.datasource.preference

import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.datasource.preference.platform.LegacyPlatformPreferenceImpl
import uz.express24.datasource.preference.preference.AuthPreference
import uz.express24.datasource.preference.preference.AuthPreferenceImpl
import uz.express24.datasource.preference.preference.LegacyPreference
import uz.express24.datasource.preference.preference.LegacyPreferenceImpl

class PreferenceProviderImpl(private val preferenceFactory: PreferenceFactory) :
    PreferenceProvider {

    /**
     * A getter with no backing field, so each read creates a new instance and two reads never
     * return the same object.
     */
    override val authPreference: AuthPreference get() = AuthPreferenceImpl(preferenceFactory)

    override val legacyPreference: LegacyPreference get() = LegacyPlatformPreferenceImpl(LegacyPreferenceImpl(preferenceFactory))
}
