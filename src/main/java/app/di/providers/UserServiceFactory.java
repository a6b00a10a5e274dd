/*
 * Supplies a UserService built from a NetworkService via AppModule.provideUserService. UserService
 * is the second dependency CallSessionFactory takes. get() resolves the network service provider
 * and forwards it to provide(), which throws NullPointerException if the module returns null.
 */
package app.di.providers;

import com.selmetro.signalmessenger.netutils.interfaces.NetworkService;
import com.selmetro.signalmessenger.netutils.interfaces.UserService;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class UserServiceFactory implements dagger.internal.Factory<UserService> {
  public final javax.inject.Provider<NetworkService> networkServiceProvider;

  public UserServiceFactory(javax.inject.Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public UserService get() {
    // Singleton scope is recorded in metadata only. This call reaches the module every time it
    // runs.
    return provide(networkServiceProvider.get());
  }

  public static UserServiceFactory create(javax.inject.Provider<NetworkService> networkServiceProvider) {
    return new UserServiceFactory(networkServiceProvider);
  }

  public static UserService provide(NetworkService networkService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserService(networkService));
  }
}
