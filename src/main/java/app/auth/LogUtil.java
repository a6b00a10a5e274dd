/*
 * Writes an info-level log line under a tag, with the prefix placed before the message.
 */
package app.auth;

import app.logging.FileLogger;

public final class LogUtil {

    public static void logWithPrefix(String prefix, String message, FileLogger logger, String tag) {
        logger.logInfo(tag, new StringBuilder(prefix).append(message).toString());
    }
}
