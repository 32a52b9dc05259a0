/*
 * Contract for the module that supplies the interactor the component returns as its rib.
 */
package uz.express24.feature.language.selection.deps.module

import uz.express24.feature.language.selection.rib.LanguageSelectionInteractor

interface LanguageSelectionModuleRibs {

    val languageSelectionInteractor: LanguageSelectionInteractor
}
