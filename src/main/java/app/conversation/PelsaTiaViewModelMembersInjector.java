package app.conversation;

import c40.g_2;

import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService;
import com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import za0.c_2;

/**
 * Sets the injected callNetworkService field on a PelsaTiaViewModel that already exists.
 */
@DaggerGenerated
@QualifierMetadata
public final class PelsaTiaViewModelMembersInjector implements g_2<PelsaTiaViewModel> {
  public final c_2<JanusCallNetworkService> callNetworkServiceProvider;

  public PelsaTiaViewModelMembersInjector(c_2<JanusCallNetworkService> callNetworkServiceProvider) {
    this.callNetworkServiceProvider = callNetworkServiceProvider;
  }

  public static g_2<PelsaTiaViewModel> create(
      c_2<JanusCallNetworkService> callNetworkServiceProvider) {
    return new PelsaTiaViewModelMembersInjector(callNetworkServiceProvider);
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel.callNetworkService")
  public static void injectCallNetworkService(PelsaTiaViewModel instance,
      JanusCallNetworkService callNetworkService) {
    // Written from another package, so the field must stay public, and its name must match the
    // InjectedFieldSignature string.
    instance.callNetworkService = callNetworkService;
  }

  @Override
  public void injectMembers(PelsaTiaViewModel instance) {
    // The service is requested anew on every call; nothing is cached in this injector.
    injectCallNetworkService(instance, callNetworkServiceProvider.get());
  }
}
