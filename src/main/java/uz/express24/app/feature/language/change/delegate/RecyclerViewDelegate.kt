/*
 * Shows a list of languages in a RecyclerView through EasyAdapter. The constructor attaches the
 * adapter and a divider decoration once. After that, setLanguages passes each new list to the
 * adapter together with one shared controller, which inflates each row and binds it. A tap on a
 * row sends that row's Language to the onClick callback the caller supplied.
 */
package uz.express24.app.feature.language.change.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.surfstudio.android.easyadapter.EasyAdapter
import ru.surfstudio.android.easyadapter.controller.BindableItemController
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder
import ru.surfstudio.android.recycler.decorator.Decorator
import ru.surfstudio.android.recycler.decorator.MasterDecorator
import uz.express24.app.common.databinding.ChangeLanguageViewHolderBinding
import uz.express24.app.ui.recycler.decorator.DividerViewHolderDecor
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.change.data.model.LanguageViewRenderer

internal class RecyclerViewDelegate(
    layoutInflater: LayoutInflater,
    onClick: (Language) -> Unit,
    view: RecyclerView,
) {
    /**
     * Stable ids are on, and each id comes from getItemId below.
     */
    private val easyAdapter = EasyAdapter()
        .apply { setHasStableIds(true) }
    private val itemController =
        ItemController(layoutInflater = layoutInflater, onClick = onClick)
    /**
     * The divider decor is registered as an underlay, so it is drawn beneath the rows.
     */
    private val masterDecorator: MasterDecorator = Decorator.Builder()
        .underlay(DividerViewHolderDecor())
        .build()

    init {
        view.adapter = easyAdapter
        view.addItemDecoration(masterDecorator)
    }

    /**
     * Each call replaces the adapter's data, and every row uses the same controller.
     */
    fun setLanguages(list: List<LanguageViewRenderer>) {
        easyAdapter.setData(list, itemController)
    }

    private class ItemController(
        private val layoutInflater: LayoutInflater,
        private val onClick: (Language) -> Unit,
    ) : BindableItemController<LanguageViewRenderer, ItemController.ViewHolder>() {

        override fun createViewHolder(parent: ViewGroup): ViewHolder {
            return ViewHolder(
                viewBinding = ChangeLanguageViewHolderBinding
                    .inflate(layoutInflater, parent, false),
            )
        }

        /**
         * The renderer object itself serves as the row id, so row identity follows the renderer's
         * own equality.
         */
        override fun getItemId(data: LanguageViewRenderer): Any {
            return data
        }

        inner class ViewHolder(
            private val viewBinding: ChangeLanguageViewHolderBinding,
        ) : BindableViewHolder<LanguageViewRenderer>(viewBinding.root) {

            override fun bind(data: LanguageViewRenderer) {
                // The listener is set again on every bind, so a recycled holder reports the
                // language of the row it now shows rather than an earlier one.
                itemView.setOnClickListener { onClick.invoke(data.language) }
                // Both the checked state and the text are written on every bind, because holders
                // are reused across rows.
                viewBinding.radioButton.isChecked = data.isSelected
                viewBinding.radioButton.text = data.name
            }
        }
    }
}
