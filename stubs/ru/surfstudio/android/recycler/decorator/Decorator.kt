// Stand-in for ru.surfstudio.android:recycler-decorator 1.0.1 (not served by the registry): only the members this app calls.
package ru.surfstudio.android.recycler.decorator

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class Decorator private constructor() {

    /** Draws for one item view; an underlay is drawn beneath the item views. */
    interface ViewHolderDecor {
        fun draw(canvas: Canvas, view: View, recyclerView: RecyclerView, state: RecyclerView.State)
    }

    class Builder {
        private val underlays = mutableListOf<ViewHolderDecor>()

        /** Adds [decor] as an underlay of every item, drawn in the order added. */
        fun underlay(decor: ViewHolderDecor): Builder = apply { underlays += decor }

        fun build(): MasterDecorator = MasterDecorator(underlays.toList())
    }
}
