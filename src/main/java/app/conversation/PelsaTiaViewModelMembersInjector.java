/*
 * Supplies the call network service to PelsaTiaViewModel after construction: injectMembers fetches
 * a service from its provider and passes it to the static injectCallNetworkService, which assigns
 * the field. PelsaTiaViewModelFactory assigns the same field itself, so this injector suits
 * objects built without the factory's get(), such as by newInstance.
 */
package app.conversation;

import dagger.MembersInjector;

import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService;
import com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets the injected callNetworkService field on a PelsaTiaViewModel that already exists.
 */
@DaggerGenerated
@QualifierMetadata
public final class PelsaTiaViewModelMembersInjector implements MembersInjector<PelsaTiaViewModel> {
  public final Provider<JanusCallNetworkService> callNetworkServiceProvider;

  public PelsaTiaViewModelMembersInjector(Provider<JanusCallNetworkService> callNetworkServiceProvider) {
    this.callNetworkServiceProvider = callNetworkServiceProvider;
  }

  public static MembersInjector<PelsaTiaViewModel> create(
      Provider<JanusCallNetworkService> callNetworkServiceProvider) {
    return new PelsaTiaViewModelMembersInjector(callNetworkServiceProvider);
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel.callNetworkService")
  public static void injectCallNetworkService(PelsaTiaViewModel instance,
      JanusCallNetworkService callNetworkService) {
    // Replaces whatever the field held, and a null argument is assigned as given.
    instance.callNetworkService = callNetworkService;
  }

  @Override
  public void injectMembers(PelsaTiaViewModel instance) {
    // Makes one provider call per injection, and the injector keeps no value between calls.
    injectCallNetworkService(instance, callNetworkServiceProvider.get());
  }
}
