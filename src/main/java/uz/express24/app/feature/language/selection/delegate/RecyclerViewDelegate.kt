/*
 * Shows selectable language rows in a RecyclerView through EasyAdapter and reports the tapped
 * row's Language to the caller's onClick. The adapter is attached during construction. After that,
 * setLanguages swaps in each new list with one shared controller that inflates and binds the rows.
 * Taps are throttled through lastClickTimestamp, which every row's listener reads and updates.
 */
package uz.express24.app.feature.language.selection.delegate

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.surfstudio.android.easyadapter.EasyAdapter
import ru.surfstudio.android.easyadapter.controller.BindableItemController
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder
import uz.express24.app.common.databinding.LanguageSelectionViewHolderBinding
import uz.express24.app.ui.utils.internal.lastClickTimestamp
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.selection.data.model.LanguageViewRenderer

internal class RecyclerViewDelegate(
    layoutInflater: LayoutInflater,
    view: RecyclerView,
    onClick: (Language) -> Unit,
) {
    private val easyAdapter = EasyAdapter()
    private val itemController =
        ItemController(layoutInflater = layoutInflater, onClick = onClick)

    init {
        view.adapter = easyAdapter
    }

    fun setLanguages(list: List<LanguageViewRenderer>) {
        easyAdapter.setData(list, itemController)
    }

    private class ItemController(
        private val layoutInflater: LayoutInflater,
        private val onClick: (Language) -> Unit,
    ) : BindableItemController<LanguageViewRenderer, ItemController.ViewHolder>() {

        override fun createViewHolder(parent: ViewGroup): ViewHolder {
            return ViewHolder(
                viewBinding = LanguageSelectionViewHolderBinding
                    .inflate(layoutInflater, parent, false),
            )
        }

        /**
         * The renderer object itself is used as the row id.
         */
        override fun getItemId(data: LanguageViewRenderer): Any {
            return data
        }

        inner class ViewHolder(
            private val viewBinding: LanguageSelectionViewHolderBinding,
        ) : BindableViewHolder<LanguageViewRenderer>(viewBinding.root) {

            override fun bind(data: LanguageViewRenderer) {
                // The listener is rebound on every bind, so a recycled holder reports the language
                // of its current row.
                viewBinding.root.setOnClickListener {
                    // Ignores clicks that come within 500 ms of the previous one
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    // Suppose the last accepted tap was at 10000 ms. A tap at 10300 ms gives a gap
                    // of 300, which falls in 0..500, so it is dropped. A tap at 10600 ms gives a
                    // gap of 600, so it passes. A negative gap also passes.
                    if (elapsedRealtime - lastClickTimestamp !in 0L..500L) {
                        // Only accepted taps move the timestamp, so a run of rapid taps cannot
                        // keep extending the window.
                        lastClickTimestamp = elapsedRealtime
                        onClick.invoke(data.language)
                    }
                }
                viewBinding.root.title = data.name
            }
        }
    }
}
