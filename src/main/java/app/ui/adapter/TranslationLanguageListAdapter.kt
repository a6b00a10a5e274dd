/*
 * Lists translation languages as radio rows, searchable by name, and reports the picked language
 * code to a callback. languages holds what is shown, while filteredLanguages keeps the constructor
 * list, so each filter pass searches the full set and publishes its result into languages.
 * currentLanguageCode decides which row binds as checked, and selectedButton tracks the checked
 * radio so a click can uncheck it directly.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.ccp.comm.R
import java.util.ArrayList
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class TranslationLanguageListAdapter(private val context: Context,
                                     private var languages: ArrayList<LanguageDetails>,
                                     var currentLanguageCode: String,
                                     private val itemClickListener: (String) -> Unit
): RecyclerView.Adapter<TranslationLanguageListAdapter.LanguageViewHolder>(), Filterable{

    /**
     * Last radio that was bound as current or clicked; it is unchecked before a new click checks
     * another.
     */
    private var selectedButton : RadioButton? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Points at the constructor list and is never reassigned, so it stays the full source every
     * filter pass reads.
     */
    private var filteredLanguages = languages

    companion object{
        private const val TAG = "TranslationLanguageListAdapter"
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = inflater.inflate(R.layout.item_language, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {

        val languageDetails = languages[position]
        holder.radioButton.text = languageDetails.languageName
        // Checking against currentLanguageCode instead of selectedButton keeps recycled views
        // showing the right state.
        if (languageDetails.languageCode == currentLanguageCode) {
            selectedButton = holder.radioButton
            holder.radioButton.isChecked = true
        }else{
            holder.radioButton.isChecked = false
        }
        holder.radioButton.setOnClickListener { this.onLanguageClicked(languageDetails, it) }
        // Hides the divider under the last shown row; with a filtered list of three, only row 2
        // has none.
        if(position == languages.size - 1){
            holder.divider.visibility = View.GONE
        }else {
            holder.divider.visibility = View.VISIBLE
        }
    }

    override fun getFilter(): Filter {

        return LanguageFilter()
    }

    inner class LanguageFilter: Filter(){
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterPattern: String? = constraint.toString()
            val result: ArrayList<LanguageDetails>
            // An empty query restores the full list; any other text keeps languages whose name,
            // lowercased with Locale.ROOT, contains the lowercased query, so "ENG" matches
            // "English".
            if(filterPattern?.isEmpty() == true){
                result = filteredLanguages
            }else{
                val filteredList = ArrayList<LanguageDetails>()
                for (it in filteredLanguages){
                    if(it.languageName.lowercase(Locale.ROOT).contains(filterPattern!!.lowercase(Locale.ROOT))){
                        filteredList.add(it)
                    }
                }
                result = filteredList
            }
            val filterResults = FilterResults()
            filterResults.count = result.size
            filterResults.values = result
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Replaces the shown list and redraws every row, since the count may have changed.
            if(results.values is ArrayList<*>) {
                languages = (results.values as ArrayList<LanguageDetails>)
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Unchecks the previous radio by reference instead of rebinding, then stores the new code so
     * later binds check the right row, and reports it to the callback.
     */
    private fun onLanguageClicked(languageDetails: LanguageDetails, v: View){
        selectedButton?.isChecked = false
        selectedButton = (v as RadioButton).apply {
            isChecked = true
        }
        currentLanguageCode = languageDetails.languageCode
        itemClickListener.invoke(currentLanguageCode)
    }


    class LanguageViewHolder(view: View): RecyclerView.ViewHolder(view){
        val radioButton: RadioButton =
            itemView.findViewById(R.id.radioButton) as RadioButton
        val divider: View =
            itemView.findViewById(R.id.divider) as View
    }

    data class LanguageDetails(
        val languageCode: String,
        val languageName: String,
    )
}
