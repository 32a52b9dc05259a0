/*
 * Builds the theme list content. Themes from rib.state pass through a diff renderer into a
 * RecyclerViewDelegate, which reports taps to rib::onThemeSelected, and the button reports
 * onRequestChangeTheme.
 */
package uz.express24.app.feature.theme.change

import android.widget.LinearLayout

import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.decompose.extensions.android.layoutInflater
import com.arkivanov.decompose.value.observe
import com.arkivanov.mvikotlin.core.utils.diff
import com.arkivanov.mvikotlin.core.view.ViewRenderer

import uz.express24.app.common.databinding.ChangeThemeContentBinding
import uz.express24.app.feature.theme.change.delegate.RecyclerViewDelegate
import uz.express24.feature.theme.change.rib.ChangeTheme
import uz.express24.feature.theme.change.store.ChangeThemeState

fun ViewContext.ChangeThemeContentView(
    rib: ChangeTheme,
): LinearLayout {
    val view =
        ChangeThemeContentBinding.inflate(layoutInflater, parent, false)
    val delegate = RecyclerViewDelegate(
        layoutInflater = layoutInflater,
        onClick = rib::onThemeSelected,
        view = view.recyclerView,
    )
    val renderer = viewRenderer(delegate)

    view.changeThemeButton.setOnClickListener { rib.onRequestChangeTheme() }

    // The subscription is bound to this ViewContext's lifecycle, so no manual unsubscribe is
    // needed.
    rib.state.observe(lifecycle = lifecycle, observer = renderer::render)

    return view.root
}

private fun viewRenderer(
    delegate: RecyclerViewDelegate,
): ViewRenderer<ChangeThemeState> = diff<ChangeThemeState> {
    // setThemes runs only when the themes value differs from the last rendered one, and also on
    // the first render.
    diff(get = ChangeThemeState::themes, set = delegate::setThemes)
}
