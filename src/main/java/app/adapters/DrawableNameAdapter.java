/*
 * Shows drawables whose names are generated from a group prefix and a count, and reports a tapped
 * name to the PickerPanel. fillItems rebuilds the name list and refreshes the view.
 * onBindViewHolder resolves each name to a drawable through the panel's resources and stores the
 * name as the image's tag. The one shared NameClickListener reads that tag back and forwards it to
 * onDrawableSelected. The list starts empty, so nothing shows until fillItems runs.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.colorpanel.ImageViewHolder;
import app.panels.PickerPanel;
import app.res.R;

import java.util.ArrayList;
import java.util.List;

public class DrawableNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	// Uses a new NameClickListener instance
  public DrawableNameAdapter.NameClickListener clickListener
    = new DrawableNameAdapter.NameClickListener();


  public List<String> items;
  /**
   * Supplies resources and the package name for binding, and receives selected names.
   */
  public PickerPanel listener;
  

  /**
   * Constructor
   */
  public DrawableNameAdapter(PickerPanel listener) {

	  this.items = new ArrayList<String>();
    this.listener = listener;

	} // Constructor
  

  // Information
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
    return items.size();
  } // getItemCount()

  
  // Delegates
  public void fillItems(String group, int count) {
	
	  // Clearing first makes each call replace the previous group rather than append to it.
	  items.clear();
	  
		for (int index = 0; index < count; index ++)  {
		  // For group "star" and count 3 this yields star_1, star_2, star_3; a count of 0 or less
		  // leaves the list empty.
		  items.add(group + "_" + Integer.toString(index + 1));
	  }
		
    notifyDataSetChanged();
    
	} // fillItems()
  

  // {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
  
  	// The cast holds because onCreateViewHolder only ever builds an ImageViewHolder.
  	ImageViewHolder imageHolder = (ImageViewHolder)holder;
    String name = "drawable/" + items.get(position);
  	// Every generated name must exist as a drawable in the panel's package, since the looked-up
  	// identifier goes straight to getDrawable.
  	int res = listener.getResources().getIdentifier(name, "drawable", 
  		listener.getContext().getPackageName());
  	
    imageHolder.image.setImageDrawable(listener.getResources().getDrawable(res));
  
    // Passes the resource name as the tag; set onCLick
    imageHolder.image.setTag(name);
  	// One listener serves every row because the name travels on the view's tag rather than in the
  	// listener.
  	imageHolder.image.setOnClickListener(clickListener);

} // onBindViewHolder


	// {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater
  	  .from(parent.getContext())
  	  .inflate(R.layout.item_drawable, parent, false);

		return 	new ImageViewHolder(view);
	}


	/**
	 * Message callback dispatchers.
	 */
	public final class NameClickListener implements View.OnClickListener {

	  @Override
	  public void onClick(View view) {
  	
  	  String name = (String)view.getTag();
    
      DrawableNameAdapter.this.listener.onDrawableSelected(name);
    
    } // onClick()
  
  } // NameClickListener

}
