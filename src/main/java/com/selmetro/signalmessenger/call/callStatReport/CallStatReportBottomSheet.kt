/*
 * Shows live call statistics in a bottom sheet over the call screen. When the view is created, the
 * sheet sets up its list, asks the host CallActivity's call service for one stats summary and
 * starts the view model's timer; each time the timer's flag turns true, another fetch runs. Each
 * summary returns through the StatsCallback to the view model, which flattens it into a list. The
 * sheet observes that list and switches between a progress view and the adapter. Dismissing the
 * sheet cancels the timer.
 */
package com.selmetro.signalmessenger.call.callStatReport

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.stats.StatsCallback
import app.stats.StatsReportSummary
import app.ui.binding.CallStatBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selmetro.signalmessenger.callV2.ui.CallActivity
import org.webrtc.RTCStatsReport

class CallStatReportBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val EXTRA_THREAD = "thread"
        const val EXTRA_IS_VIDEO_CALL = "is_video_call"

        /**
         * Returns a sheet whose arguments bundle is empty.
         */
        fun newInstance(): CallStatReportBottomSheet {
            val args = Bundle()
            val fragment = CallStatReportBottomSheet()
            fragment.arguments = args
            return fragment
        }

        const val TAG = "CallUserChooserFragment"
    }

    private var _binding: CallStatBinding? = null
    /**
     * Null before onCreateView and after onDestroyView, so every use below goes through ?. and
     * does nothing outside the view's lifetime.
     */
    private val binding: CallStatBinding? get() = _binding
    /**
     * Lazy, so the provider is built on first use, after the fragment is attached.
     */
    private val viewModel: CallStatReportViewModel by lazy { ViewModelProvider(this)[CallStatReportViewModel::class.java] }

    /**
     * One adapter per fragment instance; observeLiveData replaces its whole list on each update.
     */
    private val adapter = JanusCallStatsAdapter()

    private fun fetchCallStat() {
        // Only a CallActivity host exposes the call service. With any other host, or a null
        // janusCallService, nothing is fetched and the progress view stays up.
        if (requireActivity() is CallActivity) {
            val host = requireActivity() as CallActivity
            host.janusCallService?.collectStats(object :StatsCallback{
                override fun onReportPrepared(statsReportSummary: StatsReportSummary) {
                    // Only the summary is used; the view model flattens it and posts the list to
                    // the main thread.
                    viewModel.onStatsSummaryFetched(statsReportSummary)
                }

                override fun onFullStatsCollected(rtcStatsReport: RTCStatsReport) {

                }

            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = CallStatBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not held.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cancels the timer before dismissal completes, so no more fetch signals are posted.
        viewModel.stopFetching()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is attached before any data can arrive, one fetch runs immediately, and then
        // the observers and the timer drive the repeated fetches.
        initUI()
        fetchCallStat()
        observeLiveData()
        viewModel.startFetching()
    }

    /*
    * Init all the ui components and listeners.
    * */
    private fun initUI() {
        binding?.callStatList?.layoutManager = LinearLayoutManager(requireContext())
        // No item animator and fixed size, since every update redraws the whole list.
        binding?.callStatList?.itemAnimator = null
        binding?.callStatList?.setHasFixedSize(true)

        binding?.callStatList?.adapter = adapter

        binding?.backButton?.setOnClickListener {
            dismiss()
        }

        binding?.refreshButton?.setOnClickListener {
            // A manual refresh adds one fetch on top of the timer's fetches.
            fetchCallStat()
        }

        // Starts in the loading state until the first non-empty list arrives.
        binding?.progressContainer?.visibility = View.VISIBLE
        binding?.callStatList?.visibility = View.GONE
    }

    /*
    * Observe the viewModel live data and collect the updates.
    * */
    private fun observeLiveData() {
        viewModel.shouldFetchStatsReport.observe(viewLifecycleOwner) { shouldFetch ->
            if (shouldFetch) fetchCallStat()
        }

        viewModel.statsReportList.observe(viewLifecycleOwner) {
            // An empty list (the initial value, or a summary with no reports) brings back the
            // progress view and leaves the adapter's old rows in place.
            if (it.isEmpty()) {
                binding?.progressContainer?.visibility = View.VISIBLE
                binding?.callStatList?.visibility = View.GONE
            } else {
                binding?.progressContainer?.visibility = View.GONE
                binding?.callStatList?.visibility = View.VISIBLE

                // The adapter takes the view model's list reference; notifyDataSetChanged rebinds
                // every row because there is no diffing.
                adapter.statsList = it
                adapter.notifyDataSetChanged()
            }
        }
    }
}
