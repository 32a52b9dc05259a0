// Stand-in for Decompose 0.8.0 (not served by the registry): internals of the stand-in.
package com.arkivanov.decompose.internal

import android.os.Bundle
import android.os.Parcelable
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher
import java.util.UUID
import kotlin.reflect.KClass

/**
 * The machinery behind childStack and router: a stack of configurations, each with a child
 * component. The active (top) child follows the parent lifecycle, the others are kept created.
 * The configurations and every child's saved state go into the parent state keeper under [key],
 * and the children's instance keepers live in the parent instance keeper, so both survive
 * recreation.
 */
internal class StackController<C : Parcelable, T : Any>(
    private val context: ComponentContext,
    private val key: String,
    initialStack: () -> List<C>,
    private val configurationClass: KClass<out C>,
    handleBackButton: Boolean,
    private val childFactory: (configuration: C, ComponentContext) -> T,
) {

    private inner class Entry(
        val configuration: C,
        val id: String,
        savedState: Bundle?,
    ) {
        private val instanceKey = "$key:$id"
        // Held at INITIALIZED until setActive tells how far it may follow the parent.
        val lifecycle = ChildLifecycle(context.lifecycle, Lifecycle.State.INITIALIZED)
        val stateKeeper = StateKeeperDispatcher(savedState)
        val backPressedHandler = ChildBackPressedHandler(context.backPressedHandler)
        private val instanceKeeperHolder =
            context.instanceKeeper.get(instanceKey) as? InstanceKeeperHolder
                ?: InstanceKeeperHolder().also { context.instanceKeeper.put(instanceKey, it) }

        val instance: T = childFactory(
            configuration,
            DefaultComponentContext(
                lifecycle = lifecycle.registry,
                stateKeeper = stateKeeper,
                instanceKeeper = instanceKeeperHolder.instanceKeeper,
                backPressedHandler = backPressedHandler,
            ),
        )

        fun setActive(isActive: Boolean) {
            backPressedHandler.isEnabled = isActive
            lifecycle.maxState = if (isActive) Lifecycle.State.RESUMED else Lifecycle.State.CREATED
        }

        /** Removed from the stack: destroyed together with its kept instances. */
        fun destroy() {
            backPressedHandler.detach()
            lifecycle.destroy()
            context.instanceKeeper.remove(instanceKey)?.onDestroy()
        }
    }

    private var entries: List<Entry> = restore() ?: initialStack().map { Entry(it, newId(), null) }
    private val stackValue: MutableValueImpl<ChildStack<C, T>>
    private var isNavigating = false
    private val queue = ArrayDeque<Pair<(List<C>) -> List<C>, (List<C>, List<C>) -> Unit>>()

    val stack: Value<ChildStack<C, T>> get() = stackValue

    private val backHandler: () -> Boolean = {
        if (entries.size > 1) {
            navigate({ it.dropLast(1) }, { _, _ -> })
            true
        } else {
            false
        }
    }

    init {
        require(entries.isNotEmpty()) { "Configuration stack can not be empty" }
        entries.forEachIndexed { index, entry -> entry.setActive(index == entries.lastIndex) }
        stackValue = MutableValueImpl(snapshot())

        context.stateKeeper.register(key) { save() }
        if (handleBackButton) context.backPressedHandler.register(backHandler)
        context.lifecycle.subscribe(object : Lifecycle.Callbacks {
            override fun onDestroy() {
                entries.forEach { it.backPressedHandler.detach() }
                if (handleBackButton) context.backPressedHandler.unregister(backHandler)
            }
        })
    }

    fun navigate(transformer: (List<C>) -> List<C>, onComplete: (newStack: List<C>, oldStack: List<C>) -> Unit) {
        queue.addLast(transformer to onComplete)
        if (isNavigating) return
        isNavigating = true
        try {
            while (queue.isNotEmpty()) {
                val (nextTransformer, nextOnComplete) = queue.removeFirst()
                val oldStack = entries.map { it.configuration }
                val newStack = nextTransformer(oldStack)
                require(newStack.isNotEmpty()) { "Configuration stack can not be empty" }
                switchTo(newStack)
                stackValue.value = snapshot()
                nextOnComplete(newStack, oldStack)
            }
        } finally {
            isNavigating = false
        }
    }

    private fun switchTo(newStack: List<C>) {
        val left = entries.toMutableList()
        val kept: List<Entry?> = newStack.map { configuration ->
            left.firstOrNull { it.configuration == configuration }?.also { left.remove(it) }
        }
        entries.lastOrNull()?.setActive(false)
        left.asReversed().forEach { it.destroy() }
        entries = newStack.mapIndexed { index, configuration -> kept[index] ?: Entry(configuration, newId(), null) }
        entries.forEachIndexed { index, entry -> entry.setActive(index == entries.lastIndex) }
    }

    private fun snapshot(): ChildStack<C, T> {
        val created = entries.map { Child.Created(it.configuration, it.instance) }
        return ChildStack(active = created.last(), backStack = created.dropLast(1))
    }

    private fun save(): Bundle = Bundle().apply {
        putParcelableArrayList(KEY_CONFIGURATIONS, ArrayList<Parcelable>(entries.map { it.configuration }))
        putStringArrayList(KEY_IDS, ArrayList(entries.map { it.id }))
        putParcelableArrayList(KEY_STATES, ArrayList<Parcelable>(entries.map { it.stateKeeper.save() }))
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun restore(): List<Entry>? {
        val bundle = context.stateKeeper.consume(key, Bundle::class) ?: return null
        bundle.classLoader = configurationClass.java.classLoader
        val configurations = bundle.getParcelableArrayList<Parcelable>(KEY_CONFIGURATIONS) ?: return null
        val ids = bundle.getStringArrayList(KEY_IDS) ?: return null
        val states = bundle.getParcelableArrayList<Bundle>(KEY_STATES) ?: return null
        if (configurations.isEmpty()) return null
        return configurations.mapIndexed { index, configuration ->
            Entry(configuration as C, ids[index], states.getOrNull(index))
        }
    }

    private fun newId(): String = UUID.randomUUID().toString()

    private companion object {
        const val KEY_CONFIGURATIONS = "configurations"
        const val KEY_IDS = "ids"
        const val KEY_STATES = "states"
    }
}
