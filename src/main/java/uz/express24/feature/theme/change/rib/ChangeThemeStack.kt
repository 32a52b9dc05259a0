/*
 * Holds the change-theme navigation stack, which chooses between an empty child and a content
 * child. The stack starts on NoneConfig under a fixed router key, and the stack plugin replaces
 * the current configuration when the store reports a change.
 */
package uz.express24.feature.theme.change.rib

import android.os.Parcelable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.parcelize.Parcelize
import me.tatarka.inject.annotations.Inject
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.stack.RibStack
import uz.express24.feature.theme.change.deps.scope.ChangeThemeScope

@Inject
@ChangeThemeScope
class ChangeThemeStack(
    buildContext: BuildContext,
) : RibStack<ChangeThemeStack.Config, ChangeTheme.Child>(
    buildContext = buildContext,
) {

    override val childStack: Value<ChildStack<Config, ChangeTheme.Child>> =
        createChildStack(Config.NoneConfig, ROUTER_KEY)

    /**
     * Each child is a stateless object, so the component context goes unused and a given config
     * always yields the same child. The sealed when forces a branch for any new config.
     */
    override fun childFactory(
        context: ComponentContext,
        config: Config,
    ): ChangeTheme.Child = when (config) {
        is Config.ContentConfig -> ChangeTheme.Child.ContentChild
        is Config.NoneConfig -> ChangeTheme.Child.NoneChild
    }

    /**
     * Parcelable configs let the stack be saved and restored with the instance state.
     */
    sealed interface Config : Parcelable {
        @Parcelize
        object NoneConfig : Config

        @Parcelize
        object ContentConfig : Config
    }

    private companion object {
        const val ROUTER_KEY = "change_theme_router"
    }

}
