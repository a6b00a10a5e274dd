package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.colorpanel.ImageTextViewHolder;
import app.panels.FilterPanel;
import app.processing.ImageProcessor;
import app.res.R;

import com.bumptech.glide.Glide;

import iamutkarshtiwari.github.io.ananas.editimage.fliter.PhotoProcessing;

/**
 * Lists filters by position; a click passes only the position to the host FilterPanel.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	// Constants
	public static final String TAG = "FilterAdapter";
	public static final int VIEW_TYPE_ITEM = 1;
	
	// Fields
	public ImageProcessor processor = new ImageProcessor();
	public Context context;
	public FilterPanel host;
	public String[] names;
	public String[] drawables;
	public Bitmap sourceBitmap;
	public String filterName;
	
	
	/**
	 * Constructor
	 */
	public FilterAdapter(FilterPanel host, Context context) {
		this.host = host;
		this.context = context;
		// names and drawables are separate arrays matched by position; the item count comes from
		// drawables, so names needs at least as many entries.
		this.names = this.host.getResources().getStringArray(R.array.filter_names);
		this.drawables = this.host.getResources().getStringArray(R.array.filter_drawables);
	}

	/**
	 * Invoked when the user selects one of the filter effects.
	 */
	private void onFilterClicked(int position, View view) {
		host.onFilterSelected(position);
	}

	// Information
	@Override
	public int getItemCount() {
		return drawables.length;
	} // getItemCount()


	@Override
	public int getItemViewType(int position) {
		return VIEW_TYPE_ITEM;
	} // getItemViewType()


	// Factories
	
	/**
	 * {@link PhotoProcessing#a(Bitmap, int)}
	 * 
	 * @param source the original Bitmap image to which to apply the filter
	 * @param index the index corresponding to the filter type to apply.
	 */
	public final Bitmap applyEffect(Bitmap source, int index) {
		// index is passed through unchanged as the filter number.
		return PhotoProcessing.a(source, index);
	} // applyEffect()

	// Applies the filter effect of the given index on a separate thread and updates the UI
	public final void applyEffectAsync(final int index, final ImageView image, final Bitmap source) {

		// THREAD_POOL_EXECUTOR lets several previews be filtered in parallel instead of queueing
		// on AsyncTask's serial default executor.
		new AsyncTask<Void, Void, Bitmap>() {
			
			@Override
			public Bitmap doInBackground(Void... params) {
				return applyEffect(source, index);
			} // doInBackground()

			
			@Override
			public void onPostExecute(Bitmap filteredSource) {
				
				super.onPostExecute(filteredSource);
				
				// onPostExecute runs on the main thread, which Glide's into(ImageView) requires.
				displayBitmap(filteredSource, image);
				
			} // onPostExecute
			
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	} // applyEffectAsync()

	
	/**
	 * {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
  
		ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder)holder;
		String name = names[position];
		imageTextViewHolder.text.setText(name);
		
		String drawableName = drawables[position];
		// Resolved by name on every bind; an unknown name gives identifier 0, and getDrawable then
		// throws Resources.NotFoundException.
		int identifier = host.getResources().getIdentifier(drawableName, "drawable",
			context.getPackageName());	
    imageTextViewHolder.image.setImageDrawable(host.getResources().getDrawable(identifier));
	
		// Tag the image with its position and handle clicks on it
    imageTextViewHolder.image.setTag(position);
    // The lambda captures this bind's position and replaces the listener from any earlier bind.
    imageTextViewHolder.image.setOnClickListener(view -> onFilterClicked(position, view));
	
	} // onBindViewHolder

	
	/**
	 * {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
	 */
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
		
		return new ImageTextViewHolder(view);

	} // onCreateViewHolder


	public void setFilterName(String name) {
  	filterName = name;
	} // setFilterName()

	
	/**
	 * No notify call is made here, so the list redraws only when the adapter is notified
	 * elsewhere.
	 */
	public void setDrawableNames(String[] drawables) {
  	this.drawables = drawables;
	} // setDrawableNames()
	
	
	/**
	 * Displays the filtered {@code Bitmap} on the associated {@link ImageView} instance.
	 */
	public final void displayBitmap(Bitmap source, ImageView image) {

    // Glide is tied to context, so the load follows that context's lifecycle.
    Glide
      .with(context)
      .load(source)
      .into(image);
	} // displayBitmap

}
