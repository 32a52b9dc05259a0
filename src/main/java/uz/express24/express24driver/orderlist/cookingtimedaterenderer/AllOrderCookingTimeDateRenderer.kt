/*
 * Picks one of two texts for the cooking-time line: a minute countdown when the order has a
 * cookingFinishTime, or otherwise the raw cookingTime with a preparing label and a minute unit.
 * Both texts get a blue, bold span from just after the first colon to the end, and the result
 * replaces the view's text.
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
import uz.express24.express24driver.extensions.resColor
import uz.express24.express24driver.extensions.string

object AllOrderCookingTimeDateRenderer : CookingTimeDateRenderer() {
    override fun renderCookingTimeDate(minuteTextView: TextView, cookingTime: String, order: Order?) {
        val timeWithMin: SpannableString
        // A null order, or a null or empty cookingFinishTime, takes the else branch. The countdown
        // branch still parses cookingTime, not cookingFinishTime, counting minutes from the
        // reparsed current time.
        if (!order?.cookingFinishTime.isNullOrEmpty()) {
            timeWithMin = SpannableString(minuteTextView.context.getString(R.string.food_is_ready_in_x_min,
                TimeUnit.MILLISECONDS.toMinutes(sdfNew.parse(cookingTime).time - sdfNew.parse(sdfNew.format(Date())).time).toString()))
            val foregroundColor = ForegroundColorSpan(ContextCompat.getColor(minuteTextView.context, R.color.colorBlue))
            timeWithMin.setSpan(foregroundColor, timeWithMin.indexOf(":") + 1, timeWithMin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            timeWithMin.setSpan(StyleSpan(Typeface.BOLD), timeWithMin.indexOf(":") + 1, timeWithMin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        } else {
            // Here cookingTime is shown as it is: "15" gives the label, then ": 15 ", then the
            // minute unit. The colon added here is where the styled span begins.
            timeWithMin = SpannableString(string(R.string.time_for_preparing) + ": " + cookingTime + " " + string(R.string.min))
            val foregroundColor = ForegroundColorSpan(minuteTextView.context.resColor(R.color.colorBlue))
            timeWithMin.setSpan(foregroundColor, timeWithMin.indexOf(":") + 1, timeWithMin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            timeWithMin.setSpan(StyleSpan(Typeface.BOLD), timeWithMin.indexOf(":") + 1, timeWithMin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        minuteTextView.text = timeWithMin
    }
}
