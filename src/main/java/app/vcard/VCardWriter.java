package app.vcard;

import java.io.File;
import java.io.FileWriter;
import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import ezvcard.VCard;
import ezvcard.VCardDataType;
import ezvcard.VCardVersion;

import ezvcard.parameter.VCardParameters;

import ezvcard.property.BinaryProperty;
import ezvcard.property.TextProperty;
import ezvcard.property.VCardProperty;

import com.github.mangstadt.vinnie.VObjectParameters;
import com.github.mangstadt.vinnie.io.VObjectPropertyValues;
import com.github.mangstadt.vinnie.io.VObjectWriter;

import ezvcard.io.scribe.VCardPropertyScribe;

import ezvcard.io.EmbeddedVCardException;
import ezvcard.io.SkipMeException;
import ezvcard.io.StreamWriter;

import syntax.ValueEscaper;

import ezvcard.util.IOUtils;
import util.Utf8Writer;

/**
 * Writes {@link VCard} objects to a stream.
 *
 */
public class VCardWriter extends StreamWriter implements Flushable {
    public final VObjectWriter writer;
    public VCardVersion version;
    /**
     * Holds each saved inEmbedded value while a nested V2_1 card is written, so it can be restored
     * afterwards.
     */
    public final List<Boolean> foldingStack = new ArrayList<Boolean>();
    public ClientType clientType;

    /**
     * Null means folding follows the version and is on only for V4_0. This feeds WriteContext
     * only; the RawWriter's folding is set through setFoldingEnabled.
     */
    public Boolean foldingOverride;

    public VCardWriter(File file, VCardVersion version) throws IOException {
        this(file, false, version);
    }

    /**
     * Creates a vCard writer.
     * @param file the file to write to
     * @param append true to write to the end of the file, false to overwrite the contents
     * @param version the vCard version to write
     * @throws IOException if there's an I/O error
     */
    public VCardWriter(File file, boolean append, VCardVersion version) throws IOException {
        // V4_0 output goes through Utf8Writer; other versions use FileWriter with the platform
        // default charset.
        this(version == VCardVersion.V4_0 ? new Utf8Writer(file, append) : new FileWriter(file, append), version);
    }

    /**
     * Creates a vCard writer.
     * @param outputStream the output stream to write to
     * @param version the vCard version to write
     */
    public VCardWriter(OutputStream outputStream, VCardVersion version) {
        // Same choice for streams: Utf8Writer for V4_0, otherwise the platform default charset.
        this(version == VCardVersion.V4_0 ? new Utf8Writer(outputStream) : new OutputStreamWriter(outputStream), version);
    }

    public VCardWriter(Writer content, VCardVersion version) {
        this.writer = new VObjectWriter(content, version.getSyntaxStyle());
        this.version = version;
    }

    /**
     * Gets the folding override.
     * @return the folding override or null if there is no override
     */
    public Boolean getFoldingOverride() {
        return foldingOverride;
    }

    /**
     * Enables or disables line folding.
     * @param foldingEnabled true to enable, false to disable
     */
    public void setFoldingEnabled(boolean foldingEnabled) {
        // 75 is the folded line writer's default line length; null turns folding off.
        writer.getFoldedLineWriter().setLineLength(foldingEnabled ? 75 : null);
    }

    /**
     * Sets the folding override. When it is null, folding is enabled only for vCard v4.0.
     * @param foldingOverride the folding override
     */
    public void setFoldingOverride(Boolean foldingOverride) {
        this.foldingOverride = foldingOverride;
    }

    /**
     * Sets the type of client that the vCard will be written for. This can trigger special
     * processing for a specific vCard client.
     * @param clientType the client type
     */
    public void setClientType(ClientType clientType) {
        this.clientType = clientType;
    }

    public void setVersion(VCardVersion version) {
        // Both the RawWriter and this field change, so the syntax layer and the scribes agree on
        // the version.
        writer.setSyntaxStyle(version.getSyntaxStyle());
        this.version = version;
    }

    /**
     * Writes a single vCard.
     * @param card the vCard to write
     * @param properties the properties to write
     * @throws IOException if there's an I/O error
     */
    @Override
    public void _write(VCard card, List<VCardProperty> properties) throws IOException {
        VCardVersion version = getVersion();
        ClientType clientType = getClientType();
        // Example: with no override, V3_0 gives folding false and V4_0 gives true.
        Boolean folding = foldingOverride;
        if (folding == null) {
            folding = (version == VCardVersion.V4_0);
        }
        WriteContext context = new WriteContext(version, clientType, folding);

        // BEGIN and VERSION always come before any property.
        writer.writeBeginComponent("VCARD");
        writer.writeVersion(version.getVersion());

        for (VCardProperty property : properties) {
            VCardPropertyScribe scribe = index.getPropertyScribe(property);

            String value = null;
            VCard embeddedCard = null;
            try {
                value = scribe.writeText(property, context);
            } catch (SkipMeException e) {
                // A skipped property writes nothing, not even its parameters.
                continue;
            } catch (EmbeddedVCardException e) {
                // value stays null on this path; the embedded card is written by writeNested
                // instead.
                embeddedCard = e.getVCard();
            }

            VCardParameters values = scribe.prepareParameters(property, version, card);
            if (embeddedCard != null) {
                writeNested(embeddedCard, property, scribe, values, value);
                continue;
            }

            // VALUE is decided before escaping, and both happen before the parameters are turned
            // into text.
            applyParameterStyle(property, scribe, values);
            escapeText(property, values);

            VObjectParameters parameterStyle = new VObjectParameters(values.getMap());
            writer.writeProperty(property.getGroup(), scribe.getPropertyName(), parameterStyle, value);

            // This runs after every property, so a labelled Outlook line gets its extra line end
            // straight after it.
            writeOutlookTrailer(property);
        }

        writer.writeEndComponent("VCARD");
    }

    public final void writeNested(VCard embeddedCard, VCardProperty property, VCardPropertyScribe scribe, VCardParameters values, String prefix) throws IOException {
        // V2_1 writes the property line, then the nested card right after it as separate lines.
        if (version == VCardVersion.V2_1) {
            writer.writeProperty(property.getGroup(), scribe.getPropertyName(), new VObjectParameters(values.getMap()), prefix);

            // inEmbedded is saved and cleared for the nested card, then restored.
            foldingStack.add(addProdId);
            addProdId = false;
            write(embeddedCard);
            addProdId = foldingStack.remove(foldingStack.size() - 1);
        } else {
            // Later versions write the nested card to a string with a second writer that copies
            // this one's settings, then store that string as the property value.
            StringWriter stringWriter = new StringWriter();

            VCardWriter writer = new VCardWriter(stringWriter, version);
            writer.writer.getFoldedLineWriter().setLineLength(null);
            writer.addProdId = false;
            writer.setFoldingEnabled(isFolding());
            writer.foldingOverride = foldingOverride;
            writer.clientType = clientType;
            writer.versionStrict = versionStrict;
            writer.index = index;
            try {
                writer.write(embeddedCard);
            } catch (IOException e) {
                // ignored
            } finally {
                IOUtils.closeQuietly(writer);
            }

            // Escaping lets the whole nested card sit inside one property value.
            String nestedOutlook = VObjectPropertyValues.escape(stringWriter.toString());

            VObjectParameters parameterStyle = new VObjectParameters(values.getMap());
            this.writer.writeProperty(property.getGroup(), scribe.getPropertyName(), parameterStyle, nestedOutlook);
        }
    }

    public boolean isFolding() {
        return writer.isCaretEncodingEnabled();
    }

    /**
     * Escapes the value parameter of text properties.
     * @param property the property whose values to escape
     */
    public final void escapeText(VCardProperty property, VCardParameters values) {
        // Only text properties are escaped, and a null value is left alone.
        if (!(property instanceof TextProperty)) {
            return;
        }

        String value = values.getLabel();
        if (value == null) {
            return;
        }

        value = ValueEscaper.escape(value);
        values.setLabel(value);
    }

    public final void applyParameterStyle(VCardProperty property, VCardPropertyScribe scribe, VCardParameters parameters) {
        VCardDataType dataType = scribe.dataType(property, version);
        if (dataType == null) {
            //no value type, so don't write a VALUE parameter
            return;
        }

        VCardDataType defaultValueType = scribe.defaultDataType(version);
        // VALUE is written only when the type differs from the scribe's default and is not an
        // encoding override.
        if (dataType == defaultValueType) {
            //the value is already the default value, so don't write a VALUE parameter
            return;
        }

        if (isEncodingOverride(defaultValueType, dataType)) {
            //It's an "encoding override", so don't write a VALUE parameter.
            return;
        }

        parameters.setValue(dataType);
    }

    public final boolean isEncodingOverride(VCardDataType defaultDataType, VCardDataType actualDataType) {
        // Example: a property whose default is BINARY but which holds a URL writes no VALUE
        // parameter.
        return defaultDataType == VCardDataType.BINARY && (actualDataType == VCardDataType.URL || actualDataType == VCardDataType.URI || actualDataType == VCardDataType.TEXT);
    }

    public VCardVersion getVersion() {
        return version;
    }

    @Override
    protected VCardVersion getTargetVersion() {
        return version;
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    /**
     * Gets the type of vCard client that the vCard is targeted to.
     * @return the client type
     */
    public ClientType getClientType() {
        return clientType;
    }

    /**
     * When writing for Outlook in a version other than v4.0, ends the line after an Outlook
     * property that has a label.
     *
     * @param property the property that was written
     * @throws IOException if there's an I/O error
     */
    public final void writeOutlookTrailer(VCardProperty property) throws IOException {
        // All four checks must pass: Outlook client, a version other than V4_0, an
        // OutlookProperty, and a non-null label.
        if (clientType != ClientType.OUTLOOK) {
            return;
        }
        if (getVersion() == VCardVersion.V4_0) {
            return;
        }
        if (!(property instanceof BinaryProperty)) {
            return;
        }
        BinaryProperty<?> outlookProperty = (BinaryProperty<?>) property;
        if (outlookProperty.getData() == null) {
            return;
        }
        writer.getFoldedLineWriter().writeln();
    }

    public VObjectWriter getWriter() {
        return writer;
    }
}
