/*
 * Shows an AlertDialog that lists the device's Google accounts, followed by an "add account" row,
 * and reports the user's choice to a GoogleAccountListener. showDialog stores the caller's index,
 * then createDialog inflates the layout, binds the views and builds the dialog, and loadAccounts
 * fills a new adapter. The adapter calls back into onAccountSelected or onAddAccountClicked, and
 * the Cancel button calls cancelAndDismiss; each of these notifies the listener and then closes
 * the dialog. The lateinit views and the dialog are set only by createDialog, so loadAccounts and
 * dismissDialog fail with an uninitialized-property error if called before the first showDialog.
 */
package app.dialog

import android.accounts.AccountManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.GoogleAccountListAdapter
import com.ccp.comm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.selmetro.signalmessenger.backup.model.BackupGoogleAccount

class GoogleAccountPicker(
    var context: Context,
    val listener: GoogleAccountListener,
) : GoogleAccountListAdapter.GoogleAccountListener {

    interface GoogleAccountListener {
        fun onAccountSelected(account: BackupGoogleAccount, index:Int)
        fun onAddAccount()
        fun onCancelled()
    }

    /**
     * Caller-supplied index, returned unchanged with the chosen account; stays -1 until showDialog
     * runs.
     */
    private var selectedIndex = -1
    private lateinit var dialog: AlertDialog
    private lateinit var header: TextView
    private lateinit var divider: View
    private lateinit var googleAccountList: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var adapter: GoogleAccountListAdapter

    /**
     * Keeps only accounts of type "com.google" and flags the one whose name equals the last
     * GoogleSignIn email. For example, with two Google accounts and the second signed in, the list
     * is [first(false), second(true), add row]. With nobody signed in, no entry is flagged.
     */
    fun loadAccounts() {
        val accounts = mutableListOf<BackupGoogleAccount>()

        AccountManager.get(context).let {
            val googleAccountsList = it.accounts
            val account = GoogleSignIn.getLastSignedInAccount(context)
            val selectedAccount = account?.email
            for (acc in googleAccountsList) {
                val email = acc.name
                if(acc.type == "com.google") {
                    accounts.add(BackupGoogleAccount(email, email == selectedAccount))
                }
            }
        }
        // Last entry lets the user add a new Google account
        accounts.add(BackupGoogleAccount(context.getString(R.string.add_google_account), isAddButton = true))
        showAccounts(accounts)
    }

    fun dismissDialog(){
        if(dialog.isShowing){
            dialog.dismiss()
        }
    }

    /**
     * Runs on every showDialog, so each showing gets a new view, dialog and adapter.
     */
    private fun createDialog() {
        val builder = AlertDialog.Builder(context)
        val dialogView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.google_account_dialog_layout,
            null,
            false
        )
        builder.setView(dialogView).setNegativeButton(context.getString(R.string.cancel)) { _, _ ->
            cancelAndDismiss()
        }
        header = dialogView.findViewById(R.id.header)
        googleAccountList = dialogView.findViewById(R.id.googleAccountList)
        divider = dialogView.findViewById(R.id.divider)
        dialog = builder.create()
        loadAccounts()
    }

    fun cancelAndDismiss() {
        listener.onCancelled()
        dismissDialog()
    }

    private fun showAccounts(accountList: MutableList<BackupGoogleAccount>) {
        // A new adapter is made for each load, with this picker as its click callback.
        adapter = GoogleAccountListAdapter(context, this)
        googleAccountList.layoutManager = LinearLayoutManager(context)
        googleAccountList.adapter = adapter
        adapter.addAccounts(accountList)
        googleAccountList.visibility = View.VISIBLE
        header.visibility = View.VISIBLE
        divider.visibility = View.VISIBLE
    }

    fun showDialog(index: Int) {
        this.selectedIndex = index
        createDialog()
        dialog.show()
    }

    /**
     * Called for the trailing add row; the listener runs before the dialog closes.
     */
    override fun onAddAccountClicked() {
     listener.onAddAccount()
     dismissDialog()
    }

    override fun onAccountSelected(account: BackupGoogleAccount) {
        listener.onAccountSelected(account, selectedIndex)
        dismissDialog()
    }
}
