/*
 * Builds the language selection screen. It inflates the layout binding, then wires a recycler
 * delegate so that a tap calls the rib's onLanguageSelected. It then observes the rib's state for
 * the view context's lifecycle and passes each state to a diffing renderer, which updates the
 * list.
 */
package uz.express24.app.feature.language.selection

import androidx.constraintlayout.widget.ConstraintLayout
import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.decompose.extensions.android.layoutInflater
import com.arkivanov.decompose.value.observe
import com.arkivanov.mvikotlin.core.utils.diff
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import uz.express24.app.common.databinding.LanguageSelectionRibBinding
import uz.express24.app.feature.language.selection.delegate.RecyclerViewDelegate
import uz.express24.feature.language.selection.rib.LanguageSelection
import uz.express24.feature.language.selection.store.LanguageSelectionState

fun ViewContext.LanguageSelectionView(rib: LanguageSelection): ConstraintLayout =
    with(LanguageSelectionRibBinding.inflate(layoutInflater, parent, false)) {
        val recyclerViewDelegate = RecyclerViewDelegate(
            layoutInflater = layoutInflater,
            view = recyclerView,
            onClick = rib::onLanguageSelected,
        )

        val renderer = viewRenderer(recyclerViewDelegate)

        // The observer is tied to the lifecycle, and each state it emits goes to the renderer.
        rib.state.observe(lifecycle, observer = renderer::render)

        return@with root
    }

/**
 * The renderer forwards languages to setLanguages only when the list differs from the last one
 * rendered, so other state changes do not reset the rows.
 */
private fun viewRenderer(recyclerViewDelegate: RecyclerViewDelegate): ViewRenderer<LanguageSelectionState> =
    diff {
        diff(get = LanguageSelectionState::languages, set = recyclerViewDelegate::setLanguages)
    }
