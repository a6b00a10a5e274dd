/*
 * Builds UserViewModel from the Application alone: get() fetches the Application from its provider
 * and passes it to newInstance, the constructor wrapper, and create makes a factory from a
 * provider.
 */
package app.conversation;

import android.app.Application;

import com.selmetro.signalmessenger.ui.viewmodels.UserViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class UserViewModelFactory implements Factory<UserViewModel> {
  public final Provider<Application> applicationProvider;

  public UserViewModelFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserViewModel get() {
    // Every call returns a new view model, because the factory holds no instance.
    return newInstance(applicationProvider.get());
  }

  public static UserViewModelFactory create(Provider<Application> applicationProvider) {
    return new UserViewModelFactory(applicationProvider);
  }

  public static UserViewModel newInstance(Application application) {
    return new UserViewModel(application);
  }
}
