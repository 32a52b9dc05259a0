/*
 * Shows a bottom sheet where the driver picks one incident from a list passed in the fragment
 * arguments, may type a comment, and sends it through the presenter. newInstance packs the order
 * id, current state and incident list into arguments, and onViewCreated then builds the list and
 * wires the send button. Tapping a row stores incidentId and enables the comment field only when
 * that incident requires a comment. The send handler reads both of these before posting. After a
 * post, the host listener gets saveReportedIncidents and then onDismiss; cancelling or a presenter
 * message only triggers onDismiss.
 */
package uz.express24.express24driver.orderdetail.orderlinfo.incidents

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import moxy.ktx.moxyPresenter
import uz.express24.data.model.network.incidents.IncidentsResponse
import uz.express24.data.model.network.incidents.IncidentsViewRenderer
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.addArguments
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.orderdetail.orderlinfo.MvpAppCompatBottomSheetFragment

/**
 * Implements IncidentsView so the Moxy presenter can push messages and errors back to this sheet.
 */
class BottomSheetIncidents : MvpAppCompatBottomSheetFragment(), IncidentsView {

    private val orderId: Int by argument<Int>(ARG_ORDER_ID)
    private val currentState: String by argument<String>(ARG_CURRENT_STATE)
    /**
     * The list is stored as a Parcelable ArrayList in the arguments, so it is available again when
     * the fragment is recreated.
     */
    private val listOfIncidents: ArrayList<IncidentsResponse> by argument<ArrayList<IncidentsResponse>>(ARG_LIST_OF_INCIDENTS)

    private val presenter by moxyPresenter { IncidentsPresenter() }
    /**
     * Stays null until a row is tapped; while it is null, tapping send does nothing at all.
     */
    private var incidentId: Int? = null

    interface BottomSheetListener {
        fun onDismiss()
        fun saveReportedIncidents(orderId: Int, status: String)
    }

    /**
     * Stays null unless setListener is called. Every call goes through ?., so without a listener
     * the host silently misses saves and dismissals.
     */
    private var mBottomSheetListener: BottomSheetListener? = null

    companion object {
        private const val ARG_ORDER_ID = "ARG_ORDER_ID"
        private const val ARG_CURRENT_STATE = "ARG_CURRENT_STATE"
        private const val ARG_LIST_OF_INCIDENTS = "ARG_LIST_OF_INCIDENTS"

        fun newInstance(
            orderId: Int,
            currentState: String,
            listOfIncidents: ArrayList<IncidentsResponse>
        ): BottomSheetIncidents {
            return BottomSheetIncidents().addArguments {
                putInt(ARG_ORDER_ID, orderId)
                putString(ARG_CURRENT_STATE, currentState)
                putParcelableArrayList(ARG_LIST_OF_INCIDENTS, listOfIncidents)
            }
        }
    }

    override fun showError(message: String) {
        // Uses the IncidentsView default implementation rather than anything from the fragment
        // superclass.
        super<IncidentsView>.showError(message)
    }

    override fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Any message from the presenter closes the sheet and notifies the host, just as a
        // successful send does.
        dismiss()
        mBottomSheetListener?.onDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Together with STATE_EXPANDED, the sheet opens fully, and dragging it down hides it
            // instead of stopping at the peek height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    /**
     * Back press or a tap outside still reports onDismiss, but never saveReportedIncidents.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mBottomSheetListener?.onDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the comment field and send
        // button stay reachable.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(
            R.layout.bottom_sheet_layout_incidents_layout,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, because onCreateDialog builds the dialog from it
        // afterwards.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogHandleOutside)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers look up child views, so they can only run once the view exists.
        setAdapter()
        setOnClickListener()
    }

    fun setListener(listener: BottomSheetListener) {
        this.mBottomSheetListener = listener
    }

    private fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.btn_send_incidents).setOnClickListener {
            // A comment is required only while the field is enabled, which means the chosen
            // incident has comment_required == 1. Example: enabled with empty text shows the error
            // and sends nothing; disabled sends an empty string.
            incidentId?.let { id ->
                if (requireView().findViewById<EditText>(R.id.et_incidents).isEnabled &&
                    requireView().findViewById<EditText>(R.id.et_incidents).text.isEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.error_text).visibility =
                        View.VISIBLE
                }
                else {
                    requireView().findViewById<TextView>(R.id.error_text).visibility =
                        View.GONE
                    val incidentsText =
                        requireView().findViewById<EditText>(R.id.et_incidents).text
                            .toString()
                    // Posts a one-element id list. When the presenter runs the trailing lambda,
                    // the host receives the order id and the state given at creation, and then the
                    // sheet closes.
                    presenter.postIncidents(orderId, arrayListOf(id), incidentsText) {
                        mBottomSheetListener?.saveReportedIncidents(
                            orderId,
                            currentState
                        )
                        dismiss()
                        mBottomSheetListener?.onDismiss()
                    }
                }
            }
        }
    }

    private fun setAdapter() {
        // This local list shadows the property of the same name, which is why the loop below reads
        // this.listOfIncidents.
        val listOfIncidents = mutableListOf<IncidentsViewRenderer>()
        val rvIncidents = view?.findViewById<RecyclerView>(R.id.rv_incidents)
        rvIncidents?.layoutManager =
            LinearLayoutManager(context)
        // Incidents without an id or a title are skipped
        for (item in this.listOfIncidents) {
            val id = item.id ?: continue
            val title = item.title ?: continue
            listOfIncidents.add(
                IncidentsViewRenderer(
                    item.commentRequired ?: 0,
                    id,
                    title
                )
            )
        }
        // Falls back to the default divider drawable when there is no context.
        val myDivider = DividerItemDecoration(context, LinearLayout.VERTICAL)
        val drawable = context?.let {
            ContextCompat.getDrawable(it, R.drawable.horizontal_divider)
        }
        drawable?.let { myDivider.setDrawable(it) }
        rvIncidents?.addItemDecoration(myDivider)
        // The row-click callback hides any old error, remembers the chosen id and enables the send
        // button.
        val adapter = IncidentsAdapter(
            list = listOfIncidents
        ) { incidents ->
            requireView().findViewById<TextView>(R.id.error_text).visibility =
                View.GONE
            incidentId = incidents.id
            requireView().findViewById<EditText>(R.id.et_incidents).isEnabled =
                incidents.comment_required == 1
            requireView().findViewById<Button>(R.id.btn_send_incidents).isEnabled = true
            if (incidents.comment_required != 1) {
                requireView().findViewById<EditText>(R.id.et_incidents).text.clear()
            }
        }
        rvIncidents?.adapter = adapter
    }

}
