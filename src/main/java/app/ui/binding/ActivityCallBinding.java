/*
 * Gives activity code typed references to every view it needs from R.layout.activity_call, so the
 * activity does no id lookups of its own. inflate and inflateInto build the view tree and pass its
 * root to bind. bind can also be called directly on a tree inflated elsewhere. bind finds each
 * required child by id and wraps each included sub-layout in that layout's own binding class. It
 * runs the constructor only when every lookup has succeeded, so a returned instance never holds a
 * null view. Otherwise it throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andremion.counterfab.CounterFab;
import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Every field is public and final and is set once, by the constructor. The views themselves stay
 * mutable and remain part of the inflated tree under rootView.
 */
public final class ActivityCallBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind casts it to ConstraintLayout, so the layout's root element
   * must be that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView bluetoothList;

  /**
   * The same object as rootView. bind takes it from the root by cast, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout callActivityLayout;

  @NonNull
  public final MaterialToolbar callScreenToolbar;

  @NonNull
  public final Chronometer callTimerChronometer;

  @NonNull
  public final ConstraintLayout callUiContainer;

  @NonNull
  public final MaterialCardView cardViewBluetoothDeviceConnect;

  @NonNull
  public final MaterialCardView controlButtonContainer;

  @NonNull
  public final ShapeableImageView imageViewPoorConnection;

  /**
   * The included layouts are stored as nested bindings, not as views. Each one is built by that
   * binding's own bind, run on the view found under the include id.
   */
  @NonNull
  public final AudioCallControllerBinding includeAudioCallControllerLayout;

  @NonNull
  public final ActivityCallLoadingBinding includeCallLoadingLayout;

  @NonNull
  public final ActivityCallOne2oneLayoutBinding includeCallOne2oneLayout;

  @NonNull
  public final ActivityCallPelsaTiaLayoutBinding includeCallPelsaTiaLayout;

  @NonNull
  public final GroupCallBinding includeGroupCallLayout;

  @NonNull
  public final IncomingCallLayoutBinding includeIncomingCallLayout;

  @NonNull
  public final VideoCallControllerBinding includeVideoCallControllerLayout;

  @NonNull
  public final CounterFab scrollFab;

  @NonNull
  public final MaterialTextView textViewBluetoothConnectionStatus;

  @NonNull
  public final TextView toolbarTitleView;

  /**
   * Stores its arguments without checking them. Only bind guarantees that each view was actually
   * found, so a caller constructing this directly must supply matching non-null views.
   */
  public ActivityCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView bluetoothList, @NonNull ConstraintLayout callActivityLayout,
      @NonNull MaterialToolbar callScreenToolbar, @NonNull Chronometer callTimerChronometer,
      @NonNull ConstraintLayout callUiContainer,
      @NonNull MaterialCardView cardViewBluetoothDeviceConnect,
      @NonNull MaterialCardView controlButtonContainer,
      @NonNull ShapeableImageView imageViewPoorConnection,
      @NonNull AudioCallControllerBinding includeAudioCallControllerLayout,
      @NonNull ActivityCallLoadingBinding includeCallLoadingLayout,
      @NonNull ActivityCallOne2oneLayoutBinding includeCallOne2oneLayout,
      @NonNull ActivityCallPelsaTiaLayoutBinding includeCallPelsaTiaLayout,
      @NonNull GroupCallBinding includeGroupCallLayout,
      @NonNull IncomingCallLayoutBinding includeIncomingCallLayout,
      @NonNull VideoCallControllerBinding includeVideoCallControllerLayout,
      @NonNull CounterFab scrollFab,
      @NonNull MaterialTextView textViewBluetoothConnectionStatus,
      @NonNull TextView toolbarTitleView) {
    this.rootView = rootView;
    this.bluetoothList = bluetoothList;
    this.callActivityLayout = callActivityLayout;
    this.callScreenToolbar = callScreenToolbar;
    this.callTimerChronometer = callTimerChronometer;
    this.callUiContainer = callUiContainer;
    this.cardViewBluetoothDeviceConnect = cardViewBluetoothDeviceConnect;
    this.controlButtonContainer = controlButtonContainer;
    this.imageViewPoorConnection = imageViewPoorConnection;
    this.includeAudioCallControllerLayout = includeAudioCallControllerLayout;
    this.includeCallLoadingLayout = includeCallLoadingLayout;
    this.includeCallOne2oneLayout = includeCallOne2oneLayout;
    this.includeCallPelsaTiaLayout = includeCallPelsaTiaLayout;
    this.includeGroupCallLayout = includeGroupCallLayout;
    this.includeIncomingCallLayout = includeIncomingCallLayout;
    this.includeVideoCallControllerLayout = includeVideoCallControllerLayout;
    this.scrollFab = scrollFab;
    this.textViewBluetoothConnectionStatus = textViewBluetoothConnectionStatus;
    this.toolbarTitleView = toolbarTitleView;
  }

  /**
   * Satisfies the ViewBinding contract with a plain View. getRootLayout returns the same object,
   * typed for callers that need ConstraintLayout methods.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build the root's layout params from, so the
   * root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // always false here and done by hand below, so both cases share one path.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached. If a view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path below it. Only
    // a complete set of views reaches the return statement inside the block.
    missingId: {
      id = R.id.bluetoothList;
      ShapeableImageView bluetoothList = ViewBindings.findChildViewById(rootView, R.id.bluetoothList);
      if (bluetoothList == null) {
        break missingId;
      }

      // No lookup here. findChildViewById searches only below rootView, so the root itself is
      // reused by cast. A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout callActivityLayout = (ConstraintLayout) rootView;

      id = R.id.callScreenToolbar;
      MaterialToolbar callScreenToolbar = ViewBindings.findChildViewById(rootView, R.id.callScreenToolbar);
      if (callScreenToolbar == null) {
        break missingId;
      }

      id = R.id.callTimerChronometer;
      Chronometer callTimerChronometer = ViewBindings.findChildViewById(rootView, R.id.callTimerChronometer);
      if (callTimerChronometer == null) {
        break missingId;
      }

      id = R.id.callUiContainer;
      ConstraintLayout callUiContainer = ViewBindings.findChildViewById(rootView, R.id.callUiContainer);
      if (callUiContainer == null) {
        break missingId;
      }

      id = R.id.cardViewBluetoothDeviceConnect;
      MaterialCardView cardViewBluetoothDeviceConnect = ViewBindings.findChildViewById(rootView, R.id.cardViewBluetoothDeviceConnect);
      if (cardViewBluetoothDeviceConnect == null) {
        break missingId;
      }

      id = R.id.controlButtonContainer;
      MaterialCardView controlButtonContainer = ViewBindings.findChildViewById(rootView, R.id.controlButtonContainer);
      if (controlButtonContainer == null) {
        break missingId;
      }

      id = R.id.imageViewPoorConnection;
      ShapeableImageView imageViewPoorConnection = ViewBindings.findChildViewById(rootView, R.id.imageViewPoorConnection);
      if (imageViewPoorConnection == null) {
        break missingId;
      }

      id = R.id.includeAudioCallControllerLayout;
      // Each include is found as a plain View and then bound. The nested bind runs before any
      // later outer id is checked. For example, a view missing inside this include is reported
      // ahead of a missing scrollFab.
      View includeAudioCallControllerLayout = ViewBindings.findChildViewById(rootView, R.id.includeAudioCallControllerLayout);
      if (includeAudioCallControllerLayout == null) {
        break missingId;
      }
      AudioCallControllerBinding binding_includeAudioCallControllerLayout = AudioCallControllerBinding.bind(includeAudioCallControllerLayout);

      id = R.id.includeCallLoadingLayout;
      View includeCallLoadingLayout = ViewBindings.findChildViewById(rootView, R.id.includeCallLoadingLayout);
      if (includeCallLoadingLayout == null) {
        break missingId;
      }
      ActivityCallLoadingBinding binding_includeCallLoadingLayout = ActivityCallLoadingBinding.bind(includeCallLoadingLayout);

      id = R.id.includeCallOne2oneLayout;
      View includeCallOne2oneLayout = ViewBindings.findChildViewById(rootView, R.id.includeCallOne2oneLayout);
      if (includeCallOne2oneLayout == null) {
        break missingId;
      }
      ActivityCallOne2oneLayoutBinding binding_includeCallOne2oneLayout = ActivityCallOne2oneLayoutBinding.bind(includeCallOne2oneLayout);

      id = R.id.includeCallPelsaTiaLayout;
      View includeCallPelsaTiaLayout = ViewBindings.findChildViewById(rootView, R.id.includeCallPelsaTiaLayout);
      if (includeCallPelsaTiaLayout == null) {
        break missingId;
      }
      ActivityCallPelsaTiaLayoutBinding binding_includeCallPelsaTiaLayout = ActivityCallPelsaTiaLayoutBinding.bind(includeCallPelsaTiaLayout);

      id = R.id.includeGroupCallLayout;
      View includeGroupCallLayout = ViewBindings.findChildViewById(rootView, R.id.includeGroupCallLayout);
      if (includeGroupCallLayout == null) {
        break missingId;
      }
      GroupCallBinding binding_includeGroupCallLayout = GroupCallBinding.bind(includeGroupCallLayout);

      id = R.id.includeIncomingCallLayout;
      View includeIncomingCallLayout = ViewBindings.findChildViewById(rootView, R.id.includeIncomingCallLayout);
      if (includeIncomingCallLayout == null) {
        break missingId;
      }
      IncomingCallLayoutBinding binding_includeIncomingCallLayout = IncomingCallLayoutBinding.bind(includeIncomingCallLayout);

      id = R.id.includeVideoCallControllerLayout;
      View includeVideoCallControllerLayout = ViewBindings.findChildViewById(rootView, R.id.includeVideoCallControllerLayout);
      if (includeVideoCallControllerLayout == null) {
        break missingId;
      }
      VideoCallControllerBinding binding_includeVideoCallControllerLayout = VideoCallControllerBinding.bind(includeVideoCallControllerLayout);

      id = R.id.scrollFab;
      CounterFab scrollFab = ViewBindings.findChildViewById(rootView, R.id.scrollFab);
      if (scrollFab == null) {
        break missingId;
      }

      id = R.id.textViewBluetoothConnectionStatus;
      MaterialTextView textViewBluetoothConnectionStatus = ViewBindings.findChildViewById(rootView, R.id.textViewBluetoothConnectionStatus);
      if (textViewBluetoothConnectionStatus == null) {
        break missingId;
      }

      id = R.id.toolbarTitleView;
      TextView toolbarTitleView = ViewBindings.findChildViewById(rootView, R.id.toolbarTitleView);
      if (toolbarTitleView == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups above have succeeded. rootView is cast again here
      // and also fills callActivityLayout, so both parameters receive the same object.
      return new ActivityCallBinding((ConstraintLayout) rootView, bluetoothList,
          callActivityLayout, callScreenToolbar, callTimerChronometer, callUiContainer,
          cardViewBluetoothDeviceConnect, controlButtonContainer, imageViewPoorConnection,
          binding_includeAudioCallControllerLayout, binding_includeCallLoadingLayout,
          binding_includeCallOne2oneLayout, binding_includeCallPelsaTiaLayout,
          binding_includeGroupCallLayout, binding_includeIncomingCallLayout,
          binding_includeVideoCallControllerLayout, scrollFab, textViewBluetoothConnectionStatus,
          toolbarTitleView);
    }
    // id still holds the value assigned just before the failing lookup. getResourceName expands it
    // to the full package:type/entry name, so a missing toolbar is reported as
    // id/callScreenToolbar under the app's package.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails on the first missing view without examining the views checked after it. Restoring one
    // id in the layout can therefore reveal the next missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
