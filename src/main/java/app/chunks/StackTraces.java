/*
 * Captures an exception's printed stack trace as a String by sending each byte written to a
 * PrintStream into a StringBuilder as one char.
 */
package app.chunks;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class StackTraces {

    public static String stackTraceToString(Exception e) {

        final StringBuilder builder = new StringBuilder();

        e.printStackTrace(new PrintStream(new OutputStream() {

            @Override
            public void write(int arg0) throws IOException {

                builder.append((char) arg0);
            }
        }));

        return builder.toString();
    }
}
