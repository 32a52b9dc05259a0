package uz.express24.data.manager.language

import uz.express24.data.shared.model.language.Language

/**
 * Manager that manages language of app.
 */
interface LanguageManager {

    /**
     * Returns current [Language] of app.
     */
    val currentLanguage: Language

    /**
     * Call this to change language of app.
     * Implement this so that, when given language is the same as current language of app, nothing happens.
     *
     * @param language desired [Language].
     */
    fun changeLanguage(language: Language)
}
