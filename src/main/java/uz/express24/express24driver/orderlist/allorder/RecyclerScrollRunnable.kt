/*
 * Runnable that calls smoothScrollBy(0, 0) on the given RecyclerView, a smooth scroll of zero
 * distance on both axes.
 */
package uz.express24.express24driver.orderlist.allorder

import androidx.recyclerview.widget.RecyclerView

class RecyclerScrollRunnable(private val binding: RecyclerView) : Runnable {
    override fun run() {
        binding.smoothScrollBy(0, 0)
    }
}
