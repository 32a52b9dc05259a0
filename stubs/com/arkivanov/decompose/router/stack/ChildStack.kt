// Stand-in for Decompose 0.8.0 (not served by the registry): only the members this app calls.
package com.arkivanov.decompose.router.stack

import android.os.Parcelable
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.internal.StackController
import com.arkivanov.decompose.value.Value
import kotlin.reflect.KClass

data class ChildStack<out C : Any, out T : Any>(
    val active: Child.Created<C, T>,
    val backStack: List<Child.Created<C, T>> = emptyList(),
)

interface StackNavigator<C : Any> {

    fun navigate(
        transformer: (stack: List<C>) -> List<C>,
        onComplete: (newStack: List<C>, oldStack: List<C>) -> Unit,
    )
}

interface StackNavigationSource<C : Any> {

    fun subscribe(observer: (Event<C>) -> Unit)

    fun unsubscribe(observer: (Event<C>) -> Unit)

    class Event<C : Any>(
        val transformer: (stack: List<C>) -> List<C>,
        val onComplete: (newStack: List<C>, oldStack: List<C>) -> Unit = { _, _ -> },
    )
}

interface StackNavigation<C : Any> : StackNavigator<C>, StackNavigationSource<C>

fun <C : Any> StackNavigation(): StackNavigation<C> = DefaultStackNavigation()

private class DefaultStackNavigation<C : Any> : StackNavigation<C> {

    private var observers: Set<(StackNavigationSource.Event<C>) -> Unit> = emptySet()

    override fun navigate(
        transformer: (stack: List<C>) -> List<C>,
        onComplete: (newStack: List<C>, oldStack: List<C>) -> Unit,
    ) {
        val event = StackNavigationSource.Event(transformer, onComplete)
        observers.forEach { it(event) }
    }

    override fun subscribe(observer: (StackNavigationSource.Event<C>) -> Unit) {
        observers += observer
    }

    override fun unsubscribe(observer: (StackNavigationSource.Event<C>) -> Unit) {
        observers -= observer
    }
}

/** Replaces the active configuration with [configuration]. */
fun <C : Any> StackNavigator<C>.replaceCurrent(configuration: C, onComplete: () -> Unit = {}) {
    navigate(
        transformer = { stack -> stack.dropLast(1) + configuration },
        onComplete = { _, _ -> onComplete() },
    )
}

/**
 * A stack of child components driven by [source]; the stack and the children's state are saved
 * under [key] and restored from it. With [handleBackButton] a back press pops the stack while it
 * has more than one child.
 */
fun <C : Parcelable, T : Any> ComponentContext.childStack(
    source: StackNavigationSource<C>,
    initialStack: () -> List<C>,
    configurationClass: KClass<out C>,
    key: String = "DefaultChildStack",
    handleBackButton: Boolean = false,
    childFactory: (configuration: C, ComponentContext) -> T,
): Value<ChildStack<C, T>> {
    val controller = StackController(this, key, initialStack, configurationClass, handleBackButton, childFactory)
    val observer: (StackNavigationSource.Event<C>) -> Unit = { event ->
        controller.navigate(event.transformer, event.onComplete)
    }
    source.subscribe(observer)
    lifecycle.subscribe(object : com.arkivanov.essenty.lifecycle.Lifecycle.Callbacks {
        override fun onDestroy() = source.unsubscribe(observer)
    })
    return controller.stack
}
