/*
 * Shows a bottom sheet that lists ongoing calls the user can join or continue, and hands the
 * tapped call to a JoinListener before closing. A caller builds it with newInstance, shows it, and
 * pushes call events through updateCallEvents. Those events are stored and, once the adapter
 * exists after onViewCreated, grouped on the main scope by RallaVioViewModel and passed to
 * RallaVioAdapter. A generation counter lets only the newest grouping reach the adapter. The
 * dialog is forced to expand when shown, and sheetState is set by show and reset to 0 by
 * onDismiss.
 */
package app.rallavio

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.call.event.CustomCallStatusEvent
import app.call.join.JoinCallInfo
import app.call.running.RallaVioAdapter
import app.ui.binding.RallaVioBottomSheetBinding
import androidx.core.content.ContextCompat
import app.ui.theme.ThemedResources
import com.ccp.comm.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class RallaVioBottomSheet : BottomSheetDialogFragment() {

    private var binding: RallaVioBottomSheetBinding? = null
    /**
     * newInstance sets this; if it is never set, the first row tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: JoinListener
    private var adapter: RallaVioAdapter? = null
    private val viewModel: RallaVioViewModel by lazy {
        ViewModelProvider(this).get(RallaVioViewModel::class.java)
    }
    var ownerId: String = ""
    /**
     * Keeps the last filtered list so setUpRecyclerView can render events that arrived before the
     * view existed.
     */
    private var callEvents: List<CustomCallStatusEvent> = mutableListOf()
    private var sheetState: Int? = 0
    val ioScope = CoroutineScope(Dispatchers.IO)
    val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Each refreshCallList increments this, and a grouping coroutine applies its result only if no
     * later refresh has started. For example, if refresh 1 finishes after refresh 2, its captured
     * 1 no longer equals 2, so it is dropped.
     */
    private var refreshGeneration = 0

    companion object {
        const val TAG = "RallaVioBottomSheet"
        const val CONTINUE_LABEL = "Continue"
        const val JOIN_LABEL = "Join"

        fun newInstance(listener: JoinListener): RallaVioBottomSheet {
            val fragment = RallaVioBottomSheet()
            fragment.listener = listener
            return fragment
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    /**
     * Forwards the tapped call to listener first, then closes the sheet.
     */
    private val joinListener = object : RallaVioAdapter.CallActionListener {
        override fun onCallSelected(joinCallInfo: JoinCallInfo) {
            listener.onJoin(joinCallInfo)
            dismiss()
        }
    }

    fun interface JoinListener {
        fun onJoin(joinCallInfo: JoinCallInfo)
    }

    class SheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    private fun setUpRecyclerView() {
        adapter = RallaVioAdapter(requireContext(), joinListener)
        binding?.rallaVioList?.layoutManager = LinearLayoutManager(requireContext())
        binding?.rallaVioList?.adapter = adapter
        // Until this point adapter was null, so any earlier refreshCallList did nothing; this
        // renders events stored by updateCallEvents before the view was created.
        refreshCallList(callEvents, ownerId)
    }

    private fun setUpToolbar() {
        binding?.toolbarBottom?.title = ""
        binding?.toolbarBottom?.navigationIcon =
            ThemedResources.getDrawable(requireContext(), R.drawable.arrow_back_white_24)
        binding?.toolbarBottom?.setNavigationOnClickListener {
            this@RallaVioBottomSheet.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The peek height is given in pixels.
        dialog.behavior.setPeekHeight(850)
        // Expanding is deferred to the show callback because the design_bottom_sheet view is
        // looked up on the shown dialog.
        dialog.setOnShowListener { dialogInterface ->
            expandBottomSheet(dialogInterface)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RallaVioBottomSheetBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.sheetState = 0
    }

    override fun onDestroy() {
        // The same sheet is shown again after a dismiss, so the scope stays usable.
        mainScope.coroutineContext.cancelChildren()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        (requireView().parent as? ViewGroup)?.let {
            val params = it.layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpRecyclerView()
        setUpToolbar()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(context, R.layout.running_call_bottom_sheet_layout, null)
        dialog.setContentView(contentView)
        val parent = contentView.parent as View
        parent.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.transparent
            )
        )
    }

    /**
     * Commits with commitAllowingStateLoss, so showing after the host's state is saved does not
     * throw, then records the sheet as expanded so callers can read it through getSheetState.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
        sheetState = BottomSheetBehavior.STATE_EXPANDED
    }

    fun getSheetState(): Int? {
        return sheetState
    }

    fun setSheetState(state: Int?) {
        sheetState = state
    }

    fun updateCallEvents(
        callStatusEventList: List<CustomCallStatusEvent>,
        ownerId: String,
        connectedRoomId: String?
    ) {
        // Drops the call the user is already in; a null connectedRoomId drops only events whose
        // roomId is null.
        this.callEvents =
            callStatusEventList.filterNot { it.roomId == connectedRoomId }.toMutableList()
        this.ownerId = ownerId

        refreshCallList(callEvents, ownerId)
    }

    private fun refreshCallList(callStatusEvents: List<CustomCallStatusEvent>, ownerId: String) {
        // Does nothing while adapter is null, that is, before onViewCreated has run
        // setUpRecyclerView.
        adapter?.let {
            // Every list, an empty one included, replaces the adapter's current rows.
            val generation = ++refreshGeneration
            mainScope.launch {
                val groupList = viewModel.groupCallEvents(callStatusEvents, ownerId)
                if (generation == refreshGeneration) {
                    adapter?.updateCallInfos(groupList)
                }
            }
        }
    }

    /**
     * The cast to FrameLayout throws if the dialog has no design_bottom_sheet view.
     */
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        val layout =
            (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        layout.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.addBottomSheetCallback(SheetStateCallback())
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
