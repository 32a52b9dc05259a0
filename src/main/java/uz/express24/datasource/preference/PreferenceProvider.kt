/*
 * Gives access to the authentication preference and the legacy preference.
 */
package uz.express24.datasource.preference

import uz.express24.datasource.preference.preference.AuthPreference
import uz.express24.datasource.preference.preference.LegacyPreference

interface PreferenceProvider {
    val authPreference: AuthPreference
    val legacyPreference: LegacyPreference
}
