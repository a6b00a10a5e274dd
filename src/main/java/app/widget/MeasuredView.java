/*
 * Deprecated placeholder view that hides itself when built and never draws. It still takes part in
 * layout, sizing itself from its suggested minimum clamped by the parent's measure spec.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Deprecated
public class MeasuredView extends View {

	@Deprecated
	public MeasuredView(@NonNull Context context)
	{
		this(context, null);
	}

	@Deprecated
	public MeasuredView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	@Deprecated
	public MeasuredView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Only VISIBLE becomes INVISIBLE, so a GONE value set through attributes stays GONE, and
		// INVISIBLE still reserves layout space.
		if (getVisibility() == VISIBLE) {
			setVisibility(INVISIBLE);
		}
	}

	/**
	 * Size 40 with AT_MOST 30 gives 30, with EXACTLY 30 gives 30 whatever the size, and with
	 * UNSPECIFIED gives 40.
	 */
	public static int resolveSize(int size, int measureSpec)
	{
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			return size;
		case MeasureSpec.AT_MOST:
			return Math.min(size, specSize);
		default:
			return specSize;
		}
	}

	@Override
	@Deprecated
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@SuppressLint("MissingSuperCall")
	@Override
	@Deprecated
	public void draw(Canvas canvas)
	{
		// Ignored
	}
}
