/*
 * Registers VRCallViewModel with Hilt's view model support in two halves. A module in the
 * activity-retained component adds the class name to the key set, and a module in the view model
 * component binds the instance into a map under that same string.
 */
package app.calling;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import com.selmetro.signalmessenger.call.viewModel.VRCallViewModel;

@OriginatingElement(
    topLevelClass = VRCallViewModel.class
)
public final class VRCallViewModelModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelKeyProvider {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String viewModelClassName() {
      // Must match the @StringKey below character for character, or the key set entry and the map
      // entry fall out of step.
      return "com.selmetro.signalmessenger.call.viewModel.VRCallViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindingModule {
    @Binds
    @IntoMap
    @StringKey("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(VRCallViewModel viewModel);
  }
}
