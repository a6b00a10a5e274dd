/*
 * Builds BaseAndroidViewModel instances for dependency injection: get() takes the Application from
 * its provider and passes it to newInstance, which calls the constructor, and create wraps a
 * provider in a new factory.
 */
package app.conversation;

import android.app.Application;

import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class BaseAndroidViewModelFactory implements Factory<BaseAndroidViewModel> {
  public final Provider<Application> applicationProvider;

  public BaseAndroidViewModelFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BaseAndroidViewModel get() {
    // Asks the provider for the Application on every call and returns a new view model each time,
    // since nothing is cached here.
    return newInstance(applicationProvider.get());
  }

  public static BaseAndroidViewModelFactory create(Provider<Application> applicationProvider) {
    return new BaseAndroidViewModelFactory(applicationProvider);
  }

  public static BaseAndroidViewModel newInstance(Application application) {
    return new BaseAndroidViewModel(application);
  }
}
