/*
 * Parcelable store state, so the state keeper can save it: the renderer list and the language
 * currently chosen.
 */
package uz.express24.feature.language.change.store

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.change.data.model.LanguageViewRenderer

@Parcelize
data class ChangeLanguageState(
    val languages: List<LanguageViewRenderer>,
    val selectedLanguage: Language,
) : Parcelable
