// Stand-in for Decompose 0.8.0 (not served by the registry): only the members this app calls.
package com.arkivanov.decompose.router

import android.os.Parcelable
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.internal.StackController
import com.arkivanov.decompose.internal.map
import com.arkivanov.decompose.value.Value
import kotlin.reflect.KClass

interface Router<C : Any, T : Any> {

    val state: Value<RouterState<C, T>>

    fun navigate(
        transformer: (stack: List<C>) -> List<C>,
        onComplete: (newStack: List<C>, oldStack: List<C>) -> Unit,
    )
}

data class RouterState<out C : Any, out T : Any>(
    val activeChild: Child.Created<C, T>,
    val backStack: List<Child<C, T>> = emptyList(),
)

/** The older form of a child stack: the stack is navigated through the router itself. */
fun <C : Parcelable, T : Any> ComponentContext.router(
    initialStack: () -> List<C>,
    configurationClass: KClass<out C>,
    key: String = "DefaultRouter",
    handleBackButton: Boolean = false,
    childFactory: (configuration: C, ComponentContext) -> T,
): Router<C, T> {
    val controller = StackController(this, key, initialStack, configurationClass, handleBackButton, childFactory)
    return object : Router<C, T> {
        override val state: Value<RouterState<C, T>> =
            controller.stack.map { RouterState(activeChild = it.active, backStack = it.backStack) }

        override fun navigate(
            transformer: (stack: List<C>) -> List<C>,
            onComplete: (newStack: List<C>, oldStack: List<C>) -> Unit,
        ) {
            controller.navigate(transformer, onComplete)
        }
    }
}
