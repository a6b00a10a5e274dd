/*
 * Bottom sheet that lists the members in a message's read receipt. onViewCreated reads the message
 * id and member count from the arguments and builds the adapter. It then observes the
 * activity-scoped ReadReceiptViewModel and replaces the adapter's contents with each emitted list.
 */
package app.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.conversation.ReadReceiptViewModel
import app.ui.adapter.MessageInfoAdapter
import app.ui.binding.BottomSheetForMessageInfoBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MembersBottomSheet : BottomSheetDialogFragment() {
    private var _binding: BottomSheetForMessageInfoBinding? = null
    // Only valid between onCreateView and onDestroyView.
    private val binding: BottomSheetForMessageInfoBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetForMessageInfoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val messageId = arguments?.getString(ARG_MESSAGE_ID)
        val countMember = arguments?.getInt(ARG_COUNT_MEMBER)
        setupAdapter()
        // Missing arguments fall back to an empty id and a count of 0. create() adds neither, so
        // the caller must put ARG_MESSAGE_ID and ARG_COUNT_MEMBER into the bundle.
        viewModel.getReceiptItems(messageId ?: "", countMember ?: 0).observe(viewLifecycleOwner) { members ->
            onMembersChanged(members = members)
        }
    }

    /**
     * Each emission replaces the whole list and rebinds every row.
     */
    private fun onMembersChanged(members: List<app.homescreen.MessageInfoUser>) {
         adapter.clearItems()
        adapter.setItems(members)

        adapter.notifyDataSetChanged()
    }

    private lateinit var adapter: MessageInfoAdapter
    private fun setupAdapter() {
        adapter = MessageInfoAdapter()
        binding.bottomRV.apply {
            adapter = this@MembersBottomSheet.adapter
        }
        binding.bottomRV.apply {
            layoutManager = LinearLayoutManager(this@MembersBottomSheet.context)
        }
    }

    /**
     * Taken from the activity's store, so the sheet shares one instance with its host and with
     * other fragments there.
     */
    private val viewModel: ReadReceiptViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ReadReceiptViewModel::class.java)
    }

    companion object {
        fun create(): MembersBottomSheet {
            return MembersBottomSheet().apply {
                this.arguments = Bundle()
            }
        }


        const val ARG_MESSAGE_ID = "message_id"
        const val ARG_COUNT_MEMBER = "count_member"
    }
}
