/*
 * Builds CallUserChooserViewModel in two steps: the constructor gets the Application, and get()
 * then assigns the call-network helper to a field of the new instance. create wraps both providers
 * in a factory, and newInstance exposes the constructor step alone.
 */
package app.conversation;

import android.app.Application;

import app.calls.CallNetworkServiceHelper;

import com.selmetro.signalmessenger.ui.viewmodels.CallUserChooserViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallUserChooserViewModelFactory implements Factory<CallUserChooserViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider;

  public CallUserChooserViewModelFactory(Provider<Application> applicationProvider,
      Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.callNetworkServiceHelperProvider = callNetworkServiceHelperProvider;
  }

  @Override
  public CallUserChooserViewModel get() {
    CallUserChooserViewModel instance = newInstance(applicationProvider.get());
    // This assignment comes after construction, so the field is not yet assigned here while the
    // constructor runs and must not be relied on there.
    instance.callNetworkServiceHelper = callNetworkServiceHelperProvider.get();
    return instance;
  }

  public static CallUserChooserViewModelFactory create(Provider<Application> applicationProvider,
      Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider) {
    return new CallUserChooserViewModelFactory(applicationProvider, callNetworkServiceHelperProvider);
  }

  public static CallUserChooserViewModel newInstance(Application application) {
    // The returned view model has no callNetworkServiceHelper assigned by this method, so callers
    // must set it themselves.
    return new CallUserChooserViewModel(application);
  }
}
