package app.vcard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import collection.Lists;

import ezvcard.VCard;
import ezvcard.VCardDataType;
import ezvcard.VCardVersion;

import ezvcard.parameter.Encoding;
import ezvcard.parameter.VCardParameters;

import ezvcard.property.Label;
import ezvcard.property.TextProperty;
import ezvcard.property.VCardProperty;

import com.github.mangstadt.vinnie.VObjectProperty;
import com.github.mangstadt.vinnie.io.Context;
import com.github.mangstadt.vinnie.io.SyntaxRules;
import com.github.mangstadt.vinnie.io.VObjectDataListener;
import com.github.mangstadt.vinnie.io.VObjectPropertyValues;
import com.github.mangstadt.vinnie.io.VObjectReader;
import com.github.mangstadt.vinnie.io.Warning;

import ezvcard.io.scribe.RawPropertyScribe;
import ezvcard.io.scribe.VCardPropertyScribe;

import ezvcard.io.CannotParseException;
import ezvcard.io.EmbeddedVCardException;
import ezvcard.io.ParseWarning;
import ezvcard.io.SkipMeException;
import ezvcard.io.StreamReader;


import ezvcard.util.IOUtils;
import ezvcard.util.StringUtils;

/**
 * Reads vCards from an input source.
 *
 */
public class VCardReader extends StreamReader {
    public final VObjectReader parser;
    /**
     * This is the starting version of each new card; a VERSION line inside the card replaces it
     * through onVersionParam.
     */
    public final VCardVersion version;

    /**
     * Creates a new vCard reader.
     * @param inputStream the input stream to read from
     */
    public VCardReader(InputStream inputStream) {
        this(inputStream, VCardVersion.V2_1);
    }

    /**
     * Creates a new vCard reader.
     * @param inputStream the input stream to read from
     * @param version the default vCard version if the vCard does not specify one (defaults to
     * {@link VCardVersion#V2_1})
     */
    public VCardReader(InputStream inputStream, VCardVersion version) {
        // InputStreamReader without a charset decodes with the platform default charset.
        this(new InputStreamReader(inputStream), version);
    }

    /**
     * Creates a new vCard reader.
     * @param reader the reader to read from
     */
    public VCardReader(Reader reader) {
        this(reader, VCardVersion.V2_1);
    }

    /**
     * Creates a new vCard reader.
     * @param file the file to read from
     * @param version the default vCard version if the vCard does not specify one (defaults to
     * {@link VCardVersion#V2_1})
     * @throws FileNotFoundException if the file was not found
     */
    public VCardReader(File file, VCardVersion version) throws FileNotFoundException {
        // FileReader also uses the platform default charset; the BufferedReader only adds
        // buffering.
        this(new BufferedReader(new FileReader(file)), version);
    }

    /**
     * Creates a new vCard reader.
     * @param file the file to read from
     * @throws FileNotFoundException if the file was not found
     */
    public VCardReader(File file) throws FileNotFoundException {
        this(file, VCardVersion.V2_1);
    }

    /**
     * Creates a new vCard reader.
     * @param reader the reader to read from
     * @param version the default vCard version if the vCard does not specify one (defaults to
     * {@link VCardVersion#V2_1})
     */
    public VCardReader(Reader reader, VCardVersion version) {
        SyntaxRules settings = SyntaxRules.vcard();
        settings.setDefaultSyntaxStyle(version.getSyntaxStyle());

        parser = new VObjectReader(reader, settings);
        this.version = version;
    }

    /**
     * Creates a new vCard reader.
     * @param text the string to read
     */
    public VCardReader(String text) {
        this(text, VCardVersion.V2_1);
    }

    /**
     * Creates a new vCard reader.
     * @param text the string to read
     * @param version the default vCard version if the vCard does not specify one (defaults to
     * {@link VCardVersion#V2_1})
     */
    public VCardReader(String text, VCardVersion version) {
        this(new StringReader(text), version);
    }

    /**
     * Sets whether the parser uses relaxed parsing rules.
     * @param relaxedParsing true to enable relaxed parsing, false to disable it
     */
    public void setRelaxedParsing(boolean relaxedParsing) {
        parser.setCaretDecodingEnabled(relaxedParsing);
    }

    /**
     * Gets whether relaxed parsing has been enabled.
     * @return true if relaxed parsing is enabled, false if not
     */
    public boolean isRelaxedParsing() {
        return parser.isCaretDecodingEnabled();
    }

    /**
     * Sets the charset used by the parser.
     * @param charset the charset
     */
    public void setCharset(Charset charset) {
        parser.setDefaultQuotedPrintableCharset(charset);
    }

    /**
     * Gets the charset used by the parser.
     * @return the charset
     */
    public Charset getCharset() {
        return parser.getDefaultQuotedPrintableCharset();
    }

    /**
     * Reads the next vCard.
     * @return the vCard or null if there are no more vCards
     * @throws IOException if there's a problem reading the vCard
     */
    @Override
    public VCard _readNext() throws IOException {
        // A fresh listener is used for each call. The parser stops when the outermost card ends,
        // so each call yields one top-level card, or null if no VCARD begins before the input
        // ends.
        ParseListener listener = new ParseListener();
        parser.parse(listener);
        return listener.card;
    }

    @Override
    public void close() throws IOException {
        parser.close();
    }

    /**
     * Stack of the vCards that are being read, each with the properties whose processing was
     * deferred.
     *
     */
    public static class ParseStack {
        /**
         * One open card, with the properties deferred until its END line.
         */
        public static class StackEntry {
            public final VCard card;
            public final List<Label> children;

            public StackEntry(VCard card, List<Label> children) {
                this.card = card;
                this.children = children;
            }
        }

        public final List<StackEntry> cards = new ArrayList<StackEntry>();

        /**
         * The top of the stack is the end of the list; returns null when empty instead of
         * throwing.
         */
        public StackEntry peek() {
            return isEmpty() ? null : (StackEntry) Lists.get(cards, -1);
        }

        /**
         * Removes from the same end that push adds to; null when empty.
         */
        public StackEntry pop() {
            return isEmpty() ? null : cards.remove(cards.size() - 1);
        }

        public void push(VCard card) {
            cards.add(new StackEntry(card, new ArrayList<Label>()));
        }

        public boolean isEmpty() {
            return cards.isEmpty();
        }
    }

    /**
     * Listens to events that occur while parsing the vCard.
     *
     */
    public class ParseListener implements VObjectDataListener {
        public final ParseStack stack = new ParseStack();
        public VCard card;

        /**
         * Set when an embedded-card property had a blank value. The next BEGIN:VCARD becomes that
         * property's card; any property read first cancels it with null.
         */
        public EmbeddedVCardException pendingCallback;

        @Override
        public void onComponentBegin(String name, Context context) {
            // Components not named VCARD are ignored here and in onEndCard.
            if (!isVCardBegin(name)) {
                return;
            }

            VCard card = new VCard(version);
            // Only the outermost card becomes the result; nested cards are only pushed.
            if (stack.isEmpty()) {
                this.card = card;
            }
            stack.push(card);

            // The card is pushed first, so the waiting property gets a card that keeps filling as
            // parsing continues.
            if (pendingCallback != null) {
                pendingCallback.injectVCard(card);
                pendingCallback = null;
            }
        }

        @Override
        public void onComponentEnd(String name, Context context) {
            if (!isVCardBegin(name)) {
                return;
            }

            // Deferred properties are handed over with their card only now, after all of its lines
            // are read.
            ParseStack.StackEntry card = stack.pop();
            assignLabels(card.card, card.children);

            // Stopping when the outermost card closes keeps one top-level card per readCard call.
            if (stack.isEmpty()) {
                context.stop();
            }
        }

        @Override
        public void onWarning(Warning error, VObjectProperty line, Exception exception, Context context) {
            // Errors are logged only while the innermost open component is VCARD.
            if (!isCardStart(context.getParentComponents())) {
                return;
            }

            // The error may come without a line, in which case the property name is null.
            String name = (line == null) ? null : line.getName();

            warnings.add(new ParseWarning.Builder().lineNumber(context.getLineNumber()).propertyName(name).message(27, error.getMessage(), context.getUnfoldedLine()).build());
        }

        @Override
        public void onProperty(VObjectProperty line, Context context) {
            if (!isCardStart(context.getParentComponents())) {
                return;
            }

            // A property arriving before the awaited BEGIN:VCARD means the embedded card never
            // came, so its property gets null.
            if (pendingCallback != null) {
                pendingCallback.injectVCard(null);
                pendingCallback = null;
            }

            VCard card = stack.peek().card;
            // This uses the card's own version, which a VERSION line may have changed from the
            // reader default.
            VCardProperty property = parseProperty(line, card.getVersion(), context.getLineNumber());
            if (property != null) {
                card.addProperty(property);
            }
        }

        @Override
        public void onVersion(String version, Context context) {
            VCardVersion ver = VCardVersion.valueOfByStr(version);

            ParseStack.StackEntry entry = stack.peek();
            // The new version applies to properties parsed after the VERSION line, not to those
            // already added.
            entry.card.setVersion(ver);
        }

        /**
         * Parses a property.
         * @param line the raw property data
         * @param version the vCard version we're parsing
         * @param lineNumber the line number that the property is on
         * @return the parsed property or null if it was skipped or deferred
         */
        public final VCardProperty parseProperty(VObjectProperty line, VCardVersion version, int lineNumber) {
            String group = line.getGroup();
            String propertyName = line.getName();
            VCardParameters values = new VCardParameters(line.getParameters().getMap());
            String value = line.getValue();

            // Order matters: parameter names are classified before comma values are split, and
            // both happen before the scribe sees the parameters.
            classifyParameters(values);
            splitMultiValues(values, version);

            VCardPropertyScribe scribe = index.getPropertyScribe(propertyName);
            // Unknown property names still parse, through a scribe built for that name.
            if (scribe == null) {
                scribe = new RawPropertyScribe(propertyName);
            }

            // VALUE is taken out of the parameters and handed to the scribe as a type. Without
            // one, the scribe's default for this version is used.
            VCardDataType valueType = values.getValue();
            values.setValue(null);
            if (valueType == null) {
                valueType = scribe.defaultDataType(version);
            }

            VCardProperty property;
            try {
                context.getWarnings().clear();
                context.setVersion(version);
                context.setLineNumber(lineNumber);
                context.setPropertyName(propertyName);
                property = scribe.parseText(value, valueType, values, context);
                warnings.addAll(context.getWarnings());
            } catch (SkipMeException e) {
                // A skipped property is logged and dropped, never added to the card.
                reportError(propertyName, lineNumber, e);
                return null;
            } catch (CannotParseException e) {
                // The value is kept by parsing it again as an unknown property.
                property = parseFallback(propertyName, values, value, valueType, lineNumber, version, e);
            } catch (EmbeddedVCardException e) {
                // The property comes from the exception; its card is set now or later, see
                // parseNestedVCard.
                parseNestedVCard(propertyName, value, lineNumber, e);
                property = e.getProperty();
            }

            property.setGroup(group);

            // Deferred properties are held on the current card entry and passed on when that card
            // ends, so nothing is returned here.
            if (property instanceof Label) {
                Label deferred = (Label) property;
                ParseStack.StackEntry entry = stack.peek();
                entry.children.add(deferred);
                return null;
            }

            // Unescaping runs after parsing, so scribes still see the escaped text.
            unescapeNewlines(property);

            return property;
        }

        /**
         * Classifies the parameter names into their respective groups (VALUE, ENCODING, and TYPE).
         * @param values the values to classify
         */
        public final void classifyParameters(VCardParameters values) {
            for (String name : values.removeAll(null)) {
                values.put(classifyParam(name), name);
            }
        }

        /**
         * Order decides ties: a name that is both a value type and an encoding is filed as VALUE,
         * and anything unmatched becomes TYPE.
         */
        public final String classifyParam(String paramName) {
            if (VCardDataType.find(paramName) != null) {
                return "VALUE";
            }
            if (Encoding.find(paramName) != null) {
                return "ENCODING";
            }
            return "TYPE";
        }

        /**
         * Splits the first value that contains a comma into separate values, replacing all of the
         * existing values. Nothing is split for v2.1.
         * @param inputStream the values to split
         * @param version the vCard version that the value is from
         */
        public final void splitMultiValues(VCardParameters inputStream, VCardVersion version) {
            // Version 2.1 values are never split; commas stay part of the value.
            if (version == VCardVersion.V2_1) {
                return;
            }

            List<String> parameter = inputStream.getTypes();
            if (parameter.isEmpty()) {
                return;
            }

            // Only the first value containing a comma is used; every other value is dropped by the
            // clear below.
            String single = null;
            for (String value : parameter) {
                if (value.indexOf(',') >= 0) {
                    single = value;
                    break;
                }
            }

            if (single == null) {
                return;
            }

            // Example: values ["home", "work,,cell"] become ["work", "", "cell"]; empty pieces are
            // kept.
            parameter.clear();
            int start = -1;
            while (true) {
                int end = single.indexOf(',', start + 1);
                if (end < 0) {
                    break;
                }

                String singleParameter = single.substring(start + 1, end);
                parameter.add(singleParameter);

                start = end;
            }

            // The text after the last comma is always added, even when empty, so "a," gives ["a",
            // ""].
            String lastParameter = single.substring(start + 1);
            parameter.add(lastParameter);
        }

        /**
         * Replaces escaped newline sequences in the text of a text property with real newlines.
         * @param property the property who's values to unescape
         */
        public final void unescapeNewlines(VCardProperty property) {
            // Only text properties are touched, and only the two characters backslash and
            // lowercase n are replaced.
            if (!(property instanceof TextProperty)) {
                return;
            }

            TextProperty textProperty = (TextProperty) property;
            String text = textProperty.getValue();
            if (text == null) {
                return;
            }

            text = text.replace("\\n", StringUtils.NEWLINE);
            textProperty.setValue(text);
        }

        public final void parseNestedVCard(String propertyName, String value, int lineNumber, EmbeddedVCardException exception) {
            // A blank value means the card follows as its own BEGIN:VCARD block, so the property
            // waits in pendingCallback.
            if (value.trim().length() == 0) {
                pendingCallback = exception;
                return;
            }

            value = VObjectPropertyValues.unescape(value);
            // The nested reader shares relaxed mode, charset and scribes with this one, but
            // defaults to V2_1 rather than this reader's version.
            VCardReader reader = new VCardReader(value);
            reader.setRelaxedParsing(isRelaxedParsing());
            reader.setCharset(getCharset());
            reader.index = index;

            try {
                // Only the first card in the value is read; if none is found, the property's card
                // is left as it was.
                VCard card = reader.readNext();
                if (card != null) {
                    exception.injectVCard(card);
                }
            } catch (IOException e) {
                // ignored
            } finally {
                // Nested warnings are logged against the outer line number and property name, even
                // after an IOException.
                for (ParseWarning warning : reader.getWarnings()) {
                    warnings.add(new ParseWarning.Builder().lineNumber(lineNumber).propertyName(propertyName).message(26, warning.getMessage()).build());
                }
                IOUtils.closeQuietly(reader);
            }
        }

        /**
         * The failure is logged, then the raw value is parsed as an unknown property with the same
         * value type.
         */
        public final VCardProperty parseFallback(String propertyName, VCardParameters values, String value, VCardDataType valueType, int lineNumber, VCardVersion version, CannotParseException e) {
            warnings.add(new ParseWarning.Builder().lineNumber(lineNumber).propertyName(propertyName).message(25, value, e.getMessage()).build());
            return new RawPropertyScribe(propertyName).parseText(value, valueType, values, context);
        }

        public final void reportError(String propertyName, int lineNumber, SkipMeException e) {
            warnings.add(new ParseWarning.Builder().lineNumber(lineNumber).propertyName(propertyName).message(22, e.getMessage()).build());
        }

        public final boolean isVCardBegin(String name) {
            return "VCARD".equals(name);
        }

        /**
         * True only when the innermost open component is VCARD; false on an empty stack.
         */
        public final boolean isCardStart(List<String> nameStack) {
            if (nameStack.isEmpty()) {
                return false;
            }
            return isVCardBegin((String) Lists.get(nameStack, -1));
        }
    }
}
