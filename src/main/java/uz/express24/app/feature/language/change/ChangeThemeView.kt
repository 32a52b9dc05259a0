/*
 * Builds the language-change overlay from a StackRouterOverlayLayout and sets its bottom margin
 * from the navigation bar inset. Router hide calls the rib's finish callback, and clicks on the
 * dim area call its close callback. The overlay's child slot follows rib.childStack for the view
 * context's lifecycle, starting from NoneChild. ContentChild shows the language content view, and
 * NoneChild shows an empty View.
 */
package uz.express24.app.feature.language.change

import android.view.View
import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.decompose.extensions.android.context
import com.arkivanov.decompose.extensions.android.layoutInflater
import dev.chrisbanes.insetter.applyInsetter
import uz.express24.app.common.databinding.ChangeLanguageRibBinding
import uz.express24.app.ui.view.stack.StackRouterOverlayLayout
import uz.express24.feature.language.change.rib.ChangeLanguage

fun ViewContext.ChangeLanguageView(rib: ChangeLanguage): StackRouterOverlayLayout {
    val view = ChangeLanguageRibBinding.inflate(layoutInflater, parent, false).root

    view.applyInsetter {
        type(navigationBars = true) { margin(bottom = true) }
    }

    view.doOnRouterHide(block = rib::onFinishChangeLanguage)
    view.onDimClick(rib::onCloseChangeLanguage)
    observeRouterOverlay(view, rib)

    return view
}

private fun ViewContext.observeRouterOverlay(
    layout: StackRouterOverlayLayout,
    rib: ChangeLanguage
) {
    layout.children(
        childStack = rib.childStack,
        lifecycle = lifecycle,
        initialChild = ChangeLanguage.Child.NoneChild
    ) { childLayout, child ->
        childLayout.removeAllViews()

        when (child) {
            is ChangeLanguage.Child.ContentChild -> {
                val view = ChangeLanguageContentView(rib)
                childLayout.addView(view)
            }

            is ChangeLanguage.Child.NoneChild -> {
                val view = View(context)
                childLayout.addView(view)
            }
        }
    }
}
