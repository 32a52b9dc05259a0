/*
 * Builds a dialog view whose widgets follow the rib's state, fading it in on creation and out on
 * destroy. Taps on the dim backdrop and the two buttons go to the rib. The two buttons share one
 * debounce timestamp.
 */
package uz.express24.app.feature.overlay

import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout

import androidx.transition.Fade
import androidx.transition.TransitionManager

import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.decompose.extensions.android.layoutInflater
import com.arkivanov.decompose.value.observe
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.utils.diff
import com.arkivanov.mvikotlin.core.view.ViewRenderer

import uz.express24.app.common.databinding.DialogRibBinding
import uz.express24.app.ui.utils.internal.lastClickTimestamp
import uz.express24.feature.overlay.dialog.rib.Dialog
import uz.express24.feature.overlay.dialog.store.DialogState

private const val FADE_DURATION = 150L

fun ViewContext.DialogView(
    rib: Dialog,
): FrameLayout {
    val view = DialogRibBinding.inflate(
        layoutInflater,
        parent,
        false,
    )

    // Starts a delayed fade on the parent before the root is returned, so the caller's addView
    // animates in.
    fadeAnimation()
    val renderer = view.viewRenderer()

    lifecycle.subscribe(object : Lifecycle.Callbacks {
        override fun onDestroy() {
            // Fading again on destroy makes the next removal from the parent animate out.
            fadeAnimation()
        }
    })

    view.dimView.setOnClickListener { rib.onCancelDialog() }

    // Clicks that follow the previous one within 500 ms are ignored
    view.negativeButton.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // The timestamp is shared, so one button's click also blocks the other; e.g. last = 1000,
        // now = 1300 gives 300 and is dropped, while now = 1600 gives 600 and is accepted.
        if (now - lastClickTimestamp !in 0L..500L) {
            lastClickTimestamp = now
            rib.onSelectNegativeButton()
        }
    }
    view.positiveButton.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTimestamp !in 0L..500L) {
            lastClickTimestamp = now
            rib.onSelectPositiveButton()
        }
    }

    // This comes after the listeners because setOnClickListener makes dimView clickable, and the
    // first render's setClickable then applies dismissOnOutside over it.
    rib.state.observe(lifecycle = lifecycle, observer = renderer::render)

    return view.root
}

private fun DialogRibBinding.viewRenderer(): ViewRenderer<DialogState> = diff<DialogState> {
    diff(get = DialogState::dismissOnOutside, set = dimView::setClickable)
    diff(get = DialogState::message, set = messageTextView::setText)
    // A null or blank title hides the negative button, while the positive button stays shown.
    diff(
        get = DialogState::negativeButtonTitle,
        set = {
            negativeButton.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
            negativeButton.text = it
        }
    )

    diff(get = DialogState::positiveButtonTitle, set = positiveButton::setText)

    diff(
        get = DialogState::title,
        set = {
            titleTextView.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
            titleTextView.text = it
        }
    )
}

private fun ViewContext.fadeAnimation() {
    val fadeTransition = Fade().setDuration(FADE_DURATION)
    TransitionManager.beginDelayedTransition(parent, fadeTransition)
}
