package uz.express24.data.manager.language

import kotlinx.coroutines.flow.Flow

import uz.express24.data.shared.model.language.Language

/**
 * Emits event that [Language] has been changed.
 */
interface ChangeLanguageEventFlow : Flow<Language>
