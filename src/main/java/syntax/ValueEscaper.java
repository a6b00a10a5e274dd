package syntax;

/**
 * Escapes parameter values of the vCard writer.
 */
public final class ValueEscaper {

    private ValueEscaper() {
    }

    /**
     * Each line break (CRLF, CR or LF) becomes the two characters backslash and n.
     */
    public static String escape(String value) {
        return value.replace("\r\n", "\\n").replace("\r", "\\n").replace("\n", "\\n");
    }
}
