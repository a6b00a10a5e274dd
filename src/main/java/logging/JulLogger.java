/*
 * Implements LoggingFacade on top of java.util.logging; init must run before anything else, since
 * it creates the named logger and sets the bundles and resource tag that every other method reads.
 * The plain, Params and Thrown calls for severe through config pass through log with the main
 * bundle, while the fine through finest Fallback calls pass through logFallback with
 * fallbackBundle. Both check the level first, then publish turns the message key into bundle text,
 * fills its parameters, adds the prefix and hands a LogRecord to the logger. flush pushes buffered
 * records from a MemoryHandler on the logger's parent chain.
 */
package logging;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;

/**
 * This class is a logger using the java logging library
 */
public class JulLogger implements LoggingFacade {
    /**
     * Named logger obtained in init; log, logFallback, isLoggable and flush all read it, so they
     * cannot work before init.
     */
    public java.util.logging.Logger logger = null;
    public ResourceBundle bundle = null;
    /**
     * Bundle used by the Fallback methods; after init it refers to the same bundle as the main
     * one.
     */
    public ResourceBundle fallbackBundle = null;
    /**
     * Value of key "0" in the bundle given to init, passed along to publish with each message.
     */
    public String resourceTag = null;
    /**
     * Put before every message, followed by ": "; setPrefix can change it later.
     */
    public String prefix = null;
    public String loggerName = null;

    /**
     * Returns bundle string associated with the key.
     * If the key is missing from the bundle then the key is returned.
     */
    public final String getBundleString(ResourceBundle bundle, String key) {
        // A MissingResourceException is caught and the key itself is returned, so a message with
        // no bundle entry is still logged as its own text.
        final String ret;
        try {
            ret = bundle.getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
        return ret;
    }

    @Override
    public boolean isLoggable(int level) {
        // Maps the facade level with toLevel and asks the logger whether that level passes its
        // current threshold.
        return logger.isLoggable(toLevel(level));
    }

    /**
     * Convert the "special" log level to java logging level; unknown levels give null
     */
    public final Level toLevel(int level) {
        // Facade constants 1 to 7 map in order to SEVERE, WARNING, INFO, CONFIG, FINE, FINER and
        // FINEST.
        Level jul_level = null;

        switch (level) {
            case LEVEL_FINEST:
                jul_level = Level.FINEST;
                break;
            case LEVEL_FINER:
                jul_level = Level.FINER;
                break;
            case LEVEL_FINE:
                jul_level = Level.FINE;
                break;
            case LEVEL_CONFIG:
                jul_level = Level.CONFIG;
                break;
            case LEVEL_INFO:
                jul_level = Level.INFO;
                break;
            case LEVEL_WARNING:
                jul_level = Level.WARNING;
                break;
            case LEVEL_SEVERE:
                jul_level = Level.SEVERE;
                break;
            default:
                jul_level = null;
                break;
        }
        return jul_level;
    }

    /**
     * Builds and logs one record: a message without "=====" is treated as a bundle key, its text
     * is formatted by MessageFormat with the objects, and the prefix is added. For example, key
     * conn.fail mapped to "Cannot reach {0}" with objects {"db"} and prefix APP gives "APP: Cannot
     * reach db". A message containing "=====" goes out as given, without lookup or formatting. The
     * logger name on the record comes from the loggerName field.
     */
    public final void publish(Level level, String source_class, String source_method,
                         String resourceTag, ResourceBundle bundle, String msg,
                         Object[] objects, Throwable thrown) {
        // messages without "=====" are looked up in the bundle and formatted
        if (msg.indexOf("=====") == -1) {
            msg = MessageFormat.format(getBundleString(bundle, msg), objects);
        }

        LogRecord record = new LogRecord(level, prefix + ": " + msg);

        record.setSourceClassName(source_class);
        record.setSourceMethodName(source_method);
        record.setLoggerName(loggerName);
        if (thrown != null)
            record.setThrown(thrown);

        logger.log(record);
    }

    /**
     * Pushes the first memory handler found on the logger or, failing that,
     * on its nearest parent, so that buffered messages are published
     */
    public static void flushMemoryHandlers(Logger logger) {
        if (logger == null) {
            return;
        }

        Handler[] handlers = logger.getHandlers();
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i] instanceof MemoryHandler) {
                synchronized (handlers[i]) {
                    ((MemoryHandler) handlers[i]).push();
                    return;
                }
            }
        }

        flushMemoryHandlers(logger.getParent());
    }

    /**
     * The severe, warning, info and config methods forward to log with their level; the plain
     * forms pass null params and thrown, the Params forms pass null thrown.
     */
    @Override
    public void logSevere(String class_name, String method_name,
                          String message) {
        log(LEVEL_SEVERE, class_name, method_name, message, null, null);
    }

    @Override
    public void logSevereParams(String class_name, String method_name,
                                String message, Object[] params) {
        log(LEVEL_SEVERE, class_name, method_name, message, params, null);
    }

    @Override
    public void logSevereThrown(String class_name, String method_name,
                                String message, Object[] params, Throwable thrown) {
        log(LEVEL_SEVERE, class_name, method_name, message, params, thrown);
    }

    @Override
    public void logWarning(String class_name, String method_name,
                           String message) {
        log(LEVEL_WARNING, class_name, method_name, message, null, null);
    }

    @Override
    public void logWarningParams(String class_name, String method_name,
                                 String message, Object[] params) {
        log(LEVEL_WARNING, class_name, method_name, message, params, null);
    }

    @Override
    public void logWarningThrown(String class_name, String method_name,
                                 String message, Object[] params, Throwable thrown) {
        log(LEVEL_WARNING, class_name, method_name, message, params, thrown);
    }

    @Override
    public void logInfo(String class_name, String method_name,
                        String message) {
        log(LEVEL_INFO, class_name, method_name, message, null, null);
    }

    @Override
    public void logInfoParams(String class_name, String method_name,
                              String message, Object[] params) {
        log(LEVEL_INFO, class_name, method_name, message, params, null);
    }

    @Override
    public void logInfoThrown(String class_name, String method_name,
                              String message, Object[] params, Throwable thrown) {
        log(LEVEL_INFO, class_name, method_name, message, params, thrown);
    }

    @Override
    public void logConfig(String class_name, String method_name,
                          String message) {
        log(LEVEL_CONFIG, class_name, method_name, message, null, null);
    }

    @Override
    public void logConfigParams(String class_name, String method_name,
                                String message, Object[] params) {
        log(LEVEL_CONFIG, class_name, method_name, message, params, null);
    }

    @Override
    public void logConfigThrown(String class_name, String method_name,
                                String message, Object[] params, Throwable thrown) {
        log(LEVEL_CONFIG, class_name, method_name, message, params, thrown);
    }

    // Fall back message on the level
    @Override
    public void logFineFallback(String class_name, String method_name,
                                String message) {
        // The fine, finer and finest methods forward the same way to logFallback, so their keys
        // are resolved in fallbackBundle.
        logFallback(LEVEL_FINE, class_name, method_name, message, null, null);
    }

    @Override
    public void logFineFallbackParams(String class_name, String method_name,
                                      String message, Object[] params) {
        logFallback(LEVEL_FINE, class_name, method_name, message, params, null);
    }

    @Override
    public void logFineFallbackThrown(String class_name, String method_name,
                                      String message, Object[] params, Throwable thrown) {
        logFallback(LEVEL_FINE, class_name, method_name, message, params, thrown);
    }

    @Override
    public void logFinerFallback(String class_name, String method_name,
                                 String message) {
        logFallback(LEVEL_FINER, class_name, method_name, message, null, null);
    }

    @Override
    public void logFinerFallbackParams(String class_name, String method_name,
                                       String message, Object[] params) {
        logFallback(LEVEL_FINER, class_name, method_name, message, params, null);
    }

    @Override
    public void logFinerFallbackThrown(String class_name, String method_name,
                                       String message, Object[] params, Throwable thrown) {
        logFallback(LEVEL_FINER, class_name, method_name, message, params, thrown);
    }

    @Override
    public void logFinestFallback(String class_name, String method_name,
                                  String message) {
        logFallback(LEVEL_FINEST, class_name, method_name, message, null, null);
    }

    @Override
    public void logFinestFallbackParams(String class_name, String method_name,
                                        String message, Object[] params) {
        logFallback(LEVEL_FINEST, class_name, method_name, message, params, null);
    }

    @Override
    public void logFinestFallbackThrown(String class_name, String method_name,
                                        String message, Object[] params,
                                        Throwable thrown) {
        logFallback(LEVEL_FINEST, class_name, method_name, message, params, thrown);
    }

    @Override
    public String lookupMessage(String msg, Object[] params) {
        // Returns the main bundle's text for msg, or msg itself when the bundle has no such key.
        return getBundleString(bundle, msg);
    }

    @Override
    public void logFallback(int level, String class_name, String method_name,
                            String message, Object[] params, Throwable thrown) {
        // Only when level is loggable then we do this
        Level jul_level = toLevel(level);
        // The level check comes before publish, so bundle lookup and formatting are skipped for
        // records the logger would drop.
        if (logger.isLoggable(jul_level)) {
            publish(jul_level, class_name, method_name, resourceTag, fallbackBundle, message, params, thrown);
        }
    }

    @Override
    public void log(int level, String class_name, String method_name,
                    String message, Object[] params, Throwable thrown) {
        // Only when level is loggable then we do this
        Level jul_level = toLevel(level);
        // Same check and publish as logFallback, but resolving the key in the main bundle.
        if (logger.isLoggable(jul_level)) {
            publish(jul_level, class_name, method_name, resourceTag, bundle, message, params, thrown);
        }
    }

    @Override
    public void init(ResourceBundle bundle, String loggerName, String prefix) {
        fallbackBundle = this.bundle;
        this.prefix = prefix;
        this.loggerName = loggerName;
        logger = java.util.logging.Logger.getLogger(this.loggerName);
        this.bundle = bundle;
        fallbackBundle = bundle;
        resourceTag = bundle.getString("0");
    }

    @Override
    public void setPrefix(String p) {
        prefix = p;
    }

    @Override
    public void flush() {
        // Starts the MemoryHandler search at this instance's logger.
        flushMemoryHandlers(logger);
    }
}
