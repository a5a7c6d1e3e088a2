/*
 * Hands out one shared resource per group and path pair through a static registry and loads each
 * one asynchronously through RequestBatcher. lookup maps a type name to an ordered alias list and
 * returns the first candidate that reports itself available, or a fallback resource. A load runs
 * through startLoad and recover, which store the result and clear the pending task; onResult then
 * drops the instance from the registry, so the next request for that key builds a new one. Static
 * tables built once at class load link type names to view modes, alias lists and output formats,
 * while cacheFlags holds per-key overrides read by isStreamable.
 */
package app.batch;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.CollectionUtils;
import unnamed.Target;
import unnamed.LabelKey;
import unnamed.Log;
import unnamed.ImageFormat;
import unnamed.ExportHelper;
import unnamed.StreamProvider;
import unnamed.ViewMode2;
import unnamed.SourceProvider;

public class ResourceFuture extends BaseResource
{
    /**
     * Assigned from stringTable entries in the static initializer; the same strings reappear as
     * entries of typeAliases.
     */
    private static final String keyPrimary,
            keyAlt,
            keyBackup,
            keyMime,
            keyExt,
            keyHint,
            keyRef,
            keySecond,
            keyThird,
            keyFourth,
            keyFifth,
            keySixth,
            keySeventh,
            keyEighth;
    /**
     * keyNinth makes parseType return ViewMode2.DEFAULT and makes formatFor choose JPG; keyTenth
     * and keyTwelfth also steer formatFor and isStreamable.
     */
    public static final String keyNinth,
            keyTenth,
            keyEleventh,
            keyTwelfth;
    /**
     * Maps keyOf(group, path) to the live instance; the constructor puts each new instance, while
     * onResult and unregister remove an entry only if it still maps to that same instance.
     */
    @Deprecated private static final Map<String, ResourceFuture> instances;
    /**
     * Together these form the identity used by key, sameKey and cacheFlags.
     */
    String group, path;
    /**
     * Reported by contentLength only once a cached result exists.
     */
    private long contentLength = 0;
    /**
     * Comes from formatName(type) and is appended after the key in toString.
     */
    private final String suffix;
    /**
     * Set from isValid(type) by getOrCreate and forwarded to RequestBatcher.submit on every load.
     */
    private boolean preload;
    /**
     * The batched load in flight; written under the monitor in startLoad and set back to null when
     * recover's future completes, whether it succeeds or fails.
     */
    private LoadTask pending;
    /**
     * Both sources are adapted from the same constructor argument; createSource prefers this one.
     */
    private final StreamProvider streamSource;
    private SourceProvider fallbackSource;
    /**
     * typeNames, typeValues and typeAliases are parallel: position i of typeNames selects
     * typeValues[i] in parseType and typeAliases[i] in lookup, so all three must keep the same
     * order and length.
     */
    protected static final String[] typeNames;
    public static final ViewMode2[] typeValues;
    public static final String[][] typeAliases;
    /**
     * Streamable overrides keyed by keyOf, written by setFlag and registerAll.
     */
    static final Map<String, Boolean> cacheFlags;
    /**
     * Holds the 42 strings filled in by the static initializer.
     */
    private static final String[] stringTable;

    protected boolean isDeferred() {
        return false;
    }

    /**
     * A type found in typeNames is replaced by its alias list, otherwise the name is tried alone.
     * Each candidate goes through getOrCreate, so a candidate that turns out unavailable is still
     * created and registered. For example, if str2 equals typeNames[1], the candidates are
     * stringTable[10] then stringTable[40].
     */
    public static BaseResource lookup(String str, final String str2, final Object extra) {
        final int index = Arrays.asList(ResourceFuture.typeNames).indexOf(str2);
        String[] candidates = new String[] { str2 };
        if (index != -1) {
            candidates = ResourceFuture.typeAliases[index];
        }
        for (int i = 0; i < candidates.length; ++i) {
            BaseResource y = getOrCreate(str, candidates[i], extra);
            if (y.isAvailable()) {
                return y;
            }
        }
        // Reached when every candidate reports itself unavailable.
        return fallback();
    }

    /**
     * The checks run in order: an exact match of entry 11 is rejected first, an exact match of
     * entry 38 is accepted even if it contains entry 19, and only then does containing entry 19
     * reject.
     */
    private static boolean isValid(String str) {
        if (str.equals(stringTable[11])) {
            return false;
        }
        if (str.equals(stringTable[38])) {
            return true;
        }
        if (str.contains(stringTable[19])) {
            return false;
        }
        return true;
    }

    /**
     * The result becomes the suffix that toString appends.
     */
    private static String formatName(String str) {
        return formatFor(str).extension();
    }

    /**
     * Exact keys are tested first, then the keyTwelfth prefix, then a substring test for PNG, so
     * only paths that contain stringTable[30] and match none of the earlier checks get PNG;
     * keyEighth alone gets ExportHelper.DEFAULT_FORMAT and everything else gets JPG.
     */
    private static Target formatFor(final String str) {
        if (str.equals(keyEighth)) {
            return ExportHelper.DEFAULT_FORMAT;
        }
        if (str.equals(keyTenth)) {
            return ImageFormat.JPG;
        }
        if (str.equals(keyNinth)) {
            return ImageFormat.JPG;
        }
        if (str.startsWith(keyTwelfth)) {
            return ImageFormat.JPG;
        }
        if (str.contains(stringTable[30])) {
            return ImageFormat.PNG;
        }
        return ImageFormat.JPG;
    }

    /**
     * keyNinth short-circuits before the table scan; a name missing from typeNames returns the
     * caller's viewMode2 unchanged.
     */
    public static ViewMode2 parseType(final String e, final ViewMode2 viewMode2) {
        if (e.equals(ResourceFuture.keyNinth)) {
            return ViewMode2.DEFAULT;
        }
        for (int n = 0; n < ResourceFuture.typeNames.length; ++n) {
            if (e.equals(ResourceFuture.typeNames[n])) {
                return ResourceFuture.typeValues[n];
            }
        }
        return viewMode2;
    }

    /**
     * A key mapped to null counts as missing. No put is needed here because the constructor
     * registers itself, so two calls before a result arrives return the same instance, while a
     * call after onResult builds a fresh one.
     */
    public static ResourceFuture getOrCreate(final String s, final String type, final Object second) {
        final String keyOf = keyOf(s, type);
        ResourceFuture resourceFuture = null;
        if (ResourceFuture.instances.containsKey(keyOf)) {
            resourceFuture = ResourceFuture.instances.get(keyOf);
        }
        if (resourceFuture == null) {
            resourceFuture = new ResourceFuture(s, type, formatName(type), isValid(type), second);
        }
        return resourceFuture;
    }

    /**
     * Registering replaces any existing instance under the same key; keyOf uses the parameters, so
     * it can run before the fields are assigned.
     */
    public ResourceFuture(final String group, final String path, final String suffix, final boolean preload, final Object o) {
        super(Dispatcher.STREAMING);
        ResourceFuture.instances.put(keyOf(group, path), this);
        this.group = group;
        this.path = path;
        this.suffix = suffix;
        this.preload = preload;
        this.fallbackSource = CollectionUtils.adapt(o, SourceProvider.class, false);
        this.streamSource = CollectionUtils.adapt(o, StreamProvider.class, false);
    }

    /**
     * Each call returns a new FutureImpl.
     */
    public static Promise<LoadedResource> newFuture() {
        return new FutureImpl();
    }

    /**
     * Starts a batched load and caches its value through setResult. On failure the new throwable
     * is wrapped together with the original cause t and rethrown, so the returned future still
     * completes exceptionally.
     */
    @Override
    protected CompletableFuture<LoadedResource> recover(final Throwable t, final Executor executor) {
        return this.startLoad().thenApply(h -> {
            this.pending = null;
            this.setResult(h);
            return h;
        }).exceptionally(t2 -> {
            this.pending = null;
            throw ErrorWrapper.wrap(this, t2, t);
        });
    }

    /**
     * An unavailable resource hands back the fallback's future without submitting anything or
     * touching pending. The submit and the assignment happen under the monitor so that the
     * synchronized pendingFuture never sees a half-set task.
     */
    protected CompletableFuture<LoadedResource> startLoad() {
        if (!this.isAvailable()) {
            return fallback().resultFuture();
        }
        synchronized (this) {
            return (this.pending = RequestBatcher.submit(this, this.preload)).future;
        }
    }

    /**
     * Blocks for at most 10 seconds and turns every failure into a LoadException carrying n. On
     * interruption the interrupt flag is restored before throwing, so callers further up can still
     * see it.
     */
    @Override
    protected LoadedResource awaitResult(final int n) throws IOException, OutOfMemoryError, LoadException {
        try {
            return this.resultFuture().get(10L, TimeUnit.SECONDS);
        }
        catch (InterruptedException ex2) {
            Thread.currentThread().interrupt();
            throw new LoadException(n, new Exception(stringTable[33]));
        }
        catch (TimeoutException ex) {
            throw new LoadException(n, ex);
        }
        catch (ExecutionException ex3) {
            throw new LoadException(n, ex3);
        }
        catch (Exception ex4) {
            throw new LoadException(n, ex4);
        }
    }

    /**
     * Returns null when no batched load is in flight.
     */
    @Override
    protected synchronized CompletableFuture<LoadedResource> pendingFuture() {
        if (this.pending != null) {
            return this.pending.future;
        }
        return null;
    }

    /**
     * Results arrive only through the batched future path, so a direct synchronous load is
     * refused.
     */
    @Override
    protected LoadedResource load() throws IOException {
        throw new UnsupportedOperationException(stringTable[7]);
    }

    /**
     * The two-argument remove leaves alone a newer instance registered under the same key.
     */
    @Override
    protected void unregister() {
        ResourceFuture.instances.remove(this.key(), this);
    }

    /**
     * Two requests match by group and path rather than by object identity; requests of any other
     * class never match.
     */
    @Override
    public <G> boolean sameKey(final Request<G> request) {
        if (!(request instanceof ResourceFuture)) {
            return false;
        }
        final ResourceFuture resourceFuture = (ResourceFuture)request;
        return this.group.equals(resourceFuture.group) && this.path.equals(resourceFuture.path);
    }

    /**
     * Returns 0 while no result is cached.
     */
    @Override
    public long contentLength(final boolean b) {
        return (this.cachedResult() != null) ? this.contentLength : 0L;
    }

    /**
     * Gives the key followed by the format suffix.
     */
    @Override
    public String toString() {
        return new StringBuilder().append(this.key()).append(this.suffix).toString();
    }

    /**
     * key, getOrCreate and setFlag all build keys through this method, so the registry and
     * cacheFlags agree on the key for each pair.
     */
    private static String keyOf(final String str, final String str2) {
        return new StringBuilder().append(str).append("").append(str2).append("").toString();
    }

    /**
     * Ordered checks: paths with the stringTable[22] prefix, except an exact stringTable[3], are
     * streamable, as are keyEighth and keyTenth. keyNinth defaults to true and any other path
     * defaults to false, but in both cases a flag stored for the key takes precedence.
     */
    @Override
    public boolean isStreamable(final boolean b) {
        if (this.path.startsWith(stringTable[22]) && !this.path.equals(stringTable[3])) {
            return true;
        }
        if (this.path.equals(keyEighth)) {
            return true;
        }
        if (this.path.equals(keyTenth)) {
            return true;
        }
        if (this.path.equals(keyNinth)) {
            return ResourceFuture.cacheFlags.getOrDefault(this.key(), Boolean.TRUE);
        }
        return ResourceFuture.cacheFlags.getOrDefault(this.key(), Boolean.FALSE);
    }

    /**
     * The instance leaves the registry before the base class handles the result, so later lookups
     * do not reuse a finished instance.
     */
    @Override
    protected void onResult(final LoadedResource resource) {
        ResourceFuture.instances.remove(this.key(), this);
        super.onResult(resource);
    }

    public String key() {
        return keyOf(this.group, this.path);
    }

    /**
     * Joins group and path in the same order as key.
     */
    public String displayName() {
        return new StringBuilder().append(this.group).append("").append(this.path).toString();
    }

    /**
     * A later call for the same pair replaces the earlier value.
     */
    public static void setFlag(final String str, final String str2, final boolean b) {
        ResourceFuture.cacheFlags.put(keyOf(str, str2), b);
    }

    /**
     * Asks ResourceType.INSTANCE for a STREAMING resource named by stringTable[29].
     */
    public static BaseResource fallback() {
        return ResourceType.INSTANCE.create(Dispatcher.STREAMING, stringTable[29]);
    }

    /**
     * The format depends on the path alone, following the rules in formatFor.
     */
    @Override
    public Target formatOf() {
        return formatFor(this.path);
    }

    @Override
    public String describe() {
        return this.toString();
    }

    @Override
    public ResourceType2 kind() {
        return ResourceType2.STREAM;
    }

    /**
     * Derives a value through LabelKey, then applies the same format rules used for paths.
     */
    static Target formatOfFile(final String s) {
        return formatFor(new LabelKey(s).value());
    }

    /**
     * streamSource is used when present; otherwise the source comes from fallbackSource.
     */
    @Override
    public DataSource<?> createSource() {
        if (this.streamSource != null) {
            return new SourceWrapper(this.streamSource);
        }
        return this.fallbackSource.getSource();
    }

    /**
     * Entries are paired with typeNames by position, and each flag is whether the entry equals the
     * literal "". With 10 entries against 13 type names, both errors are logged and only the first
     * 10 flags are set.
     */
    public static void registerAll(final String s, final String[] array) {
        final String[] typeNames = ResourceFuture.typeNames;
        final int count = Integer.min(array.length, typeNames.length);
        if (array.length != typeNames.length) {
            Log.log.error(String.format(stringTable[6], array.length, typeNames.length));
            Log.log.error(new StringBuilder(stringTable[31]).append(Arrays.toString(typeNames)).toString());
        }
        for (int j = 0; j < count; ++j) {
            setFlag(s, typeNames[j], array[j].equals(""));
        }
    }

    /**
     * The in-flight future is cancelled without interrupting its thread, then the cached result is
     * cleared before resultFuture is returned.
     */
    public CompletableFuture<LoadedResource> reload() {
        final CompletableFuture<LoadedResource> pending = this.pendingFuture();
        if (pending != null) {
            pending.cancel(false);
        }
        this.setResult(null);
        return this.resultFuture();
    }

    /**
     * Compared by identity, so a task can tell whether it is still the current load for this
     * resource.
     */
    public boolean isPendingFor(final LoadTask loadTask) {
        return this.pending == loadTask;
    }

    static {
        // Decodes the packed string table: two blocks of length-prefixed segments, each XOR-masked.
        String[] table = new String[42];
        // count is the next free slot in table across both blocks.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first segment uses this fixed length; each later length is read from the char
        // that follows a segment.
        int segmentLength = 7;
        int xorKey = 106;
        int offset = -1;

        while (true) {
            offset++;
            // offset is pre-incremented, so it starts at 0 and later skips past the length char.
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with the position modulo 7 and is combined with the block's
                // xorKey.
                switch (index % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes each decoded string the canonical instance for its contents.
            table[count++] = new String(chars).intern();
            offset += segmentLength;
            // A position still inside packed holds the length of the next segment.
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            // A key of 1 means the second block has just finished.
            if (xorKey == 1) {
                break;
            }
            // the second block uses its own key and initial segment length
            packed = "";
            packedLength = packed.length();
            segmentLength = 18;
            xorKey = 1;
            offset = -1;
        }

        // Published only after both blocks are done, so every field below reads a complete table.
        stringTable = table;

        keyThird  = ResourceFuture.stringTable [32];
        keyNinth  = ResourceFuture.stringTable [ 5];
        keyTwelfth  = ResourceFuture.stringTable [28];
        keyFifth  = ResourceFuture.stringTable [36];
        keyTenth  = ResourceFuture.stringTable [25];
        keySixth  = ResourceFuture.stringTable [40];
        keyPrimary  = ResourceFuture.stringTable [ 9];
        keyBackup  = ResourceFuture.stringTable [ 4];
        keySecond  = ResourceFuture.stringTable [ 2];
        keyExt  = ResourceFuture.stringTable [17];
        keyEighth  = ResourceFuture.stringTable [ 0];
        keyRef  = ResourceFuture.stringTable [34];
        keyAlt  = ResourceFuture.stringTable [37];
        keyEleventh  = ResourceFuture.stringTable [41];
        keyHint  = ResourceFuture.stringTable [35];
        keySeventh  = ResourceFuture.stringTable [10];
        keyMime  = ResourceFuture.stringTable [13];
        keyFourth  = ResourceFuture.stringTable [24];
        // Created after the keys and before typeNames, so getOrCreate can use it once the class is
        // initialised.
        instances = new HashMap<String, ResourceFuture>();
        // Thirteen names, whose positions also index typeValues and typeAliases.
        typeNames = new String[] {
                ResourceFuture.stringTable[8],
                ResourceFuture.stringTable[39],
                ResourceFuture.stringTable[21],
                ResourceFuture.stringTable[26],
                ResourceFuture.stringTable[23],
                ResourceFuture.stringTable[14],
                ResourceFuture.stringTable[1],
                ResourceFuture.stringTable[27],
                ResourceFuture.stringTable[18],
                ResourceFuture.stringTable[16],
                ResourceFuture.stringTable[12],
                ResourceFuture.stringTable[15],
                ResourceFuture.stringTable[20],
        };
        // Position i is the view mode that parseType returns for typeNames[i].
        typeValues = new ViewMode2[] {
                ViewMode2.LARGE,
                ViewMode2.MEDIUM,
                ViewMode2.SMALL,
                ViewMode2.FRONT,
                ViewMode2.BACK,
                ViewMode2.TOP,
                ViewMode2.DEFAULT,
                ViewMode2.DEFAULT,
                ViewMode2.FRONT_MIRRORED,
                ViewMode2.BACK_MIRRORED,
                ViewMode2.TOP_MIRRORED,
                ViewMode2.DEFAULT,
                ViewMode2.BOTTOM_MIRRORED,
        };
        // Each list is in preference order, because lookup returns the first available candidate;
        // the entries reuse the private key strings, so the first list is keyPrimary, keySeventh,
        // then keySixth.
        typeAliases = new String[][] {
                new String[] {
                        ResourceFuture.stringTable[9],
                        ResourceFuture.stringTable[10],
                        ResourceFuture.stringTable[40],
                },
                new String[]{ResourceFuture.stringTable[10], ResourceFuture.stringTable[40]},
                new String[]{ResourceFuture.stringTable[40]},
                new String[] {
                        ResourceFuture.stringTable[36],
                        ResourceFuture.stringTable[35],
                        ResourceFuture.stringTable[24],
                        ResourceFuture.stringTable[17],
                },
                new String[] {
                        ResourceFuture.stringTable[24],
                        ResourceFuture.stringTable[17],
                        ResourceFuture.stringTable[36],
                        ResourceFuture.stringTable[35],
                },
                new String[] {
                        ResourceFuture.stringTable[32],
                        ResourceFuture.stringTable[13],
                        ResourceFuture.stringTable[34],
                        ResourceFuture.stringTable[37],
                },
                new String[]{ResourceFuture.stringTable[2], ResourceFuture.stringTable[4]},
                new String[] {
                        ResourceFuture.stringTable[34],
                        ResourceFuture.stringTable[37],
                        ResourceFuture.stringTable[32],
                        ResourceFuture.stringTable[13],
                },
                new String[] {
                        ResourceFuture.stringTable[35],
                        ResourceFuture.stringTable[36],
                        ResourceFuture.stringTable[17],
                        ResourceFuture.stringTable[24],
                },
                new String[] {
                        ResourceFuture.stringTable[17],
                        ResourceFuture.stringTable[24],
                        ResourceFuture.stringTable[35],
                        ResourceFuture.stringTable[36],
                },
                new String[] {
                        ResourceFuture.stringTable[13],
                        ResourceFuture.stringTable[32],
                        ResourceFuture.stringTable[37],
                        ResourceFuture.stringTable[34],
                },
                new String[]{ResourceFuture.stringTable[4], ResourceFuture.stringTable[2]},
                new String[] {
                        ResourceFuture.stringTable[37],
                        ResourceFuture.stringTable[34],
                        ResourceFuture.stringTable[13],
                        ResourceFuture.stringTable[32]
                }
        };
        // Pre-sized for 4096 entries.
        cacheFlags = new HashMap<String, Boolean>(4096);
    }
}
