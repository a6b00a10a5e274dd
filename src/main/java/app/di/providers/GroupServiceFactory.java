/*
 * Supplies a GroupService made from a NetworkService by AppModule.provideGroupService. get()
 * resolves the provider each time and forwards the result to provide(), which rejects a null
 * module result with NullPointerException.
 */
package app.di.providers;

import com.selmetro.signalmessenger.netutils.interfaces.GroupService;
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class GroupServiceFactory implements dagger.internal.Factory<GroupService> {
  public final javax.inject.Provider<NetworkService> networkServiceProvider;

  public GroupServiceFactory(javax.inject.Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public GroupService get() {
    // Calls the provider on every invocation and holds no result, so any reuse must come from the
    // code wrapping this factory.
    return provide(networkServiceProvider.get());
  }

  public static GroupServiceFactory create(javax.inject.Provider<NetworkService> networkServiceProvider) {
    return new GroupServiceFactory(networkServiceProvider);
  }

  public static GroupService provide(NetworkService networkService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGroupService(networkService));
  }
}
