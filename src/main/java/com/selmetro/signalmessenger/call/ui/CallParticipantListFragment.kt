/*
 * Shows the call's participants as a list in a bottom sheet and passes user actions on to other
 * objects. newInstance wires in the call service and a listener. Once the view exists, the
 * fragment builds the adapter and reports onViewReady. From then on, each setParticipants call
 * copies the list into participants, resubmits it with the owner's id and updates the count title.
 * Fullscreen taps go to the listener, remove taps go to the call service, and audio levels go
 * straight into adapter rows by index. Because adapter is lateinit, setPipStatus and
 * updateAudioLevels need onViewCreated to have run first.
 */
package com.selmetro.signalmessenger.call.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.PreferenceStorage
import app.call.participants.CallParticipantAdapter
import app.model.GroupCallProfile
import app.ui.binding.CallParticipantsBinding
import com.ccp.comm.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.netutils.models.Participant

class CallParticipantListFragment : BottomSheetDialogFragment(), CallParticipantAdapter.ParticipantCallback
{
    companion object Companion
    {
        const val TAG = "CallParticipantListFrag"

        // The service and listener are kept only in fields, and the arguments Bundle stays empty.
        fun newInstance(jcs: JanusCallService?, l: ParticipantListListener?): CallParticipantListFragment =
            CallParticipantListFragment().apply { arguments = Bundle(); janusCallService = jcs; listener = l }

        private fun onCloseClick(f: CallParticipantListFragment, v: View) { f.dismiss() }
        private fun onDoneClick(f: CallParticipantListFragment, v: View)
        {
            f.listener?.onDoneClicked()
            f.dismiss()
        }
    }

    interface ParticipantListListener
    {
        fun onViewReady()
        fun onProfileSelected(groupCallProfile: GroupCallProfile)
        fun onDoneClicked()
    }

    var binding: CallParticipantsBinding? = null
        private set
    private var nameResolver: PreferenceStorage? = null
    var viewReady = false
    val participants = ArrayList<Participant>()
    private var janusCallService: JanusCallService? = null
    lateinit var adapter: CallParticipantAdapter
    private var listener: ParticipantListListener? = null

    fun formatParticipantCount(n: Int) = getString(R.string.no_of_participants, n)

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the references held in fields stay
        // with it.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = CallParticipantsBinding.inflate(inflater, container, false)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = CallParticipantAdapter(requireContext(), this)
        binding?.participantsList?.layoutManager = LinearLayoutManager(requireContext())
        binding?.participantsList?.itemAnimator = null
        binding?.participantsList?.setHasFixedSize(true)
        binding?.participantsList?.adapter = adapter
        // Shows the adapter's count first; the refreshList call below replaces it with
        // participants.size.
        binding?.titleText?.text = formatParticipantCount(adapter.itemCount)
        binding?.closeIcon?.setOnClickListener { v -> onCloseClick(this, v) }
        binding?.addOthersLinearLayout?.setOnClickListener { v -> onDoneClick(this, v) }
        // Runs before viewReady is set, so a setParticipants call made from onViewReady only
        // stores the list, and the refreshList call below submits it.
        listener?.onViewReady()
        nameResolver = PreferenceStorage(requireContext())
        viewReady = true
        refreshList()
    }

    // The status value is used as the adapter's selected position.
    fun setPipStatus(status: Int) { adapter.setSelectedPosition(status) }

    fun updateAudioLevels(audioLevelHashMap: HashMap<String, Int>)
    {
        // Rows whose identity is missing from the map keep their current level, and the indexes
        // follow the adapter's current list.
        adapter.getParticipants().forEachIndexed { index, participant ->
            if(audioLevelHashMap.containsKey(participant.identity)) {
                adapter.updateParticipantRank(index, audioLevelHashMap[participant.identity] ?: participant.audioLevel)
            }
        }
    }

    fun setParticipants(newParticipants: List<Participant>)
    {
        participants.clear()
        participants.addAll(newParticipants)
        refreshList()
    }

    fun refreshList()
    {
        // Before onViewCreated, the list is only stored; it is submitted once the view is ready.
        if(!viewReady) return

        if(isAdded)
        {
            val userId = nameResolver?.ownerId ?: ""
            adapter.submitParticipants(participants, userId)
            binding?.titleText?.text = formatParticipantCount(participants.size)
        }
    }

    override fun onFullscreenClick(groupCallProfile: GroupCallProfile) {
        listener?.onProfileSelected(groupCallProfile)
    }

    override fun onRemoveClick(id: String) { janusCallService?.removeParticipant(id) }
}
