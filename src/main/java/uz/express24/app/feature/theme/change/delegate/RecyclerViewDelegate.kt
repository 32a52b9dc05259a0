/*
 * Wires a RecyclerView to show themes as radio-button rows. The constructor attaches an
 * EasyAdapter and a divider underlay decoration. setThemes passes each renderer list to one shared
 * item controller. Tapping a row reports that row's theme through the supplied callback.
 */
package uz.express24.app.feature.theme.change.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.surfstudio.android.easyadapter.EasyAdapter
import ru.surfstudio.android.easyadapter.controller.BindableItemController
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder
import ru.surfstudio.android.recycler.decorator.Decorator
import ru.surfstudio.android.recycler.decorator.MasterDecorator
import uz.express24.app.common.databinding.ChangeThemeViewHolderBinding
import uz.express24.app.ui.recycler.decorator.DividerViewHolderDecor
import uz.express24.data.shared.model.theme.Theme
import uz.express24.feature.theme.change.data.model.ThemeViewRenderer

class RecyclerViewDelegate(
    layoutInflater: LayoutInflater,
    onClick: (Theme) -> Unit,
    view: RecyclerView
) {

    private val easyAdapter: EasyAdapter = EasyAdapter().apply {
        // Stable ids let the adapter match rows across setData calls, and ItemController.getItemId
        // supplies those ids.
        setHasStableIds(true)
    }

    private val itemController: ItemController = ItemController(
        layoutInflater = layoutInflater,
        onClick = onClick
    )

    private val masterDecorator: MasterDecorator = Decorator
        .Builder()
        .underlay(DividerViewHolderDecor())
        .build()

    init {
        view.adapter = easyAdapter
        view.addItemDecoration(masterDecorator)
    }

    fun setThemes(list: List<ThemeViewRenderer>) {
        // Replaces the adapter's whole data set, and every item is bound by the same controller.
        easyAdapter.setData(list, itemController)
    }

    private class ItemController(
        private val layoutInflater: LayoutInflater,
        private val onClick: (Theme) -> Unit
    ) : BindableItemController<ThemeViewRenderer, ItemController.ViewHolder>() {

        /**
         * The renderer object itself is the item id, so row identity follows the renderer's equals
         * and hashCode.
         */
        override fun getItemId(data: ThemeViewRenderer): Any = data

        override fun createViewHolder(parent: ViewGroup): ViewHolder {
            val viewBinding = ChangeThemeViewHolderBinding.inflate(layoutInflater, parent, false)

            return ViewHolder(viewBinding)
        }

        inner class ViewHolder(
            private val viewBinding: ChangeThemeViewHolderBinding
        ) : BindableViewHolder<ThemeViewRenderer>(viewBinding.root) {

            override fun bind(data: ThemeViewRenderer) {
                // The listener is set again on every bind, so a recycled holder reports the theme
                // of the row it shows now, not one it showed before.
                itemView.setOnClickListener {
                    onClick.invoke(data.theme)
                }

                viewBinding.radioButton.isChecked = data.isSelected
                viewBinding.radioButton.text = data.name
            }
        }
    }
}
