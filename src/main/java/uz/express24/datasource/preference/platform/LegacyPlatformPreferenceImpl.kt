/*
 * Forwards all LegacyPreference and PreferenceSource calls to one LegacyPreferenceImpl, except
 * theme. Theme is kept as an int under PREF_THEME, through the getIntOrNull and setInt calls that
 * are also passed to that delegate.
 */
package uz.express24.datasource.preference.platform

import androidx.appcompat.R
import uz.express24.data.datasource.preference.source.PreferenceSource
import uz.express24.data.shared.model.language.Language
import uz.express24.data.shared.model.theme.Theme
import uz.express24.datasource.preference.preference.LegacyPreference
import uz.express24.datasource.preference.preference.LegacyPreferenceImpl

class LegacyPlatformPreferenceImpl(delegate: LegacyPreferenceImpl) :
    LegacyPreference by delegate,
    PreferenceSource by delegate {

    private companion object {
        @Deprecated("")
        const val KEY_THEME = "PREF_THEME"
    }

    /**
     * The getter never returns null even though the type allows it. Setting null stores the light
     * style, so reading it back gives Theme.Light.
     */
    override var theme: Theme?
        get() = getThemeByLegacyValue(getIntOrNull(KEY_THEME))
        set(value) {
            setInt(KEY_THEME, getLegacyThemeValue(value))
        }

    // The theme is stored as the id of an AppCompat theme overlay style.
    private fun getLegacyThemeValue(theme: Theme?) =
        when (theme) {
            // Every value other than Dark, null included, is written as the light overlay.
            Theme.Dark -> R.style.ThemeOverlay_AppCompat_Dark
            else -> R.style.ThemeOverlay_AppCompat_Light
        }

    /**
     * A missing key or an unrecognised int also maps to Theme.Light.
     */
    private fun getThemeByLegacyValue(integer: Int?): Theme = when (integer) {
        R.style.ThemeOverlay_AppCompat_Dark -> Theme.Dark
        R.style.ThemeOverlay_AppCompat_Light -> Theme.Light
        else -> Theme.Light
    }
}
