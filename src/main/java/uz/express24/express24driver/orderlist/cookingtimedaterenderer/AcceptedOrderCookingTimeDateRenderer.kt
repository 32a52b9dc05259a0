/*
 * Shows how many whole minutes remain until the cooking time as a localized message, with the part
 * after the first colon drawn blue and bold. CookingTimeDateRenderer.renderDate calls it only when
 * the food is not ready and the cooking time is non-empty.
 */
package uz.express24.express24driver.orderlist.cookingtimedaterenderer

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Date
import java.util.concurrent.TimeUnit
import uz.express24.data.common.sdfNew
import uz.express24.domain.models.Order
import uz.express24.express24driver.R

object AcceptedOrderCookingTimeDateRenderer : CookingTimeDateRenderer() {
    override fun renderCookingTimeDate(minuteTextView: TextView, cookingTime: String, order: Order?) {
        // The current time is formatted and reparsed with sdfNew, so both sides share its format
        // and precision. toMinutes truncates, so a cooking time already in the past gives zero or
        // a negative count.
        val readyTextWithTime: SpannableString =
            SpannableString(minuteTextView.context.getString(R.string.food_is_ready_in_x_min,
                TimeUnit.MILLISECONDS.toMinutes(sdfNew.parse(cookingTime).time - sdfNew.parse(sdfNew.format(Date())).time).toString()))
        val foregroundColor = ForegroundColorSpan(ContextCompat.getColor(minuteTextView.context, R.color.colorBlue))
        // If the text has no colon, indexOf returns -1 and the span starts at 0, so the whole
        // message is styled.
        readyTextWithTime.setSpan(foregroundColor, readyTextWithTime.indexOf(":") + 1, readyTextWithTime.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        readyTextWithTime.setSpan(StyleSpan(Typeface.BOLD), readyTextWithTime.indexOf(":") + 1, readyTextWithTime.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        minuteTextView.text = readyTextWithTime
    }
}
