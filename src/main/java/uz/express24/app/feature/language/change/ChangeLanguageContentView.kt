/*
 * Builds the language-list content for the change-language screen. It inflates the layout and
 * wires a RecyclerView delegate so that item clicks go to the rib's onLanguageSelected. The
 * confirm button goes to onRequestChangeLanguage. The rib's state is observed for the view
 * context's lifecycle, and each emission passes through a diffing renderer.
 */
package uz.express24.app.feature.language.change

import android.widget.LinearLayout
import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.decompose.extensions.android.layoutInflater
import com.arkivanov.decompose.value.observe
import com.arkivanov.mvikotlin.core.utils.diff
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import uz.express24.app.common.databinding.ChangeLanguageContentBinding
import uz.express24.app.feature.language.change.delegate.RecyclerViewDelegate
import uz.express24.feature.language.change.rib.ChangeLanguage
import uz.express24.feature.language.change.store.ChangeLanguageState

internal fun ViewContext.ChangeLanguageContentView(rib: ChangeLanguage): LinearLayout {
    val binding = ChangeLanguageContentBinding.inflate(layoutInflater, parent, false)

    val delegate = RecyclerViewDelegate(
        layoutInflater = layoutInflater,
        onClick = rib::onLanguageSelected,
        view = binding.recyclerView
    )
    val viewRenderer = viewRenderer(delegate)
    binding.changeLanguageButton.setOnClickListener { rib.onRequestChangeLanguage() }

    // Each state emission goes through the diff renderer, which calls setLanguages only when the
    // languages list differs from the one rendered last.
    rib.state.observe(lifecycle, observer = viewRenderer::render)

    return binding.root
}

private fun viewRenderer(delegate: RecyclerViewDelegate): ViewRenderer<ChangeLanguageState> =
    diff {
        diff(
            get = ChangeLanguageState::languages,
            set = delegate::setLanguages
        )
    }
