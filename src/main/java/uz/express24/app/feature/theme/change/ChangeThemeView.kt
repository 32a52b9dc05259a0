/*
 * Hosts the theme picker in a StackRouterOverlayLayout that shows whichever child the rib's
 * childStack holds. Hiding the router reports onFinishChangeTheme and tapping the dim area reports
 * onCloseChangeTheme. The root gets a bottom margin equal to the navigation bar inset.
 */
package uz.express24.app.feature.theme.change

import android.view.View

import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.decompose.extensions.android.context
import com.arkivanov.decompose.extensions.android.layoutInflater

import dev.chrisbanes.insetter.applyInsetter

import uz.express24.app.common.databinding.ChangeThemeRibBinding
import uz.express24.app.ui.view.stack.StackRouterOverlayLayout
import uz.express24.feature.theme.change.rib.ChangeTheme

fun ViewContext.ChangeThemeView(
    rib: ChangeTheme,
): StackRouterOverlayLayout {
    val view = ChangeThemeRibBinding.inflate(layoutInflater, parent, false)

    view.root.applyInsetter {
        type(navigationBars = true) {
            margin(bottom = true)
        }
    }

    view.root.doOnRouterHide { rib.onFinishChangeTheme() }
    view.root.onDimClick { rib.onCloseChangeTheme() }

    observeRouterOverlay(view.root, rib)

    return view.root
}

private fun ViewContext.observeRouterOverlay(
    layout: StackRouterOverlayLayout,
    rib: ChangeTheme,
) {
    // Starting from NoneChild, each stack change clears the container and adds the view for the
    // new child. NoneChild gets a blank View, so the container always holds one view after a
    // change.
    layout.children(
        childStack = rib.childStack,
        lifecycle = lifecycle,
        initialChild = ChangeTheme.Child.NoneChild,
    ) { parent, child ->
        parent.removeAllViews()

        when (child) {
            ChangeTheme.Child.NoneChild -> parent.addView(View(context))
            is ChangeTheme.Child.ContentChild -> {
                parent.addView(ChangeThemeContentView(rib))
            }
        }
    }
}
