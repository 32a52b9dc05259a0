package uz.express24.express24driver.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import uz.express24.express24driver.custom.ViewHelper

/**
 * Item animator whose add and remove animations are given by subclasses; moves and changes are
 * animated as DefaultItemAnimator does.
 *
 * A subclass starts the view's animation in animateRemoveImpl / animateAddImpl and sets
 * DefaultRemoveAnimatorListener / DefaultAddAnimatorListener on it, so the animator learns when
 * it ends. preAnimateAddImpl puts a new view into its starting state before it is laid out.
 * Additions wait for the removals of the same pass to finish.
 */
abstract class BaseItemAnimator : DefaultItemAnimator() {

    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val pendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    private val removeAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val addAnimations = ArrayList<RecyclerView.ViewHolder>()

    protected abstract fun animateRemoveImpl(holder: RecyclerView.ViewHolder)

    protected open fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {}

    protected abstract fun animateAddImpl(holder: RecyclerView.ViewHolder)

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        ViewHelper.clear(holder.itemView)
        pendingRemovals.add(holder)
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        ViewHelper.clear(holder.itemView)
        preAnimateAddImpl(holder)
        pendingAdditions.add(holder)
        return true
    }

    override fun runPendingAnimations() {
        val removals = ArrayList(pendingRemovals)
        pendingRemovals.clear()
        val additions = ArrayList(pendingAdditions)
        pendingAdditions.clear()

        for (holder in removals) {
            removeAnimations.add(holder)
            animateRemoveImpl(holder)
        }

        // Moves and changes.
        super.runPendingAnimations()

        if (additions.isEmpty()) return
        addAnimations.addAll(additions)
        val adder = Runnable {
            // An addition ended by endAnimation during the wait is not started any more.
            for (holder in additions) {
                if (addAnimations.contains(holder)) animateAddImpl(holder)
            }
        }
        if (removals.isNotEmpty()) {
            additions[0].itemView.postOnAnimationDelayed(adder, removeDuration)
        } else {
            adder.run()
        }
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        // Cancelling a running animation lets its listener below dispatch the end.
        item.itemView.animate().cancel()
        if (pendingRemovals.remove(item) || removeAnimations.remove(item)) {
            ViewHelper.clear(item.itemView)
            dispatchRemoveFinished(item)
        }
        if (pendingAdditions.remove(item) || addAnimations.remove(item)) {
            ViewHelper.clear(item.itemView)
            dispatchAddFinished(item)
        }
        super.endAnimation(item)
    }

    override fun isRunning(): Boolean =
        pendingRemovals.isNotEmpty() ||
                pendingAdditions.isNotEmpty() ||
                removeAnimations.isNotEmpty() ||
                addAnimations.isNotEmpty() ||
                super.isRunning()

    override fun endAnimations() {
        for (holder in ArrayList(pendingRemovals)) {
            pendingRemovals.remove(holder)
            ViewHelper.clear(holder.itemView)
            dispatchRemoveFinished(holder)
        }
        for (holder in ArrayList(pendingAdditions)) {
            pendingAdditions.remove(holder)
            ViewHelper.clear(holder.itemView)
            dispatchAddFinished(holder)
        }
        for (holder in ArrayList(removeAnimations)) endAnimation(holder)
        for (holder in ArrayList(addAnimations)) endAnimation(holder)
        super.endAnimations()
    }

    private fun dispatchFinishedWhenDone() {
        if (!isRunning) dispatchAnimationsFinished()
    }

    /**
     * Set on the view's animator by animateRemoveImpl.
     */
    open inner class DefaultRemoveAnimatorListener(
        private val viewHolder: RecyclerView.ViewHolder
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animator: Animator) {
            dispatchRemoveStarting(viewHolder)
        }

        override fun onAnimationCancel(animator: Animator) {
            ViewHelper.clear(viewHolder.itemView)
        }

        override fun onAnimationEnd(animator: Animator) {
            // The listener stays on the view's animator unless it is taken off here.
            viewHolder.itemView.animate().setListener(null)
            ViewHelper.clear(viewHolder.itemView)
            if (removeAnimations.remove(viewHolder)) {
                dispatchRemoveFinished(viewHolder)
                dispatchFinishedWhenDone()
            }
        }
    }

    /**
     * Set on the view's animator by animateAddImpl.
     */
    open inner class DefaultAddAnimatorListener(
        private val viewHolder: RecyclerView.ViewHolder
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animator: Animator) {
            dispatchAddStarting(viewHolder)
        }

        override fun onAnimationCancel(animator: Animator) {
            ViewHelper.clear(viewHolder.itemView)
        }

        override fun onAnimationEnd(animator: Animator) {
            viewHolder.itemView.animate().setListener(null)
            ViewHelper.clear(viewHolder.itemView)
            if (addAnimations.remove(viewHolder)) {
                dispatchAddFinished(viewHolder)
                dispatchFinishedWhenDone()
            }
        }
    }
}
