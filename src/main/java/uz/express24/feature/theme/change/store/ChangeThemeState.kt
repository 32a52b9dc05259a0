/*
 * Holds the chosen theme and its renderer list, parcelable so the store implementation can save
 * and restore it.
 */
package uz.express24.feature.theme.change.store

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import uz.express24.data.shared.model.theme.Theme
import uz.express24.feature.theme.change.data.model.ThemeViewRenderer

@Parcelize
data class ChangeThemeState(
  val selectedTheme: Theme,
  val themes: List<ThemeViewRenderer>,
) : Parcelable
