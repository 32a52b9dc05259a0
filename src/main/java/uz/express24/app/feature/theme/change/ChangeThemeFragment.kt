package uz.express24.app.feature.theme.change

import android.view.View
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.android.ViewContext
import uz.express24.app.common.app.deps.AppDeps
import uz.express24.app.common.app.deps.provider.ManagerProvider
import uz.express24.app.migration.RibMigrationFragment
import uz.express24.feature.theme.change.deps.ChangeThemeDeps
import uz.express24.feature.theme.change.rib.ChangeTheme
import uz.express24.feature.theme.change.rib.ChangeThemeBuilder

/**
 * Hosts the change-theme overlay rib; its deps are the app's managers.
 */
class ChangeThemeFragment : RibMigrationFragment<ChangeTheme, ChangeTheme.Output>() {

    override fun createRib(appDeps: AppDeps, context: ComponentContext): ChangeTheme =
        ChangeThemeBuilder(object : ChangeThemeDeps, ManagerProvider by appDeps {}).build(context)

    override fun ViewContext.createRibView(rib: ChangeTheme): View = ChangeThemeView(rib)
}
