package app.gif.build;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.facebook.animated.gif";
  public static final String BUILD_TYPE = "release";
}
