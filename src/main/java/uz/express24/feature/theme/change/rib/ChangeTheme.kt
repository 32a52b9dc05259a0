/*
 * Sets out the contract of the theme-changing component. The UI observes a child stack and the
 * store state, and calls the user actions. The parent receives a single finished output.
 */
package uz.express24.feature.theme.change.rib

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import uz.express24.arch.ribs.Rib
import uz.express24.data.mapper.MapperContext
import uz.express24.data.shared.model.theme.Theme
import uz.express24.feature.theme.change.store.ChangeThemeState

interface ChangeTheme : Rib<ChangeTheme.Output> {

    val childStack: Value<ChildStack<*, Child>>

    val state: Value<ChangeThemeState>

    fun onCloseChangeTheme()
    fun onFinishChangeTheme()
    fun onRequestChangeTheme()
    fun onThemeSelected(theme: Theme)

    sealed interface Input : MapperContext
    sealed interface Output : MapperContext {

        object ChangeThemeFinished : Output

    }

    /**
     * Neither child carries data; the stack configuration alone decides which one is active.
     */
    sealed interface Child {
        object NoneChild : Child
        object ContentChild : Child
    }

}
