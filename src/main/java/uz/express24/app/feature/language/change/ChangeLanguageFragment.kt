package uz.express24.app.feature.language.change

import android.view.View
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.android.ViewContext
import java.util.Locale
import uz.express24.app.common.app.deps.AppDeps
import uz.express24.app.common.app.deps.provider.ManagerProvider
import uz.express24.app.migration.RibMigrationFragment
import uz.express24.data.LanguageManager
import uz.express24.feature.language.change.deps.ChangeLanguageDeps
import uz.express24.feature.language.change.rib.ChangeLanguage
import uz.express24.feature.language.change.rib.ChangeLanguageBuilder

/**
 * Hosts the change-language overlay rib; its deps are the app's managers.
 */
class ChangeLanguageFragment : RibMigrationFragment<ChangeLanguage, ChangeLanguage.Output>() {

    override fun createRib(appDeps: AppDeps, context: ComponentContext): ChangeLanguage =
        ChangeLanguageBuilder(object : ChangeLanguageDeps, ManagerProvider by appDeps {}).build(context)

    override fun ViewContext.createRibView(rib: ChangeLanguage): View = ChangeLanguageView(rib)

    // The rib saves the language; a changed one shows once the activity is recreated, as after the legacy language
    // dialog (the recreated activity's context takes the saved language).
    override fun onRibCreated(rib: ChangeLanguage) = rib.output {
        parentFragmentManager.beginTransaction().remove(this).commit()
        if (LanguageManager.languagePref(requireContext()) != Locale.getDefault().language) requireActivity().recreate()
    }
}
