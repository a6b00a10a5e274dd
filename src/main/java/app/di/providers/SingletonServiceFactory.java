package app.di.providers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * SingletonHolder keeps one factory, not one FirebaseCrashlytics. Every get(), getService() or
 * createService() call runs provideErrorReporter again.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class SingletonServiceFactory implements dagger.internal.Factory {
  public SingletonServiceFactory() {
  }

  public FirebaseCrashlytics getService() {
    return createService();
  }

  public static FirebaseCrashlytics createService() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideErrorReporter());
  }

  public static SingletonServiceFactory getInstance() {
    return SingletonServiceFactory.SingletonHolder.getInstance();
  }

  /**
   * Raw Factory type, so get() returns Object; getService() gives the typed FirebaseCrashlytics.
   */
  @Override
  public Object get() {
    return createService();
  }

  public static final class SingletonHolder {
    public static final SingletonServiceFactory INSTANCE = new SingletonServiceFactory();

    public static SingletonServiceFactory getInstance() {
      return INSTANCE;
    }
  }
}
