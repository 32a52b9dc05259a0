package uz.express24.app.feature.language.selection

import android.view.View
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.android.ViewContext
import java.util.Locale
import uz.express24.app.common.app.deps.AppDeps
import uz.express24.app.common.app.deps.provider.ManagerProvider
import uz.express24.app.migration.RibMigrationFragment
import uz.express24.data.LanguageManager
import uz.express24.feature.language.selection.deps.LanguageSelectionDeps
import uz.express24.feature.language.selection.rib.LanguageSelection
import uz.express24.feature.language.selection.rib.LanguageSelectionBuilder

/**
 * Hosts the first-time language selection rib; its deps are the app's managers.
 */
class LanguageSelectionFragment : RibMigrationFragment<LanguageSelection, LanguageSelection.Output>() {

    override fun createRib(appDeps: AppDeps, context: ComponentContext): LanguageSelection =
        LanguageSelectionBuilder(object : LanguageSelectionDeps, ManagerProvider by appDeps {}).build(context)

    override fun ViewContext.createRibView(rib: LanguageSelection): View = LanguageSelectionView(rib)

    // The rib saves the language; a changed one shows once the activity is recreated, as after the legacy language
    // dialog (the recreated activity's context takes the saved language).
    override fun onRibCreated(rib: LanguageSelection) = rib.output {
        parentFragmentManager.beginTransaction().remove(this).commit()
        if (LanguageManager.languagePref(requireContext()) != Locale.getDefault().language) requireActivity().recreate()
    }
}
