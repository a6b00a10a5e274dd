package app.di.providers;

import app.reporting.ErrorReporter;

/**
 * SingletonHolder keeps one factory, not one ErrorReporter. Every get(), getService() or
 * createService() call runs provideErrorReporter again.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class SingletonServiceFactory implements dagger.internal.Factory {
  public SingletonServiceFactory() {
  }

  public ErrorReporter getService() {
    return createService();
  }

  public static ErrorReporter createService() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideErrorReporter());
  }

  public static SingletonServiceFactory getInstance() {
    return SingletonServiceFactory.SingletonHolder.getInstance();
  }

  /**
   * Raw Factory type, so get() returns Object; getService() gives the typed ErrorReporter.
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
