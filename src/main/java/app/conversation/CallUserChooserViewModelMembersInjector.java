/*
 * Fills the callNetworkServiceHelper field of an existing CallUserChooserViewModel: injectMembers
 * takes a value from the provider and passes it to the static injectCallNetworkServiceHelper,
 * which does the plain field assignment. The static method can also be called with a value
 * obtained elsewhere.
 */
package app.conversation;

import dagger.MembersInjector;

import app.calls.CallNetworkServiceHelper;

import com.selmetro.signalmessenger.ui.viewmodels.CallUserChooserViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class CallUserChooserViewModelMembersInjector implements MembersInjector<CallUserChooserViewModel> {
  public final Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider;

  public CallUserChooserViewModelMembersInjector(
      Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider) {
    this.callNetworkServiceHelperProvider = callNetworkServiceHelperProvider;
  }

  public static MembersInjector<CallUserChooserViewModel> create(
      Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider) {
    return new CallUserChooserViewModelMembersInjector(callNetworkServiceHelperProvider);
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.ui.viewmodels.CallUserChooserViewModel.callNetworkServiceHelper")
  public static void injectCallNetworkServiceHelper(CallUserChooserViewModel instance,
      CallNetworkServiceHelper callNetworkServiceHelper) {
    // Overwrites any value already in the field, so calling this twice keeps only the second
    // helper.
    instance.callNetworkServiceHelper = callNetworkServiceHelper;
  }

  @Override
  public void injectMembers(CallUserChooserViewModel instance) {
    // Calls the provider once per injection, so each injected instance gets whatever the provider
    // returns at that moment.
    injectCallNetworkServiceHelper(instance, callNetworkServiceHelperProvider.get());
  }
}
