/*
 * Builds NewChatViewModel in two steps: the Application goes to the constructor, and get() then
 * assigns a call-network helper from its provider to the new object's field. create wraps the two
 * providers, and newInstance runs the constructor step only.
 */
package app.conversation;

import android.app.Application;

import app.calls.CallNetworkServiceHelper;

import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class NewChatViewModelFactory implements Factory<NewChatViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider;

  public NewChatViewModelFactory(Provider<Application> applicationProvider,
      Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.callNetworkServiceHelperProvider = callNetworkServiceHelperProvider;
  }

  @Override
  public NewChatViewModel get() {
    NewChatViewModel instance = newInstance(applicationProvider.get());
    // Comes after construction, so the constructor cannot rely on the helper being set.
    instance.callNetworkServiceHelper = callNetworkServiceHelperProvider.get();
    return instance;
  }

  public static NewChatViewModelFactory create(Provider<Application> applicationProvider,
      Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider) {
    return new NewChatViewModelFactory(applicationProvider, callNetworkServiceHelperProvider);
  }

  public static NewChatViewModel newInstance(Application application) {
    // The result lacks callNetworkServiceHelper, so callers must inject it, for example via
    // NewChatViewModelMembersInjector.
    return new NewChatViewModel(application);
  }
}
