/*
 * Lists the order-limit rules from a ResponseStatistics in a bottom sheet. Each limit setting that
 * has a min percent, max percent and order limit becomes one StatisticsViewRenderer row, with a
 * percent-range text and the limit as its number. Rows are built in onViewCreated and handed to
 * StatisticsAdapter in a vertical list with a custom divider. The confirm button dismisses the
 * sheet.
 */
package uz.express24.express24driver.profile.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uz.express24.data.model.network.statistics.ResponseStatistics
import uz.express24.data.model.network.statistics.StatisticsViewRenderer
import uz.express24.express24driver.R

class BottomSheetDialogPercentage(private val responseStatistics: ResponseStatistics = ResponseStatistics()) :
    BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // setStyle has to run in onCreate, before the dialog is created, or the style has no
        // effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogHandleOutside)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = arrayListOf<StatisticsViewRenderer>()

        val rvStat = view.findViewById<RecyclerView>(R.id.rv_statistics)
        rvStat?.layoutManager = LinearLayoutManager(context)

        // When limitsInfo or settings is null, nothing is added and the sheet shows an empty list.
        responseStatistics.limitsInfo?.settings?.forEach { limit ->
            // Settings missing any of the values are skipped
            val minPercent = limit.min_percent ?: return@forEach
            val orderLimit = limit.order_limit ?: return@forEach
            val maxPercent = limit.max_percent ?: return@forEach

            // For example, min 80, max 90 and limit 5 give a row whose text is the resource
            // formatted with 80 and 90, with 5 as its number.
            list.add(
                StatisticsViewRenderer(
                    text = requireContext().getString(
                        R.string.txt_success_finishing,
                        minPercent,
                        maxPercent
                    ),
                    itemOrder = orderLimit
                )
            )

        }
        val dividerItemDecoration = DividerItemDecoration(
            context, DividerItemDecoration.VERTICAL
        )
        // The custom drawable replaces the default divider only when the context and the drawable
        // both resolve, otherwise DividerItemDecoration keeps its theme default.
        context?.let {
            val drawable = ContextCompat.getDrawable(it, R.drawable.horizontal_divider)
            drawable?.let { dividerItemDecoration.setDrawable(it) }
        }

        rvStat.addItemDecoration(dividerItemDecoration)
        // The list is complete before the adapter gets it, and the adapter has no way to update,
        // so the rows stay fixed while the sheet is shown.
        val adapter = StatisticsAdapter(list)
        rvStat?.adapter = adapter

        requireView().findViewById<Button>(R.id.btn_confirm_on_rules)
            .setOnClickListener { dismiss() }
    }
}
