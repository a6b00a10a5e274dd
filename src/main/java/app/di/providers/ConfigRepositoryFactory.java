package app.di.providers;

import com.selmetro.signalmessenger.application.MyApp;

import app.config.ConfigRepository;

/**
 * Takes the MyApp type rather than a raw Context, so building a ConfigRepository first resolves
 * a MyApp. Unscoped: each get() calls the module.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class ConfigRepositoryFactory implements dagger.internal.Factory<ConfigRepository> {
  public final javax.inject.Provider<MyApp> appProvider;

  public ConfigRepositoryFactory(javax.inject.Provider<MyApp> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ConfigRepository get() {
    return provide(appProvider.get());
  }

  public static ConfigRepositoryFactory create(javax.inject.Provider<MyApp> appProvider) {
    return new ConfigRepositoryFactory(appProvider);
  }

  public static ConfigRepository provide(MyApp app) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConfigRepository(app));
  }
}
