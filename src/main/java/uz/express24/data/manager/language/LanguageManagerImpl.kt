/*
 * Tracks the app language in a legacy preference and a named preference source, applies it to
 * moko-resources string lookups, and announces changes on a shared flow. On read, the stored
 * locale code is preferred. Changing the language writes both stores, switches the string locale,
 * and then emits the new language.
 */
package uz.express24.data.manager.language

import dev.icerock.moko.resources.desc.StringDesc

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.datasource.preference.source.PreferenceSource
import uz.express24.data.shared.model.language.Language
import uz.express24.datasource.preference.preference.LegacyPreference

internal class LanguageManagerImpl(
    private val legacyPreference: LegacyPreference,
    private val preferenceFactory: PreferenceFactory
) : ChangeLanguageEventFlow,
    LanguageManager,
    PreferenceSource by preferenceFactory.create(PREFERENCE_NAME) {

    // One buffered slot: without it tryEmit fails whenever someone is collecting.
    private val flow = MutableSharedFlow<Language>(extraBufferCapacity = 1)

    /**
     * Applies the saved language to string lookups as soon as the manager is built, before any
     * change is made.
     */
    init {
        changeLocaleType(currentLanguage)
    }

    override val currentLanguage: Language
        get() {
            val localeCode = getStringOrNull(KEY_LOCALE_CODE)
            if (localeCode == null) {
                return legacyPreference.language
            } else {
                // Falls back to the legacy language when the stored code does not map to a
                // Language.
                return Language.valueOf(localeCode) ?: legacyPreference.language
            }
        }

    override suspend fun collect(collector: FlowCollector<Language>) {
        flow.collect(collector)
    }

    override fun changeLanguage(language: Language) {
        // When the language is unchanged, nothing is written, the locale is not switched and no
        // event is emitted, so collectors only see real changes.
        if (currentLanguage == language) {
            return
        }

        legacyPreference.language = language
        setString(KEY_LOCALE_CODE, language.localeCode)
        changeLocaleType(language)
        flow.tryEmit(language)
    }

    private fun changeLocaleType(language: Language) {
        StringDesc.localeType = StringDesc.LocaleType.Custom(language.localeCode)
    }

    private companion object {

        const val PREFERENCE_NAME = "preference_auth"

        const val KEY_LOCALE_CODE = "locale_code"
    }
}
