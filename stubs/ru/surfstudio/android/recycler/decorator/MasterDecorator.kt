// Stand-in for ru.surfstudio.android:recycler-decorator 1.0.1 (not served by the registry): only the members this app calls.
package ru.surfstudio.android.recycler.decorator

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/** The ItemDecoration built by Decorator.Builder: draws each underlay for every attached item view. */
class MasterDecorator internal constructor(
    private val underlays: List<Decorator.ViewHolderDecor>
) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            for (decor in underlays) decor.draw(c, child, parent, state)
        }
    }
}
