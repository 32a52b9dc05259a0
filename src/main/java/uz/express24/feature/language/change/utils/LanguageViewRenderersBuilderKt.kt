/*
 * Builds the two rows for the language-change screen, Russian first and then Uzbek. Each row gets
 * its localized name from the resource manager. Its selected flag is true only when that language
 * equals the language manager's current language, so at most one row is selected.
 */
package uz.express24.feature.language.change.utils

import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.change.data.model.LanguageViewRenderer
import uz.express24.resource.strings.strings

fun buildLanguageViewRenderers(
    languageManager: LanguageManager,
    resourceManager: ResourceManager
): List<LanguageViewRenderer> {
    return buildList {
        addLanguageViewRenderer(
            languageManager.currentLanguage == Language.Russian,
            Language.Russian,
            resourceManager.getString(strings.common_language_name_russian)
        )
        addLanguageViewRenderer(
            languageManager.currentLanguage == Language.Uzbek,
            Language.Uzbek,
            resourceManager.getString(strings.common_language_name_uzbek)
        )
    }
}

/**
 * Wraps the flag, language and name in a renderer and appends it, so list order follows call
 * order.
 */
private fun MutableList<LanguageViewRenderer>.addLanguageViewRenderer(
    isCurrent: Boolean,
    language: Language,
    name: String
) {
    add(
        LanguageViewRenderer(
            isSelected = isCurrent,
            language = language,
            name = name
        )
    )
}
