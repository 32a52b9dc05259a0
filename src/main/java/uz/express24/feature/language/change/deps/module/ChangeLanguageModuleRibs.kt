/*
 * Declares the two properties through which this feature's dependency graph hands out its
 * interactor and its stack plugin.
 */
package uz.express24.feature.language.change.deps.module

import uz.express24.feature.language.change.rib.ChangeLanguageInteractor
import uz.express24.feature.language.change.rib.ChangeLanguageStackPlugin

interface ChangeLanguageModuleRibs {

    val changeLanguageInteractor: ChangeLanguageInteractor

    val changeLanguageStackPlugin: ChangeLanguageStackPlugin
}
