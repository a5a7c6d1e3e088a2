/*
 * Represents a root node that holds two optional absolute files, a ready flag and an optional
 * NodeHandler, on top of BaseNode's created and modified times. Each file passes its setter's
 * checks, and the constructors use those setters and throw when a file is rejected. Static helpers
 * find or create the TOC and heavy-data children directly under a root NodeRef. Message and
 * type-name text comes from a string table that the static initializer fills at class load.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.util.Objects;

public class FileStore2 extends BaseNode {
    protected @Nullable2 File primaryFile;
    protected @Nullable2 File secondaryFile;
    protected boolean ready;

    /**
     * Copies made by the copy constructor share this same handler object with their source.
     */
    private @Nullable2 NodeHandler backing;

    public static final int MAGIC = 0x4d534c01;

    private static final String[] STRINGS;

    public FileStore2() {
        // Null files always pass the setters, so this constructor cannot throw on them.
        this(null, null, null, 0, 0);
    }

    public FileStore2(@Nullable2 File primaryFile, @Nullable2 File secondaryFile) {
        this(primaryFile, secondaryFile, null, 0, 0);
    }

    /**
     * Fields are copied without running the setters' checks again, and ready is copied too, which
     * the other constructors leave false.
     */
    public FileStore2(@NonNull FileStore2 other) {
        super(other);
        this.primaryFile = other.primaryFile;
        this.secondaryFile = other.secondaryFile;
        this.ready = other.ready;
        this.backing = other.backing;
    }

    public FileStore2(@Nullable2 File primaryFile, @Nullable2 File secondaryFile, @Nullable2 NodeHandler backing, long createdDate, long lastModifiedDate) {
        super(createdDate, lastModifiedDate);
        // A rejected file aborts construction, with a message made of a table entry followed by
        // the file.
        if(!setPrimaryFile(primaryFile)) {
            throw new IllegalArgumentException(STRINGS[0] + primaryFile);
        }
        if(!setSecondaryFile(secondaryFile)) {
            throw new IllegalArgumentException(STRINGS[5] + secondaryFile);
        }
        this.backing = backing;
    }

    @Override
    public FileStore2 copy() {
        return new FileStore2(this);
    }

    @Override
    public @Nullable2 File getPrimaryFile() {
        return primaryFile;
    }

    @Override
    public @Nullable2 File getSecondaryFile() {
        return secondaryFile;
    }

    public boolean hasValidBacking() {
        // False when no handler is attached or the attached one reports itself invalid.
        if(getBacking() == null||!getBacking().isValid()) {
            return false;
        }
        return true;
    }

    /**
     * Null clears the file. A non-null file must be absolute and pass FileChecker, otherwise the
     * old value stays and false is returned.
     */
    public final boolean setPrimaryFile(@Nullable2 File primaryFile) {
        if(primaryFile==null) {
            this.primaryFile = primaryFile;
            return true;
        }
        if(!primaryFile.isAbsolute()) {
            return false;
        }
        if(!FileChecker.isValidFile(primaryFile)) {
            return false;
        }
        this.primaryFile = primaryFile;
        return true;
    }

    /**
     * Same rule as setPrimaryFile, but the check runs on the file's Path through
     * Document4.isValidPath.
     */
    public final boolean setSecondaryFile(@Nullable2 File secondaryFile) {
        if(secondaryFile==null) {
            this.secondaryFile = secondaryFile;
            return true;
        }
        if(!secondaryFile.isAbsolute()) {
            return false;
        }
        if(!Document4.isValidPath(secondaryFile.toPath())) {
            return false;
        }
        this.secondaryFile = secondaryFile;
        return true;
    }

    public final void setBacking(@Nullable2 NodeHandler backing) {
        this.backing = backing;
    }

    public @Nullable2 NodeHandler getBacking() {
        return backing;
    }

    @Override
    public @NonNull NodeType getType() {
        return NodeType.ROOT;
    }

    @Override
    public final String getTypeName() {
        return STRINGS[2];
    }

    /**
     * Only direct children are searched, and a new NodeRef holding fresh TocData is made under
     * rootNode when none is found. Missing data is logged, and that null is still returned.
     */
    public static @NonNull TocData getOrCreateToc(@NonNull NodeRef rootNode) {
        NodeRef child = rootNode.findChild(NodeType.TOC, ChildMode.CHILD_DIRECT);
        if(child==null) {
            child = new NodeRef(rootNode, new TocData());
        }
        TocData td = (TocData)child.getData();
        if(td==null) {
            Log.log.error(STRINGS[3]);
        }
        return td;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike getOrCreateToc, this returns the NodeRef itself, and its data is read only to log
     * when it is missing.
     */
    public static @NonNull NodeRef getOrCreateHeavyData(@NonNull NodeRef rootNode) {
        NodeRef child = rootNode.findChild(NodeType.ALLNODE_HEAVY_DATA, ChildMode.CHILD_DIRECT);
        if(child==null) {
            child = new NodeRef(rootNode, new HeavyData());
        }
        HeavyData ni = (HeavyData)child.getData();
        if(ni==null) {
            Log.log.error(STRINGS[4]);
        }
        return child;
    }

    @Override
    public String toString() {
        // Objects.toString prints a null file as the text null instead of throwing.
        return super.toString() + STRINGS[6] + Objects.toString(getPrimaryFile()) + STRINGS[1] + Objects.toString(getSecondaryFile());
    }

    public static int getMagic() {
        return MAGIC;
    }

    // Decodes the string table: the first block uses key 98, the second key 107
    static {
        String[] data = new String[7];
        int dataIndex = 0;
        String currentString = "";
        int currentLength = currentString.length();
        char currentChar = (char)18;
        int currentIndex = -1;
        int xorKey = 98;
        int type = -1;
        K:
        for(;;) {
            // currentChar holds the length of the next entry, which starts just after that length
            // character.
            currentIndex += 1;
            String substring = currentString.substring(currentIndex, currentIndex + currentChar);
            boolean bool = false;
            int xorIndex = 0;
            char[] chars = substring.toCharArray();

            for(;;) {
                if(bool) {
                    if(chars.length<=xorIndex) {
                        char[] finalChars = chars;
                        data[dataIndex++] = new String(finalChars).intern();
                        currentIndex += currentChar;
                        if (currentIndex < currentLength) {
                            currentChar = currentString.charAt(currentIndex);
                            continue K;
                        }
                        // type moves from -1 to 0 after the first block, so reaching the end of
                        // the second block stops the loop.
                        if(type==0) {
                            break K;
                        }
                        currentString = "";
                        currentLength = "".length();
                        currentIndex = -1;
                        currentChar = '\022';
                        xorKey = 107;
                        type = 0;
                        continue K;
                    }
                    bool = false;
                } else {
                    // Each char is XORed with the block key and a position mask, so position 8 in
                    // the first block uses 98 ^ 43 = 73.
                    chars[xorIndex] = (char)(chars[xorIndex] ^ (xorKey ^ xorMask(xorIndex)));
                    xorIndex += 1;
                    bool = true;
                }
            }
        }
        STRINGS = data;
    }

    private static int xorMask(final int xorIndex) {
        // The mask repeats every 7 positions, and remainder 6 falls to the default 40.
        switch(xorIndex%7) {
            case 0: {
                return 81;
            }
            default: {
                return 40;
            }
            case 1: {
                return 43;
            }
            case 2: {
                return 116;
            }
            case 3: {
                return 92;
            }
            case 4: {
                return 122;
            }
            case 5: {
                return 27;
            }
        }
    }
}
