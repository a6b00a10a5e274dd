/*
 * Bottom sheet showing a loading layout, added through its own transaction, that runs
 * dismissCallback, if one was set, whenever it is dismissed.
 */
package app.garvaza

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.ccp.comm.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LoadingDialogSheet : BottomSheetDialogFragment() {
    /**
     * onDismiss calls this only when it has been set; a sheet recreated by the system has none.
     */
    lateinit var dismissCallback: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.loading_layout, container, false)
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The base dismissal runs before the callback.
        super.onDismiss(dialog)
        if (::dismissCallback.isInitialized) dismissCallback()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // commit schedules the add rather than running it at once, so the sheet appears only after
        // the manager executes its pending transactions.
        val transacitoon = manager.beginTransaction()
        transacitoon.add(this, tag)
        transacitoon.commit()
    }

    companion object {

        /**
         * Arguments are set to an empty bundle; nothing here reads them.
         */
        fun newInstance() = LoadingDialogSheet().apply {
            val bundle = Bundle()
            arguments = bundle
        }
    }
}
