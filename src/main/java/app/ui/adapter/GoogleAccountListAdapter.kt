/*
 * Lists backup Google accounts as radio rows, and any entry flagged isAddButton is drawn as an
 * add-account row instead. The accounts live in an internal list that addAccounts appends to
 * before redrawing every row. clearAccounts empties the list without notifying the RecyclerView,
 * so rows already on screen stay until a later addAccounts calls notifyDataSetChanged. A click on
 * a row or on its radio button goes to GoogleAccountListener. Add rows call onAddAccountClicked,
 * and account rows call onAccountSelected with the account they are bound to. The checked state
 * comes from account.selected, and the adapter keeps no selection of its own.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ccp.comm.R
import com.selmetro.signalmessenger.backup.model.BackupGoogleAccount

class GoogleAccountListAdapter(private val context: Context, private val listener: GoogleAccountListener) :
    RecyclerView.Adapter<GoogleAccountListAdapter.BaseAccountViewHolder>() {

    /**
     * The inflater is built once from the constructor's context and reused for every new row.
     */
    private val inflater = LayoutInflater.from(context)
    private val accounts = mutableListOf<BackupGoogleAccount>()

    override fun getItemCount(): Int {
        return accounts.size
    }

    /**
     * The isAddButton flag alone decides the row type, so an add entry can sit at any position in
     * the list.
     */
    override fun getItemViewType(position: Int): Int {
        return if (accounts[position].isAddButton) VIEW_TYPE_ADD_BUTTON else VIEW_TYPE_ACCOUNT
    }

    /**
     * New entries are added after the existing ones rather than replacing them. Passing the same
     * list twice shows each account twice.
     */
    fun addAccounts(accounts: List<BackupGoogleAccount>) {
        this.accounts.addAll(accounts)
        notifyDataSetChanged()
    }

    fun clearAccounts() {
        this.accounts.clear()
    }

    override fun onBindViewHolder(holder: BaseAccountViewHolder, position: Int) {
        holder.bind(accounts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAccountViewHolder {
        return if (viewType == VIEW_TYPE_ADD_BUTTON) {
            AddAccountViewHolder(
                inflater.inflate(
                    R.layout.google_add_button_layout,
                    parent,
                    false
                )
            )
        } else {
            AccountItemViewHolder(
                inflater.inflate(
                    R.layout.google_account_item_layout,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * This is an inner class so its click lambdas can reach the adapter's private handlers through
     * this@GoogleAccountListAdapter.
     */
    inner class AddAccountViewHolder(val view: View) : BaseAccountViewHolder(view) {

        override fun bind(account: BackupGoogleAccount) {
            // The add row uses the entry's email field as its button label.
            view.findViewById<TextView>(R.id.addButton).text = account.email
            view.findViewById<RadioButton>(R.id.selectionRadio).setOnClickListener {
                onAddButtonClicked(this@GoogleAccountListAdapter, it)
            }
            view.setOnClickListener {
                onAddRowClicked(this@GoogleAccountListAdapter, it)
            }

        }
    }

    /**
     * The radio button and the row of an add entry both end in the same onAddAccountClicked call.
     */
    private fun onAddButtonClicked(adapter: GoogleAccountListAdapter, view: View) {
        adapter.listener.onAddAccountClicked()
    }

    private fun onAddRowClicked(adapter: GoogleAccountListAdapter, view: View) {
        adapter.listener.onAddAccountClicked()
    }

    inner class AccountItemViewHolder(val view: View) : BaseAccountViewHolder(view) {

        override fun bind(account: BackupGoogleAccount) {
            view.findViewById<TextView>(R.id.accountName).text = account.email
            // isChecked is set on every bind because a recycled radio button would otherwise keep
            // the state of the account it showed before.
            view.findViewById<RadioButton>(R.id.selectionRadio).let {
                it.isChecked = account.selected
                it.setOnClickListener { onAccountRadioClicked(this@GoogleAccountListAdapter, account, it) }
            }
            view.setOnClickListener {
                onAccountRowClicked(this@GoogleAccountListAdapter, account, it)
            }
        }
    }

    /**
     * The radio click and the row click both pass the account captured at bind time, so the
     * listener receives the same account either way.
     */
    private fun onAccountRadioClicked(adapter: GoogleAccountListAdapter, account: BackupGoogleAccount, view: View) {
        adapter.listener.onAccountSelected(account)
    }

    private fun onAccountRowClicked(adapter: GoogleAccountListAdapter, account: BackupGoogleAccount, view: View) {
        adapter.listener.onAccountSelected(account)
    }

    /**
     * This shared base lets onBindViewHolder call bind without knowing which row type it holds.
     */
    abstract class BaseAccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(account: BackupGoogleAccount)
    }

    interface GoogleAccountListener {

        fun onAccountSelected(account: BackupGoogleAccount)

        fun onAddAccountClicked()
    }

    companion object {
        const val VIEW_TYPE_ACCOUNT = 1
        const val VIEW_TYPE_ADD_BUTTON = 2

        const val TAG = "GoogleAccountListAdapte"
    }
}
