/*
 * Screen state holding the languages to render, Parcelable through @Parcelize so it can be written
 * to a Parcel.
 */
package uz.express24.feature.language.selection.store

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import uz.express24.feature.language.selection.data.model.LanguageViewRenderer

@Parcelize
data class LanguageSelectionState(
    val languages: List<LanguageViewRenderer>
) : Parcelable
