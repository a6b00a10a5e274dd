/*
 * Models a menu entry as a tree node with a title, labels, an icon resource, a checkable flag and
 * children. Every constructor points each child's parent back at the new entry, which getRoot
 * climbs. Equality and hashing cover title, labels, icon and children, but not the checkable flag
 * or the parent.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.theme.ThemedResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Emoji implements Serializable {

	public static final long SERIAL_VERSION = 3L;

	/**
	 * Shared immutable empty list that the array constructors use when no children are given, so
	 * leaf entries share one list.
	 */
	public static final List<Emoji> EMPTY_LIST = Collections.emptyList();

	@DrawableRes
	public final int iconRes;

	@NonNull
	public final String title;

	@NonNull
	public final String[] labels;

	public final boolean checkable;

	@Nullable
	public Emoji parent;

	@NonNull
	public final List<Emoji> subItems;

	/**
	 * Labels are copied into a fresh array, but the subItems list is kept as passed, so later
	 * changes to that list show up here. A child reused in two entries keeps the parent set by the
	 * one built last.
	 */
	public Emoji(@NonNull String title, @NonNull List<String> labels, @DrawableRes int iconRes,
					@NonNull boolean checkable, @NonNull List<Emoji> subItems)
	{
		this.title = title;
		this.labels = new String[labels.size()];
		labels.toArray(this.labels);

		this.iconRes = iconRes;
		this.checkable = checkable;
		this.subItems = subItems;

		for (Emoji subItem : subItems) {
			subItem.parent = this;
		}
	}

	public Emoji(@NonNull int[] title, @NonNull String[] labels,
					 @DrawableRes int iconRes, boolean checkable)
	{
		this(title, labels, iconRes, checkable, new Emoji[0]);
	}

	public Emoji(int title, @NonNull String[] labels,
					 @DrawableRes int iconRes, boolean checkable)
	{
		this(title, labels, iconRes, checkable, new Emoji[0]);
	}

	public Emoji(int title, @NonNull String[] labels,
					 @DrawableRes int iconRes, boolean checkable,
					 Emoji... subItems)
	{
		this(new int[]{title}, labels, iconRes, checkable, subItems);
	}

	public Emoji(@NonNull int[] title, @NonNull String[] labels,
					 @DrawableRes int iconRes, boolean checkable,
					 Emoji... subItems)
	{
		// The int array is read as Unicode code points, so one code point above U+FFFF gives a
		// two-char title, and getTitleLength returns 2.
		this.title = new String(title, 0, title.length);
		this.labels = labels;

		this.iconRes = iconRes;
		this.checkable = checkable;
		this.subItems = (subItems.length == 0) ? EMPTY_LIST : Arrays.asList(subItems);

		for (Emoji subItem : subItems) {
			subItem.parent = this;
		}
	}

	public void onAttach()
	{
		// Ignored
	}

	/**
	 * Returns a fixed-size view backed by the labels array: set writes through to it, while add
	 * and remove throw.
	 */
	@Nullable
	public List<String> getLabels()
	{
		return Arrays.asList(labels);
	}

	@NonNull
	public String getTitle()
	{
		return title;
	}

	public int getTitleLength()
	{
		return title.length();
	}

	@Deprecated
	@DrawableRes
	public int getIcon()
	{
		return iconRes;
	}

	@NonNull
	public Drawable getIconDrawable(Context context)
	{
		return ThemedResources.getDrawable(context, iconRes);
	}

	@NonNull
	public List<Emoji> getSubItems()
	{
		return new ArrayList<>(this.subItems);
	}

	public boolean hasSubItems()
	{
		return (!subItems.isEmpty());
	}

	@NonNull
	public Emoji getRoot()
	{
		Emoji root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return root;
	}

	public boolean isCheckable()
	{
		return checkable;
	}

	@Override
	public boolean equals(Object object)
	{
		if (this == object) {
			return true;
		}

		if (object == null || getClass() != object.getClass()) {
			return false;
		}

		Emoji other = (Emoji) object;
		return (iconRes == other.iconRes) && title.equals(other.title) &&
				Arrays.equals(labels, other.labels) && subItems.equals(other.subItems);
	}

	@Override
	public int hashCode()
	{
		int result = title.hashCode();
		result = 31 * result + Arrays.hashCode(labels);
		result = 31 * result + iconRes;
		result = 31 * result + subItems.hashCode();

		return result;
	}
}
