/*
 * Animates RecyclerView items with a slide and fade driven by the supplied interpolator. Removed
 * items move right by a quarter of the root view's width while fading out. preAnimateAddImpl
 * places added items at that offset fully transparent, and animateAddImpl then slides them back to
 * zero offset at full opacity. Durations come from the base animator's add and remove settings.
 */
package uz.express24.express24driver.animations

import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView

class CustomAnimRecyclerItem(private var interpolator: Interpolator) : BaseItemAnimator() {

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        // The offset scales with screen width: a root view 1080 px wide gives 1080 × 0.25 = 270
        // px.
        holder.itemView.animate()
                .translationX(holder.itemView.rootView.width * 0.25f)
                .alpha(0.0f)
                .setDuration(removeDuration)
                .setInterpolator(interpolator)
                .setListener(DefaultRemoveAnimatorListener(holder))
                .start()
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.translationX = holder.itemView.rootView.width * 0.25f
        holder.itemView.alpha = 0.0f
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
                .translationX(0.0f)
                .alpha(1.0f)
                .setDuration(addDuration)
                .setInterpolator(interpolator)
                .setListener(DefaultAddAnimatorListener(holder))
                .start()
    }
}
