/*
 * Compile-time build flags: debug off, release build type, fixed application id.
 */
package app.logging;

public final class FileLoggerBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.filelogger";

  public static final String BUILD_TYPE = "release";
}
