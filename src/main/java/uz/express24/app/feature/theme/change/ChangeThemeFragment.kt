package uz.express24.app.feature.theme.change

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.android.ViewContext
import uz.express24.app.common.app.deps.AppDeps
import uz.express24.app.common.app.deps.provider.ManagerProvider
import uz.express24.app.migration.RibMigrationFragment
import uz.express24.express24driver.extensions.applySavedTheme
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

    // The rib saves the theme in the legacy store too; applying it as the legacy screens do switches AppCompat's night
    // mode, which recreates the activity when it changes.
    override fun onRibCreated(rib: ChangeTheme) = rib.output {
        parentFragmentManager.beginTransaction().remove(this).commit()
        (requireActivity() as AppCompatActivity).applySavedTheme()
    }
}
