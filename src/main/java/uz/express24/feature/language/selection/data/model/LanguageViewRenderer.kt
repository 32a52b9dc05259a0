/*
 * Pairs a Language with its display name, and Parcelize makes the pair Parcelable so rows can be
 * written to a Bundle.
 */
package uz.express24.feature.language.selection.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import uz.express24.data.shared.model.language.Language

@Parcelize
data class LanguageViewRenderer(
    val language: Language,
    val name: String
) : Parcelable
