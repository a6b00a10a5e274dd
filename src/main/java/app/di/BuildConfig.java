package app.di;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
