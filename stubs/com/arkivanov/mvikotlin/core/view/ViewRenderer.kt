// Stand-in for MVIKotlin 3.0.2 (not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.core.view

interface ViewRenderer<in Model : Any> {
    fun render(model: Model)
}
