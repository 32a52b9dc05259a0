/*
 * Exposes the interactor and the stack plugin that the change-theme dependency graph supplies.
 */
package uz.express24.feature.theme.change.deps.module

import uz.express24.feature.theme.change.rib.ChangeThemeInteractor
import uz.express24.feature.theme.change.rib.ChangeThemeStackPlugin

interface ChangeThemeModuleRibs {

    val changeThemeInteractor: ChangeThemeInteractor

    val changeThemeStackPlugin: ChangeThemeStackPlugin

}
