// Stand-in for MVIKotlin 3.0.2 (not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.core.utils

import com.arkivanov.mvikotlin.core.view.ViewRenderer

interface DiffBuilder<Model : Any> {

    /** On each render, [set] is called with the value [get] reads when it differs ([compare] false) from the last one. */
    fun <T> diff(
        get: (Model) -> T,
        compare: (new: T, old: T) -> Boolean = { new, old -> new == old },
        set: (T) -> Unit,
    )
}

/** A renderer that passes on only the parts of the model that changed since the last render. */
inline fun <Model : Any> diff(block: DiffBuilder<Model>.() -> Unit): ViewRenderer<Model> =
    DiffRenderer<Model>().apply(block)

@PublishedApi
internal class DiffRenderer<Model : Any> : DiffBuilder<Model>, ViewRenderer<Model> {

    private val binders = ArrayList<(Model) -> Unit>()

    override fun <T> diff(get: (Model) -> T, compare: (new: T, old: T) -> Boolean, set: (T) -> Unit) {
        var hasOld = false
        var old: T? = null
        binders += { model ->
            val new = get(model)
            @Suppress("UNCHECKED_CAST")
            if (!hasOld || !compare(new, old as T)) {
                hasOld = true
                old = new
                set(new)
            }
        }
    }

    override fun render(model: Model) {
        binders.forEach { it(model) }
    }
}
