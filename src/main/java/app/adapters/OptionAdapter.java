/*
 * Lists options described by three parallel resource arrays and reports a tapped option to the
 * PickerPanel. Each row shows the entry from values, while the matching labels and resIds entries
 * are stored as keyed tags on the text view. The shared OptionClickListener reads both tags back
 * and calls onOptionSelected with them. The arrays are loaded once in the constructor, and the row
 * count follows values, so labels and resIds must be at least as long.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.panels.PickerPanel;
import app.res.R;

import org.jetbrains.annotations.NotNull;

public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	// Fields
	public OptionAdapter.OptionClickListener clickListener
    = new OptionAdapter.OptionClickListener();
  public String[] labels;
  public String[] values;
  public int[] resIds;  
  public PickerPanel listener;
  

  /**
   * Constructor
   */
  public OptionAdapter(PickerPanel listener ) {
	
	  this.listener = listener;
    this.labels = listener.getResources().getStringArray(R.array.option_labels);
    this.values = this.listener.getResources().getStringArray(R.array.option_values);
    this.resIds = this.listener.getResources().getIntArray(R.array.option_res_ids);

	} // OptionAdapter
  

  // Information
  
  /**
   * {@link RecyclerView.Adapter#getItemViewType(int)}
   */
  @Override
  public int getItemViewType(int position) {
    // Every position uses the same view type.
    return 1;
  } // getItemViewType()

  
  /**
   * {@link RecyclerView.Adapter#getItemCount()}
   */ 
  @Override
  public int getItemCount() {
    // Only values sets the count; a shorter labels or resIds array would throw
    // ArrayIndexOutOfBoundsException while binding.
    return values.length;
  } // getItemCount()
  

  /**
   * {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
   */
  @Override
  public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
  	// The cast holds because onCreateViewHolder only ever builds an OptionViewHolder.
  	OptionViewHolder optionHolder = (OptionViewHolder)holder;
  		
    String value = values[position];
    
    // The shown text is the values entry, not the labels entry that a click later reports.
    optionHolder.label.setText(value);
    
    // Pass the related tags
    optionHolder.label.setTag(R.id.option_label_tag, labels[position]);
    // The int is boxed to Integer here, which is what lets onClick cast this tag back with
    // (Integer).
    optionHolder.label.setTag(R.id.option_res_id_tag, resIds[position]);    
    // One listener serves every row because the label and id travel as tags on the clicked view.
    optionHolder.label.setOnClickListener(clickListener);

  } // onBindViewHolder


	/**
	 * {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
	 */
	@NotNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
  	
    View view = LayoutInflater
  	  .from(parent.getContext())
  	  .inflate(R.layout.item_option, parent, false);

		return new OptionViewHolder(view);

	} // onCreateViewHolder


	/**
	 * A convenience subclass of {@link RecyclerView.ViewHolder}
	 */
  public class OptionViewHolder extends RecyclerView.ViewHolder {

	  // Fields
    public ImageView icon;
    public TextView label;

	 /**
     * Constructor
     */
    public OptionViewHolder(View view) {

      super(view);

      icon = (ImageView) view.findViewById(R.id.option_icon);
      label = (TextView) view.findViewById(R.id.option_text);

    } // Constructor

  } // OptionViewHolder


  /*
   * Nested classes
   */
  
  /**
   * Common message callback dispatcher.
   */
  public final class OptionClickListener implements View.OnClickListener {

	  @Override
	  public void onClick(View view) {
  	
  	  // Both tags are read with the same keys used in onBindViewHolder, so they must stay in step.
  	  String label = (String)view.getTag(R.id.option_label_tag);
  	  int icon = (Integer)view.getTag(R.id.option_res_id_tag);
    
      listener.onOptionSelected(label, icon);

    } // onClick

	} // OptionClickListener

} // OptionAdapter
