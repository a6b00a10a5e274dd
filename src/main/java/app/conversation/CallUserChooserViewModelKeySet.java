/*
 * Provides CallUserChooserViewModel's fully qualified class name as a key-set value; getKey, get
 * and providedKey all return that one constant, and getInstance hands out a single shared object.
 */
package app.conversation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class CallUserChooserViewModelKeySet implements Factory {
  public static CallUserChooserViewModelKeySet getInstance() {
    return InstanceHolder.getInstance();
  }

  public static String providedKey() {
    return Preconditions.checkNotNullFromProvides("com.selmetro.signalmessenger.ui.viewmodels.CallUserChooserViewModel");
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
     * Created when InstanceHolder is first initialized, on the first getInstance call, and JVM
     * class initialization makes this happen once, even across threads.
     */
    public static final CallUserChooserViewModelKeySet INSTANCE = new CallUserChooserViewModelKeySet();

    public static CallUserChooserViewModelKeySet getInstance() {
      return INSTANCE;
    }
  }
}
