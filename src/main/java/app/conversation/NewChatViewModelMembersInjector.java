/*
 * Injects the callNetworkServiceHelper field into an existing NewChatViewModel: injectMembers asks
 * the provider for a helper and hands it to the static injectCallNetworkServiceHelper, which
 * assigns the field directly.
 */
package app.conversation;

import dagger.MembersInjector;

import app.calls.CallNetworkServiceHelper;

import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class NewChatViewModelMembersInjector implements MembersInjector<NewChatViewModel> {
  public final Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider;

  public NewChatViewModelMembersInjector(
      Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider) {
    this.callNetworkServiceHelperProvider = callNetworkServiceHelperProvider;
  }

  public static MembersInjector<NewChatViewModel> create(
      Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider) {
    return new NewChatViewModelMembersInjector(callNetworkServiceHelperProvider);
  }

  /**
   * The annotation names the one field this method writes; the method works on any instance and
   * overwrites what the field held.
   */
  @InjectedFieldSignature("com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel.callNetworkServiceHelper")
  public static void injectCallNetworkServiceHelper(NewChatViewModel instance,
      CallNetworkServiceHelper callNetworkServiceHelper) {
    instance.callNetworkServiceHelper = callNetworkServiceHelper;
  }

  @Override
  public void injectMembers(NewChatViewModel instance) {
    // Makes a fresh provider call per injection, and nothing is cached in the injector.
    injectCallNetworkServiceHelper(instance, callNetworkServiceHelperProvider.get());
  }
}
