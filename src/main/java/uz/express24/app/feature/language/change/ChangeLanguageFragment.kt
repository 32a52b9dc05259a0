package uz.express24.app.feature.language.change

import android.view.View
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.android.ViewContext
import uz.express24.app.common.app.deps.AppDeps
import uz.express24.app.common.app.deps.provider.ManagerProvider
import uz.express24.app.migration.RibMigrationFragment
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
}
