package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An entry data block read from a data source.
 */
class EntryBlock {
    long end;
    final long offset;
    final long size;
    final int length;

    final int[] sizes;
    final ByteBuffer[] buffers;

    final DataSource source;

    private static final String[] strings;

    // Decodes the string table.
    static {
        final var result = new String[2];
        var count = 0;
        final var data = "";
        final var length = data.length();
        var chunkLength = '\u001d';
        var position = -1;

        while (true) {
            position++;
            final var chars = data.substring(position, position + chunkLength).toCharArray();

            var index = 0;
            do {
                final var mask = switch (index % 7) {
                    case 0 -> 95;
                    case 1 -> 35;
                    case 2 -> 126;
                    case 3 -> 40;
                    case 4 -> 13;
                    case 5 -> 24;
                    default -> 78;
                };
                chars[index] ^= 74 ^ mask;
            } while (++index < chars.length);

            result[count++] = new String(chars).intern();

            position += chunkLength;
            if (position >= length) break;
            chunkLength = data.charAt(position);
        }

        strings = result;
    }


    /**
     * Reads the data block at the given offset.
     *
     * @param source the source to read from
     * @param offset the offset of the block
     * @throws IOException if the block cannot be read or is malformed
     */
    public EntryBlock(final DataSource source, final long offset) throws IOException {
        final var strings = Archive.getStrings();

        this.source = source;
        this.offset = offset;

        try (var in = new SeekableInputStream(new FileInputStream(source.path), source.bufferSize)) {
            final var header = new byte[6];

            in.seek(offset);
            in.read(header);

            final var headerBuffer = ByteBuffer.wrap(header).order(Archive.byteOrder);

            final var marker = headerBuffer.get();
            headerBuffer.get(); // skip one byte
            final var buf = headerBuffer.asShortBuffer();

            this.length = Short.toUnsignedInt(buf.get()) + 1;
            this.end = BlockOffsets.end(offset, this.length, source.bufferSize);
            this.size = this.end - offset;

            final var entryCount = buf.get();

            if (marker != 1) throw new IOException(EntryBlock.strings[0]);
            if (entryCount != source.count.value()) throw new IOException(EntryBlock.strings[1]);

            this.sizes = new int[entryCount];
            this.buffers = new ByteBuffer[entryCount];

            final var entrySizeArray = new byte[2 * entryCount];
            final var entryOffsetArray = this.length - 6 - 2 * entryCount;

            if (entryOffsetArray < 0) throw new IOException();

            final var entryData = new byte[entryOffsetArray];

            in.read(entrySizeArray);
            in.read(entryData);

            final var buf2 = ByteBuffer.wrap(entrySizeArray).order(Archive.byteOrder).asShortBuffer();
            int position = 0;
            var index = 0;

            // without a string table the first entry is read before the bound is checked
            var skipCheck = strings == null;
            while (skipCheck || index < entryCount) {
                skipCheck = false;

                final var entrySize = Short.toUnsignedInt(buf2.get());

                this.sizes[index] = entrySize;

                try {
                    this.buffers[index] = ByteBuffer.wrap(entryData, position, entrySize).slice().order(Archive.byteOrder);
                } catch (final IndexOutOfBoundsException e) {
                    Log.log.debug(Log.format(e));
                }

                position += entrySize;
                index += 1;
            }
        }
    }

    /**
     * Take the buffer of a data block entry. The buffer may be null if it was already taken or could not be read.
     *
     * @param entryIndex the index of the entry
     * @return the entry's buffer, or null
     */
    public ByteBuffer takeBuffer(final int entryIndex) throws FileNotFoundException, IOException {
        final var b = this.buffers[entryIndex];
        this.buffers[entryIndex] = null;
        return b;
    }
}
