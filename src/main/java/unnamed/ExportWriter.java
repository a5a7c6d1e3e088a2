package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/** Writes a project as an XML document. */
public class ExportWriter {

    private final XMLStreamWriter xml;

    public ExportWriter(OutputStream out) throws IOException {
        try {
            // The writer encodes in UTF-8 and the declaration says UTF-8, so the two must stay the
            // same.
            xml = XMLOutputFactory.newFactory().createXMLStreamWriter(out, "UTF-8");
            xml.writeStartDocument("UTF-8", "1.0");
        } catch (XMLStreamException e) {
            // XML failures leave as IOException, so callers handle a single kind of failure.
            throw new IOException(e);
        }
    }

    /** Opens an element with the given attribute names and values, in pairs. */
    public void start(String name, String... attributes) throws IOException {
        try {
            xml.writeStartElement(name);
            // Attributes are read as name, value pairs; a trailing name with no value is skipped,
            // and a null value is written empty.
            for (int i = 0; i + 1 < attributes.length; i += 2) {
                xml.writeAttribute(attributes[i], attributes[i + 1] == null ? "" : attributes[i + 1]);
            }
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    public void end() throws IOException {
        try {
            xml.writeEndElement();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    public void comment(String text) throws IOException {
        try {
            xml.writeComment(text);
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    /** Closes the open elements and the document and flushes the stream. */
    public void finish() throws IOException {
        try {
            // Ending the document closes any elements still open.
            xml.writeEndDocument();
            // The stream is flushed but not closed; whoever opened it closes it.
            xml.flush();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    /**
     * Writes the shapes, with their properties, as an XML document to the file; the base name is the document's
     * name. Returns what was written, or null where the file could not be written.
     */
    public static String exportTo(List<BaseShape> shapes, String baseName, String fileName) {
        // The stream is closed when the block is left, also on failure; the writer itself only
        // flushes it.
        try (OutputStream out = new FileOutputStream(fileName)) {
            ExportWriter writer = new ExportWriter(out);
            // Only the last part of the base name, without its folders, goes into the root
            // element.
            writer.start("shapes", "name", new File(baseName).getName());
            for (BaseShape shape : shapes) {
                writer.start("shape", "name", shape.getName(), "type", shape.getTypeName());
                for (Map.Entry<String, Object> e : shape.getProperties().entrySet()) {
                    writer.start("property", "key", e.getKey(), "value", String.valueOf(e.getValue()));
                    writer.end();
                }
                writer.end();
            }
            writer.end();
            writer.finish();
            // Three shapes written to out.xml give "3 -> out.xml".
            return shapes.size() + " -> " + fileName;
        } catch (IOException e) {
            Log.log.error(Log.format(e));
            // Failures are logged and reported as null, not thrown.
            return null;
        }
    }

    /** Writes the shapes as a table of the given columns, one row each, as CSV to the target; false where it failed. */
    public static boolean exportWithConfig(List<BaseShape> shapes, String[] columns, String target,
            String title) {
        StringBuilder text = new StringBuilder();
        // A title, where given, is the first line, before the header.
        if (title != null && !title.isEmpty()) {
            text.append(title).append('\n');
        }
        // The header lists the column names as given, joined with semicolons like the cells.
        text.append(String.join(";", columns)).append('\n');
        for (BaseShape shape : shapes) {
            String[] cells = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                cells[i] = shape.getFormattedValue(columns[i]);
            }
            text.append(String.join(";", cells)).append('\n');
        }
        try {
            // The whole text is written at the end, in UTF-8, replacing any file already there.
            Files.writeString(Path.of(target), text);
            return true;
        } catch (IOException | InvalidPathException e) {
            Log.log.error(Log.format(e));
            return false;
        }
    }
}
