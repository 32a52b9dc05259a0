/*
 * Declares the dialog interactor the component exposes, which InjectDialogDepsImpl supplies.
 */
package uz.express24.feature.overlay.dialog.deps.module

import uz.express24.feature.overlay.dialog.rib.DialogInteractor

internal interface DialogModuleRibs {
    val dialogInteractor: DialogInteractor
}
