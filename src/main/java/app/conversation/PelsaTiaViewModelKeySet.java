package app.conversation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Supplies PelsaTiaViewModel's map key: its fully qualified class name, the same string used in
 * PelsaTiaViewModelHiltModule.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class PelsaTiaViewModelKeySet implements Factory {
  public static PelsaTiaViewModelKeySet getInstance() {
    return InstanceHolder.getInstance();
  }

  public static String providedKey() {
    // checkNotNullFromProvides throws only for null, so with this literal it always returns the
    // string unchanged.
    return Preconditions.checkNotNullFromProvides("com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel");
  }

  public String getKey() {
    return providedKey();
  }

  @Override
  public Object get() {
    return providedKey();
  }

  public static final class InstanceHolder {
    /**
     * Built once when InstanceHolder is first initialized, which happens on the first getInstance
     * call, and then shared by every caller.
     */
    public static final PelsaTiaViewModelKeySet INSTANCE = new PelsaTiaViewModelKeySet();

    public static PelsaTiaViewModelKeySet getInstance() {
      return INSTANCE;
    }
  }
}
