/*
 * Base for RIB routers wrapping a Decompose Router: state and navigate forward to the router a
 * subclass provides, which createRouter can build from the build context's component context, with
 * childFactory turning each configuration into a child.
 */
package uz.express24.arch.ribs.router

import android.os.Parcelable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.Router
import com.arkivanov.decompose.router.RouterState
import com.arkivanov.decompose.router.router
import com.arkivanov.decompose.value.Value
import uz.express24.arch.ribs.context.BuildContext

@Deprecated(message = "Use RibStack instead")
abstract class RibRouter<C : Parcelable, T : Any>(
    private val buildContext: BuildContext,
) : Router<C, T> {

    override val state: Value<RouterState<C, T>> get() = router.state

    override fun navigate(transformer: (List<C>) -> List<C>, onComplete: (new: List<C>, old: List<C>) -> Unit) {
        router.navigate(transformer, onComplete)
    }

    protected fun createRouter(
        initialStack: () -> List<C> = ::emptyList,
        key: String,
        handleBackButton: Boolean = false,
    ): Router<C, T> {
        // The stack is evaluated once, so the same list is checked, supplies the configuration
        // class and is returned on every initial-stack request.
        val initialStackValue = initialStack()

        // An empty stack fails here, which the default emptyList always does, so callers must pass
        // a non-empty stack.
        require(initialStackValue.isNotEmpty()) {
            "Initial stack must not be empty"
        }

        return buildContext.componentContext.router<C, T>(
            initialStack = { initialStackValue },
            configurationClass = initialStackValue.first()::class,
            key = key,
            handleBackButton = handleBackButton,
            childFactory = ::childFactory,
        )
    }

    protected abstract fun childFactory(config: C, componentContext: ComponentContext): T

    protected abstract val router: Router<C, T>
}
