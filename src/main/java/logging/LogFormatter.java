/*
 * Formats each record as one tab-separated line for java.util.logging handlers, building the
 * fields in order. Class names longer than 20 chars are cut to their last 19, and method names are
 * padded to a fixed width. The stack trace of any throwable follows on the next lines.
 */
package logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats log records as tab-separated level, date and time, source class name,
 * source method name (padded to 23 chars), thread id and message, followed by
 * a line separator and the stack trace of any attached throwable.
 */
public class LogFormatter extends Formatter {
    /**
     * Platform line ending, read once from the system property and written after each record's
     * main line.
     */
    public static final String LINE_SEPARATOR =
            System.getProperty("line.separator");

    /**
     * Appends pad_char until str reaches len, so padRight("run", 6, '.') gives "run..."; a string
     * already len or longer is returned unchanged, never cut.
     */
    public static String padRight(String str, int len, char pad_char) {
        if (str.length() >= len) return str;

        StringBuffer buf = new StringBuffer(len);
        buf.append(str);
        int chars_to_add = len - str.length();
        // The pre-decrement runs the body exactly chars_to_add times: starting from 3 it passes at
        // 2, 1 and 0, then stops at -1.
        while (--chars_to_add >= 0) {
            buf.append(pad_char);
        }
        return buf.toString();
    }

    @Override
    public String format(LogRecord record) {
        StringBuffer buf = new StringBuffer();

        //level
        buf.append(record.getLevel().getName());
        buf.append("\t");

        // date
        Object[] objs = new Object[]{new Date(record.getMillis())};
        // Date as two-digit year, month and day, then the time, with kk giving hours 1 to 24 and
        // SSSS the milliseconds padded to four digits; both use the default locale and time zone.
        String date_string = MessageFormat.format("{0, date, yy-MM-dd} " +
                "{0, time, kk:mm:ss.SSSS} ", objs);
        buf.append(date_string + "\t");

        String cn;
        if (record.getSourceClassName() != null) {
            // A 25-char class name keeps only its last 19 chars; a name of 20 chars or fewer is
            // kept whole and followed by one space.
            if (record.getSourceClassName().length() > 20) {
                cn = record.getSourceClassName().substring(record.getSourceClassName().length() - 19);
            } else {
                char[] temp = new char[1];
                temp[0] = ' ';
                cn = record.getSourceClassName() + new String(temp);
            }
        } else cn = "";
        buf.append(cn);
        buf.append("\t ");
        buf.append(padRight(record.getSourceMethodName(), 23, ' '));
        buf.append("\t").append(record.getThreadID());
        buf.append("\t").append(formatMessage(record));
        buf.append(LINE_SEPARATOR);
        if (record.getThrown() != null) {
            buf.append("Throwable occurred: ");
            Throwable t = record.getThrown();

            // Declared outside the try so the finally block can close it; any error from close is
            // ignored.
            PrintWriter pw = null;

            try {
                StringWriter sw = new StringWriter();
                pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                buf.append(sw.toString());
            } finally {
                try {
                    pw.close();
                } catch (Exception ex) {
                }
            }
        }

        return buf.toString();
    }
}
