package app.emoji2;

public final class BuildConfig {

    public final static String APPLICATION_ID = "com.vanniktech.emoji.google";

    public final static String BUILD_TYPE = "debug";

    public final static boolean DEBUG = true;

    public final static int NO_INDEX = -1;

    public final static String EMPTY_STRING = "";
}
