package app.conversation;

import androidx.lifecycle.ViewModel;

import c40.a_2;
import c40.h_2;
import c40.i_2;

import com.selmetro.signalmessenger.ui.viewmodels.UserViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import e40.e_2;

import g40.f_2;

/**
 * Pairs a key module and a binding module for UserViewModel; both carry the same class-name
 * string.
 */
@s40.a_2(topLevelClass = UserViewModel.class)
public final class UserViewModelHiltModule {

  @h_2
  @e_2(g40.b_2.class)
  public static final class UserViewModelKeyModule {

    @i_2
    @i50.e_2
    @HiltViewModelMap.KeySet
    public static String provideViewModelKey() {
      // Must equal the ViewModel's fully qualified name and the string on bindViewModel below.
      return "com.selmetro.signalmessenger.ui.viewmodels.UserViewModel";
    }
  }

  @h_2
  @e_2(f_2.class)
  public abstract static class UserViewModelBindingModule {

    /**
     * Abstract with no body; exposes the ViewModel as a plain ViewModel under the class-name key.
     */
    @a_2
    @i50.d_2
    @i50.h_2(
        "com.selmetro.signalmessenger.ui.viewmodels.UserViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(UserViewModel vm);
  }
}
