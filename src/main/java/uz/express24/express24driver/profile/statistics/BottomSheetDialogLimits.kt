/*
 * Shows a bottom sheet with three percentage rows and an order-count line, all taken from the
 * single StatisticsInfo passed to the constructor, and colours each percentage with the colour
 * string it carries. The layout is inflated in onCreateView and the style is set in onCreate. All
 * binding happens in onViewCreated, once the view exists, and the close button dismisses the
 * sheet.
 */
package uz.express24.express24driver.profile.statistics

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uz.express24.data.model.network.statistics.ResponseStatistics
import uz.express24.express24driver.R

/**
 * Defaults to null, in which case every label gets a null value and no text colour is set.
 */
class BottomSheetDialogLimits(private val responseStatistics: ResponseStatistics.StatisticsInfo? = null) :
    BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_limits_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, for the style to apply to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogHandleOutside)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The data is already in hand, so the content is shown and the progress bar hidden
        // straight away.
        requireView().findViewById<LinearLayout>(R.id.ll_profile_items).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pb_stat_layout).visibility = View.GONE

        // The template turns a missing info, general entry or percent into the text "null%", while
        // a percent of 85 shows as "85%".
        requireView().findViewById<TextView>(R.id.tv_percent_general).text =
            "${responseStatistics?.general?.percent}%"
        requireView().findViewById<TextView>(R.id.tv_percent_general)
            .apply { responseStatistics?.general?.color?.let { setTextColor(Color.parseColor(it)) } }

        requireView().findViewById<TextView>(R.id.tv_percent_delivery_quality).text =
            "${responseStatistics?.delivery_quality?.percent}%"
        requireView().findViewById<TextView>(R.id.tv_percent_delivery_quality)
            .apply { responseStatistics?.delivery_quality?.color?.let { setTextColor(Color.parseColor(it)) } }

        requireView().findViewById<TextView>(R.id.tv_percent_status_accuracy).text =
            "${responseStatistics?.status_accuracy?.percent}%"
        requireView().findViewById<TextView>(R.id.tv_percent_status_accuracy)
            .apply { responseStatistics?.status_accuracy?.color?.let { setTextColor(Color.parseColor(it)) } }

        // orderCount is the format argument of the string resource, and a null count is passed to
        // the formatter as null.
        requireView().findViewById<TextView>(R.id.percentage_of_success_finishing).text =
            getString(
                R.string.percentage_of_successfully_finished_orders,
                responseStatistics?.orderCount
            )

        requireView().findViewById<Button>(R.id.btn_close_dialog)
            .setOnClickListener { dismiss() }
    }
}
