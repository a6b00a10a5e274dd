package app.ui.theme;

import app.ui.style.d_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.y0_2;

import i.n_2;
import i.o0_2;
import i.q0_2;
import i.v_2;

/**
 * Static passthroughs. Neither method validates resId or caches results; each call delegates
 * directly.
 */
@SuppressLint("RestrictedAPI")
public final class ThemedResources {

    public static ColorStateList a(@o0_2 Context context, @n_2 int resId) {
        return d_2.g(context, resId);
    }

    @q0_2
    public static Drawable b(@o0_2 Context context, @v_2 int resId) {
        return y0_2.h().j(context, resId);
    }
}
