package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of loading_layout: a LinearLayout root with pbLoading and tvInfo.
 */
public final class LoadingLayoutBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final ProgressBar pbLoading;

  @o0_2
  public final TextView tvInfo;

  public LoadingLayoutBinding(@o0_2 LinearLayout rootView, @o0_2 ProgressBar pbLoading,
      @o0_2 TextView tvInfo) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.tvInfo = tvInfo;
  }

  @o0_2
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static LoadingLayoutBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static LoadingLayoutBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root that bind casts. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static LoadingLayoutBinding bind(@o0_2 View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found
    missingId: {
      id = R.ViewIds.pbLoading;
      ProgressBar pbLoading = c_2.a(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.ViewIds.tvInfo;
      TextView tvInfo = c_2.a(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new LoadingLayoutBinding((LinearLayout) rootView, pbLoading, tvInfo);
    }
    // With pbLoading found and tvInfo absent, the message ends in ":id/tvInfo". If both are
    // absent, it names pbLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
