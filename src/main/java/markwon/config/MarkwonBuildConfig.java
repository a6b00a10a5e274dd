/*
 * Compile-time build flags: debug off, release build type and a fixed application id.
 */
package markwon.config;

public final class MarkwonBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.markwonextstrikethrough";

  public static final String BUILD_TYPE = "release";
}
