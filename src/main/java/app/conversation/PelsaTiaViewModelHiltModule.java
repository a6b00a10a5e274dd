/*
 * Lets Hilt find PelsaTiaViewModel by name: the key module adds the name to the view-model key set
 * in the activity-retained component, and the binding module puts the view model into the
 * ViewModel map of the view-model component under that name.
 */
package app.conversation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ViewModelComponent;

/**
 * Pairs a key module and a binding module for PelsaTiaViewModel; both carry the same class-name
 * string.
 */
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PelsaTiaViewModel.class)
public final class PelsaTiaViewModelHiltModule {

  @Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class PelsaTiaViewModelKeyModule {

    @Provides
    @dagger.multibindings.IntoSet
    @HiltViewModelMap.KeySet
    public static String provideViewModelKey() {
      // A mismatch with the StringKey below or with the real class name would leave this key with
      // no matching map entry.
      return "com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class PelsaTiaViewModelBindingModule {

    @Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey(
        "com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(PelsaTiaViewModel vm);
  }
}
