/*
 * Reads a binary input into a Document2 and builds a tree of ResourceNode objects that mirrors its
 * node records. load reads a header and its option string. It then either builds the node tree and
 * streams entries through loadEntry into the documents made by buildTree, or, in service mode,
 * checks two leading tags and hands the rest to Document2.read. rootNode, the processed and error
 * counters, and the timing and per-type maps are shared by load, loadEntry and buildTree during
 * one load. The global ParseState mode changes several branches. All message texts and property
 * keys come by index from a table filled once in the static block.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Transform;
import lombok.SneakyThrows;

import java.awt.Color;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the root of the resource tree and the processed and error counters for a load. load resets
 * both counters and the entry list each time it starts.
 */
public class ResourceTreeLoader extends BaseLoader {
    /**
     * Each tag is one entry of the strings table, picked by a fixed index at the end of the static
     * block.
     */
    public static final String tagFirst;
    public static final String tagSecond;
    public static final String tagThird;
    public static final String tagFourth;
    public static final String tagFifth;
    /**
     * Holds 58 texts built once in the static block. Every message and property key used in this
     * class is read from it by index.
     */
    private static final String[] strings;

    static {
        // The texts are decoded in order into this array, and count is the next free slot.
        String[] decoded = new String[58];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk's length is given here. After that, each chunk's length is the char just
        // before it in the data.
        int chunkLength = '*';
        int offset = -1;
        int key = 108;
        boolean lastPart = false;
        // the data holds length-prefixed chunks, in two parts with their own keys
        while (true) {
            offset++;
            decoded[count++] = decode(data.substring(offset, offset + chunkLength), key);
            offset += chunkLength;
            // While data remains, the char after a chunk is the next chunk's length. When the data
            // runs out, the first part switches to the second part's data, first length and key,
            // and the end of the second part stops the loop.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastPart)
                break;
            lastPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0010';
            offset = -1;
            key = 34;
        }
        // The tags are bound only after the whole table is filled, so any index is available to
        // them.
        strings = decoded;
        tagFifth  = strings[56];
        tagSecond = strings[43];
        tagFirst  = strings[54];
        tagThird  = strings[50];
        tagFourth = strings[30];
    }

    /**
     * Each char is XORed with key XOR a mask that cycles through seven values by position, so
     * positions 1 and 8 use the same mask. The do-while touches index 0 before checking the
     * length, so a chunk needs at least one char. The result is interned.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 123;
                    break;
                case 4:
                    mask = 122;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private AppContext2 context;
    private String filterName;
    private ConnectOptions options;
    private List<PropertyMap> entries;
    /**
     * Set only by the five-argument constructor, to true when options or its handler is null.
     */
    private boolean optionsMissing;
    /**
     * Root of the resource tree. load hangs the header properties and the node records under it,
     * and getRootNode and getRoot both return it.
     */
    protected ResourceNode rootNode = new ResourceNode();
    @Override
    public ResourceNode getRootNode() {
        return rootNode;
    }

    public List<PropertyMap> getEntries() {
        return entries;
    }

    public ResourceNode getRoot() {
        return rootNode;
    }

    /**
     * Shared with loadEntry, which increments it once for each entry that passes its checks. load
     * resets it to zero.
     */
    private AtomicInteger processedCount = new AtomicInteger(0);

    public int getProcessedCount() {
        return processedCount.get();
    }

    /**
     * Incremented by loadEntry when an entry parses to null or to an invalid node. load resets it
     * to zero.
     */
    private AtomicInteger errorCount = new AtomicInteger(0);

    public int getErrorCount() {
        return errorCount.get();
    }

    /**
     * Twelve ints, zeroed by both constructors.
     */
    public int counters[] = new int[12];

    public int state = 0;

    /**
     * Takes no log and leaves optionsMissing at its default of false.
     */
    public ResourceTreeLoader(AppContext2 context, ConnectOptions options) {
        filterName = "";
        entries = new ArrayList<>();
        for (int i = 0; i < counters.length; i++)
            counters[i] = 0;
        this.context = context;
        this.options = options;
    }

    /**
     * Resets the log's progress to zero. When Settings2.current() is null it raises the global
     * ParseState mode by one, which changes how load and loadEntry branch.
     */
    public ResourceTreeLoader(AppContext2 context, ConnectOptions options, boolean matchID2, String filterName, @NonNull ProgressLog aLog) {
        super(aLog);
        entries = new ArrayList<>();
        this.filterName = filterName;
        aLog.setProgress(0);
        Arrays.fill(counters, 0);
        this.context = context;
        this.options = options;
        optionsMissing = (options == null) || (options.getHandler() == null);
        if (Settings2.current() == null)
            ParseState.setMode(ParseState.getMode() + 1);
    }

    /**
     * Returns null without reading when the config has no bookmark or the bookmark is not
     * compatible with options. Returns null after the header when the header cannot be read.
     */
    @Override
    public Document2 load(BinaryInput aInput) throws Exception {
        // a non-zero mode switches to the alternative flow of the parse state
        int mode = ParseState.getMode();
        Bookmark directory = config.bookmark;
        if (directory == null) {
            getLog().warn(strings[8]);
            return null;
        }
        if (!AppContext5.isCompatible(directory, options)) {
            getLog().warn(strings[37]);
            return null;
        }
        // The start time and the size available at the start. The size is the denominator for the
        // progress percent.
        long currentTimeInMillis = System.currentTimeMillis();
        int available = aInput.available();
        entries = new ArrayList<PropertyMap>();
        processedCount.set(0);
        errorCount.set(0);
        PropertyMap aProps = new PropertyMap();
        // Slots 0 to 5 sum the nanoseconds spent in the phases of loadEntry across all entries.
        // They are printed as whole seconds at the end.
        long[] timings = new long[10];
        PropertyMap header = ParseState.readHeader(aInput, getLog());
        if (header == null)
            return null;
        rootName = header.getString((Object) strings[53], (String) null);
        boolean matchID = false;
        boolean isService = false;
        boolean local = false;
        // The option string is split into items, and each item is split again. The first part,
        // trimmed and lowercased, selects one of four options.
        String state = (String)header.get(strings[25]);
        if (state != null) {
            for (String v : state.split("")) {
                String p = v.trim();
                String[] split = p.split("");
                String option = split[0].trim().toLowerCase();
                int optionIndex = option.equals(strings[32]) ? 0
                        : option.equals(strings[1]) ? 1
                        : option.equals(strings[10]) ? 2
                        : option.equals(strings[44]) ? 3
                        : -1;
                // with a non-zero mode an option also applies all options after it
                switch (optionIndex) {
                    // Option 0 works only with exactly two parts and sets rootType to the second
                    // part.
                    case 0:

                        if (split.length != 2)
                            break;
                        rootType = split[1].trim();
                        if (mode == 0)
                            break;
                    // With mode 0, option 1 sets only matchID. With any other mode it falls
                    // through and also sets local and isService.
                    case 1:

                        matchID = true;
                        if (mode == 0)
                            break;
                    case 2:

                        local = true;
                        if (mode == 0)
                            break;
                    case 3:

                        // isService selects the branch that reads the whole body through
                        // Document2.read instead of building the node tree.
                        isService = true;
                        getLog().info(strings[0]);
                        break;
                    default:
                        break;
                }

            }

        }

        boolean nameMatches;
        // With mode 0, the match option makes the name count as matching. Otherwise the header's
        // name must equal filterName, ignoring case and outer spaces, and any non-zero mode makes
        // the result false.
        if (matchID && mode == 0)
            nameMatches = true;
        else
            nameMatches = ((String) header.get(strings[39])).toLowerCase().trim().equals(filterName.toLowerCase().trim()) && mode == 0;
        // Settings are copied from the base class config before either branch reads further.
        Document2 keyService = config.template;
        boolean aCaseInsensitive = config.caseInsensitive;
        Color aHighlight = config.highlight;
        PageLayout aFormat = config.layout;
        File aDir = config.directory;
        int entriesLimit2 = config.entryLimit;
        boolean matchID2 = config.matchIds;
        File aFile = config.file;
        Path p = (aFile != null) ? aFile.toPath() : null;
        Document2 result;
        if (!isService) {
            // The root gets a fresh property map holding the header, a map with one header value,
            // and the name-match flag.
            rootNode.setProperties(new PropertyMap());
            rootNode.setName(filterName);
            PropertyMap v = rootNode.getProperties();
            v.put(strings[45], header);
            PropertyMap tNodes = new PropertyMap();
            tNodes.put(strings[12], header.get(strings[34]));
            v.put(strings[7], tNodes);
            v.put(strings[29], Boolean.valueOf(nameMatches));
            List<ResourceNode> nodes = new ArrayList<ResourceNode>();
            List<ResourceNode> rootNodes = new ArrayList<ResourceNode>();
            Map<Integer, ResourceNode> nodesById = new HashMap<Integer, ResourceNode>();
            // Reads a count, then that many node records, skipping any that come back null. Each
            // record becomes a tree node keyed by its id, and with the local option every node
            // takes filterName as its name. Records that lack the parent key checked here are
            // logged as roots.
            for (int n = aInput.readInt(), i2 = 0; i2 < n; i2++) {
                PropertyMap node = Document2.readNode(aInput, rootName, rootType);
                if (node != null) {
                    int nodeID = (Integer)node.get(strings[13]);
                    String nodeValue = (String)node.get(strings[48]);
                    int parentID;
                    if (node.containsKey(strings[27]))
                        parentID = (Integer)node.get(strings[22]);
                    else
                        parentID = Integer.MIN_VALUE;
                    ResourceNode tree = new ResourceNode();
                    nodes.add(tree);
                    tree.setProperties(new PropertyMap());
                    PropertyMap gNodes = tree.getProperties();
                    gNodes.put(strings[4], node);
                    String s = (local) ? filterName : nodeValue;
                    tree.setName(s);
                    nodesById.put(nodeID, tree);
                    if (parentID == Integer.MIN_VALUE) {
                        getLog().info(strings[17] + tree.getName() + strings[26] + nodeID);
                        rootNodes.add(tree);
                    }
                }
            }
            // Links are made in a second pass, so a child may come before its parent in the input.
            // A node whose parent id is known goes under that parent. Otherwise it goes under
            // rootNode, and with a non-zero mode it goes there as well even when its parent is
            // known.
            for (final ResourceNode rNode : nodes) {
                PropertyMap gNodes = rNode.getProperties();
                PropertyMap nodeProps = (PropertyMap)gNodes.get(strings[4]);
                // fails early for a node without an id
                ((Integer)nodeProps.get(strings[2])).intValue();
                final int n2 = nodeProps.containsKey(strings[22]) ? (Integer)nodeProps.get(strings[22]) : Integer.MIN_VALUE;
                ResourceNode parent = null;
                if (n2 != Integer.MIN_VALUE)
                    parent = nodesById.get(n2);
                if (parent != null) {
                    parent.addChild(rNode);
                    if (mode == 0)
                        continue;
                }
                rootNode.addChild(rNode);
            }
            getLog().info(strings[31]);
            PropertyMap treeNodes = new PropertyMap();
            // Turns the tree into documents and bookmarks. treeNodes receives, for each tree node,
            // its document and bookmark, which loadEntry uses to place entries.
            result = buildTree(keyService, rootNode, context, directory, aHighlight, matchID2, aCaseInsensitive, getLog(), treeNodes);
            if (result != null) {
                result.setLoader(this);
            }
            report.put(strings[35], result);
            rootNode.setComplete(true);
            getLog().info(strings[3]);
            // A flag tells whether an entry count follows. With a count the loop runs at most that
            // many times; without one it runs while the input reports bytes available.
            boolean counted = aInput.readBoolean();
            int total = counted ? aInput.readInt() : 0;
            int remaining = total;
            if (counted) {
                getLog().detail(LogChannel.DEFAULT, new Messages(strings[28], Integer.valueOf(total)));
            }
            int lastPercent = 0;
            // with a non-zero mode the first entry is read without checking for more input
            boolean skipCheck = mode != 0;
            // remaining-- > 0 with remaining 3 gives three passes, and the fourth check sees 0.
            while (skipCheck || (counted ? remaining-- > 0 : aInput.available() > 0)) {
                skipCheck = false;
                // With mode 0, the loop stops once processedCount exceeds entryLimit, that is, at
                // entryLimit plus one.
                if (processedCount.get() > entriesLimit2 && mode == 0)
                    break;
                try {
                    // Probes the input. An exception here is logged and, with mode 0, ends the
                    // loop.
                    aInput.available();
                }
                catch (Exception ex) {
                    getLog().warn(strings[5]);
                    if (mode == 0)
                        break;
                }
                long position = aInput.position();
                // Progress is reported only when the whole percent changes. Position 512 of 2048
                // gives 25.0, reported once until 26 is reached. Because lastPercent starts at 0,
                // the first report comes at 1 percent.
                float percent = 100.0F * position / available;
                if (Math.floor(percent) != lastPercent) {
                    lastPercent = (int) Math.floor(percent);
                    getLog().reportProgress(Float.valueOf(percent));
                    updateProgress(Long.valueOf(position), Long.valueOf(available));
                }
                // A null result means the parse failed, which ends reading with mode 0. Invalid or
                // filtered entries come back non-null, and reading goes on.
                Column column = loadEntry(aInput, rootName, rootType, p, transform, aFormat, aDir, matchID2, aCaseInsensitive, null, options, nodesById, rootNode, treeNodes, getLog(), timings, aProps, processedCount, errorCount);
                if (column == null && mode == 0)
                    break;
            }
            getLog().detail(LogChannel.DEFAULT, new Messages(strings[18], processedCount));
            // loadEntry filled aProps with a count per entry type. Each key and value here is
            // parsed as an int for the per-type log line.
            Iterator iterator = aProps.entries().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                int type = Integer.parseInt((String) entry.getKey());
                int typeCount = Integer.parseInt((String) entry.getValue());
                getLog().detail(LogChannel.DEFAULT, new Messages(strings[38], Column.typeName(type), Integer.valueOf(typeCount)));
            }
            getLog().detail(LogChannel.DEFAULT, new Messages(strings[11], Integer.valueOf(getErrorCount())));
            // Elapsed time is split into minutes and seconds, so 135 s gives 2 min 15 s.
            long seconds = (System.currentTimeMillis() - currentTimeInMillis) / 1000L;
            long minutes = seconds / 60L;
            long restSeconds = seconds - 60L * minutes;
            // Each timing slot holds nanoseconds, divided by 1e9 and truncated to whole seconds.
            String times = strings[19] + (int) (timings[0] / 1E09)
                    + strings[40] + (int) (timings[1] / 1E09)
                    + strings[49] + (int) (timings[2] / 1E09)
                    + strings[9] + (int) (timings[3] / 1E09)
                    + strings[6] + (int) (timings[4] / 1E09)
                    + strings[20] + (int) (timings[5] / 1E09);
            getLog().log(LogLevel.INFO, Messages.format(strings[23], Long.valueOf(minutes), Long.valueOf(restSeconds), times));
        }
        else {
            // The service branch needs two leading texts that match fixed tags, ignoring case.
            // Otherwise it returns null with nothing stored.
            String firstTag = aInput.readUTF();
            if (!strings[33].equalsIgnoreCase(firstTag))
                return null;
            String secondTag = aInput.readUTF();
            if (!strings[57].equalsIgnoreCase(secondTag))
                return null;
            String name = rootName;
            String type = rootType;
            // With the local option, filterName is passed as the name filter; otherwise null is
            // passed.
            String nameFilter = local ? filterName : null;
            result = Document2.read(aInput, name, type, keyService, nameFilter, rootNode.getDetails(), aHighlight, directory, matchID2, aCaseInsensitive, matchID, p, transform, aFormat, aDir, getLog(), timings, aProps, processedCount, errorCount);
            if (result != null) {
                result.setLoader(this);
            }
            report.put(strings[15], result);
        }
        // Both branches reach this point. With a config file, the base document is rebuilt from it
        // with the result's options, or null options when there is no result, and then stamped
        // with the root name, root type and service flag.
        ElementType aTable = ElementType.of(directory.getDocument());
        ConnectOptions up = (result != null) ? result.getOptions() : null;
        if (aFile != null) {
            super.document = DocumentBuilder.build(aFile.toPath(), aTable, up);
            super.document.format = FormatType.MSZ.toString();
            super.document.rootName = rootName;
            super.document.rootType = rootType;
            super.document.service = isService;
        }
        return result;
    }

    /**
     * Parses one entry, applies the transform, finds its target document and adds the entry to it,
     * timing each phase into slots 0 to 5. It returns null on a parse exception. A null or invalid
     * node is counted as an error and returned. A type outside allowedTypes is returned without
     * counting.
     */
    @Nullable
    @SneakyThrows
    public static Column loadEntry(BinaryInput aInput, String rootName, String rootType, @Nullable Path p, Transform format, PageLayout aRowType, File directory, boolean sequenceID2, boolean matchID2, Bookmark parentNode, ConnectOptions connectOptions, Map<Integer, ResourceNode> tNodes, ResourceNode rootNode, PropertyMap gNodes, @NonNull ItemView aLog, long[] timings, PropertyMap stateCounters, @NonNull AtomicInteger processedCount2, @NonNull AtomicInteger errorCount2) {
        // a zero mode switches to the alternative flow of the parse state
        int mode = ParseState.getAltMode();
        long nanoTime = System.nanoTime();
        Column node = null;
        try {
            node = EntryParser.parse(aInput, connectOptions, rootName, rootType, p);
        }
        catch (Exception ex) {
            aLog.error(ex);
            return null;
        }
        if (node == null) {
            aLog.log(LogLevel.ERROR, strings[55]);
            errorCount2.incrementAndGet();
            return node;
        }
        if (!node.isValid()) {
            aLog.message(new Messages(strings[46], node.toString()));
            errorCount2.incrementAndGet();
            return node;
        }
        // A null allowedTypes lets every type through. A filtered entry is neither counted as
        // processed nor added.
        if (AppContext2.allowedTypes != null && !AppContext2.allowedTypes.contains(node.getType())) {
            aLog.message(new Messages(strings[52], Integer.valueOf(node.getType()), node));
            return node;
        }
        if (timings != null) {
            timings[0] += System.nanoTime() - nanoTime;
        }
        nanoTime = System.nanoTime();
        if (format != null) {
            node.apply(format);
        }
        if (timings != null) {
            timings[1] += System.nanoTime() - nanoTime;
        }
        nanoTime = System.nanoTime();
        Document2 tree = null;
        Bookmark bookmark = null;
        // A given parent bookmark fixes the target document. With mode 0 the tree lookup below
        // still replaces it.
        if (parentNode != null) {
            bookmark = parentNode;
            tree = bookmark.getDocument();
        }
        if (parentNode == null || mode == 0) {
            // The entry's parent id is narrowed to int to look up the tree node. An unknown id
            // falls back to the root, or to the root's first child when the root carries the key
            // that buildTree also uses to descend.
            ResourceNode parent = tNodes.get((int) node.getParentId());
            if (parent == null) {
                parent = rootNode;
                final PropertyMap gNodes2 = rootNode.getProperties();
                if (gNodes2 != null && gNodes2.containsKey(strings[36]) && rootNode.hasChildNodes()) {
                    parent = rootNode.getChild(0);
                }
            }
            if (timings != null) {
                timings[2] += System.nanoTime() - nanoTime;
            }
            nanoTime = System.nanoTime();
            // gNodes holds the document and bookmark pair that buildTree stored for each tree
            // node.
            tree = (Document2)gNodes.get(parent);
            bookmark = (Bookmark)gNodes.getSecond(parent);
            if (timings != null) {
                timings[3] += System.nanoTime() - nanoTime;
            }
            nanoTime = System.nanoTime();
            final PropertyMap gNodes3 = parent.getProperties();
            // Missing codes or names read as empty, and then no attribute is set. With codes
            // present, the attribute is the codes followed by the entry's name.
            final String geCodes = gNodes3.getString((Object) strings[47], "");
            final String geNames = parent.getProperties().getString((Object) strings[41], "");
            try{
                if (!CollectionUtils.isEmpty(geCodes)) {
                    node.setAttribute(strings[24], geCodes + "" + node.getName(), false);
                }
            }
            catch (Exception s){
                throw s;
            }
            if (!CollectionUtils.isEmpty(geNames)) {
                node.setAttribute(strings[42], geNames, false);
            }
        }
        if (timings != null) {
            timings[4] += System.nanoTime() - nanoTime;
        }
        nanoTime = System.nanoTime();
        final int matchCases = (int)node.getSequence();
        // The entry is counted before it is handed on, so a failure while adding it still leaves
        // it counted.
        processedCount2.incrementAndGet();
        // With the flag and a handler, the handler receives the entry, and with mode 0 the entry
        // is also added to the document. Without them it is added directly.
        if (sequenceID2 && connectOptions != null && connectOptions.getHandler() != null) {
            connectOptions.getHandler().handle(node, bookmark, aRowType, matchID2, matchCases, directory);
            if (mode == 0)
                tree.add(node);
        }
        else {
            try{
                tree.add(node);
            }
            catch (Exception e){
                throw e;
            }
        }
        node.finish();
        if (timings != null) {
            timings[5] += System.nanoTime() - nanoTime;
        }
        if (stateCounters != null) {
            // Keyed by the type as a string, so the first entry of a type stores 1.
            stateCounters.put(String.valueOf(node.getType()), Integer.valueOf(stateCounters.getInt(String.valueOf(node.getType()), 0) + 1));
        }
        // Every 10,000th processed entry is logged at debug level.
        if (processedCount2.get() % (10 * 1000) == 0) {
            Log.log.debug(strings[16] + processedCount2.get());
        }
        return node;
    }

    /**
     * Has an empty body, so reader input is ignored.
     */
    @Override
    public void consumeReader(InputStreamReader aReader) throws Exception {
    }

    /**
     * Recursively creates a bookmark for each tree node under parentNode and records the node's
     * document and bookmark in gNodes. Only the top call passes the template; children get null.
     */
    public static Document2 buildTree(Document2 keyService, ResourceNode rNode, AppContext2 sequenceID, Bookmark parentNode, Color aHighlight, boolean aCaseInsensitive, boolean matchID2, @NonNull ItemView aLog, PropertyMap gNodes) {
        if (rNode == null || parentNode == null) {
            return null;
        }
        // A node carrying this flag is replaced by its first child, which is built in its place.
        // Its other children are not visited.
        if (rNode.getProperties().getBoolean(strings[36], false) && rNode.hasChildren()) {
            return buildTree(keyService, rNode.getChildren().get(0), sequenceID, parentNode, aHighlight, aCaseInsensitive, matchID2, aLog, gNodes);
        }
        // For a root with children, the first child's record gets a text made from one of its
        // values plus a fixed suffix. Without that value, the suffix alone is stored.
        if (rNode.hasChildren() && rNode.getParent() == null) {
            PropertyMap v = rNode.getChildren().get(0).getProperties();
            final PropertyMap computedProperties = (PropertyMap)v.get(strings[4]);
            final String s = (computedProperties != null) ? ((String)computedProperties.get(strings[51])) : null;
            final TextBuffer buffer = new TextBuffer();
            if (s != null) {
                buffer.setText(s);
            }
            buffer.append(strings[14]);
            if (computedProperties != null) {
                computedProperties.put(strings[21], (Object) buffer.getText());
            }
        }
        final Bookmark node = Bookmark.create(keyService, (PropertyMap)rNode.getProperties().get(strings[4]), sequenceID, rNode.getName(), rNode.getDetails(), aHighlight, parentNode, aCaseInsensitive, matchID2, aLog);
        final Document2 objectKey = node.getDocument();
        // Stores the document and bookmark under the tree node. loadEntry reads them back with get
        // and getSecond.
        gNodes.putPair(rNode, objectKey, node);
        if (rNode.getChildren() != null) {
            for (final Object rNode2 : rNode.getChildren()) {
                buildTree(null, (ResourceNode) rNode2, sequenceID, node, aHighlight, aCaseInsensitive, matchID2, aLog, gNodes);
            }
        }
        // Returns the top document. Child results are dropped, since they stay reachable through
        // gNodes.
        return objectKey;
    }
}
