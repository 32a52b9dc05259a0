/*
 * Parcelable UI model for one language option: the language, its display name, and a selected
 * flag.
 */
package uz.express24.feature.language.change.data.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import uz.express24.data.shared.model.language.Language

@Parcelize
data class LanguageViewRenderer(
    val isSelected: Boolean,
    val language: Language,
    val name: String,
) : Parcelable
