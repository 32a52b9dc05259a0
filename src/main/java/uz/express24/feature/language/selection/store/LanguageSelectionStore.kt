/*
 * Store contract typed by this feature's Intent, state and Label types.
 */
package uz.express24.feature.language.selection.store

import com.arkivanov.mvikotlin.core.store.Store

interface LanguageSelectionStore : Store<Intent, LanguageSelectionState, Label>
