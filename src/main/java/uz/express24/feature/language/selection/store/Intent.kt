/*
 * Intents the view layer sends into the language-selection store.
 */
package uz.express24.feature.language.selection.store

import uz.express24.data.shared.model.language.Language

sealed interface Intent {

    class LanguageSelected(val language: Language) : Intent
}
