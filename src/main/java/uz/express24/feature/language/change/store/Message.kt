/*
 * Executor-to-reducer message carrying the picked language together with the renderer list already
 * re-flagged for it.
 */
package uz.express24.feature.language.change.store

import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.change.data.model.LanguageViewRenderer

sealed interface Message {

    class LanguageSelected(
        val language: Language,
        val languages: List<LanguageViewRenderer>,
    ) : Message
}
