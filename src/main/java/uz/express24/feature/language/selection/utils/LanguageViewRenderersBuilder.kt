/*
 * Builds the fixed list of language choices offered for selection. It makes one renderer for
 * Russian and one for Uzbek, in that order. Each renderer pairs a Language value with its display
 * name, read from the resource manager when the list is built.
 */
package uz.express24.feature.language.selection.utils

import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.selection.data.model.LanguageViewRenderer
import uz.express24.resource.strings.strings

internal fun buildLanguageViewRenderers(
    resourceManager: ResourceManager,
) = buildList {

    addLanguageViewRenderer(
        language = Language.Russian,
        name = resourceManager.getString(strings.common_language_name_russian)
    )

    addLanguageViewRenderer(
        language = Language.Uzbek,
        name = resourceManager.getString(strings.common_language_name_uzbek)
    )
}

/**
 * This extends MutableList, so it is only reachable from the buildList block above, where it
 * appends one renderer.
 */
private fun MutableList<LanguageViewRenderer>.addLanguageViewRenderer(
    language: Language,
    name: String,
) {
    add(
        LanguageViewRenderer(
            language = language,
            name = name,
        )
    )
}
