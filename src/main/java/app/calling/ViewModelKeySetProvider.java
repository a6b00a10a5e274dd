/*
 * Supplies the VRCallViewModel class name as a Factory under the HiltViewModelMap.KeySet
 * qualifier, the same string ViewModelKeyProvider contributes. One shared instance is handed out
 * through the nested holder class.
 */
package app.calling;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
public final class ViewModelKeySetProvider implements Factory {
  public static ViewModelKeySetProvider create() {
    return InstanceHolder.instance();
  }

  public static String provide() {
    // The argument is a non-null literal, so this check never fails here.
    return Preconditions.checkNotNullFromProvides("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel");
  }

  public String keySet() {
    return provide();
  }

  @Override
  public String get() {
    return provide();
  }

  public static final class InstanceHolder {
    /**
     * Created when the holder class is first initialized, which happens on the first create call.
     */
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();

    public static ViewModelKeySetProvider instance() {
      return INSTANCE;
    }
  }
}
