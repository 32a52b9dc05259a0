/*
 * Base class for a navigable stack of child objects. The class is itself the StackNavigation that
 * drives its Decompose child stack. Subclasses expose childStack, usually built through
 * createChildStack, which creates each child via childFactory from the BuildContext's component
 * context.
 */
package uz.express24.arch.ribs.stack

import android.os.Parcelable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import uz.express24.arch.ribs.context.BuildContext

public abstract class RibStack<C: Parcelable, T : Any>(
    private val buildContext: BuildContext
) : StackNavigation<C> by StackNavigation<C>() {

    /**
     * Overload that starts the stack from one configuration: initialConfig A gives the initial
     * stack [A].
     */
    protected fun createChildStack(
        initialConfig: C,
        key: String,
        handleBackButton: Boolean = false
    ): Value<ChildStack<C, T>> = createChildStack(
        initialStack = { listOf(initialConfig) },
        key = key,
        handleBackButton = handleBackButton
    )

    protected fun createChildStack(
        initialStack: () -> List<C>,
        key: String,
        handleBackButton: Boolean = false
    ): Value<ChildStack<C, T>> {
        // The lambda is called once here, and the same list is handed on below, so the check and
        // the stack that is used agree.
        val stack = initialStack()
        // An empty list throws IllegalArgumentException here, before stack.first() below would
        // fail.
        require(stack.isNotEmpty()) { "Initial stack must not be empty" }

        // configurationClass is taken from the runtime class of the first entry, not from the type
        // parameter C.
        return buildContext.componentContext.childStack(
            source = this,
            key = key,
            childFactory = { configuration: C, childComponentContext: ComponentContext ->
                this.childFactory(childComponentContext, configuration)
            },
            handleBackButton = handleBackButton,
            configurationClass = stack.first()::class,
            initialStack = { stack }
        )
    }

    public abstract val childStack: Value<ChildStack<C, T>>

    /**
     * Called by the child stack for each configuration that needs a child instance, with that
     * child's own ComponentContext.
     */
    protected abstract fun childFactory(
        context: ComponentContext,
        config: C
    ): T
}
