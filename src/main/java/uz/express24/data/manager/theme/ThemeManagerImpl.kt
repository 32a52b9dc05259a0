/*
 * Stores the chosen theme both in its own preference file and in the legacy preference, and
 * publishes each real change through a shared flow. A read prefers the newly stored id, falls back
 * to the legacy value, and then falls back to Light. On a change, changeTheme writes to both
 * stores before it emits.
 */
package uz.express24.data.manager.theme

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.datasource.preference.source.PreferenceSource
import uz.express24.data.shared.model.theme.Theme
import uz.express24.datasource.preference.preference.LegacyPreference

internal class ThemeManagerImpl(
    private val legacyPreference: LegacyPreference,
    private val preferenceFactory: PreferenceFactory,
) : ThemeManager, ChangeThemeEventFlow,
    PreferenceSource by preferenceFactory.create(PREFERENCE_NAME) {

    /**
     * PREFERENCE_NAME is used while the class header's delegate is built, so it has to be a
     * companion constant.
     */
    private companion object {

        const val PREFERENCE_NAME = "preference_theme"

        const val KEY_THEME_ID = "themeId"
    }

    // One buffered slot: without it tryEmit fails whenever someone is collecting.
    private val flow = MutableSharedFlow<Theme>(extraBufferCapacity = 1)

    override val currentTheme: Theme
        get() = getStringOrNull(KEY_THEME_ID)?.let(Theme::valueOf)
            ?: legacyPreference.theme
            ?: Theme.Light

    /**
     * The shared flow keeps no replay, so a collector only sees themes that change after it starts
     * collecting.
     */
    override suspend fun collect(collector: FlowCollector<Theme>) {
        flow.collect(collector)
    }

    override fun changeTheme(theme: Theme) {
        // Setting the theme that is already active does nothing: nothing is written and no event
        // is emitted.
        if (currentTheme != theme) {
            legacyPreference.theme = theme
            setString(KEY_THEME_ID, theme.id)
            flow.tryEmit(theme)
        }
    }
}
