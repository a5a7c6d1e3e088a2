package unnamed;

import annotations.NonNull;

import app.batch.Dispatcher;
import batch.FilterConstants;
import app.batch.TileMode;

import geometry.Point2;
import geometry.Point3;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

public class PointIndexer
{
  private static final List<Point2f> samplePoints;
  
  private static final int BUFFER_LIMIT = 10 * 1024 * 1024;
  
  private static final int FLUSH_INTERVAL_MS = 10000;
  
  public static final long POLL_TIMEOUT_MS = 3000L;
  
  static final int BUFFER_POINTS = 100000;
  
  public static final int MAX_CHUNKS = 500;
  
  private static final float LOAD_FACTOR = 0.6F;
  
  private ExecutorService writerExecutor;
  
  private ExecutorService pathExecutor;
  
  private ExecutorService scanExecutor;
  
  private ArrayList<Chunk> chunks = new ArrayList<>();
  
  private Queue<Chunk> pendingChunks = new ConcurrentLinkedDeque<>();
  
  private final PathRegistry pathRegistry;
  
  private boolean done;
  
  private ScanResult scanResult;
  
  private Pipeline pipeline;
  
  private int threadCount;
  
  private static long bytesWritten;
  
  private static long bytesStreamed;
  
  private static long pointsWritten;
  
  private ExecutorService singleExecutor;
  
  private Octree octree = null;
  
  private long startTime;
  
  private String label = "";
  
  private long sourcePoints;
  
  private long totalPoints;
  
  private float progress = 0.0F;
  
  private float sizeRatio = 0.0F;
  
  private boolean busy = false;
  
  private int maxBuffers = MAX_CHUNKS;
  
  protected TreeContext<Octree> treeContext;
  
  private static int mode;
  
  private static final String[] messages;
  
  public ArrayList<Chunk> getChunks() {
    return this.chunks;
  }
  
  public Queue<Chunk> getPendingChunks() {
    return this.pendingChunks;
  }
  
  public Queue<Chunk> getActiveChunks() {
    return (this.pipeline != null) ? this.pipeline.getActive() : null;
  }
  
  private IndexType getIndexType() {
    return getConfig().indexType;
  }
  
  public Pipeline getPipeline() {
    return this.pipeline;
  }
  
  public long getStartTime() {
    return this.startTime;
  }
  
  public Octree getTree() {
    return this.octree;
  }
  
  public float getProgressPercent() {
    return 100.0F * this.progress;
  }
  
  public float getSizePercent() {
    return 100.0F * this.sizeRatio;
  }
  
  public TreeContext<Octree> getContext() {
    return this.treeContext;
  }
  
  public IndexConfig getConfig() {
    return (this.treeContext == null) ? null : this.treeContext.config;
  }
  
  public int getMaxBuffers() {
    return this.maxBuffers;
  }
  
  public boolean isBusy() {
    return this.busy;
  }
  
  public void adjustBuffers(int bufferCount, int buffersFullCount) {
    for (int b = 0; b < bufferCount; b++) {
      if (buffersFullCount == 0)
        discardChunk(this.chunks); 
      else
        allocateChunk(this.chunks, getConfig().pointFormat); 
    } 
    if (buffersFullCount == 0) {
      this.maxBuffers -= bufferCount;
    } else {
      this.maxBuffers += bufferCount;
    } 
  }
  
  int getPathId(String path) {
    this.pathRegistry.register(path);
    return this.pathRegistry.lookup(path);
  }
  
  public PointIndexer(TreeContext<Octree> treeWrapper) {
    this.treeContext = treeWrapper;
    this.pathRegistry = new PathRegistry(this.treeContext.config, false);
  }
  
  public PointIndexer(@NonNull IndexConfig config) {
    this.treeContext = new TreeContext<>(Octree.class, null, config);
    this.pathRegistry = new PathRegistry(config, false);
  }
  
  public static void offerChunk(List<Chunk> list, int maxSize, Chunk chunk) {
    synchronized (list) {
      if (list == null)
        return; 
      if (list.size() >= maxSize)
        return; 
      chunk.prepare();
      list.add(chunk);
    } 
  }
  
  public static Chunk pollChunk(List<Chunk> list) {
    synchronized (list) {
      if (list == null || list.isEmpty())
        return null; 
      return list.remove(0);
    } 
  }
  
  public static void allocateChunk(List<Chunk> list, PointFormat pointFormat) {
    synchronized (list) {
      if (list == null)
        return; 
      list.add(new Chunk("", ByteBuffer.allocateDirect(100000 * pointFormat.getByteSize()), 100000));
    } 
  }
  
  public static void discardChunk(List<Chunk> list) {
    synchronized (list) {
      if (list == null || list.isEmpty())
        return; 
      Chunk c = list.remove(0);
      c = null;
    } 
  }
  
  public CompletableFuture<Exception> indexAsync(ProgressMonitor monitor, Consumer<String> logger) {
    return CompletableFuture.completedFuture(monitor).thenCombineAsync(
        CompletableFuture.completedFuture(logger), this::runIndexing);
  }
  
  public Exception runIndexing(ProgressMonitor monitor, Consumer<String> logger) {
    if (monitor == null)
      return runIndexing(new ProgressMonitor(), logger); 
    if (logger == null)
      return runIndexing(monitor, (Consumer<String>)System.out::println); 
    getConfig().messageSink = logger;
    this.treeContext.setTimestamp(getConfig().startDate.getTime());
    long indexStartTime = System.currentTimeMillis();
    logger.accept(messages[40]);
    logger.accept(messages[65]);
    this.startTime = System.currentTimeMillis();
    List<PathEntry> paths = prepareScan();
    if (CollectionUtils.isEmpty(paths))
      return new IllegalArgumentException(messages[67]); 
    this.sourcePoints = this.scanResult.pointCount;
    this.totalPoints = this.sourcePoints;
    logger.accept(messages[16] + getIndexType().name());
    logger.accept(messages[72] + this.totalPoints);
    logger.accept(messages[55] + paths.size());
    AtomicBoolean finished = new AtomicBoolean(false);
    this.treeContext.prepare();
    long maxMemory = Runtime.getRuntime().maxMemory();
    this.maxBuffers = MAX_CHUNKS;
    try {
      for (int bufferCount = 0; bufferCount < this.maxBuffers; bufferCount++)
        this.chunks.add(new Chunk("", ByteBuffer.allocateDirect(100000 * getConfig().pointFormat.getByteSize()), 100000));  
    } catch (Exception e) {
      this.busy = false;
      Log.log.debug(Log.stackTrace(e));
      logger.accept(messages[79] + e.getMessage());
      return e;
    } 
    this.busy = true;
    logger.accept(messages[69]);
    Bounds indexBounds = Bounds.isSet(this.treeContext.config.bounds) ? Bounds.copyOf(this.treeContext.config.bounds) : Bounds.copyOf(
        getIndexType().computeBounds(paths, getConfig()));
    Bounds bounds = buildBounds(indexBounds
        .getOrigin(), indexBounds.getSize(), getConfig().leafCapacity, getConfig().pointSpacing);
    logger.accept(messages[73] + bounds);
    this.treeContext.bounds = bounds;
    this.writerExecutor.submit(() -> {
          try {
            TextBuffer buffer = new TextBuffer();
            buffer.put(messages[44], getConfig().outputPath.getFileName());
            OctreeWriter.write(bounds, new FileOutputStream(this.treeContext.getOutputFile()), getConfig().leafCapacity, TreeLayout.FLAT, getConfig(), buffer);
            this.pathRegistry.registerDirectory(getConfig().inputPath);
            logger.accept(messages[91] + this.pathRegistry.describe() + messages[11]);
          } catch (IOException ex) {
            this.busy = false;
            Log.log.error(messages[12]);
            Log.log.error(Log.stackTrace(ex));
            logger.accept(messages[10]);
          } 
        });
    logger.accept("");
    logger.accept(messages[81]);
    try {
      this.octree = new Octree(bounds, getConfig());
    } catch (Throwable e) {
      Log.log.debug(Log.stackTrace(e));
      logger.accept(messages[79] + e.getMessage());
      this.busy = false;
      return new Exception(e);
    } 
    CountDownLatch latch = new CountDownLatch(2);
    TreeNode root = (TreeNode)this.octree.getRoot();
    try {
      if (!(root instanceof TreeNode)) {
        String errorMsg = messages[21];
        Log.log.error(errorMsg);
        logger.accept(messages[79] + errorMsg);
        this.busy = false;
        return new IllegalArgumentException(errorMsg);
      } 
      this.pipeline = new Pipeline(this.pathExecutor, 100000, this.pendingChunks, this.chunks, getConfig(), root);
      this.pipeline.start(monitor, logger);
      (new Thread(() -> {
            Exception error = null;
            while (error == null && isBusy()) {
              // wait until the pipeline has work to report
              if (!this.pipeline.hasPending())
                continue;
              System.out.printf(messages[19]);
              this.progress = this.pipeline.getProgress();
              this.totalPoints = this.pipeline.getTotalPoints();
              this.sizeRatio = (float)(bytesWritten + bytesStreamed) / (float)(this.totalPoints * getConfig().pointFormat.getByteSize());
              monitor.accept(Float.valueOf(this.progress), Float.valueOf(this.sizeRatio));
              logger.accept(messages[39] + this.chunks
                  .size() + messages[63] + this.pipeline
                  .getActive().size() + messages[25] + this.pendingChunks
                  .size() + messages[68] + DateFormats.formatTime(getStartTime()) + "\r");
              System.out.printf(String.format(messages[53], new Object[] { Float.valueOf(this.progress * 100.0F), Float.valueOf(this.sizeRatio * 100.0F) }) + messages[94]);
              try {
                if (this.pipeline.isDone()) {
                  error = this.pipeline.getError();
                  continue; 
                } 
                Thread.sleep(1000L);
              } catch (InterruptedException ex) {
                error = ex;
              } 
            } 
            if (error != null)
              logger.accept(messages[79] + error.getMessage()); 
          })).start();
      (new Thread(() -> {
            boolean running = true;
            while (running) {
              running = (isBusy() && !this.pipeline.isDone());
              Runtime runtime = Runtime.getRuntime();
              long freeMem = runtime.freeMemory() + maxMemory - runtime.totalMemory();
              String indexTime = DateFormats.formatDuration(getStartTime());
              if (freeMem < maxMemory * 0.05D && !this.pipeline.paused) {
                String msg = String.format(messages[42], new Object[] { Long.valueOf(freeMem) });
                Log.log.debug(msg + indexTime);
                appendToFile(getConfig().inputPath.toString(), messages[0], msg + indexTime + "\n");
                logger.accept(messages[20] + msg);
                this.pipeline.paused = true;
              } 
              if (this.pipeline.paused && freeMem > maxMemory * 0.3D) {
                String msg = String.format(messages[88], new Object[] { Long.valueOf(freeMem) });
                appendToFile(getConfig().inputPath.toString(), messages[15], msg + indexTime + "\n");
                Log.log.debug(msg + indexTime + "\n");
                logger.accept(messages[29] + msg);
                this.pipeline.paused = false;
              } 
            } 
          })).start();
      CompletableFuture<Boolean> discoveryFuture = this.pipeline.run(new ArrayDeque<>(paths), this.totalPoints, this.maxBuffers, this.threadCount).thenApplyAsync(discoverySuccess -> {
            Log.log.info(messages[57]);
            return Boolean.valueOf(true);
          }).exceptionally(ex -> {
            Log.log.error(messages[2]);
            Log.log.error(Log.stackTrace(ex));
            Log.log.error(messages[45]);
            logger.accept(messages[80] + Log.stackTrace(ex));
            return Boolean.valueOf(false);
          }).thenApplyAsync(discoverySuccess -> {
            finished.set(true);
            latch.countDown();
            return discoverySuccess;
          });
      Consumer<Long> progressCallback = bytes -> {
          float ratio = (float)bytes.longValue() / (float)(this.totalPoints * getConfig().pointFormat.getByteSize());
        };
      Future<Boolean> producerFuture = this.writerExecutor
        .submit(() -> processChunks(latch, this.pendingChunks, this.chunks, this, finished, getConfig(), this.treeContext, monitor, logger));
      latch.await();
      boolean discoverySuccess = discoveryFuture.get().booleanValue();
      boolean producerSuccess = producerFuture.get().booleanValue();
      if (!discoverySuccess) {
        String errorMsg = messages[34];
        Log.log.error(errorMsg);
        logger.accept(messages[79] + errorMsg);
      } 
      if (!producerSuccess) {
        String errorMsg = messages[1];
        Log.log.error(errorMsg);
        logger.accept(messages[79] + errorMsg);
      } 
    } catch (InterruptedException e) {
      this.busy = false;
      Log.log.error(messages[49]);
      Thread.currentThread().interrupt();
      return e;
    } catch (ExecutionException e) {
      this.busy = false;
      Log.log.error(messages[86]);
      Log.log.error(Log.stackTrace(e));
      return e;
    } catch (Throwable e) {
      this.busy = false;
      Log.log.error(messages[3]);
      Log.log.error(Log.stackTrace(e));
      return new Exception(e);
    } 
    this.progress = this.pipeline.getProgress();
    this.sizeRatio = (float)(bytesWritten + bytesStreamed) / (float)(this.totalPoints * getConfig().pointFormat.getByteSize());
    System.out.println(messages[41]);
    Log.log.debug(
        String.format(messages[83], new Object[] { Double.valueOf((
              System.currentTimeMillis() - indexStartTime) / 1000.0D) }));
    logger
      .accept(String.format(messages[7], new Object[] { Double.valueOf((
              System.currentTimeMillis() - indexStartTime) / 1000.0D) }));
    Log.log.debug(String.format(messages[78], new Object[] { Long.valueOf(this.totalPoints) }));
    logger.accept(String.format(messages[66], new Object[] { Long.valueOf(this.totalPoints) }));
    writeTree(this.octree, this.treeContext.getOutputFile());
    this.treeContext.finish();
    this.treeContext.release();
    this.busy = false;
    String duration = DateFormats.formatDuration(this.startTime);
    Log.log.info(String.valueOf(messages[27]) + duration);
    System.out.println(messages[50]);
    System.out.println(messages[90]);
    return this.pipeline.getError();
  }
  
  private Bounds buildBounds(Point3 origin, double coverage, int vertexCapacity, double refinement) {
    double refinementNeeded = refinement * vertexCapacity;
    int maxDepth = computeDepth(coverage, vertexCapacity, refinement);
    double size = refinementNeeded * Math.pow(2.0D, maxDepth);
    Bounds bounds = new Bounds();
    bounds.setOrigin(origin);
    bounds.setSize(size / 2.0D);
    return bounds;
  }
  
  private static int computeDepth(double points, int vertexCapacity, double refinement) {
    double minPoints = vertexCapacity;
    return (int)Math.ceil(Math.log(points / minPoints / refinement) / Math.log(2.0D));
  }
  
  private void writeTree(Octree tree, File destination) {
    try(PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(destination, true)))) {
      tree.getRoot().traverse(TraversalOrder.BREADTH_FIRST, node -> {
            IndexNode<?> indexNode = (IndexNode)node;
            indexNode.prepare();
            long modified = indexNode.lastModified();
            return true;
          });
    } catch (IOException ex) {
      Log.log.error(messages[24]);
      Log.log.error(Log.stackTrace(ex));
    } catch (Throwable ex) {
      Log.log.error(messages[48]);
      Log.log.error(Log.stackTrace(ex));
    } 
  }
  
  private synchronized List<PathEntry> prepareScan() {
    if (this.scanResult == null)
      this.scanResult = scanPaths(); 
    ScanResult result = this.scanResult;
    List<PathEntry> paths = result.entries;
    if (this.pathExecutor == null) {
      Path scanRoot = result.root;
      Path destinationRoot = getConfig().inputPath.getRoot();
      this.pathExecutor = PathExecutors.create(scanRoot);
      this.writerExecutor = PathExecutors.create(destinationRoot);
      this.scanExecutor = PathExecutors.create(scanRoot);
      this.singleExecutor = Executors.newSingleThreadExecutor();
      int reserved = PathExecutors.reservedCount() + 1;
      int threads = Runtime.getRuntime().availableProcessors() - reserved;
      if (threads < 1) {
        Log.log.warn(messages[75]);
        threads = 1;
      } 
      if (threads > getConfig().threadLimit) {
        Log.log.warn(String.format(messages[9], new Object[] { Integer.valueOf(threads), Integer.valueOf(reserved), Integer.valueOf(getConfig().threadLimit), Integer.valueOf(reserved)
              }));
        threads = getConfig().threadLimit;
      } 
      this.threadCount = threads;
    } 
    return paths;
  }
  
  public static void appendToFile(String path, String logPath, String msg) {
    try {
      BufferedWriter writer = new BufferedWriter(new FileWriter(String.valueOf(path) + "" + logPath + messages[26], true));
      writer.append(msg);
      writer.close();
    } catch (Exception ex) {
      Log.log.debug(Log.stackTrace(ex));
    } 
  }
  
  private static boolean processChunks(CountDownLatch latch, Queue<Chunk> pending, ArrayList<Chunk> active, PointIndexer indexer, AtomicBoolean finished, IndexConfig config, TreeContext<Octree> treeWrapper, ProgressMonitor monitor, Consumer<String> messageSink) {
    try {
      Map<TreeNode, CacheEntry> cache = new HashMap<>();
      String path = config.inputPath.toString();
      long logStartTime = System.currentTimeMillis();
      long cacheSize = 0L;
      int points = 0;
      long stolenTime = 0L;
      long timeStolen = 0L;
      byte[] writeBuffer = new byte[100000 * config.pointFormat.getByteSize()];
      while (true) {
        if (finished.get() && pending.isEmpty()) {
          finishIndexing(pending, config, treeWrapper, messageSink, cache);
          return true;
        } 
        try {
          long stealStartTime = System.nanoTime();
          Chunk chunk = pending.poll();
          if (chunk != null) {
            if (chunk.reportable) {
              String format = String.valueOf(messages[76]) + chunk.name;
              appendToFile(path, messages[89], format + "\n");
              Log.log.debug(format + "\n");
              messageSink.accept(format);
              monitor.setName(chunk.name);
            } 
            stolenTime += System.nanoTime() - stealStartTime;
            if (chunk != null) {
              long writeStartTime = System.nanoTime();
              int size = chunk.write(cache, writeBuffer);
              if (size + chunk.getByteCount() != chunk.getPointCount())
                System.out.println(); 
              timeStolen += System.nanoTime() - writeStartTime;
              cacheSize += size;
              points++;
              bytesStreamed += chunk.getByteCount();
              pointsWritten += chunk.getPointCount();
              if (chunk.verbose) {
                appendToFile(path, messages[23], String.valueOf(messages[43]) + chunk.name + "\n");
                Log.log.debug(String.valueOf(messages[64]) + chunk.name + "\n");
                messageSink.accept(String.valueOf(messages[64]) + chunk.name);
              } 
              offerChunk(active, indexer.getMaxBuffers(), chunk);
            } 
            long now = System.currentTimeMillis();
            if (!pending.isEmpty() && now <= logStartTime + 10000L)
              continue; 
            double elapsedTime = (now - logStartTime) / 1000.0D;
            int cachedMB = (int)(cacheSize / 1048576L);
            points = 0;
            cacheSize = 0L;
            logStartTime = now;
            List<CacheEntry> entries = cache.values().stream().collect(Collectors.toList());
            Collections.sort(entries);
            Deque<CacheEntry> queue = new ArrayDeque<>(entries);
            long currentCacheSize = entries.stream().mapToLong(CacheEntry::getSize).sum();
            int flushed = 0;
            long flushedBytes = 0L;
            // evict the first sorted entries until the cache fits the limit
            while (currentCacheSize > 10485760L) {
              CacheEntry victim = queue.remove();
              int size = victim.getSize();
              cacheSize += size;
              bytesWritten += size;
              currentCacheSize -= size;
              Chunk.store(victim.getNode(), null, victim);
              cache.remove(victim.getNode(), victim);
              flushed++;
              flushedBytes += size;
            } 
          } 
        } catch (IOException ex) {
          Log.log.error(messages[60]);
          Log.log.error(Log.stackTrace(ex));
        } catch (Exception ex) {
          Log.log.error(messages[56]);
          Log.log.error(Log.stackTrace(ex));
        } 
      } 
    } catch (Throwable ex) {
      Log.log.error(messages[59]);
      Log.log.error(Log.stackTrace(ex));
      return false;
    } finally {
      latch.countDown();
    } 
  }
  
  private static void finishIndexing(Queue<Chunk> pending, IndexConfig config, TreeContext<Octree> treeWrapper, Consumer<String> messageSink, Map<TreeNode, CacheEntry> cache) throws IOException, FileNotFoundException {
    long finishStartTime = System.currentTimeMillis();
    List<CacheEntry> entries = cache.values().stream().collect(Collectors.toList());
    long totalSize = entries.stream().mapToLong(CacheEntry::getSize).sum();
    Log.log.debug(String.format(messages[58], new Object[] { Long.valueOf(totalSize), Integer.valueOf(entries.size())
          }));
    writeDataFile(config, treeWrapper, entries);
    Duration finalDuration = Duration.ofMillis(System.currentTimeMillis() - finishStartTime);
    Log.log.debug(String.format(messages[84], new Object[] { finalDuration.toString() }));
    messageSink.accept(String.format(messages[52], new Object[] { finalDuration.toString() }));
    Log.log.debug(String.format(messages[85], new Object[] { Long.valueOf(bytesWritten) }));
    messageSink.accept(String.format(messages[18], new Object[] { Long.valueOf(bytesWritten) }));
    Log.log.debug(String.format(messages[93], new Object[] { Long.valueOf(bytesWritten / 20L) }));
    messageSink.accept(String.format(messages[47], new Object[] { Long.valueOf(bytesWritten / 20L) }));
    Log.log.debug(String.format(messages[22], new Object[] { Integer.valueOf(pending.size()) }));
    messageSink.accept(String.format(messages[71], new Object[] { Integer.valueOf(pending.size()) }));
  }
  
  private static void writeIndexFiles(IndexConfig config, List<CacheEntry> cache) throws IOException, FileNotFoundException {
    File indexFile = config.inputPath.resolve(messages[38]).toFile();
    File dataFile = config.inputPath.resolve(messages[31]).toFile();
    PathUtil.deleteFile(dataFile);
    PathUtil.deleteFile(indexFile);
    try (PrintWriter indexOut = new PrintWriter(new BufferedOutputStream(new FileOutputStream(indexFile)))) {
      try (BufferedOutputStream dataOut = new BufferedOutputStream(new FileOutputStream(dataFile))) {
        long offset = 0L;
        for (CacheEntry entry : cache) {
          int length = entry.getSize();
          bytesWritten += length;
          TreeNode node = entry.getNode();
          long nodeModTime = node.lastModified();
          if (node.getFile().exists() || nodeModTime > config.cutoffTime) {
            Chunk.store(node, null, entry); 
            continue;
          } 
          indexOut.printf(messages[8], new Object[] { node.getPath(), Long.valueOf(offset), Integer.valueOf(length) });
          entry.writeTo(dataOut);
          offset += length;
        } 
        dataOut.flush();
      } 
    } 
  }
  
  private static void writeDataFile(IndexConfig config, TreeContext<Octree> treeWrapper, List<CacheEntry> cache) throws IOException, FileNotFoundException {
    File dataFile = config.inputPath.resolve(config.pointFormat.getSchema().getFileName()).toFile();
    PathUtil.deleteFile(dataFile);
    Log.log.info(messages[51] + dataFile);
    long totalBytes;
    try (DataOutputStream dataOut = new DataOutputStream(new FileOutputStream(dataFile))) {
      ByteArrayOutputStream entryBuffer = new ByteArrayOutputStream();
      treeWrapper.writeMode = TreeContext.DEFAULT_MODE;
      WriteSummary summary = serializeEntries(cache, config.cutoffTime, entryBuffer);
      long dataSize = summary.totalBytes;
      treeWrapper.entries = (int)summary.entryCount;
      treeWrapper.buffer = entryBuffer;
      treeWrapper.dataSize = dataSize;
      treeWrapper.dataWriter = (() -> {
          long written = 0L;
          try {
            for (CacheEntry entry : cache) {
              int length = entry.getSize();
              TreeNode node = entry.getNode();
              long nodeModTime = node.lastModified();
              if (!node.getFile().exists() && nodeModTime <= config.cutoffTime) {
                entry.writeTo(dataOut);
                written += length;
              } 
            } 
          } catch (IOException ex) {
            Log.log.debug(Log.stackTrace(ex));
          } 
          return written;
        });
      treeWrapper.flush();
      totalBytes = treeWrapper.write(dataOut, f -> {
          });
      Log.log.info(messages[4] + totalBytes + messages[35]);
    } 
    long actualBytes = dataFile.length();
    if (totalBytes != actualBytes)
      if (actualBytes > treeWrapper.config.maxDataBytes) {
        Log.log.error(String.valueOf(messages[33]) + totalBytes + Integer.MAX_VALUE + messages[14] + messages[5] + actualBytes + messages[97]);
      } else {
        Log.log.error(String.valueOf(messages[37]) + totalBytes + messages[46] + actualBytes + messages[13]);
      }  
  }
  
  private static WriteSummary serializeEntries(List<CacheEntry> cache, long cutoffTime, ByteArrayOutputStream buffer) throws IOException {
    DataOutputStream dataOut = new DataOutputStream(buffer);
    long offset = 0L;
    int points = 0;
    for (CacheEntry entry : cache) {
      int length = entry.getSize();
      bytesWritten += length;
      TreeNode node = entry.getNode();
      long nodeModTime = node.lastModified();
      if (node.getFile().exists() || nodeModTime > cutoffTime) {
        Chunk.store(node, null, entry); 
        continue;
      } 
      dataOut.writeLong(node.getId());
      dataOut.writeInt((int)offset);
      dataOut.writeInt(length);
      offset += length;
      points++;
    } 
    return new WriteSummary(offset, points);
  }
  
  public CompletableFuture<ScanResult> scanAsync() {
    return CompletableFuture.supplyAsync(this::scanPaths);
  }
  
  private ScanResult scanPaths() {
    IndexType type = getIndexType();
    List<PathEntry> entries = type.computeEntries(this, getConfig());
    if (entries.isEmpty())
      return new ScanResult(null, null); 
    Path root;
    switch (type) {
      case PTS:
      case LOCATORS:
        root = getConfig().outputPath.getRoot();
        break;
      case E57:
        root = getConfig().files.get(0).getFile().toPath().getRoot();
        break;
      default:
        root = null;
    } 
    return new ScanResult(entries, root);
  }
  
  public static void main(String[] args) {
    double loadStartTime = System.currentTimeMillis();
    Dispatcher.instance.initialize();
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
    Path inputPath = null;
    Path outputPath = null;
    while (true) {
      if (outputPath == null) {
        System.out.println(messages[30]);
        try {
          String readString = reader.readLine();
          outputPath = Paths.get(readString, new String[0]);
          if (!outputPath.toFile().exists()) {
            System.out.println(messages[70]);
            outputPath = null;
          } 
        } catch (InvalidPathException ex) {
          System.out.println(messages[96]);
          outputPath = null;
        } catch (IOException iOException) {
          Log.log.debug(Log.stackTrace(iOException));
        } 
        continue;
      } 
      if (inputPath == null) {
        System.out.println(messages[17]);
        try {
          String readString = reader.readLine();
          inputPath = Paths.get(readString, new String[0]);
          if (inputPath.toFile().isDirectory() && inputPath.toFile().listFiles().length > 0)
            continue; 
          System.out.println(messages[32]);
          inputPath = null;
        } catch (InvalidPathException ex) {
          System.out.println(messages[36]);
          inputPath = null;
        } catch (IOException iOException) {
          Log.log.debug(Log.stackTrace(iOException));
        } 
        continue;
      } 
      break;
    } 
    IndexConfig config = createConfig(inputPath, outputPath);
    parseArgs(config, args);
    PointIndexer indexer = new PointIndexer(config);
    ProgressMonitor monitor = new ProgressMonitor();
    Runnable r = () -> System.out.print(monitor + "\r");
    ScheduledFuture<?> futureTask = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(r, 10000L, 100L, TimeUnit.MILLISECONDS);
    CountDownLatch latch = new CountDownLatch(1);
    indexer
      .indexAsync(monitor, System.out::println)
      .thenAccept(result -> latch.countDown());
    try {
      latch.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } 
    String timeSinceStart = DateFormats.formatDuration(Log.startTime);
    futureTask.cancel(false);
    System.out.println(messages[92]);
    Log.log.info(String.valueOf(messages[62]) + timeSinceStart);
    System.out.printf(messages[54]);
    try {
      reader.read();
    } catch (IOException ex) {
      Log.log.error(Log.stackTrace(ex));
    } 
    System.exit(0);
  }
  
  /**
   * The indexing as the indexer's start sets it: the index is written into the first folder (its "input" path, where
   * the indexer's writers and logs go), from the point files of the second.
   */
  static IndexConfig createConfig(Path inputPath, Path outputPath) {
    IndexConfig config = new IndexConfig();
    config.files = null;
    config.inputPath = inputPath;
    config.namePrefix = "";
    config.outputPath = outputPath;
    config.offset = new Point2(0.0D, 0.0D);
    config.setCapacity(50);
    config.scale = 0.0D;
    config.tileMode = TileMode.DEFAULT;
    config.pointFilter = FilterConstants.octreeFilterPointQuality;
    config.pointSpacing = 0.003F;
    config.minSpacing = 0.001F;
    config.depth = 4;
    config.divisions = 2;
    config.level = 1;
    config.invertNormals = true;
    config.cutoffTime = 200;
    config.leafCapacity = 200;
    config.dedupe = true;
    config.threadLimit = Runtime.getRuntime().availableProcessors() - 2;
    config.statusFilter = (status -> (status.getCode() != -1));
    config.indexType = IndexType.LOCATORS;
    config.startDate = new Date();
    return config;
  }
  
  private static void parseArgs(IndexConfig config, String[] args) {
    for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      if (arg.equals(messages[6])) {
        try {
          config.setCapacity(Integer.parseInt(args[++i]));
        } catch (NumberFormatException ex) {
          System.out.println(String.valueOf(messages[82]) + args[i]);
        } 
      } else if (arg.equals(messages[87])) {
        config.invertNormals = !config.invertNormals;
      } else if (arg.equals(messages[28])) {
        try {
          config.leafCapacity = Integer.parseInt(args[++i]);
        } catch (NumberFormatException ex) {
          System.out.println(String.valueOf(messages[77]) + args[i]);
        } 
      } else if (arg.equals(messages[61])) {
        try {
          config.pointSpacing = Float.parseFloat(args[++i]);
        } catch (NumberFormatException ex) {
          System.out.println(String.valueOf(messages[74]) + args[i]);
        } 
      } else if (arg.equals(messages[95])) {
        config.dedupe = !config.dedupe;
      } 
    } 
  }
  
  static {
    // Decodes the message table from its two encoded blocks.
    String[] t = new String[98];
    int i = 0;
    String s = "";
    int l = s.length();
    char phase = '\u0003';
    setMode(0);
    int k = -1;
    int key = 104;
    boolean lastBlock = false;
    while (true) {
      k++;
      char[] sChar = s.substring(k, k + phase).toCharArray();
      int jump = 0;
      do {
        int mask;
        switch (jump % 7) {
          case 0:
            mask = 80;
            break;
          case 1:
            mask = 101;
            break;
          case 2:
            mask = 53;
            break;
          case 3:
            mask = 50;
            break;
          case 4:
            mask = 40;
            break;
          case 5:
            mask = 118;
            break;
          default:
            mask = 19;
            break;
        } 
        sChar[jump] = (char)(sChar[jump] ^ (key ^ mask));
        jump++;
      } while (jump < sChar.length);
      t[i++] = (new String(sChar)).intern();
      k += phase;
      if (k < l) {
        phase = s.charAt(k);
        continue;
      } 
      if (lastBlock)
        break;
      s = "";
      l = s.length();
      phase = ',';
      k = -1;
      key = 20;
      lastBlock = true;
    } 
    messages = t;
    samplePoints = new ArrayList<>();
    samplePoints.add(new Point2f(1.0F, 3.0F));
    samplePoints.add(new Point2f(0.0F, 1.0F));
    samplePoints.add(new Point2f(3.0F, 5.0F));
    for (float start = 5.0F; start < 50.0F; start += 2.0F)
      samplePoints.add(new Point2f(start, start + 2.0F)); 
    bytesWritten = 0L;
    bytesStreamed = 0L;
    pointsWritten = 0L;
  }
  
  public static void setMode(int i) {
    mode = i;
  }

  public static int getMode() {
    return mode;
  }

  public static int getModeCode() {
    return (mode == 0) ? 52 : 0;
  }
  
}
