/*
 * Declares the logging contract that JulLogger implements: integer levels, setup through init with
 * a resource bundle, logger name and prefix, and calls that take a class name, method name,
 * message key, optional parameters and an optional throwable. Severe, warning, info and config
 * each have plain, Params and Thrown forms. Fine, finer and finest exist only as Fallback forms,
 * which JulLogger resolves against its fallback bundle. In JulLogger every named form reduces to
 * either log or logFallback.
 */
package logging;

import java.util.ResourceBundle;

/**
 * This interface declares routines for writing messages to the logger.
 */
public interface LoggingFacade {
    // Basic log levels
    public static final int LEVEL_SEVERE = 1;
    /**
     * Lower numbers are more severe; JulLogger.toLevel maps 1 to 7 onto SEVERE through FINEST and
     * any other value to null.
     */
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_CONFIG = 4;
    public static final int LEVEL_FINE = 5;
    public static final int LEVEL_FINER = 6;
    public static final int LEVEL_FINEST = 7;

    // log facade functions
    public void init(ResourceBundle bundle, String loggerName, String prefix);

    /**
     * In JulLogger, publishes records buffered by a MemoryHandler on the logger or its parents.
     */
    public void flush();

    /**
     * General entry point taking one of the level constants; the named methods below fix the level
     * and pass null for the params or throwable they do not take.
     */
    public void log(int level, String source_class, String source_method,
                    String message, Object[] params, Throwable thrown);

    /**
     * Replaces the text JulLogger writes before each message.
     */
    public void setPrefix(String prefix);

    /**
     * Takes a level constant from this interface, not a java.util.logging level.
     */
    public boolean isLoggable(int level);

    /**
     * Resolves a message key to its bundle text; JulLogger returns the key itself when the bundle
     * has no entry.
     */
    public String lookupMessage(String msg, Object[] params);

    // Log messages at various levels
    public void logSevere(String class_name, String method_name,
                          String message);

    /**
     * Params forms fill the placeholders of the looked-up text with these values through
     * MessageFormat in JulLogger.
     */
    public void logSevereParams(String class_name, String method_name,
                                String message, Object[] params);

    /**
     * Thrown forms attach the throwable to the record, where LogFormatter prints its stack trace.
     */
    public void logSevereThrown(String class_name, String method_name,
                                String message, Object[] args, Throwable thrown);

    public void logWarning(String class_name, String method_name,
                           String message);

    public void logWarningParams(String class_name, String method_name,
                                 String message, Object[] args);

    public void logWarningThrown(String class_name, String method_name,
                                 String message, Object[] args, Throwable thrown);

    public void logInfo(String class_name, String method_name,
                        String message);

    public void logInfoParams(String class_name, String method_name,
                              String message, Object[] args);

    public void logInfoThrown(String class_name, String method_name,
                              String message, Object[] args, Throwable thrown);

    public void logConfig(String class_name, String method_name,
                          String message);

    public void logConfigParams(String class_name, String method_name,
                                String message, Object[] args);

    public void logConfigThrown(String class_name, String method_name,
                                String message, Object[] args, Throwable thrown);

    /**
     * Fallback forms exist only for the three fine levels and take the same arguments as the
     * regular forms.
     */
    public void logFineFallback(String class_name, String method_name,
                                String message);

    public void logFineFallbackParams(String class_name, String method_name,
                                      String message, Object[] args);

    public void logFineFallbackThrown(String class_name, String method_name,
                                      String message, Object[] args, Throwable thrown);

    public void logFinerFallback(String class_name, String method_name,
                                 String message);

    public void logFinerFallbackParams(String class_name, String method_name,
                                       String message, Object[] args);

    public void logFinerFallbackThrown(String class_name, String method_name,
                                       String message, Object[] args, Throwable thrown);

    public void logFinestFallback(String class_name, String method_name,
                                  String message);

    public void logFinestFallbackParams(String class_name, String method_name,
                                        String message, Object[] args);

    public void logFinestFallbackThrown(String class_name, String method_name,
                                        String message, Object[] args, Throwable thrown);

    /**
     * Counterpart of log for the Fallback forms; JulLogger resolves the key in its fallback bundle
     * instead of the main one.
     */
    public void logFallback(int level, String class_name, String method_name,
                            String message, Object[] args, Throwable thrown);
}
