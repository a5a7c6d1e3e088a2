/*
 * Turns one XML node into an image entry: title, summary, pixel size and the byte ranges of a full
 * image and a thumbnail inside the archive. The constructor walks the node's children and hands
 * one kind of child to parseElement, which fills in size, offsets and lengths. readImage and
 * readThumbnail later read those byte ranges through ImageIO. If parseElement never set a range,
 * reading uses offset 0 and length 0. The string table used for every name check is decoded once,
 * in the static initializer, before any entry is built.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.input.BoundedInputStream;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An image entry read from an archive.
 */
class ImageEntry {
    final String summary;

    private final String title;

    /**
     * Width and height stay 0 unless parseElement meets the matching child elements.
     */
    private int width;
    private int height;

    /**
     * Byte range of the full image. readImage starts 16 bytes past offset and stops after length
     * bytes, so offset 1000 and length 500 read bytes 1016 through 1515.
     */
    private long offset;
    private int length;

    /**
     * Byte range of the thumbnail, read the same way as the full image by readThumbnail.
     */
    private long thumbOffset;
    private int thumbLength;

    /**
     * Set to JPG only when parseElement meets the image-data element; otherwise it stays null.
     */
    ImageFormat format;

    final Archive archive;

    private static final String[] strings;

    // Decodes the string table, which is stored in two parts.
    static {
        // Each chunk of data becomes one table entry, filled in order into the 21 slots.
        final var result = new String[21];
        var count = 0;
        var data = "";
        var length = data.length();
        var chunkLength = '\u0015';
        var position = -1;
        var key = 98;
        var secondPart = false;

        while (true) {
            position++;
            final var chars = data.substring(position, position + chunkLength).toCharArray();

            var index = 0;
            do {
                final var mask = switch (index % 7) {
                    case 0 -> 74;
                    case 1 -> 52;
                    case 2 -> 124;
                    case 3 -> 89;
                    case 4 -> 91;
                    case 5 -> 18;
                    default -> 77;
                };
                // Each char is XORed with the key and one of seven masks that cycle by position,
                // so index 9 uses the mask for index 9 % 7 = 2.
                chars[index] ^= key ^ mask;
            } while (++index < chars.length);

            result[count++] = new String(chars).intern();

            position += chunkLength;
            // The char just after a chunk gives the next chunk's length; the position++ at the top
            // of the loop then skips over that char.
            if (position < length) {
                chunkLength = data.charAt(position);
            } else if (secondPart) {
                break;
            } else {
                // After the first part runs out, decoding restarts on a second part with its own
                // key and starting chunk length; the loop ends after the second part runs out.
                secondPart = true;
                data = "";
                length = data.length();
                chunkLength = '\n';
                position = -1;
                key = 46;
            }
        }

        strings = result;
    }

    /**
     * Parses an image entry from its XML node.
     *
     * @param archive the archive holding the image data
     * @param node the entry's node
     */
    ImageEntry(final Archive archive, final Node node) {
        final var strings = Archive.getStrings();
        this.archive = archive;

        var index = 0;
        final NodeList children = node.getChildNodes();

        var summary = "";
        var title = "";

        var skipCheck = strings == null;
        // Every child node is checked, not just elements. A later child with the same name
        // overwrites title or summary; both stay empty if no child matches.
        while (skipCheck || index < children.getLength()) {
            skipCheck = false;

            final var item = children.item(index);
            final var name = item.getNodeName();

            // without a string table a match also runs the steps that follow it
            var next = false;
            if (name.equals(ImageEntry.strings[0])) {
                this.parseElement(item);
                next = strings == null;
            }
            if (next || name.equals(ImageEntry.strings[15])) {
                title = item.getTextContent();
                next = strings == null;
            }
            if (next || name.equals(ImageEntry.strings[14])) {
                summary = item.getTextContent();
            }

            index += 1;
        }

        this.title = title;
        this.summary = summary;
    }

    /**
     * Read the image into a BufferedImage.
     *
     * @return the image
     * @throws FileNotFoundException
     * @throws IOException
     */
    public BufferedImage readImage() throws FileNotFoundException, IOException {
        final var strings = Archive.getStrings();

        // try-with-resources closes the stream from archive.open when the read returns or throws.
        try (var in = new SeekableInputStream(this.archive.open(), this.archive.source.readBufferSize)) {
            in.seek(this.offset + 16);

            // BoundedInputStream keeps ImageIO from reading past the entry. ImageIO.read returns
            // null when no registered reader recognises the bytes.
            return ImageIO.read(new BoundedInputStream(in, this.length));
        }
    }

    /**
     * Read the thumbnail into a BufferedImage.
     *
     * @return the thumbnail
     * @throws FileNotFoundException
     * @throws IOException
     */
    public BufferedImage readThumbnail() throws FileNotFoundException, IOException {
        final var strings = Archive.getStrings();

        try (var in = new SeekableInputStream(this.archive.open(), this.archive.source.readBufferSize)) {
            in.seek(this.thumbOffset + 16);

            return ImageIO.read(new BoundedInputStream(in, this.thumbLength));
        }
    }

    /**
     * Parses the child elements of the given node.
     *
     * @param node the node whose children are read
     */
    private void parseElement(final Node node) {
        final var strings = Archive.getStrings();
        final var children = node.getChildNodes();

        var index = 0;
        var skipCheck = strings == null;
        while (skipCheck || index < children.getLength()) {
            skipCheck = false;

            final var ch = children.item(index);

            // Non-element children such as text or comments are skipped, but index still advances
            // past them.
            if (ch instanceof final Element elem) {
                final var name = elem.getNodeName();

                // without a string table a match also runs the steps that follow it
                var next = false;
                if (name.equals(ImageEntry.strings[11])) {
                    this.width = new IntAttributeParser(elem).parse().intValue();
                    next = strings == null;
                }
                if (next || name.equals(ImageEntry.strings[17])) {
                    this.height = new IntAttributeParser(elem).parse().intValue();
                    next = strings == null;
                }
                if (next || name.equals(ImageEntry.strings[2])) {

                    // The offset comes from Archive.resolve, given a label built from the parent
                    // node's name. If the length attribute is absent, getAttribute returns an
                    // empty string and Integer.parseInt throws NumberFormatException.
                    this.offset = Archive.resolve(elem.getAttribute(ImageEntry.strings[19]), node.getNodeName() + "" + ImageEntry.strings[18], true);

                    this.length = Integer.parseInt(elem.getAttribute(ImageEntry.strings[13]));

                    this.format = ImageFormat.JPG;
                    next = strings == null;
                }
                if (next || name.equals(ImageEntry.strings[1])) {

                    // The thumbnail range is resolved the same way but leaves format unchanged.
                    this.thumbOffset = Archive.resolve(elem.getAttribute(ImageEntry.strings[8]), node.getNodeName() + "" + ImageEntry.strings[6], true);

                    this.thumbLength = Integer.parseInt(elem.getAttribute(ImageEntry.strings[10]));
                }
            }

            index += 1;
        }
    }
}
