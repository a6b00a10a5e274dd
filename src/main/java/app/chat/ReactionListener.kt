/*
 * Bottom sheet listing the reactions on one message. onViewCreated reads the message id and
 * deleted flag, builds the adapter, asks the activity-scoped ReactionViewModel to load the
 * reactions and observes them. A tap on a reaction is forwarded to the SelectionListener given to
 * create().
 */
package app.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.conversation.ReactionViewModel
import app.ui.adapter.ReactionsAdapter
import app.ui.binding.ReactionInfoBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReactionListener : BottomSheetDialogFragment() {
    private var _binding: ReactionInfoBottomSheetBinding? = null
    private var isDeleted: Boolean? = false
    /**
     * Set only by create(). When the system recreates the fragment it stays null, and the safe
     * call drops taps.
     */
    private var listener: SelectionListener? = null
    // Only valid between onCreateView and onDestroyView.
    private val binding: ReactionInfoBottomSheetBinding get() = _binding!!


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ReactionInfoBottomSheetBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val messageId = arguments?.getString(ARG_MESSAGE_ID)
        // A missing flag reads as false, and the adapter receives true only when the flag is
        // exactly true.
        isDeleted = arguments?.getBoolean(ARG_IS_DELETED, false)
        setupAdapter()
        if(messageId != null) {
            // Without a message id nothing is loaded and the list stays empty.
            viewModel.loadReactions(
                    messageId = messageId
            )
            val reactions = viewModel.reactions
            reactions.observe(this) {
                // An empty list closes the sheet, although setReactions still runs with that empty
                // list right after.
                if (it.isEmpty()) {
                    dismiss()
                }
                adapter.setReactions(
                    list = it
                )
            }
        }
    }

    private fun setupAdapter() {
        adapter = ReactionsAdapter(
            context = context,
            isDeleted = (isDeleted == true),
            listener = object : ReactionsAdapter.OnReactionClickListener {
                override fun onReactionClick(reactionText: String, msgId: String, sourceMsgId: String) {
                    listener?.onReactionSelected(
                        reactionText = reactionText,
                        msgId = msgId,
                        sourceMsgId = sourceMsgId
                    )
                }
            },
        )
        binding.reactionInfoList.apply {
            adapter = this@ReactionListener.adapter
        }
        binding.reactionInfoList.apply {
            this.layoutManager = LinearLayoutManager(this@ReactionListener.context)
        }
    }

    interface SelectionListener {
        fun onReactionSelected(reactionText: String, msgId: String, sourceMsgId: String)
    }

    /**
     * Activity-scoped, so loadReactions runs on the same instance the host holds.
     */
    private val viewModel : ReactionViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ReactionViewModel::class.java)
    }

    private lateinit var adapter: ReactionsAdapter

    companion object {
        fun create(
            listener: SelectionListener,
        ): ReactionListener {
            return ReactionListener().apply {
                this.arguments = Bundle()
                this.listener = listener
            }
        }

        const val ARG_MESSAGE_ID = "message_id"
        const val ARG_IS_DELETED = "is_deleted"
    }

    /**
     * Applies the app's bottom sheet dialog theme instead of the default one.
     */
    override fun getTheme(): Int {
        return com.ccp.comm.R.style.AppBottomSheetDialogTheme
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
