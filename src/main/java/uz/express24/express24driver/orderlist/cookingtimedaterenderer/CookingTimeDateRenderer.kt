/*
 * Decides whether an order row shows a green "food is ready" message or hands the cooking time to
 * a subclass to format. In both cases the icon and the text view are made visible.
 */
package uz.express24.express24driver.orderlist.cookingtimedaterenderer

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import uz.express24.domain.models.Order
import uz.express24.express24driver.R

abstract class CookingTimeDateRenderer {
    fun renderDate(minuteTextView: TextView, foodIsReadyIcon: ImageView, cookingTime: String, foodIsReady: Boolean, order: Order? = null) {
        // The color is reset first so that a green from an earlier call does not carry over and
        // the non-ready text starts gray.
        minuteTextView.setTextColor(ContextCompat.getColor(minuteTextView.context, R.color.colorLightGray))
        // When the food is not ready and cookingTime is empty, the visibility and text are left as
        // they were.
        if (foodIsReady) {
            minuteTextView.visibility = TextView.VISIBLE
            foodIsReadyIcon.visibility = ImageView.VISIBLE
            minuteTextView.text = minuteTextView.context.getString(R.string.food_is_ready)
            minuteTextView.setTextColor(ContextCompat.getColor(minuteTextView.context, R.color.colorGreen))
        } else if (cookingTime.isNotEmpty()) {
            foodIsReadyIcon.visibility = ImageView.VISIBLE
            minuteTextView.visibility = TextView.VISIBLE
            renderCookingTimeDate(minuteTextView, cookingTime, order)
        }
    }

    /**
     * Implementations set the text themselves. The order defaults to null when no order is passed.
     */
    protected abstract fun renderCookingTimeDate(minuteTextView: TextView, cookingTime: String, order: Order? = null)
}
