package app.di.providers;

import com.selmetro.signalmessenger.application.MyApp;

import app.config.SystemConfigService;

/**
 * Takes the MyApp type rather than a raw Context, so building a SystemConfigService first resolves
 * a MyApp. Unscoped: each get() calls the module.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class AppInstanceServiceFactory implements dagger.internal.Factory<SystemConfigService> {
  public final javax.inject.Provider<MyApp> appProvider;

  public AppInstanceServiceFactory(javax.inject.Provider<MyApp> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SystemConfigService get() {
    return provide(appProvider.get());
  }

  public static AppInstanceServiceFactory create(javax.inject.Provider<MyApp> appProvider) {
    return new AppInstanceServiceFactory(appProvider);
  }

  public static SystemConfigService provide(MyApp app) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSystemConfigService(app));
  }
}
