/*
 * Wraps an output stream, or a file opened by path, in a writer that always encodes characters as
 * UTF-8.
 */
package util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes text as UTF-8, whatever the platform default charset.
 */
public class Utf8Writer extends OutputStreamWriter {

    public Utf8Writer(OutputStream out) {
        super(out, StandardCharsets.UTF_8);
    }

    /**
     * Appends to the file when append is true, else overwrites it; a path that can't be opened
     * throws FileNotFoundException.
     */
    public Utf8Writer(File file, boolean append) throws FileNotFoundException {
        this(new FileOutputStream(file, append));
    }
}
