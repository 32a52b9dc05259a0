/*
 * Holds the feature's navigation stack. One of two parcelable configs is mapped to a matching
 * child. The stack starts empty and is driven from outside by the stack plugin.
 */
package uz.express24.feature.language.change.rib

import android.os.Parcelable

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

import kotlinx.parcelize.Parcelize

import me.tatarka.inject.annotations.Inject

import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.stack.RibStack
import uz.express24.feature.language.change.deps.scope.ChangeLanguageScope
import uz.express24.feature.language.change.rib.ChangeLanguage.Child

@Inject
@ChangeLanguageScope
class ChangeLanguageStack(
    buildContext: BuildContext,
) : RibStack<ChangeLanguageStack.Config, Child>(
    buildContext = buildContext,
) {

    /**
     * The stack starts on NoneConfig, so nothing is shown until the store requests content. The
     * saved stack is kept under ROUTER_KEY, so that key must stay fixed for restoration to work.
     */
    override val childStack: Value<ChildStack<Config, Child>> = createChildStack(
        initialConfig = Config.NoneConfig,
        key = ROUTER_KEY,
    )

    /**
     * Each config maps to a child object that is created once, so the component context is not
     * used.
     */
    override fun childFactory(
        context: ComponentContext,
        config: Config,
    ): Child = when (config) {
        is Config.NoneConfig -> Child.NoneChild
        is Config.ContentConfig -> Child.ContentChild
    }

    /**
     * The configs are Parcelable so that the stack can be saved and restored along with the
     * component state.
     */
    sealed interface Config : Parcelable {

        @Parcelize
        object NoneConfig : Config

        @Parcelize
        object ContentConfig : Config
    }

    private companion object {

        const val ROUTER_KEY = "change_language_router"
    }
}
