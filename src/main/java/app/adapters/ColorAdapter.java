package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

	// Fields
	public LayoutInflater inflater;
	public List<Integer> colors;
	public OnColorSelectedListener listener;
	
	/**
	 * Interface for receiving invocation back from the ColorAdapter, a callback interface.
	 */
	public interface OnColorSelectedListener {

		void onColorSelected(int color);

	}

	
	/**
	 * Constructor
	 */
	public ColorAdapter(@NonNull Context context) {
		this.inflater = LayoutInflater.from(context);
		// Colors are read once here, so the list stays fixed and getItemCount returns 22.
		this.colors = loadColors(context);
	}

	
	/**
	 * {@link RecyclerView.Adapter#getItemCount()}
	 */
  @Override
  public int getItemCount() {
    return colors.size();
  }

  
	/**
	 * Loads the colors kelly_1 to kelly_22 from the app's color resources.
	 */
	public final List<Integer> loadColors(Context context) {

		Resources resources = context.getResources();
		List<Integer> colors = new ArrayList<Integer>();
		
		// count runs 0 to 21 while names are 1-based, so this reads kelly_1 to kelly_22. A missing
		// name gives identifier 0, and getColor then throws Resources.NotFoundException.
		for (int count = 0; count <= 21; count++) {
			colors.add(resources.getColor(resources.getIdentifier("kelly_" + (count + 1), "color",
				context.getPackageName())));
		}
		
		return colors;

	}


	/**
	 * {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
	 */
	@Override
	public void onBindViewHolder(@NotNull ColorViewHolder colorViewHolder, int index) {
    colorViewHolder.swatch.setBackgroundColor(colors.get(index).intValue());
	}


	/**
	 * {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
	 */
	@NotNull
	@Override
	public ColorViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_color, parent, false);
		return new ColorViewHolder(view);
	}
	
	
	/**
	 * Sets the invocation listener with which to return back call this adapter
	 */
	public void setListener(OnColorSelectedListener onColorSelectedListener) {
		// Passing null clears it; clicks are then ignored.
		listener = onColorSelectedListener;
	}

	
	/**
	 * Light wrapper around ViewHolder
	 */
	public class ColorViewHolder extends RecyclerView.ViewHolder {

		// Fields
		public View swatch;

		
		/**
		 * Constructor
		 */
		public ColorViewHolder(View view) {

			super(view);

			swatch = view.findViewById(R.id.color_swatch);
			
			// The click handler is attached once per holder, not on each bind, and reads the
			// position at click time.
			view.setOnClickListener(v -> onItemClick(v));

		}


		/**
		 * Handler content selection.
		 */
		private void onItemClick(View view) {
			// With no listener set, a click does nothing.
			if (listener != null) {
				listener.onColorSelected(colors.get(getAdapterPosition()));
			}
		}

	}

}
