// Stand-in for Essenty 0.4.2 (lifecycle; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.lifecycle

interface LifecycleOwner {
    val lifecycle: Lifecycle
}
