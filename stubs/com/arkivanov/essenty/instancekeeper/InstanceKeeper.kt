// Stand-in for Essenty 0.4.2 (instance-keeper; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.instancekeeper

/** Keeps [Instance]s across configuration changes; they are destroyed when their owner is gone for good. */
interface InstanceKeeper {

    fun get(key: Any): Instance?

    fun put(key: Any, instance: Instance)

    fun remove(key: Any): Instance?

    interface Instance {
        fun onDestroy()
    }
}

interface InstanceKeeperOwner {
    val instanceKeeper: InstanceKeeper
}

/** An [InstanceKeeper] that destroys all its instances on [destroy]. */
interface InstanceKeeperDispatcher : InstanceKeeper {
    fun destroy()
}

fun InstanceKeeperDispatcher(): InstanceKeeperDispatcher = DefaultInstanceKeeperDispatcher()

private class DefaultInstanceKeeperDispatcher : InstanceKeeperDispatcher {

    private val map = LinkedHashMap<Any, InstanceKeeper.Instance>()

    override fun get(key: Any): InstanceKeeper.Instance? = map[key]

    override fun put(key: Any, instance: InstanceKeeper.Instance) {
        check(key !in map) { "Another instance is already associated with the key: $key" }
        map[key] = instance
    }

    override fun remove(key: Any): InstanceKeeper.Instance? = map.remove(key)

    override fun destroy() {
        val instances = map.values.toList()
        map.clear()
        instances.forEach(InstanceKeeper.Instance::onDestroy)
    }
}
