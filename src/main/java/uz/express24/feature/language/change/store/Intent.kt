/*
 * User actions sent to the store. Selection updates state; the other intents publish labels.
 */
package uz.express24.feature.language.change.store

import uz.express24.data.shared.model.language.Language

sealed interface Intent {

    class LanguageSelected(val language: Language) : Intent

    object RequestChangeLanguage : Intent

    object CloseContentOverlay : Intent

    object FinishChangeLanguage : Intent
}
