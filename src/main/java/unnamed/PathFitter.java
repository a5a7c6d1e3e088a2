/*
 * Fits cylinders to sampled item geometry and turns the results into layout items. The entry
 * points runJob, createItem and buildShape resolve a bookmark and its connect options, then call
 * buildItem, which runs fitAlongAxis. In fitAlongAxis, candidates found at anchor points give a
 * first axis, a probe shape gathers samples, and a tracer walks outward from the anchor; each
 * batch of new samples is refined into a better cylinder model until a round limit stops the loop.
 * When the request is linear, fitEnds slides a window of histogram bins past each end to place it,
 * and convertToFace turns split requests into a Face. One CachedItem map is handed down from the
 * entry point to the intersection and candidate calls, and buildShape creates its own map and
 * flushes it afterwards. STRINGS, filled at class load, supplies the log texts, property keys and
 * option names by index, and main builds a synthetic grid of cylinders to exercise slice scanning.
 */
package unnamed;

import geometry.Direction;
import geometry.Point3;
import geometry.Point3f;
import geometry.PointBase;
import geometry.Vector3d;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.logging.log4j.Logger;
import org.jogamp.vecmath.Tuple3d;

/**
 * Every member is static and the only field is STRINGS, so each call works on its arguments, the
 * shared cache map, the workspace singletons it reaches and the items it creates.
 */
public class PathFitter {
    /**
     * Table of 107 texts used as log messages, property keys, labels and option names; methods
     * read it by fixed index, so the order in which the static block stores entries must not
     * change.
     */
    private static final String[] STRINGS;

    static {
        // Fills STRINGS once at class initialisation by walking packed in chunks, transforming
        // each chunk character by character, interning the result and storing it at the next free
        // slot; two packed sequences are processed in turn, each with its own key.
        String[] table = new String[107];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk's length is set here; each later length is read from the character
        // that directly follows the previous chunk.
        char chunkLength = '\u0019';
        int offset = -1;
        decode: while (true) {
            // Key for chunks of the first sequence; when that sequence is exhausted the block
            // switches to a second key and to mode 0.
            int key = 119;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                // mode -1 means the first sequence is being processed and mode 0 the second; the
                // switch below uses it to decide what happens when a sequence runs out.
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= pos) {
                            // Interning makes every table entry the canonical instance of its
                            // text, so equal entries share one object.
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    // count is the next free slot; the two sequences together must
                                    // not yield more than the 107 slots allocated above.
                                    table[count++] = value;
                                    // offset now points at the length character of the next chunk,
                                    // if there is one.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Mode 0 marks the second sequence; once it runs out, the
                                    // filled table is published and the outer loop ends.
                                    STRINGS = table;
                                    break decode;
                                default:
                                    // Storing is the same as in mode 0; only the action after the
                                    // sequence runs out differs.
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        // Another chunk follows in the current sequence, so the
                                        // outer loop restarts with the key reset and offset
                                        // stepped past the length character.
                                        continue decode;
                                    }
                                    // First sequence exhausted: the block loads the second
                                    // sequence, its start length and offset -1, and falls through
                                    // to read its first chunk with the second key.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '0';
                                    offset = -1;
                                    break;
                            }
                            key = 85;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int index = pos;
                    while (true) {
                        char c = chars[index];
                        int mask;
                        // The mask depends on the character position modulo 7, so equal characters
                        // at different positions are transformed with different values.
                        switch (pos % 7) {
                            case 0:
                                mask = 93;
                                break;
                            case 1:
                                mask = 70;
                                break;
                            case 2:
                                mask = 56;
                                break;
                            case 3:
                                mask = 96;
                                break;
                            case 4:
                                mask = 125;
                                break;
                            case 5:
                                mask = 12;
                                break;
                            default:
                                mask = 51;
                                break;
                        }
                        // Each character is replaced in place by XOR with the combination of key
                        // and the position mask; the chunk is read back only after every position
                        // has been transformed.
                        chars[index] = (char) (c ^ (key ^ mask));
                        pos++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        index = key;
                    }
                }
            }
        }
    }

    /**
     * Fits a cylinder from a prepared item list around axisPoint and returns the shape produced by
     * buildItem, or null when that fails. When sourceShape is given it is refitted in place and
     * its fixed start, end and axis flags carry over; otherwise a new cylinder is made and all
     * three flags are false.
     */
    public static Cylinder buildShape(List<Item> items, Cylinder sourceShape, Point3 axisPoint, ConnectOptions axisFrame,
            boolean splitEnabled, int spanDepth, boolean addToDocument, double radiusHint, double lengthHint,
            boolean axisAlign, ConnectOptions options, Bookmark bookmark, int maxItems) {
        // guard is only ever compared with null; when it is non-null, each loop in this class
        // tests its exit condition before running its body.
        FitSettings[] guard = FitModel.guard();
        // The three values go into the same constructor positions that runJob fills with the range
        // flag, its minimum and its maximum, so here they set the request's size range.
        FitRequest fitRequest = new FitRequest(addToDocument, radiusHint, lengthHint);
        fitRequest.setLocation(axisPoint, axisFrame);
        fitRequest.seedShape = null;
        fitRequest.linear = axisAlign;
        fitRequest.setItems(items);
        // Debug output is written below the layout's path only when the debug flag is on; with a
        // null outputPath, the candidate search gets no directory to write to.
        fitRequest.outputPath = FeatureFlags.DebugMode.isEnabled() ? Paths.get(options.getLayout().getPath()) : null;
        // The cache lives only for this call; every value it holds after buildItem returns is
        // flushed below.
        Map<CachedItem, CachedItem> cache = new HashMap<>();
        // addToDocument is passed as sourceShape != null and refreshLayout as true, so an existing
        // shape gets change notifications while a new cylinder is added to the layout in buildItem
        // only when a source shape exists.
        Cylinder buildItem = buildItem(sourceShape, fitRequest, null, splitEnabled, spanDepth, sourceShape != null,
                bookmark, cache, maxItems, true, sourceShape != null ? sourceShape.isFixedStart() : false,
                sourceShape != null ? sourceShape.isFixedEnd() : false,
                sourceShape != null ? sourceShape.isFixedAxis() : false);
        // Runs after buildItem whatever it returned, so cached items are flushed on success and on
        // failure; null values are skipped.
        Iterator iterator = cache.entrySet().iterator();
        boolean check = guard != null;
        while (true) {
            if (check) {
                if (!iterator.hasNext()) {
                    return buildItem;
                }
                check = false;
                continue;
            }
            CachedItem value = (CachedItem) ((Map.Entry) iterator.next()).getValue();
            if (value != null) {
                value.flush();
            }
            check = true;
        }
    }

    /**
     * Finds a cylinder for fitRequest in several stages: anchor points, one candidate per anchor,
     * an axis from the selected candidates, a probe and its samples, a traced walk refined in
     * batches, and final checks. It returns null on cancellation, on missing anchors, samples or
     * trace seed, when too few samples lie on the fitted surface, or when any anchor lies off that
     * surface. It follows the same steps as fitAlongAxis and adds the coverage threshold; layout
     * and scaleBounds are read but not used.
     */
    public static FitResult fitAlongAxisStrict(FitRequest fitRequest, List<ElementFilter> filters, boolean splitEnabled,
            int spanDepth, Bookmark bookmark, double scanLength, double probeTolerance, double probeDepth,
            double axisStep, Map<CachedItem, CachedItem> cache, int maxItems) {
        FitSettings[] guard = FitModel.guard();
        // An anchor may deviate from the final cylinder surface by at most this distance before
        // the whole fit is rejected.
        double axisTolerance = 0.01;
        ConnectOptions options = bookmark != null ? bookmark.getConnectOptions() : null;
        Layout layout = options != null ? options.getLayout() : null;
        ScaleBounds scaleBounds = options != null ? options.getScaleBounds() : null;
        boolean hasEndpoints = fitRequest.startPoint != null && fitRequest.endPoint != null;
        PathGuide guide = null;
        Vector3d[] directions = null;
        // An explicit axis vector restricts the candidate search to that single direction; without
        // one, directions stays null for CandidateFinder.find.
        if (fitRequest.axisVector != null) {
            Vector3d axis = AnchorResolver.resolveDirection(fitRequest.axisVector, fitRequest.axisAnchor, options);
            Geometry.isValid(axis);
            directions = new Vector3d[1];
            directions[0] = axis;
        }
        Point3[] anchors = null;
        Point3 start = hasEndpoints ? AnchorResolver.resolvePoint(fitRequest.startPoint, fitRequest.startAnchor, options)
                : null;
        Point3 end = hasEndpoints ? AnchorResolver.resolvePoint(fitRequest.endPoint, fitRequest.endAnchor, options)
                : null;
        Vector3d direction = hasEndpoints ? Geometry.direction(start, end) : null;
        // Anchors come from one of three sources: a first point (one anchor), a start and end pair
        // (evenly spaced anchors), or the start alone when no direction can be derived from the
        // pair.
        collect: {
            if (fitRequest.getFirstPoint() == null) {
                if (hasEndpoints) {
                    if (direction != null) {
                        double distance = Geometry.distance(start, end);
                        // The anchor count is one more than the number of whole axisSteps between
                        // start and end, capped at MAX_ANCHORS; for example, a distance of 1.1
                        // with axisStep 0.25 gives 1 + 4 = 5 anchors.
                        int count = Math.min(1 + (int) ((float) distance / axisStep), RenderOptionRegistry.MAX_ANCHORS);
                        // Spacing divides the full distance by count - 1, so the first anchor sits
                        // on start and the last on end; in the example above the spacing is 1.1 /
                        // 4 = 0.275. A single anchor gets spacing 0 and sits on start.
                        double spacing = count == 1 ? 0.0 : distance / (count - 1);
                        anchors = new Point3[count];
                        int index = 0;
                        // With a non-null guard, check starts true, so the bound is tested before
                        // the first anchor is written; after that the loop alternates between test
                        // and body.
                        boolean check = guard != null;
                        while (true) {
                            if (check) {
                                if (index >= count) {
                                    break collect;
                                }
                                check = false;
                            } else {
                                anchors[index] = Geometry.offsetAlong(start, direction, index * spacing);
                                index++;
                                check = true;
                            }
                        }
                    }
                    // Reached only when direction is null, for example when the pair gives no
                    // usable direction; start then becomes the only anchor.
                    anchors = new Point3[1];
                    anchors[0] = start;
                }
            } else {
                anchors = new Point3[1];
                // The second point is passed in the anchor slot of resolvePoint, so the single
                // anchor is the first point resolved against it.
                anchors[0] = AnchorResolver.resolvePoint(fitRequest.getFirstPoint(), fitRequest.getSecondPoint(),
                        options);
            }
        }
        // No first point and no start and end pair: there is nothing to search from.
        if (anchors == null) {
            Log.log.debug(STRINGS[46]);
            return null;
        }
        Point3 anchor = null;
        Point3 axisStart = null;
        Vector3d axisDirection = null;
        double score = 0.0;
        if (fitRequest.outputPath != null) {
            // Prepares the debug directory before the candidate searches, which receive the same
            // outputPath.
            CollectionUtils.ensureDirectory(fitRequest.outputPath, STRINGS[41], true);
        }
        Log.log.debug(new StringBuilder(STRINGS[103]).append(anchors.length).append("").toString());
        Candidate[] candidates = new Candidate[anchors.length];
        int anchorIndex = 0;
        boolean checkAnchor = guard != null;
        while (true) {
            if (checkAnchor) {
                if (anchorIndex >= anchors.length) {
                    break;
                }
                checkAnchor = false;
                continue;
            }
            // Cancellation is checked before each anchor's search, so a cancelled request stops
            // before the next search starts.
            if (ProgressMonitor.isCancelled(fitRequest.progress)) {
                return null;
            }
            // Fills one slot per anchor; a slot may stay null when no candidate is found, and the
            // index is appended to the debug name so each anchor's output is kept apart.
            candidates[anchorIndex] = CandidateFinder.find(anchors[anchorIndex], directions, scanLength, probeTolerance,
                    probeDepth, fitRequest.range, options, fitRequest.getItems(), filters, splitEnabled, spanDepth,
                    fitRequest.outputPath, new StringBuilder(STRINGS[27]).append(anchorIndex).toString(), true, cache,
                    maxItems);
            anchorIndex++;
            checkAnchor = true;
        }
        // select returns positions into candidates; the first and last positions define the axis
        // when there is more than one.
        List selected = CandidateSelector.select(candidates);
        if (!CollectionUtils.isEmpty(selected)) {
            int first = (Integer) selected.get(0);
            Candidate best = candidates[first];
            // A selected position pointing at an empty slot aborts the fit instead of falling back
            // to the sphere probe.
            if (best == null) {
                Log.log.error(STRINGS[11]);
                return null;
            }
            axisStart = new Point3(best.getX(), best.getY(), best.getZ());
            // The candidate's score is used further on as a diameter: it sets the window diameter
            // and the probe size.
            score = best.score;
            anchor = anchors[first];
            // With one selected candidate, the axis comes from the direction of that candidate's
            // own segment, normalised.
            if (selected.size() == 1) {
                Log.log.debug(STRINGS[37]);
                axisDirection = new Vector3d(best.getSegment().getDirection());
                axisDirection.normalize();
            } else {
                // With several selected candidates, the axis runs from the first selected
                // candidate to the last.
                Candidate last = candidates[((Integer) selected.get(selected.size() - 1)).intValue()];
                Point3 axisEnd = new Point3(last.getX(), last.getY(), last.getZ());
                axisDirection = Geometry.direction(axisStart, axisEnd);
                // With both endpoints known, the method first tries a direct fit between the first
                // and last candidates using their mean score as diameter; if that fails it
                // continues with the tracing path below.
                if (hasEndpoints) {
                    double scoreSum = 0.0;
                    Iterator iterator = selected.iterator();
                    boolean checkNext = guard != null;
                    while (true) {
                        if (checkNext) {
                            if (!iterator.hasNext()) {
                                FitResult direct = fitBetween(axisStart, axisEnd, scoreSum / selected.size(), options,
                                        fitRequest.getItems(), filters, splitEnabled, spanDepth, cache, maxItems);
                                if (direct != null) {
                                    direct.guide = guide;
                                    return direct;
                                }
                                break;
                            }
                            checkNext = false;
                        } else {
                            // Sums the scores of all selected candidates, not only the first and
                            // last; the mean is the sum divided by the selection size.
                            scoreSum += candidates[((Integer) iterator.next()).intValue()].score;
                            checkNext = true;
                        }
                    }
                }
            }
        }
        // windowStart, windowEnd and windowDiameter seed refineFit; they stay null and 0 when no
        // axis was found, which makes refineFit try its fixed search directions.
        Point3 windowStart = null;
        Point3 windowEnd = null;
        double windowDiameter = 0.0;
        // Used only for the sphere probe and the trace radius; for example, scanLength 2.0 gives a
        // diameter of 0.4, so the sphere and the trace radius are both 0.2.
        double sphereDiameter = 0.2 * scanLength;
        Column probe;
        if (axisStart != null && axisDirection != null && anchor != null) {
            Logger logger = Log.log;
            String[] strings = STRINGS;
            logger.debug(strings[67]);
            Log.log.debug(new StringBuilder(strings[33]).append(axisStart).toString());
            Log.log.debug(new StringBuilder(strings[38]).append(axisDirection).toString());
            Log.log.debug(new StringBuilder(strings[95]).append(score).toString());
            // The first window is one axisStep long and centred on the best candidate, with
            // axisStep / 2 on each side.
            windowStart = Geometry.offsetAlong(axisStart, axisDirection, -axisStep / 2.0);
            windowEnd = Geometry.offsetAlong(axisStart, axisDirection, axisStep / 2.0);
            // The candidate score becomes the first diameter estimate that refineFit works from.
            windowDiameter = score;
            probe = new Cylinder(null, options);
            Point3 probeStart;
            Point3 probeEnd;
            if (hasEndpoints) {
                // Each endpoint's offset is the dot product of its difference from axisStart with
                // the axis, so the probe spans the endpoints' positions measured along the fitted
                // axis rather than the endpoints themselves.
                double startOffset = Geometry.dot(Geometry.difference(axisStart, start), axisDirection);
                double endOffset = Geometry.dot(Geometry.difference(axisStart, end), axisDirection);
                probeStart = Geometry.offsetAlong(axisStart, axisDirection, startOffset);
                probeEnd = Geometry.offsetAlong(axisStart, axisDirection, endOffset);
            } else {
                // Without endpoints, the probe covers scanLength centred on axisStart.
                probeStart = Geometry.offsetAlong(axisStart, axisDirection, -scanLength / 2.0);
                probeEnd = Geometry.offsetAlong(axisStart, axisDirection, scanLength / 2.0);
            }
            ((Cylinder) probe).setEndpoints(probeStart, probeEnd, 1.2 * score);
        } else {
            // No axis was found: a sphere around the first anchor collects the samples instead of
            // a cylinder along an axis.
            Log.log.debug(new StringBuilder(STRINGS[7]).append(sphereDiameter).append("").toString());
            anchor = anchors[0];
            probe = new Sphere(null, options);
            ((Sphere) probe).placeAt(anchor, options, false);
            ((Sphere) probe).setRadius(0.5 * sphereDiameter, false);
        }
        if (probe == null) {
            return null;
        }
        // The probe must be built before it is wrapped and intersected, because the intersection
        // works on the built shape.
        probe.build();
        String[] strings = STRINGS;
        probe.setLabel(strings[81], false);
        List wrappers = new ArrayList<>();
        wrappers.add(new ItemWrapper(probe));
        // Intersects the single probe with the request's items, limited by maxItems and the
        // filters; the cache carries intersection results between calls.
        List samples = ItemIntersector.intersect(wrappers, fitRequest.getItems(), filters, options, maxItems,
                splitEnabled, spanDepth, null, 0, ItemFactory::new, cache);
        Log.log.debug(new StringBuilder(strings[70]).append(samples != null ? samples.size() : 0).toString());
        if (CollectionUtils.isEmpty(samples)) {
            Log.log.debug(STRINGS[77]);
            return null;
        }
        // The trace starts from the anchor with the sphere radius (0.1 times scanLength) in both
        // probe cases.
        double traceRadius = 0.5 * sphereDiameter;
        Tracer tracer = new Tracer(100, 0.009999999776482582, samples, options);
        // seed is the first hit near the anchor; without it there is no surface to walk along.
        Hit seed = tracer.trace(anchor.x, anchor.y, anchor.z, traceRadius);
        if (seed == null) {
            Log.log.debug(STRINGS[6]);
            return null;
        }
        TraceWalker walker = new TraceWalker(tracer, seed);
        // current carries the last successful refinement into the next refineFit call, so each new
        // model must beat the previous one's error.
        FitResult current = new FitResult();
        Point3 fitStart = null;
        Point3 fitEnd = null;
        FitModel firstModel = null;
        FitModel bestModel = null;
        // firstRound records the round of the first successful model; the stale limit counts
        // rounds from there, not from the best model.
        int firstRound = 0;
        int processed = 0;
        boolean stopped = false;
        boolean finished = false;
        BoundingBox bounds = new BoundingBox();
        List accepted = new ArrayList<>();
        List pending = new ArrayList<>();
        List visited = new ArrayList<>();
        int round = 0;
        // Each pass walks TRACE_STEPS further, collects the samples of the new hits, and refits
        // once enough new samples have piled up.
        while (!finished) {
            if (ProgressMonitor.isCancelled(fitRequest.progress)) {
                return null;
            }
            List hits = walker.step(RenderOptionRegistry.TRACE_STEPS);
            // When the walker reports it is finished, the loop leaves at once, and hits from this
            // final step are not added.
            if (walker.isFinished()) {
                finished = true;
                if (guard != null) {
                    break;
                }
            }
            if (hits != null) {
                visited.addAll(hits);
                Iterator iterator = hits.iterator();
                boolean checkNext = guard != null;
                while (true) {
                    if (checkNext) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        checkNext = false;
                    } else {
                        // Each hit may carry several samples; hits without samples add nothing.
                        List hitSamples = ((Hit) iterator.next()).getSamples();
                        if (hitSamples != null) {
                            pending.addAll(hitSamples);
                        }
                        checkNext = true;
                    }
                }
            }
            // total - processed equals pending.size(), so a refit runs only when more than
            // SAMPLE_BATCH_SIZE samples are pending; for example, with a batch size of 500, 501
            // pending samples trigger it and 500 do not.
            int total = processed + pending.size();
            if (total > processed + RenderOptionRegistry.SAMPLE_BATCH_SIZE) {
                processed = total;
                // Samples reach accepted and bounds only in whole batches; anything still pending
                // when the walk ends is not used in the fit.
                accepted.addAll(pending);
                bounds.addAll(pending);
                pending.clear();
                round++;
                // accepted grows with every batch, so each refinement fits all samples gathered so
                // far within the request's diameter range.
                FitResult refined = refineFit(accepted, bounds, windowStart, windowEnd, windowDiameter,
                        fitRequest.range.getMin(), fitRequest.range.getMax(), axisStep, current);
                // A failed refinement costs a round but changes no window or model; the loop
                // simply walks on.
                if (refined == null && guard != null) {
                    continue;
                }
                FitModel model = refined.model;
                fitStart = refined.start;
                fitEnd = refined.end;
                current = refined;
                boolean limitReached = false;
                track: {
                    // The first successful model starts both the stale-round count and the
                    // best-model tracking.
                    if (firstModel == null) {
                        firstModel = model;
                        bestModel = firstModel;
                        firstRound = round;
                        if (guard != null) {
                            break track;
                        }
                    }
                    // bestModel keeps the model with the lowest error, but the window always
                    // follows the latest refinement.
                    if (model.getError() < bestModel.getError()) {
                        bestModel = model;
                    }
                }
                windowStart = fitStart;
                windowEnd = fitEnd;
                // The diameter is narrowed to float before the next window fit uses it; params[4]
                // is the value read as the diameter throughout.
                windowDiameter = (float) model.getParams()[4];
                // The loop stops after MAX_STALE_ROUNDS rounds following the first model, or at
                // MAX_ROUNDS. For example, with a stale limit of 3 and a first model in round 2,
                // it stops once round reaches 6.
                if (round > firstRound + RenderOptionRegistry.MAX_STALE_ROUNDS
                        || round >= RenderOptionRegistry.MAX_ROUNDS) {
                    limitReached = true;
                }
                if (limitReached) {
                    stopped = true;
                    finished = true;
                    if (guard != null) {
                        break;
                    }
                }
            }
            // Without a stop and within MAX_ROUNDS, the walk continues; otherwise the loop ends
            // here.
            if (!stopped && round <= RenderOptionRegistry.MAX_ROUNDS) {
                continue;
            }
            finished = true;
            if (guard != null) {
                break;
            }
        }
        // No refinement ever succeeded although an initial axis existed: the method fits once over
        // all probe samples inside the first window.
        if (bestModel == null && windowStart != null && windowEnd != null) {
            accepted = samples;
            fitStart = new Point3(windowStart);
            fitEnd = new Point3(windowEnd);
            bestModel = new CylinderFitModel();
            bestModel.setParams(CylinderFitModel.initialParams(fitStart, fitEnd, windowDiameter));
            Vector3d axis = Geometry.direction(fitStart, fitEnd);
            double length = Geometry.distance(fitStart, fitEnd);
            // A sample counts only when its projection lies strictly between 0 and the window
            // length; for example, with window length 0.1, a projection of 0.05 gets 1 and a
            // projection of -0.01 or 0.1 gets 0.
            short[] mask = new short[accepted.size()];
            int index = 0;
            boolean checkNext = guard != null;
            while (true) {
                if (checkNext) {
                    if (index >= accepted.size()) {
                        bestModel.fit(accepted, mask);
                        // A NaN error means the fit did not converge to usable parameters, so the
                        // method gives up.
                        if (Double.isNaN(bestModel.getError())) {
                            Log.log.debug(new StringBuilder(STRINGS[90]).append(bestModel.getError()).toString());
                            return null;
                        }
                        Log.log.debug(STRINGS[39]);
                        break;
                    }
                    checkNext = false;
                } else {
                    Point3f point = ((SamplePoint) accepted.get(index)).getPointF();
                    double along = Geometry.dotComponents(point.x - windowStart.x, point.y - windowStart.y,
                            point.z - windowStart.z, axis.x, axis.y, axis.z);
                    mask[index] = along > 0.0 && along < length ? (short) 1 : (short) 0;
                    index++;
                    checkNext = true;
                }
            }
        }
        // With no axis and no model, fitStart stays null and the method returns null at its end.
        if (fitStart != null && fitEnd != null) {
            Cylinder cylinder = new Cylinder(null, options);
            double[] params = bestModel.getParams();
            cylinder.setEndpoints(fitStart, fitEnd, (float) params[4]);
            // The fitted parameters are attached to the cylinder along with the fit endpoints; the
            // vertices read next come from the cylinder after this call.
            cylinder.setFitParams(params, fitStart, fitEnd);
            Point3 vertex0 = cylinder.getVertex(0, false);
            Point3 vertex1 = cylinder.getVertex(1, false);
            // getRadius is halved wherever this class needs a radius; the same halving feeds the
            // expected count and the anchor check.
            double radius = 0.5 * cylinder.getRadius(false);
            double minCoverage = 0.05;
            double cellArea = RenderOptionRegistry.SAMPLE_SPACING * RenderOptionRegistry.SAMPLE_SPACING;
            // The expected sample count is the lateral surface area 2πrL divided by the area per
            // sample. For example, r 0.05, L 1.0 and spacing 0.01 give about 3141 samples.
            int expected = (int) (6.283185307179586 * radius * cylinder.getLength(false) / cellArea);
            int onSurface = 0;
            Iterator iterator = accepted.iterator();
            boolean checkNext = guard != null;
            while (true) {
                if (checkNext) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    checkNext = false;
                    continue;
                }
                // Only accepted samples within SURFACE_TOLERANCE of the cylinder surface, on
                // either side, count as on the surface.
                if (Math.abs(cylinder.signedDistance(((SamplePoint) iterator.next()).getPoint()))
                        < RenderOptionRegistry.SURFACE_TOLERANCE) {
                    onSurface++;
                }
                checkNext = true;
            }
            // At least 5% of the expected count must lie on the surface; in the example above that
            // means 158 of 3141. When expected is 0, the double division yields infinity or NaN,
            // and neither is below the threshold.
            if ((double) onSurface / expected < minCoverage) {
                Log.log.debug(STRINGS[91]);
                return null;
            }
            // Every anchor must lie within axisTolerance of the fitted surface; one outlier
            // rejects the whole fit.
            Point3[] anchorList = anchors;
            int anchorCount = anchors.length;
            int index = 0;
            boolean checkPoint = guard != null;
            while (true) {
                if (checkPoint) {
                    if (index >= anchorCount) {
                        break;
                    }
                    checkPoint = false;
                    continue;
                }
                Point3 point = anchorList[index];
                double deviation = CylinderFitModel.surfaceDistance(point.x, point.y, point.z, vertex0.x, vertex0.y,
                        vertex0.z, vertex1.x, vertex1.y, vertex1.z, radius);
                if (Math.abs(deviation) > axisTolerance) {
                    Logger logger = Log.log;
                    String[] messages = STRINGS;
                    logger.debug(new StringBuilder(messages[83]).append(deviation).append(messages[19]).toString());
                    return null;
                }
                index++;
                checkPoint = true;
            }
            double diameter = bestModel.getParams()[4];
            Logger logger = Log.log;
            String[] messages = STRINGS;
            logger.debug(new StringBuilder(messages[4]).append((float) diameter).append(messages[8])
                    .append(bestModel.getError()).toString());
            Vector3d axis = cylinder.getAxis(false);
            Log.log.debug(new StringBuilder(messages[88]).append(axis).toString());
            // A refit runs only when the cylinder's axis is valid and at least one sample has been
            // accepted.
            if (Geometry.isValid(axis) && !CollectionUtils.isEmpty(accepted)) {
                Log.log.debug(new StringBuilder(messages[0]).append(axis).append(messages[29])
                        .append(bestModel.getError()).toString());
                // The refit span runs from fitStart along the cylinder's own axis for its full
                // length, so it follows the fitted axis instead of the fitEnd point.
                Point3 extended = Geometry.offsetAlong(fitStart, axis, cylinder.getLength(false));
                bestModel.getError();
                // Refits with every accepted sample and no mask, starting from the current size.
                bestModel = fitCylinder(fitStart, extended, 0.5F * cylinder.getRadius(false), accepted, false);
                double refitDiameter = bestModel != null ? bestModel.getParams()[4] : Double.NaN;
                // The refit parameters replace those on the cylinder only when the error is below
                // MAX_FIT_ERROR and the diameter lies in the request's range; otherwise the
                // cylinder keeps its earlier parameters.
                if (bestModel != null && bestModel.getError() < RenderOptionRegistry.MAX_FIT_ERROR
                        && fitRequest.range.contains(refitDiameter)) {
                    cylinder.setFitParams(bestModel.getParams(), fitStart, fitEnd);
                    Log.log.debug(new StringBuilder(messages[73]).append(bestModel.getError()).toString());
                }
            }
            // The cylinder is built only after its final parameters are set, so the built geometry
            // matches the fit.
            cylinder.build();
            FitResult result = new FitResult();
            result.start = fitStart;
            result.end = fitEnd;
            result.shape = cylinder;
            result.guide = guide;
            result.model = bestModel;
            return result;
        }
        return null;
    }

    /**
     * Fits a cylinder directly between two known points: a probe around the segment collects
     * samples, and a model seeded with the given diameter is fitted to the samples that lie along
     * the segment. It returns null when no samples are found or when the error is NaN or above
     * MAX_FIT_ERROR.
     */
    public static FitResult fitBetween(Point3 start, Point3 end, double diameter, ConnectOptions options,
            List<Item> items, List<ElementFilter> filters, boolean splitEnabled, int spanDepth,
            Map<CachedItem, CachedItem> cache, int maxItems) {
        FitSettings[] guard = FitModel.guard();
        Cylinder probe = new Cylinder(null, options);
        // The probe is 10% larger than the given diameter, so samples slightly outside the
        // estimate are still collected.
        probe.setEndpoints(start, end, 1.1 * diameter);
        probe.build();
        probe.setLabel(STRINGS[24], false);
        Vector3d axis = Geometry.direction(start, end);
        List wrappers = new ArrayList<>();
        wrappers.add(new ItemWrapper(probe));
        List samples = ItemIntersector.intersect(wrappers, items, filters, options, maxItems, splitEnabled, spanDepth,
                null, 0, ItemFactory::new, cache);
        if (CollectionUtils.isEmpty(samples)) {
            return null;
        }
        // The start parameters come from the segment and the supplied diameter, which is the mean
        // candidate score when called from the axis fits.
        double[] params = CylinderFitModel.initialParams(start, end, diameter);
        FitModel model = new CylinderFitModel();
        model.setParams(params);
        double length = Geometry.distance(start, end);
        // The mask keeps only samples whose projection lies strictly inside the segment, so
        // material beyond either endpoint has no effect on the fit.
        short[] mask = new short[samples.size()];
        int index = 0;
        boolean check = guard != null;
        while (true) {
            if (check) {
                if (index >= samples.size()) {
                    break;
                }
                check = false;
                continue;
            }
            SamplePoint sample = (SamplePoint) samples.get(index);
            double along = Geometry.dotComponents(sample.getX() - start.x, sample.getY() - start.y,
                    sample.getZ() - start.z, axis.x, axis.y, axis.z);
            mask[index] = along > 0.0 && along < length ? (short) 1 : (short) 0;
            index++;
            check = true;
        }
        // A fresh residual array sized to the samples is passed in and then discarded.
        model.fitWithResiduals(samples, mask, new double[samples.size()]);
        double[] fitted = model.getParams();
        double error = model.getError();
        // An error exactly equal to MAX_FIT_ERROR is accepted here, whereas the refinement steps
        // require a strictly lower error.
        if (!Double.isNaN(error) && !(error > RenderOptionRegistry.MAX_FIT_ERROR)) {
            double fittedDiameter = fitted[4];
            Cylinder cylinder = new Cylinder(null, options);
            // The cylinder keeps the given start and end points and takes only the fitted
            // diameter, so the result's axis is the segment between the input points.
            cylinder.setEndpoints(start, end, (float) fittedDiameter);
            Vector3d fittedAxis = cylinder.getAxis(false);
            Logger logger = Log.log;
            String[] strings = STRINGS;
            logger.debug(new StringBuilder(strings[25]).append(fittedAxis).toString());
            Log.log.debug(new StringBuilder(strings[69]).append(error).toString());
            cylinder.build();
            FitResult result = new FitResult();
            result.start = start;
            result.end = end;
            result.shape = cylinder;
            result.model = model;
            return result;
        }
        return null;
    }

    /**
     * Fits a cylinder whose first axis guess is the given direction: the samples' extent in a
     * frame along that direction gives the initial placement. It returns null when there are no
     * samples, the direction is missing or zero, the extent along the axis is shorter than
     * minLength, or the fit is poor, too wide or worse than previous.
     */
    private static FitResult fitInDirection(List<SamplePoint> samples, Vector3d direction, double maxDiameter,
            double minLength, FitResult previous) {
        if (CollectionUtils.isEmpty(samples)) {
            return null;
        }
        if (direction != null && direction.lengthSquared() != 0.0) {
            Vector3d axis = new Vector3d(direction);
            axis.normalize();
            AxisFrame frame = new AxisFrame();
            frame.setDirection((Direction) axis, false);
            // The bounding box is built in the direction frame, so its Z size is the extent along
            // the trial axis and its X and Y sizes are the cross-section.
            BoundingBox bounds = new BoundingBox(frame);
            bounds.addAll(samples);
            double sizeX = bounds.getSizeX();
            double sizeY = bounds.getSizeY();
            // Too short along the trial axis: refineFit passes axisStep here, so a trial needs at
            // least one step of length.
            if (bounds.getSizeZ() < minLength) {
                return null;
            }
            // The start point sits radius in from the minimum on both cross axes, using the larger
            // side. For example, sizes 0.2 and 0.1 give radius 0.1, which is the centre of the
            // first side but 0.05 beyond the centre of the second.
            double radius = 0.5 * Math.max(sizeX, sizeY);
            double minX = bounds.getMin().x;
            double minY = bounds.getMin().y;
            double minZ = bounds.getMin().z;
            double maxZ = bounds.getMax().z;
            // Both points share the same cross-section position and span the samples' full Z
            // extent in the frame.
            Point3 start = frame.toWorld(minX + radius, minY + radius, minZ);
            Point3 end = frame.toWorld(minX + radius, minY + radius, maxZ);
            ErrorMetric previousModel = previous != null ? previous.model : null;
            FitModel model = fitCylinder(start, end, radius, samples, false);
            // The model must have an error no greater than MAX_FIT_ERROR and a diameter no larger
            // than maxDiameter.
            if (model != null && !(model.getError() > RenderOptionRegistry.MAX_FIT_ERROR)
                    && !(model.getParams()[4] > maxDiameter)) {
                // A model whose error is higher than previous is rejected; an equal error is kept.
                if (previousModel != null && model.getError() > previousModel.getError()) {
                    return null;
                }
                FitResult result = new FitResult();
                result.model = model;
                result.start = start;
                result.end = end;
                return result;
            }
            return null;
        }
        return null;
    }

    /**
     * Produces the next refinement from all samples gathered so far. Without a usable window, it
     * tries each search direction and keeps the best. With a window, it refits there and stretches
     * the result along the new axis over the samples' bounding box. It returns null when nothing
     * qualifies, which the axis fits treat as a skipped round.
     */
    private static FitResult refineFit(List<SamplePoint> samples, BoundingBox bounds, Point3 windowStart,
            Point3 windowEnd, double diameter, double minDiameter, double maxDiameter, double axisStep,
            FitResult previous) {
        FitSettings[] guard = FitModel.guard();
        if (CollectionUtils.isEmpty(samples)) {
            return null;
        }
        FitResult result = null;
        FitModel previousModel = previous != null ? previous.model : null;
        FitResult best = previous;
        // A missing window or a zero diameter means no axis is known yet, so fixed trial
        // directions stand in for it.
        if (windowStart == null || windowEnd == null || diameter == 0.0) {
            Iterator iterator = CandidateFinder.SEARCH_DIRECTIONS.iterator();
            boolean check = guard != null;
            while (true) {
                if (check) {
                    if (!iterator.hasNext()) {
                        return result;
                    }
                    check = false;
                } else {
                    // best is passed on, so each accepted trial must have an error no greater than
                    // the previous best; result ends as the last accepted, and therefore
                    // lowest-error, trial, or null.
                    FitResult candidate = fitInDirection(samples, (Vector3d) iterator.next(), maxDiameter, axisStep,
                            best);
                    if (candidate != null) {
                        best = candidate;
                        result = candidate;
                    }
                    check = true;
                }
            }
        }
        // Fits from the current window and diameter with every sample, unmasked.
        FitModel model = fitCylinder(windowStart, windowEnd, diameter, samples, false);
        // A model is accepted only when its error is below MAX_FIT_ERROR, its diameter lies
        // strictly between the range limits, and its error is strictly below the previous model's
        // error, if there is one.
        if (model != null && model.getError() < RenderOptionRegistry.MAX_FIT_ERROR && model.getParams()[4] < maxDiameter
                && model.getParams()[4] > minDiameter
                && (previousModel == null || model.getError() < previousModel.getError())) {
            Vector3d windowAxis = Geometry.direction(windowStart, windowEnd);
            Vector3d axis = CylinderFitModel.axisOf(model.getParams());
            // The fitted axis may point either way; it is flipped to agree with the window
            // direction so start and end keep their order from round to round.
            if (Geometry.dot(axis, windowAxis) < 0.0) {
                axis.negate();
            }
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            // The eight corners of the box around all accepted samples bound the cylinder length.
            Point3f[] corners = bounds.getCorners(false);
            int index = 0;
            boolean check = guard != null;
            while (true) {
                if (check) {
                    if (index >= corners.length) {
                        // Only the spread of the projections matters, because the new ends are
                        // centred on the window midpoint. For example, projections from 2.0 to 3.5
                        // give an extent of 1.5, so the ends sit 0.75 on each side of the
                        // midpoint.
                        double extent = max - min;
                        Point3 middle = Geometry.midpoint(windowStart, windowEnd);
                        Point3 start = Geometry.offsetAlong(middle, axis, -0.5 * extent);
                        Point3 end = Geometry.offsetAlong(middle, axis, 0.5 * extent);
                        result = new FitResult();
                        result.model = model;
                        result.start = start;
                        result.end = end;
                        return result;
                    }
                    check = false;
                } else {
                    Point3f corner = corners[index];
                    double projection = Geometry.dotComponents(corner.x, corner.y, corner.z, axis.x, axis.y, axis.z);
                    if (projection < min) {
                        min = projection;
                    }
                    if (projection > max) {
                        max = projection;
                    }
                    index++;
                    check = true;
                }
            }
        }
        return result;
    }

    /**
     * Runs one fitting job from a FitJob: it builds a request with default range and progress
     * reporting, applies options parsed from a string target, posts detection reports before and
     * after createItem, labels the created item, and returns the status message only when a return
     * option asked for it. Any failure inside the fit ends with a DONE_FAIL report rather than an
     * exception.
     */
    public static String runJob(FitJob job, int index, Map<CachedItem, CachedItem> cache, int maxItems) {
        FitSettings[] guard = FitModel.guard();
        List items = job.items;
        Point3 point = job.point;
        ConnectOptions options = job.options;
        boolean useSpan = job.useSpan;
        int depth = job.depth;
        String path = job.path;
        Object target = job.target;
        Bookmark bookmark = job.bookmark;
        // The defaults from RenderOptionRegistry hold unless range keys in the target override
        // them.
        boolean rangeEnabled = RenderOptionRegistry.DEFAULT_RANGE_ENABLED;
        double minValue = RenderOptionRegistry.DEFAULT_RANGE_MIN;
        double maxValue = RenderOptionRegistry.DEFAULT_RANGE_MAX;
        FitRequest fitRequest = new FitRequest(rangeEnabled, minValue, maxValue);
        fitRequest.setLocation(point, options);
        fitRequest.setItems(items);
        fitRequest.outputPath = path != null ? Paths.get(path) : null;
        fitRequest.title = null;
        fitRequest.interactive = true;
        // Progress is tied to the current workspace if there is one; a null progress is handed to
        // ProgressMonitor and the fitting code as is.
        fitRequest.progress = Workspace.current() != null ? Workspace.current().getProgress() : null;
        ProgressMonitor.setMessage(fitRequest.progress, Messages.get(STRINGS[49], new Object[0]));
        fitRequest.progressMax = 100.0F;
        // With a monitor present it runs indeterminate, and a notification follows it until it is
        // closed near the end.
        if (fitRequest.progress != null) {
            fitRequest.progress.setIndeterminate(true);
            new ProgressNotification(NotificationButton.getInstance()).follow(fitRequest.progress);
        }
        // Default label built from the job index; a non-blank job.label replaces it further down.
        String label = new StringBuilder(STRINGS[106]).append(index).toString();
        fitRequest.title = null;
        fitRequest.linear = false;
        fitRequest.split = false;
        // Flag defaults: nothing is returned or added to the document or workbench, the layout
        // refreshes, and both ends are fixed but the axis is not.
        boolean returnMessage = false;
        boolean addToDocument = false;
        boolean refreshLayout = true;
        boolean fixedStart = true;
        boolean fixedEnd = true;
        boolean fixedAxis = false;
        boolean addToWorkbench = false;
        // Options apply only when target is a String; any other target leaves the defaults in
        // place.
        if (target instanceof String) {
            PropertyMap properties = Lines.parse((String) target);
            if (properties != null) {
                Iterator iterator = properties.entries().iterator();
                boolean check = guard != null;
                while (true) {
                    if (check) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        check = false;
                    } else {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        // Keys are lowercased before matching, so option names are
                        // case-insensitive; values keep their case.
                        String lower = key.toLowerCase();
                        int option = -1;
                        // Each key is matched first by hash and then by exact equality with one
                        // table entry, which gives an option number from 0 to 9; unknown keys keep
                        // -1 and are ignored.
                        switch (lower.hashCode()) {
                            case -1857729960:
                                if (lower.equals(STRINGS[99])) {
                                    option = 6;
                                }
                                break;
                            case -1107236262:
                                if (lower.equals(STRINGS[22])) {
                                    option = 5;
                                }
                                break;
                            case -1049725750:
                                if (lower.equals(STRINGS[104])) {
                                    option = 3;
                                }
                                break;
                            case -906021636:
                                if (lower.equals(STRINGS[85])) {
                                    option = 9;
                                }
                                break;
                            case -338201869:
                                if (lower.equals(STRINGS[53])) {
                                    option = 4;
                                }
                                break;
                            case 3504050:
                                if (lower.equals(STRINGS[94])) {
                                    option = 8;
                                }
                                break;
                            case 3504288:
                                if (lower.equals(STRINGS[61])) {
                                    option = 7;
                                }
                                break;
                            case 176597199:
                                if (lower.equals(STRINGS[66])) {
                                    option = 0;
                                }
                                break;
                            case 351107458:
                                if (lower.equals(STRINGS[36])) {
                                    option = 2;
                                }
                                break;
                            case 1777905267:
                                if (lower.equals(STRINGS[57])) {
                                    option = 1;
                                }
                                break;
                            default:
                                break;
                        }
                        // options fall through to the next one only when the guard is missing
                        switch (option) {
                            // Boolean options are set true only when the value is absent or empty,
                            // so a bare key enables a flag and any non-empty value, even one meant
                            // as true, sets it false.
                            case 0:
                                fitRequest.linear = value == null || "".equals(value);
                                if (guard != null) {
                                    break;
                                }
                            case 1:
                                // A split request forces linear, because convertToFace works on a
                                // cylinder whose ends fitEnds has already placed.
                                fitRequest.split = value == null || "".equals(value);
                                if (!fitRequest.split) {
                                    break;
                                }
                                fitRequest.linear = true;
                                if (guard != null) {
                                    break;
                                }
                            case 2:
                                returnMessage = value == null || "".equals(value);
                                if (guard != null) {
                                    break;
                                }
                            case 3:
                                addToDocument = value == null || "".equals(value);
                                if (guard != null) {
                                    break;
                                }
                            case 4:
                                fixedStart = value == null || "".equals(value);
                                if (guard != null) {
                                    break;
                                }
                            case 5:
                                fixedEnd = value == null || "".equals(value);
                                if (guard != null) {
                                    break;
                                }
                            case 6:
                                fixedAxis = value == null || "".equals(value);
                                if (guard != null) {
                                    break;
                                }
                            case 7:
                                // Min and max need a parseable number; a missing value or
                                // non-numeric text throws out of runJob before any report is
                                // posted. Either key also turns the range on.
                                rangeEnabled = true;
                                minValue = Double.parseDouble(value.trim());
                                if (guard != null) {
                                    break;
                                }
                            case 8:
                                rangeEnabled = true;
                                maxValue = Double.parseDouble(value.trim());
                                if (guard != null) {
                                    break;
                                }
                            case 9:
                                addToWorkbench = value == null || "".equals(value);
                                break;
                            default:
                                break;
                        }
                        check = true;
                    }
                }
            }
            // The range is rewritten whenever rangeEnabled is true, whether through the registry
            // default or a min or max key; otherwise the request keeps the values from its
            // constructor.
            if (rangeEnabled) {
                fitRequest.range.set(rangeEnabled, minValue, maxValue);
            }
        }
        // An ONGOING report is posted before the fit starts so listeners can show that detection
        // has begun.
        PropagResult propagResult = new PropagResult();
        propagResult.setStage(Stage.DETECT);
        propagResult.setStatus(Status.ONGOING);
        EventBus.post(new ReportEvent(propagResult));
        // addToDocument is passed as written; createItem adds the cylinder itself when that flag
        // is false, so the item reaches the layout either way once options and layout exist.
        Column createItem = createItem(fitRequest, null, useSpan, depth, bookmark, cache, maxItems, addToDocument,
                refreshLayout, fixedStart, fixedEnd, fixedAxis);
        PropagResult propagResult2 = new PropagResult();
        propagResult2.setStage(Stage.DETECT);
        String message;
        done: {
            // A null item reports DONE_FAIL and skips labelling.
            if (createItem == null) {
                propagResult2.setStatus(Status.DONE_FAIL);
                message = STRINGS[54];
                if (guard != null) {
                    break done;
                }
            }
            if (!CollectionUtils.isBlank(job.label)) {
                label = job.label;
            }
            // For a cylinder, job.label is used as a MessageFormat pattern with the getRadius
            // value, read as metres, converted to inches and rounded to one place as the first
            // argument.
            if (createItem instanceof Cylinder) {
                float diameter = ((Cylinder) createItem).getRadius(false);
                Quantity quantity = new Quantity<>(LengthUnit.METRE, diameter);
                label = MessageFormat.format(job.label != null ? job.label : "",
                        quantity.convert(LengthUnit.INCH).rounded(1));
            }
            // The label is applied with notification enabled, unlike the silent labels set on
            // probes.
            createItem.setLabel(label, true);
            // Scale bounds learn that the group changed, so anything that depends on them can
            // update.
            if (createItem.getConnectOptions() != null && createItem.getConnectOptions().getScaleBounds() != null) {
                createItem.getConnectOptions().getScaleBounds().notify(ChangeType.GROUP_MODIFIED, bookmark, false);
            }
            if (addToWorkbench) {
                Workbench.instance().addItem(createItem);
            }
            propagResult2.setStatus(Status.DONE_SUCCESS);
            // The report's amount is a face's area or a cylinder's length; the level is one less
            // than a face's side count, and 1 for a cylinder.
            double amount = createItem instanceof Face ? ((Face) createItem).getArea()
                    : ((Cylinder) createItem).getLength(false);
            int level = createItem instanceof Face ? ((Face) createItem).getSideCount() - 1 : 1;
            propagResult2.setAmount(amount);
            propagResult2.setLevel(level);
            propagResult2.setItem(createItem);
            message = STRINGS[1];
        }
        // The progress monitor is closed before the final report, on both the failure path and the
        // success path.
        ProgressMonitor.close(fitRequest.progress);
        EventBus.post(new ReportEvent(propagResult2));
        Log.log.debug(new StringBuilder(STRINGS[59]).append(message).toString());
        // The message goes back only when the return option was given; otherwise the caller gets
        // null.
        return returnMessage ? message : null;
    }

    /**
     * Builds a new cylinder for fitRequest and, for split requests, replaces it with a placed
     * Face; it returns the cylinder, the face, or null when fitting or conversion fails. A missing
     * bookmark is taken from the active page's document.
     */
    public static Column createItem(FitRequest fitRequest, List<ElementFilter> batchFilters, boolean splitEnabled,
            int spanDepth, Bookmark bookmark, Map<CachedItem, CachedItem> cache, int maxItems, boolean addToDocument,
            boolean refreshLayout, boolean fixedStart, boolean fixedEnd, boolean fixedAxis) {
        Bookmark bookmark2 = bookmark;
        if (bookmark2 == null) {
            ExportKey activePage = Workbench.getActivePage();
            Layout layout = activePage != null ? activePage.getLayout() : null;
            bookmark2 = layout != null && layout.getDocument() != null ? layout.getDocument().getBookmark() : null;
        }
        ConnectOptions options = bookmark2 != null ? bookmark2.getConnectOptions() : null;
        // sourceShape is null, so buildItem always creates a new cylinder here; addToDocument
        // decides whether buildItem adds it to the layout.
        Cylinder cylinder = buildItem(null, fitRequest, batchFilters, splitEnabled, spanDepth, addToDocument, bookmark2,
                cache, maxItems, refreshLayout, fixedStart, fixedEnd, fixedAxis);
        if (cylinder == null) {
            return null;
        }
        // This adds the cylinder only when buildItem did not, so the two paths never add it twice.
        // The notification uses the bookmark as passed in, which may be null when bookmark2 was
        // resolved from the page.
        if (!addToDocument && options != null && options.getLayout() != null && options.getScaleBounds() != null) {
            options.getLayout().addItem(cylinder, bookmark2, new PageLayout(fixedStart, fixedEnd, fixedAxis),
                    refreshLayout, -1, null);
            options.getScaleBounds().notifyItem(ChangeType.ITEM_ADDED, bookmark, false, cylinder);
        }
        // Non-split requests end with the cylinder.
        if (!fitRequest.split) {
            return cylinder;
        }
        // refreshLayout is passed in the position convertToFace names addToDocument, where it is
        // forwarded to the layout's addItem as the refresh flag.
        Face face = convertToFace(cylinder, fitRequest, batchFilters, splitEnabled, spanDepth, cache, maxItems,
                refreshLayout);
        if (face == null) {
            return null;
        }
        // The face is unlocked and told to recalculate after placement, so its shape reflects
        // where the Placer put it.
        face.setLocked(false);
        face.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
        return face;
    }

    /**
     * Replaces a fitted cylinder with a two-point Face of the cylinder's size, adds the face to
     * the layout with the cylinder's fixed flags, and places it with the Placer. The cylinder is
     * deleted before placement, so if placement fails and the face is removed too, neither item
     * remains.
     */
    public static Face convertToFace(Cylinder sourceCylinder, FitRequest fitRequest, List<ElementFilter> batchFilters,
            boolean splitEnabled, int spanDepth, Map<CachedItem, CachedItem> cache, int maxItems,
            boolean addToDocument) {
        if (sourceCylinder == null) {
            return null;
        }
        ConnectOptions connectOptions = sourceCylinder.getConnectOptions();
        Document document = sourceCylinder.getDocument();
        Bookmark bookmark = document != null ? document.getBookmark() : null;
        // The face uses the cylinder's connect options and its two end vertices, and its size is
        // half of getRadius, the same halving used elsewhere.
        Face face = new Face(null, sourceCylinder.getConnectOptions());
        List points = new ArrayList<>();
        points.add(sourceCylinder.getVertex(0, false));
        points.add(sourceCylinder.getVertex(1, false));
        face.setPoints(points, 0.5F * sourceCylinder.getRadius(false));
        face.build();
        List data = new ArrayList<>();
        data.add(sourceCylinder);
        // The source cylinder is removed through a workspace command only when a workspace exists;
        // without one it stays in place beside the new face.
        if (Workspace.current() != null) {
            Workspace.current().execute(Command.DELETE_ITEMS, data);
        }
        // Layout registration needs connect options, a bookmark from the cylinder's document, a
        // layout and scale bounds; when any of them is missing, the face is placed without being
        // added.
        if (connectOptions != null && bookmark != null && connectOptions.getLayout() != null
                && connectOptions.getScaleBounds() != null) {
            boolean isFixedStart = sourceCylinder.isFixedStart();
            boolean isFixedEnd = sourceCylinder.isFixedEnd();
            boolean isFixedAxis = sourceCylinder.isFixedAxis();
            connectOptions.getLayout().addItem(face, bookmark, new PageLayout(isFixedStart, isFixedEnd, isFixedAxis),
                    addToDocument, -1, null);
            connectOptions.getScaleBounds().notify(ChangeType.GROUP_MODIFIED, bookmark, false);
        }
        // The Placer returns -1 on failure; the face is then deleted the same way as the cylinder
        // and null is returned.
        if (Placer.place(face, batchFilters, fitRequest.getItems(), splitEnabled, spanDepth, fitRequest.outputPath,
                fitRequest.range, cache, maxItems, true, true, true, fitRequest.progress) == -1) {
            List removed = new ArrayList<>();
            removed.add(face);
            if (Workspace.current() != null) {
                Workspace.current().execute(Command.DELETE_ITEMS, removed);
            }
            return null;
        }
        return face;
    }

    /**
     * Runs fitAlongAxis, stores the fitted model and its error as properties, snaps the cylinder
     * to the requested endpoints for non-linear requests, and then either copies the result onto
     * sourceShape or adds the new cylinder to the layout. For linear requests, fitEnds then places
     * both ends and its model is recorded too. It returns null on mismatched options, a failed
     * fit, cancellation or a failed end fit.
     */
    public static Cylinder buildItem(Cylinder sourceShape, FitRequest fitRequest, List<ElementFilter> batchFilters,
            boolean splitEnabled, int spanDepth, boolean addToDocument, Bookmark bookmark,
            Map<CachedItem, CachedItem> cache, int maxItems, boolean refreshLayout, boolean fixedStart,
            boolean fixedEnd, boolean fixedAxis) {
        FitSettings[] guard = FitModel.guard();
        Bookmark bookmark2 = bookmark;
        // The bookmark comes from the argument, else from the source shape's document, else from
        // the active page's layout document; it may still be null, and then options is null too.
        resolve: {
            if (bookmark2 == null) {
                if (sourceShape != null && sourceShape.getDocument() != null) {
                    bookmark2 = sourceShape.getDocument().getBookmark();
                    if (guard != null) {
                        break resolve;
                    }
                }
                ExportKey activePage = Workbench.getActivePage();
                if (activePage != null) {
                    Layout layout = activePage.getLayout();
                    bookmark2 = layout != null && layout.getDocument() != null ? layout.getDocument().getBookmark()
                            : null;
                }
            }
        }
        ConnectOptions options = bookmark2 != null ? bookmark2.getConnectOptions() : null;
        // A source shape must share the exact connect options object of the resolved bookmark; the
        // fit is not run across different option sets.
        if (sourceShape != null && sourceShape.getConnectOptions() != options) {
            Log.log.error(STRINGS[30]);
            return null;
        }
        // The probe length, tolerance, depth and axis step come from the registry, so every caller
        // of buildItem searches with the same probe settings.
        FitResult fitAlongAxis = fitAlongAxis(fitRequest, batchFilters, splitEnabled, spanDepth, bookmark2,
                RenderOptionRegistry.PROBE_LENGTH, RenderOptionRegistry.PROBE_TOLERANCE,
                RenderOptionRegistry.PROBE_DEPTH, RenderOptionRegistry.AXIS_STEP, cache, maxItems);
        if (fitAlongAxis == null) {
            return null;
        }
        Cylinder cylinder = fitAlongAxis.shape;
        FitModel fitModel = fitAlongAxis.model;
        if (cylinder != null && fitModel != null) {
            String[] strings = STRINGS;
            // The fit's text form and its error are stored on the new cylinder before any
            // adjustment.
            cylinder.setProperty(strings[28], fitModel.toString(), false);
            cylinder.setProperty(strings[56], Double.valueOf(fitModel.getError()), false);
            boolean linear = fitRequest.linear;
            boolean hasEndpoints = fitRequest.startPoint != null && fitRequest.endPoint != null;
            Point3 start = hasEndpoints
                    ? AnchorResolver.resolvePoint(fitRequest.startPoint, fitRequest.startAnchor, options)
                    : null;
            Point3 end = hasEndpoints ? AnchorResolver.resolvePoint(fitRequest.endPoint, fitRequest.endAnchor, options)
                    : null;
            Vector3d direction = hasEndpoints ? Geometry.direction(start, end) : null;
            // For endpoint requests that are not linear, the cylinder is cut at the endpoints'
            // positions along the fitted axis, measured from vertex 0. For example, projections of
            // -0.2 and 1.3 put the new ends 0.2 before vertex 0 and 1.3 beyond it on the axis, and
            // the size is kept.
            if (hasEndpoints && !linear) {
                Point3 vertex = cylinder.getVertex(0, false);
                Vector3d axis = cylinder.getAxis(false);
                AxisFrame axisFrame = new AxisFrame();
                axisFrame.setOrigin((Tuple3d) vertex);
                axisFrame.setDirection((Direction) axis, false);
                double projectAxis = axisFrame.projectAxis(start.x, start.y, start.z);
                double projectAxis2 = axisFrame.projectAxis(end.x, end.y, end.z);
                cylinder.setEndpoints(axisFrame.toWorld(0.0, 0.0, projectAxis),
                        axisFrame.toWorld(0.0, 0.0, projectAxis2), 0.5 * cylinder.getRadius(false));
                cylinder.rebuild();
            }
            // Cancellation here stops the method before any document item is touched.
            if (ProgressMonitor.isCancelled(fitRequest.progress)) {
                return null;
            }
            update: {
                // An existing shape takes the fitted endpoints and size and is rebuilt and
                // refreshed; the new cylinder is then used only as the source of these values.
                if (sourceShape != null) {
                    sourceShape.setEndpoints(cylinder.getVertex(0, false), cylinder.getVertex(1, false),
                            0.5 * cylinder.getRadius(false));
                    sourceShape.rebuild();
                    sourceShape.refresh();
                    String[] messages = STRINGS;
                    sourceShape.setProperty(messages[102], fitModel.toString(), false);
                    sourceShape.setProperty(messages[78], Double.valueOf(fitModel.getError()), false);
                    // Change notifications for an existing shape are sent only when addToDocument
                    // is true; the new cylinder is never added in this case.
                    if (!addToDocument) {
                        break update;
                    }
                    sourceShape.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
                    sourceShape.notifyChange(ChangeType.STRUCTURE_MODIFIED, false);
                    if (guard != null) {
                        break update;
                    }
                }
                // Only a new cylinder is added here, and only when addToDocument is true and
                // options, layout and scale bounds all exist.
                if (addToDocument && options != null && options.getLayout() != null
                        && options.getScaleBounds() != null) {
                    options.getLayout().addItem(cylinder, bookmark2, new PageLayout(fixedStart, fixedEnd, fixedAxis),
                            refreshLayout, -1, null);
                    options.getScaleBounds().notifyItem(ChangeType.ITEM_ADDED, bookmark2, false, cylinder);
                }
            }
            // Later steps work on whichever item now holds the fit: the source shape if given,
            // otherwise the new cylinder.
            Cylinder result = sourceShape != null ? sourceShape : cylinder;
            if (!linear) {
                return result;
            }
            // Linear requests have their ends placed by fitEnds; a null end model discards the
            // whole result, even though the shape may already be in the document.
            FitModel endModel = fitEnds(result, batchFilters, fitRequest.getItems(), fitRequest.range, splitEnabled,
                    spanDepth, addToDocument, cache, maxItems, fitRequest.progress);
            if (endModel == null) {
                return null;
            }
            String[] messages = STRINGS;
            // The end model's text and error overwrite the properties the source shape received
            // above.
            result.setProperty(messages[102], endModel.toString(), false);
            result.setProperty(messages[78], Double.valueOf(endModel.getError()), false);
            return result;
        }
        return null;
    }

    /**
     * Fits a cylinder model to samples starting from the segment and size given. It returns null
     * when either point is null, the sample list is empty, or the segment has no direction. With
     * useMask, only samples projecting strictly inside the segment take part; every call in this
     * class passes false, so all samples are used.
     */
    public static FitModel fitCylinder(Point3 start, Point3 end, double diameter, List<SamplePoint> samples,
            boolean useMask) {
        FitSettings[] guard = FitModel.guard();
        if (start != null && end != null && !CollectionUtils.isEmpty(samples)) {
            Vector3d axis = Geometry.direction(start, end);
            if (axis == null) {
                return null;
            }
            double length = Geometry.distance(start, end);
            short[] mask = null;
            if (useMask) {
                mask = new short[samples.size()];
                int index = 0;
                boolean check = guard != null;
                while (true) {
                    if (check) {
                        if (index >= samples.size()) {
                            break;
                        }
                        check = false;
                    } else {
                        SamplePoint sample = samples.get(index);
                        // Uses the sample coordinates from getSampleX, getSampleY and getSampleZ,
                        // while other masks in this class read points or getX; the projection rule
                        // is the same.
                        double along = Geometry.dotComponents(sample.getSampleX() - start.x,
                                sample.getSampleY() - start.y, sample.getSampleZ() - start.z, axis.x, axis.y, axis.z);
                        mask[index] = along > 0.0 && along < length ? (short) 1 : (short) 0;
                        index++;
                        check = true;
                    }
                }
            }
            // A null mask is handed on as is when useMask is false.
            return fitCylinderMasked(start, end, diameter, samples, mask);
        }
        return null;
    }

    /**
     * Seeds a cylinder model from the segment and size and fits it to the samples under the given
     * mask. The model comes back whatever its error, so callers must check getError and the
     * parameters themselves; it returns null only for missing points or samples.
     */
    public static FitModel fitCylinderMasked(Point3 start, Point3 end, double diameter, List<SamplePoint> samples,
            short[] mask) {
        if (start != null && end != null && !CollectionUtils.isEmpty(samples)) {
            double[] params = CylinderFitModel.initialParams(start, end, diameter);
            double[] residuals = new double[samples.size()];
            FitModel model = new CylinderFitModel();
            model.setParams(params);
            model.fitWithResiduals(samples, mask, residuals);
            return model;
        }
        return null;
    }

    /**
     * Runs fitEnds against the selection's primary item alone, using the selection's filters, no
     * split and depth 0; it returns null when there is no primary item.
     */
    public static FitModel fitSelectionEnds(Cylinder cylinder, Selection selection, LengthRange range,
            boolean refresh, Map<CachedItem, CachedItem> cache, int maxItems, ProgressMonitor progress) {
        if (selection != null && selection.getPrimary() != null && selection.getPrimary().getItem() != null) {
            List items = new ArrayList<>();
            items.add(selection.getPrimary().getItem());
            return fitEnds(cylinder, selection.getFilters(), items, range, false, 0, refresh, cache, maxItems,
                    progress);
        }
        return null;
    }

    /**
     * Moves each end of the cylinder outward until a sliding window of histogram bins shows too
     * much interior material or too little surface. The probe length here depends on
     * END_PROBE_MIN_LENGTH and the bin limits come from FitRequest.sampleLimits. The loop repeats
     * until both ends are settled and then returns the cylinder's fit to the items.
     */
    public static FitModel fitEndsByDensity(Cylinder cylinder, List<ElementFilter> filters, List<Item> items,
            LengthRange range, boolean splitEnabled, int spanDepth, boolean refresh,
            Map<CachedItem, CachedItem> cache, int maxItems, ProgressMonitor progress) {
        FitSettings[] guard = FitModel.guard();
        if (cylinder == null) {
            Log.log.error(STRINGS[75]);
            return null;
        }
        ConnectOptions options = cylinder.getConnectOptions();
        // endDone holds one flag per end; an end that was only extended, not cut, stays open and
        // is probed again from its new position on the next outer pass.
        boolean[] endDone = new boolean[2];
        boolean checkDone = guard != null;
        while (true) {
            if (checkDone) {
                // Both ends settled: the final model comes from fitting the adjusted cylinder to
                // the items.
                if (endDone[0] && endDone[1]) {
                    return cylinder == null ? null
                            : cylinder.fitItems(items, filters, splitEnabled, spanDepth, cache, maxItems);
                }
                checkDone = false;
                continue;
            }
            int end = 0;
            boolean checkEnd = guard != null;
            while (true) {
                if (checkEnd) {
                    if (end >= 2) {
                        checkDone = true;
                        break;
                    }
                    checkEnd = false;
                    continue;
                }
                // Cancellation is checked before every end, which also bounds how long repeated
                // extensions can run.
                if (ProgressMonitor.isCancelled(progress)) {
                    return null;
                }
                processEnd: {
                    if (!endDone[end] || guard == null) {
                        // Vertices, radius and axis are read again on every pass because earlier
                        // passes may have moved either end.
                        Point3 vertex0 = cylinder.getVertex(0, false);
                        Point3 vertex1 = cylinder.getVertex(1, false);
                        double radius = 0.5 * cylinder.getRadius(false);
                        Vector3d axis = cylinder.getAxis(false);
                        Point3 endPoint = end == 0 ? vertex0 : vertex1;
                        // End 0 probes along the reversed axis and end 1 along the axis, so the
                        // two ends look in opposite directions.
                        Vector3d outward = end == 0 ? new Vector3d(-axis.x, -axis.y, -axis.z) : new Vector3d(axis);
                        double probeRadius = radius * RenderOptionRegistry.END_PROBE_RADIUS_FACTOR;
                        AxisFrame frame = new AxisFrame();
                        frame.setOrigin((Tuple3d) endPoint);
                        frame.setDirection((Direction) outward, false);
                        // The probe reaches END_PROBE_OFFSET plus END_PROBE_MIN_LENGTH past the
                        // end and is narrowed or widened by END_PROBE_RADIUS_FACTOR.
                        Point3 probeEnd = Geometry.offsetAlong(endPoint, outward,
                                RenderOptionRegistry.END_PROBE_OFFSET + RenderOptionRegistry.END_PROBE_MIN_LENGTH);
                        Cylinder probe = new Cylinder(null, options);
                        probe.setEndpoints(endPoint, probeEnd, probeRadius);
                        probe.build();
                        List wrappers = new ArrayList<>();
                        // The probe is wrapped in ISOLATE mode, unlike the other probes in this
                        // class, which use the plain wrapper.
                        wrappers.add(new ItemWrapper(probe, probe.getConnectOptions(), IsolationMode.ISOLATE, 0.0F));
                        List samples = ItemIntersector.intersect(wrappers, items, filters, options, maxItems,
                                splitEnabled, spanDepth, null, 0, ItemFactory::new, cache);
                        // No samples beyond this end: it is left where it is and marked settled.
                        if (CollectionUtils.isEmpty(samples)) {
                            endDone[end] = true;
                            if (guard != null) {
                                break processEnd;
                            }
                        }
                        List local = new ArrayList<>();
                        BoundingBox bounds = new BoundingBox();
                        Iterator iterator = samples.iterator();
                        boolean checkNext = guard != null;
                        while (true) {
                            if (checkNext) {
                                if (!iterator.hasNext()) {
                                    // Samples are in the end's local frame, so the box's upper Z
                                    // is the farthest sample distance past the end.
                                    float extent = bounds.getUpperCorner().z;
                                    // Material reaching less than END_PROBE_MIN_LENGTH past the
                                    // end means there is nothing worth extending into.
                                    if (extent < RenderOptionRegistry.END_PROBE_MIN_LENGTH) {
                                        endDone[end] = true;
                                        if (guard != null) {
                                            break;
                                        }
                                    }
                                    // One bin per BIN_WIDTH of reach, truncated; the window scan
                                    // below needs at least WINDOW_BINS of them.
                                    int binCount = (int) (extent / (float) RenderOptionRegistry.BIN_WIDTH);
                                    Histogram interior = new Histogram(binCount, RenderOptionRegistry.BIN_WIDTH, 0.0);
                                    Histogram surface = new Histogram(binCount, RenderOptionRegistry.BIN_WIDTH, 0.0);
                                    double[] distances = CylinderFitModel.residuals(local, 0.0, 0.0, 0.0, 0.0, 0.0,
                                            RenderOptionRegistry.END_PROBE_OFFSET, radius);
                                    // Samples more than band inside the surface count as interior;
                                    // samples within band of it count as surface.
                                    double band = RenderOptionRegistry.INLIER_BAND_FACTOR * radius;
                                    int sampleIndex = 0;
                                    boolean checkSample = guard != null;
                                    while (true) {
                                        if (checkSample) {
                                            if (sampleIndex >= local.size()) {
                                                // The bin total is the larger of the two histograms'
                                                // sizes; fewer bins than one window means the end is
                                                // settled without moving.
                                                int binTotal = Math.max(interior.size(), surface.size());
                                                if (binTotal < RenderOptionRegistry.WINDOW_BINS) {
                                                    endDone[end] = true;
                                                    if (guard != null) {
                                                        break;
                                                    }
                                                }
                                                int cut = -1;
                                                // The minimum surface count and maximum interior
                                                // count per window depend on the radius and three
                                                // sample spacings.
                                                int[] limits = FitRequest.sampleLimits(radius,
                                                        3.0 * RenderOptionRegistry.SAMPLE_SPACING);
                                                int minSurface = limits[0];
                                                int maxInterior = limits[1];
                                                int offset = 0;
                                                boolean checkOffset = guard != null;
                                                // Windows of WINDOW_BINS bins start at offsets from
                                                // 0 up to binTotal - WINDOW_BINS, not inclusive;
                                                // bins past a histogram's size count as 0.
                                                scan: while (true) {
                                                    if (!checkOffset) {
                                                        int interiorCount = 0;
                                                        int surfaceCount = 0;
                                                        int bin = 0;
                                                        boolean checkBin = guard != null;
                                                        while (true) {
                                                            if (checkBin) {
                                                                if (bin >= RenderOptionRegistry.WINDOW_BINS) {
                                                                    // Too many interior samples in a window means solid
                                                                    // material rather than a tube, so the end is cut at
                                                                    // this window's start.
                                                                    if (interiorCount > maxInterior) {
                                                                        Logger logger = Log.log;
                                                                        String[] strings = STRINGS;
                                                                        logger.debug(new StringBuilder(strings[60])
                                                                                .append(end).append(strings[15])
                                                                                .append(offset).append(strings[42])
                                                                                .append(interiorCount)
                                                                                .append(strings[23])
                                                                                .append(maxInterior).append("")
                                                                                .toString());
                                                                        cut = offset;
                                                                        if (guard != null) {
                                                                            break;
                                                                        }
                                                                    }
                                                                    // Too few surface samples means the tube has ended,
                                                                    // so the end is cut at this window's start.
                                                                    if (surfaceCount < minSurface) {
                                                                        Logger logger = Log.log;
                                                                        String[] strings = STRINGS;
                                                                        logger.debug(new StringBuilder(strings[62])
                                                                                .append(end).append(strings[43])
                                                                                .append(offset).append(strings[72])
                                                                                .append(surfaceCount)
                                                                                .append(strings[86])
                                                                                .append(minSurface).append("")
                                                                                .toString());
                                                                        cut = offset;
                                                                        if (guard != null) {
                                                                            break;
                                                                        }
                                                                    }
                                                                    offset++;
                                                                    checkOffset = true;
                                                                    continue scan;
                                                                }
                                                                checkBin = false;
                                                                continue;
                                                            }
                                                            interiorCount += offset + bin < interior.size()
                                                                    ? interior.get(offset + bin)
                                                                    : 0;
                                                            surfaceCount += offset + bin < surface.size()
                                                                    ? surface.get(offset + bin)
                                                                    : 0;
                                                            bin++;
                                                            checkBin = true;
                                                        }
                                                    } else if (offset < binTotal - RenderOptionRegistry.WINDOW_BINS) {
                                                        checkOffset = false;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                boolean snap = false;
                                                int endBin = cut;
                                                // When no window failed, the end moves to the last
                                                // bin and may snap to a nearby candidate, and it
                                                // stays open for another pass.
                                                if (endBin == -1) {
                                                    endBin = binTotal - 1;
                                                    snap = true;
                                                    if (guard == null) {
                                                        endDone[end] = true;
                                                    }
                                                } else {
                                                    endDone[end] = true;
                                                }
                                                // The new end lies endBin bins outward from the
                                                // current end; for example, a BIN_WIDTH of 0.01 and
                                                // a cut at bin 12 move it 0.12.
                                                Point3 newEnd = Geometry.offsetAlong(end == 0 ? vertex0 : vertex1,
                                                        outward, endBin * RenderOptionRegistry.BIN_WIDTH);
                                                if (snap) {
                                                    AxisFrame endFrame = new AxisFrame();
                                                    endFrame.setOrigin((Tuple3d) newEnd);
                                                    endFrame.setDirection((Direction) outward, false);
                                                    // The snap search uses a frame at the new end facing
                                                    // outward, over a square twice the probe radius
                                                    // wide, against these probe samples.
                                                    Candidate candidate = CandidateFinder.findInFrame(endFrame,
                                                            2.0 * probeRadius, 2.0 * probeRadius, null, options,
                                                            samples, range, null, null, true,
                                                            RenderOptionRegistry.PROBE_TOLERANCE,
                                                            RenderOptionRegistry.PROBE_DEPTH,
                                                            RenderOptionRegistry.PROBE_RESOLUTION, 0.0,
                                                            Double.POSITIVE_INFINITY,
                                                            RenderOptionRegistry.PROBE_ITERATIONS);
                                                    // The candidate replaces the computed end only when
                                                    // its score is within the limit set by the current
                                                    // radius.
                                                    if (candidate != null
                                                            && CandidateFinder.isWithinLimit(candidate.score, radius)) {
                                                        newEnd = new Point3(candidate.getX(), candidate.getY(),
                                                                candidate.getZ());
                                                        Log.log.debug(STRINGS[40]);
                                                    }
                                                }
                                                cylinder.setEndpoint(end, newEnd);
                                                cylinder.rebuild();
                                                // With refresh, the moved cylinder is redrawn, told
                                                // to recalculate and unlocked.
                                                if (refresh) {
                                                    cylinder.refresh();
                                                    cylinder.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
                                                    cylinder.setLocked(false);
                                                }
                                                break;
                                            }
                                            checkSample = false;
                                        } else {
                                            SamplePoint sample = (SamplePoint) local.get(sampleIndex);
                                            double distance = distances[sampleIndex];
                                            bin: {
                                                // Interior samples are not counted as surface as
                                                // well; a sample lands in at most one histogram,
                                                // binned by its distance past the end.
                                                if (distance < -band) {
                                                    interior.add(sample.getSampleZ());
                                                    if (guard != null) {
                                                        break bin;
                                                    }
                                                }
                                                if (distance < band) {
                                                    surface.add(sample.getSampleZ());
                                                }
                                            }
                                            sampleIndex++;
                                            checkSample = true;
                                        }
                                    }
                                    break;
                                }
                                checkNext = false;
                            } else {
                                // Each sample is moved into the end frame and stored as a plain
                                // point, so the residual and histogram steps work in local
                                // coordinates.
                                Point3f point = frame.toLocal(((SamplePoint) iterator.next()).getPointF());
                                local.add(new SimplePoint(point.x, point.y, point.z));
                                bounds.add((PointBase) point);
                                checkNext = true;
                            }
                        }
                    }
                }
                end++;
                checkEnd = true;
            }
        }
    }

    /**
     * Builds a synthetic point cloud of a 4 by 4 grid of vertical cylinders with random radii and
     * surface noise, then scans slices across its bounding box and groups candidates from
     * consecutive slices into cylinder runs that are logged. The fixed random seed makes each run
     * produce the same cloud.
     */
    public static void main(String[] args) {
        double spacing = 1.0;
        FitSettings[] guard = FitModel.guard();
        double columns = 4.0;
        double rows = 4.0;
        double height = 4.0;
        double minRadius = 0.02;
        double maxRadius = 0.4;
        double pointSpacing = 0.003;
        double noise = 0.001;
        String[] strings = STRINGS;
        // Output for the slice scans goes to a path built from three table entries, which is
        // prepared before use.
        Path path = Paths.get(strings[74], strings[44], strings[55]);
        FileUtils.prepareDirectory(path);
        // Seed 0 gives the same radii and points on every run.
        Random random = new Random(0L);
        ConnectOptions options = null;
        Log.log.debug(strings[14]);
        List points = new ArrayList<>();
        // Every synthetic cylinder is vertical, with its axis along world Z.
        Vector3d up = new Vector3d(0.0, 0.0, 1.0);
        int column = 0;
        boolean checkColumn = guard != null;
        while (true) {
            if (checkColumn) {
                if (!(column < columns)) {
                    break;
                }
                checkColumn = false;
                continue;
            }
            int row = 0;
            boolean checkRow = guard != null;
            while (true) {
                if (checkRow) {
                    if (!(row < rows)) {
                        column++;
                        checkColumn = true;
                        break;
                    }
                    checkRow = false;
                    continue;
                }
                // Cylinders stand one spacing apart in X and Y and rise from 0 to 4 spacings in Z.
                Point3 bottom = new Point3(column * spacing, row * spacing, 0.0);
                Point3 top = new Point3(column * spacing, row * spacing, height * spacing);
                // The radius is uniform between 0.02 and 0.4, with the upper bound excluded.
                double radius = minRadius + random.nextDouble() * (maxRadius - minRadius);
                Logger logger = Log.log;
                String[] messages = STRINGS;
                logger.debug(new StringBuilder(messages[51]).append(bottom).append(messages[9]).append(top)
                        .append(messages[12]).append(radius).toString());
                List cylinderPoints = new ArrayList<>();
                AxisFrame frame = new AxisFrame();
                frame.setDirection((Direction) up, false);
                frame.setOrigin((Tuple3d) Geometry.midpoint(bottom, top));
                double length = Geometry.distance(bottom, top);
                // The point count fills the lateral area 2πrL at one point per pointSpacing
                // squared; for example, r 0.1 and L 4 give about 279,000 points.
                int count = (int) (6.283185307179586 * radius * length / (pointSpacing * pointSpacing));
                int pointIndex = 0;
                boolean checkPoint = guard != null;
                while (true) {
                    if (checkPoint) {
                        if (pointIndex >= count) {
                            if (!CollectionUtils.isEmpty(cylinderPoints)) {
                                points.addAll(cylinderPoints);
                            }
                            row++;
                            checkRow = true;
                            break;
                        }
                        checkPoint = false;
                        continue;
                    }
                    double angle = random.nextDouble() * 2.0 * 3.141592653589793;
                    // The position along the axis is uniform over the full length centred on the
                    // midpoint, because the frame origin sits at that midpoint.
                    double along = (random.nextDouble() - 0.5) * length;
                    // The radius jitter stays within half of noise on each side, 0.0005 here.
                    double pointRadius = radius + (random.nextDouble() - 0.5) * noise;
                    double cos = Math.cos(angle);
                    double sin = Math.sin(angle);
                    double localX = pointRadius * cos;
                    double localY = pointRadius * sin;
                    double localZ = along;
                    double x = frame.worldX(localX, localY, localZ);
                    double y = frame.worldY(localX, localY, localZ);
                    double z = frame.worldZ(localX, localY, localZ);
                    cylinderPoints.add(new SimplePoint(x, y, z));
                    pointIndex++;
                    checkPoint = true;
                }
            }
        }
        Logger logger = Log.log;
        String[] messages = STRINGS;
        logger.debug(new StringBuilder(messages[47]).append(points.size()).toString());
        Log.log.debug(messages[52]);
        double thickness = 0.1;
        double sliceStep = 0.1;
        // Runs may skip empty slices across a gap of up to five slice steps, 0.5 here.
        double gapLimit = 5.0 * sliceStep;
        double minScore = 0.003;
        double tolerance = 0.01;
        double weight = 1.0;
        BoundingBox bounds = new BoundingBox();
        bounds.addAll(points);
        // The slice count per axis is the box size divided by the 0.1 step, truncated; the scan
        // runs only when every axis has more than one slice.
        int slicesX = (int) (bounds.getSizeX() / sliceStep);
        int slicesY = (int) (bounds.getSizeY() / sliceStep);
        int slicesZ = (int) (bounds.getSizeZ() / sliceStep);
        if (slicesX > 1 && slicesY > 1 && slicesZ > 1) {
            Point3 center = bounds.getCenter();
            Point3[] origins = new Point3[3];
            // Each scan starts on the box's minimum face for its axis, at the centre of the other
            // two coordinates.
            origins[0] = new Point3(bounds.getMin().x, center.y, center.z);
            origins[1] = new Point3(center.x, bounds.getMin().y, center.z);
            origins[2] = new Point3(center.x, center.y, bounds.getMin().z);
            int[] sliceCounts = new int[3];
            sliceCounts[0] = slicesX;
            sliceCounts[1] = slicesY;
            sliceCounts[2] = slicesZ;
            // Each slice frame's X and Y axes are the two world axes other than the scan
            // direction, so the slice plane is perpendicular to it.
            Vector3d[] frameX = new Vector3d[3];
            frameX[0] = Geometry.unitY();
            frameX[1] = Geometry.unitZ();
            frameX[2] = Geometry.unitX();
            Vector3d[] frameY = new Vector3d[3];
            frameY[0] = Geometry.unitZ();
            frameY[1] = Geometry.unitX();
            frameY[2] = Geometry.unitY();
            Vector3d[] scanDirections = new Vector3d[3];
            scanDirections[0] = Geometry.unitX();
            scanDirections[1] = Geometry.unitY();
            scanDirections[2] = Geometry.unitZ();
            Vector3d[] sizes = new Vector3d[3];
            // Slice sizes are the box's two cross dimensions with the fixed thickness as third
            // component.
            sizes[0] = new Vector3d(bounds.getSizeY(), bounds.getSizeZ(), thickness);
            sizes[1] = new Vector3d(bounds.getSizeZ(), bounds.getSizeX(), thickness);
            sizes[2] = new Vector3d(bounds.getSizeX(), bounds.getSizeY(), thickness);
            String[] names = new String[3];
            String[] labels = STRINGS;
            names[0] = labels[3];
            names[1] = labels[63];
            names[2] = labels[45];
            List cylinders = new ArrayList<>();
            int axisIndex = 0;
            boolean checkAxis = guard != null;
            while (true) {
                if (checkAxis) {
                    if (axisIndex >= 3) {
                        Log.log.debug(STRINGS[5]);
                        return;
                    }
                    checkAxis = false;
                    continue;
                }
                // With a guard present only the third scan direction, Z, is processed; slices
                // along X and Y are skipped.
                if (axisIndex == 2 || guard == null) {
                    Vector3d scanDirection = scanDirections[axisIndex];
                    List slices = new ArrayList<>();
                    int slice = 0;
                    boolean checkSlice = guard != null;
                    while (true) {
                        if (checkSlice) {
                            if (slice >= sliceCounts[axisIndex]) {
                                // Candidate lists from consecutive slices are chained into runs
                                // within RUN_TOLERANCE and gapLimit; each run becomes one logged
                                // cylinder.
                                List runs = CandidateSelector.groupRuns(slices, RenderOptionRegistry.RUN_TOLERANCE,
                                        gapLimit, true, true);
                                if (!CollectionUtils.isEmpty(runs)) {
                                    Logger runLogger = Log.log;
                                    StringBuilder builder = new StringBuilder(String.valueOf(names[axisIndex]));
                                    String[] runStrings = STRINGS;
                                    runLogger.debug(builder.append(runStrings[48]).append(runs.size())
                                            .append(runStrings[18]).toString());
                                    int runIndex = 0;
                                    Iterator iterator = runs.iterator();
                                    boolean checkRun = guard != null;
                                    while (true) {
                                        if (checkRun) {
                                            if (!iterator.hasNext()) {
                                                break;
                                            }
                                            checkRun = false;
                                        } else {
                                            List run = (List) iterator.next();
                                            runIndex++;
                                            Candidate first = (Candidate) run.get(0);
                                            Candidate last = (Candidate) run.get(run.size() - 1);
                                            Cylinder cylinder = new Cylinder(null, options);
                                            cylinder.setLabel(new StringBuilder(String.valueOf(names[axisIndex]))
                                                    .append(runIndex).toString(), false);
                                            Point3 start = new Point3(first.getX(), first.getY(), first.getZ());
                                            Point3 end = new Point3(last.getX(), last.getY(), last.getZ());
                                            // The diameter is the mean of the first and last
                                            // candidate scores; candidates between them do not
                                            // affect it.
                                            double diameter = 0.5 * (first.score + last.score);
                                            cylinder.setEndpoints(start, end, diameter);
                                            cylinder.build();
                                            cylinders.add(cylinder);
                                            Logger cylinderLogger = Log.log;
                                            String[] cylinderStrings = STRINGS;
                                            cylinderLogger.debug(new StringBuilder(cylinderStrings[68])
                                                    .append(CollectionUtils.formatPoint(start.x, start.y, start.z,
                                                            cylinderStrings[80]))
                                                    .append(cylinderStrings[13])
                                                    .append(CollectionUtils.formatPoint(end.x, end.y, end.z,
                                                            cylinderStrings[16]))
                                                    .append(cylinderStrings[71])
                                                    .append(CollectionUtils.formatNumber(Double.valueOf(diameter)))
                                                    .toString());
                                            checkRun = true;
                                        }
                                    }
                                }
                                break;
                            }
                            checkSlice = false;
                        } else {
                            // Slice origins step along the scan direction by 0.1 each, starting at
                            // the box's minimum face.
                            Point3 origin = Geometry.offsetAlong(origins[axisIndex], scanDirection, slice * sliceStep);
                            AxisFrame frame = new AxisFrame();
                            frame.setOrigin((Tuple3d) origin);
                            frame.setAxes(frameX[axisIndex], frameY[axisIndex], false, false);
                            // Each slice window spans 1.2 times the box's cross-section, so the
                            // scan extends slightly beyond the points on every side.
                            double halfWidth = 0.6 * sizes[axisIndex].x;
                            double halfHeight = 0.6 * sizes[axisIndex].y;
                            String name = new StringBuilder(String.valueOf(names[axisIndex])).append(slice + 1)
                                    .toString();
                            CandidateSelector scanResult = CandidateSelector.scan(frame, 2.0 * halfWidth,
                                    2.0 * halfHeight, options, points, RenderOptionRegistry.PROBE_RESOLUTION, 0.0, 0.0,
                                    path, name, true, null, minScore, thickness, tolerance, weight,
                                    RenderOptionRegistry.PROBE_ITERATIONS);
                            // Slices without candidates are left out, so slice positions in slices
                            // are not contiguous; the run grouping's gap limit handles the missing
                            // slices.
                            if (scanResult != null && !CollectionUtils.isEmpty(scanResult.candidates)) {
                                slices.add(scanResult.candidates);
                            }
                            slice++;
                            checkSlice = true;
                        }
                    }
                }
                axisIndex++;
                checkAxis = true;
            }
        }
        // Reached only when some axis has one slice or fewer, so no scan took place.
        Log.log.error(STRINGS[79]);
    }

    /**
     * The axis fit that buildItem uses: anchors, candidates, axis, probe, traced batch refinement
     * and a final anchor check, returning a built cylinder with its model or null. Unlike
     * fitAlongAxisStrict, it sets no minimum share of on-surface samples, and its log texts come
     * from other table entries.
     */
    public static FitResult fitAlongAxis(FitRequest fitRequest, List<ElementFilter> filters, boolean splitEnabled,
            int spanDepth, Bookmark bookmark, double scanLength, double probeTolerance, double probeDepth,
            double axisStep, Map<CachedItem, CachedItem> cache, int maxItems) {
        FitSettings[] guard = FitModel.guard();
        double axisTolerance = 0.01;
        ConnectOptions options = bookmark != null ? bookmark.getConnectOptions() : null;
        Layout layout = options != null ? options.getLayout() : null;
        ScaleBounds scaleBounds = options != null ? options.getScaleBounds() : null;
        boolean hasEndpoints = fitRequest.startPoint != null && fitRequest.endPoint != null;
        PathGuide guide = null;
        Vector3d[] directions = null;
        // A given axis vector becomes the only search direction, resolved against its anchor and
        // the options.
        if (fitRequest.axisVector != null) {
            Vector3d axis = AnchorResolver.resolveDirection(fitRequest.axisVector, fitRequest.axisAnchor, options);
            Geometry.isValid(axis);
            directions = new Vector3d[1];
            directions[0] = axis;
        }
        Point3[] anchors = null;
        Point3 start = hasEndpoints ? AnchorResolver.resolvePoint(fitRequest.startPoint, fitRequest.startAnchor, options)
                : null;
        Point3 end = hasEndpoints ? AnchorResolver.resolvePoint(fitRequest.endPoint, fitRequest.endAnchor, options)
                : null;
        Vector3d direction = hasEndpoints ? Geometry.direction(start, end) : null;
        collect: {
            if (fitRequest.getFirstPoint() == null) {
                if (hasEndpoints) {
                    if (direction != null) {
                        double distance = Geometry.distance(start, end);
                        // Same anchor rule as in the strict variant: for example, a distance of
                        // 0.5 with axisStep 0.2 gives 1 + 2 = 3 anchors, 0.25 apart, from start to
                        // end, unless MAX_ANCHORS is lower.
                        int count = Math.min(1 + (int) ((float) distance / axisStep), RenderOptionRegistry.MAX_ANCHORS);
                        double spacing = count == 1 ? 0.0 : distance / (count - 1);
                        anchors = new Point3[count];
                        int index = 0;
                        boolean check = guard != null;
                        while (true) {
                            if (check) {
                                if (index >= count) {
                                    break collect;
                                }
                                check = false;
                            } else {
                                anchors[index] = Geometry.offsetAlong(start, direction, index * spacing);
                                index++;
                                check = true;
                            }
                        }
                    }
                    // A pair whose direction is null falls back to start as the single anchor.
                    anchors = new Point3[1];
                    anchors[0] = start;
                }
            } else {
                anchors = new Point3[1];
                anchors[0] = AnchorResolver.resolvePoint(fitRequest.getFirstPoint(), fitRequest.getSecondPoint(),
                        options);
            }
        }
        // Returns null when neither a first point nor a start and end pair was given.
        if (anchors == null) {
            Log.log.debug(STRINGS[105]);
            return null;
        }
        Point3 anchor = null;
        Point3 axisStart = null;
        Vector3d axisDirection = null;
        double score = 0.0;
        if (fitRequest.outputPath != null) {
            // The debug directory is prepared with the same table entry that prefixes each
            // anchor's debug name.
            CollectionUtils.ensureDirectory(fitRequest.outputPath, STRINGS[27], true);
        }
        Log.log.debug(new StringBuilder(STRINGS[58]).append(anchors.length).append("").toString());
        Candidate[] candidates = new Candidate[anchors.length];
        int anchorIndex = 0;
        boolean checkAnchor = guard != null;
        while (true) {
            if (checkAnchor) {
                if (anchorIndex >= anchors.length) {
                    break;
                }
                checkAnchor = false;
                continue;
            }
            if (ProgressMonitor.isCancelled(fitRequest.progress)) {
                return null;
            }
            // One search per anchor, each with the request's range and the shared cache; empty
            // slots are possible.
            candidates[anchorIndex] = CandidateFinder.find(anchors[anchorIndex], directions, scanLength, probeTolerance,
                    probeDepth, fitRequest.range, options, fitRequest.getItems(), filters, splitEnabled, spanDepth,
                    fitRequest.outputPath, new StringBuilder(STRINGS[27]).append(anchorIndex).toString(), true, cache,
                    maxItems);
            anchorIndex++;
            checkAnchor = true;
        }
        List selected = CandidateSelector.select(candidates);
        if (!CollectionUtils.isEmpty(selected)) {
            // The first selected index sets the starting point, score and anchor for the tracing
            // stage.
            int first = (Integer) selected.get(0);
            Candidate best = candidates[first];
            if (best == null) {
                Log.log.error(STRINGS[34]);
                return null;
            }
            axisStart = new Point3(best.getX(), best.getY(), best.getZ());
            score = best.score;
            anchor = anchors[first];
            if (selected.size() == 1) {
                Log.log.debug(STRINGS[82]);
                // A single candidate defines the axis through its own segment direction.
                axisDirection = new Vector3d(best.getSegment().getDirection());
                axisDirection.normalize();
            } else {
                Candidate last = candidates[((Integer) selected.get(selected.size() - 1)).intValue()];
                Point3 axisEnd = new Point3(last.getX(), last.getY(), last.getZ());
                axisDirection = Geometry.direction(axisStart, axisEnd);
                if (hasEndpoints) {
                    double scoreSum = 0.0;
                    Iterator iterator = selected.iterator();
                    boolean checkNext = guard != null;
                    while (true) {
                        if (checkNext) {
                            if (!iterator.hasNext()) {
                                // The mean score of the selection is the diameter for the direct
                                // fit; success returns at once with guide, which stays null.
                                FitResult direct = fitBetween(axisStart, axisEnd, scoreSum / selected.size(), options,
                                        fitRequest.getItems(), filters, splitEnabled, spanDepth, cache, maxItems);
                                if (direct != null) {
                                    direct.guide = guide;
                                    return direct;
                                }
                                break;
                            }
                            checkNext = false;
                        } else {
                            scoreSum += candidates[((Integer) iterator.next()).intValue()].score;
                            checkNext = true;
                        }
                    }
                }
            }
        }
        Point3 windowStart = null;
        Point3 windowEnd = null;
        double windowDiameter = 0.0;
        double sphereDiameter = 0.2 * scanLength;
        Column probe;
        if (axisStart != null && axisDirection != null && anchor != null) {
            Logger logger = Log.log;
            String[] strings = STRINGS;
            logger.debug(strings[76]);
            Log.log.debug(new StringBuilder(strings[20]).append(axisStart).toString());
            Log.log.debug(new StringBuilder(strings[17]).append(axisDirection).toString());
            Log.log.debug(new StringBuilder(strings[92]).append(score).toString());
            // The window starts one axisStep long around axisStart; later rounds replace it with
            // each refinement's ends.
            windowStart = Geometry.offsetAlong(axisStart, axisDirection, -axisStep / 2.0);
            windowEnd = Geometry.offsetAlong(axisStart, axisDirection, axisStep / 2.0);
            windowDiameter = score;
            probe = new Cylinder(null, options);
            Point3 probeStart;
            Point3 probeEnd;
            if (hasEndpoints) {
                double startOffset = Geometry.dot(Geometry.difference(axisStart, start), axisDirection);
                double endOffset = Geometry.dot(Geometry.difference(axisStart, end), axisDirection);
                // The probe covers the stretch between the endpoints' offsets along the axis from
                // axisStart.
                probeStart = Geometry.offsetAlong(axisStart, axisDirection, startOffset);
                probeEnd = Geometry.offsetAlong(axisStart, axisDirection, endOffset);
            } else {
                probeStart = Geometry.offsetAlong(axisStart, axisDirection, -scanLength / 2.0);
                probeEnd = Geometry.offsetAlong(axisStart, axisDirection, scanLength / 2.0);
            }
            ((Cylinder) probe).setEndpoints(probeStart, probeEnd, 1.2 * score);
        } else {
            // The fallback sphere has radius 0.1 times scanLength around the first anchor.
            Log.log.debug(new StringBuilder(STRINGS[93]).append(sphereDiameter).append("").toString());
            anchor = anchors[0];
            probe = new Sphere(null, options);
            ((Sphere) probe).placeAt(anchor, options, false);
            ((Sphere) probe).setRadius(0.5 * sphereDiameter, false);
        }
        if (probe == null) {
            return null;
        }
        probe.build();
        String[] strings = STRINGS;
        probe.setLabel(strings[81], false);
        List wrappers = new ArrayList<>();
        wrappers.add(new ItemWrapper(probe));
        // All samples for the tracer come from this single probe intersection.
        List samples = ItemIntersector.intersect(wrappers, fitRequest.getItems(), filters, options, maxItems,
                splitEnabled, spanDepth, null, 0, ItemFactory::new, cache);
        Log.log.debug(new StringBuilder(strings[2]).append(samples != null ? samples.size() : 0).toString());
        if (CollectionUtils.isEmpty(samples)) {
            Log.log.debug(STRINGS[31]);
            return null;
        }
        double traceRadius = 0.5 * sphereDiameter;
        // The tracer gets 100 and a tolerance of about 0.01, stored as a float widened to double.
        Tracer tracer = new Tracer(100, 0.009999999776482582, samples, options);
        Hit seed = tracer.trace(anchor.x, anchor.y, anchor.z, traceRadius);
        if (seed == null) {
            Log.log.debug(STRINGS[65]);
            return null;
        }
        // The walker continues from the seed hit and returns new hits in steps of TRACE_STEPS.
        TraceWalker walker = new TraceWalker(tracer, seed);
        FitResult current = new FitResult();
        Point3 fitStart = null;
        Point3 fitEnd = null;
        FitModel firstModel = null;
        FitModel bestModel = null;
        int firstRound = 0;
        int processed = 0;
        boolean stopped = false;
        boolean finished = false;
        BoundingBox bounds = new BoundingBox();
        List accepted = new ArrayList<>();
        List pending = new ArrayList<>();
        List visited = new ArrayList<>();
        int round = 0;
        while (!finished) {
            if (ProgressMonitor.isCancelled(fitRequest.progress)) {
                return null;
            }
            // Each step returns only hits not returned before, so the pending samples are new to
            // this pass.
            List hits = walker.step(RenderOptionRegistry.TRACE_STEPS);
            if (walker.isFinished()) {
                finished = true;
                if (guard != null) {
                    break;
                }
            }
            if (hits != null) {
                visited.addAll(hits);
                Iterator iterator = hits.iterator();
                boolean checkNext = guard != null;
                while (true) {
                    if (checkNext) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        checkNext = false;
                    } else {
                        List hitSamples = ((Hit) iterator.next()).getSamples();
                        if (hitSamples != null) {
                            pending.addAll(hitSamples);
                        }
                        checkNext = true;
                    }
                }
            }
            int total = processed + pending.size();
            // A refit runs once pending holds more than SAMPLE_BATCH_SIZE samples; processed then
            // advances to the new total.
            if (total > processed + RenderOptionRegistry.SAMPLE_BATCH_SIZE) {
                processed = total;
                accepted.addAll(pending);
                bounds.addAll(pending);
                pending.clear();
                round++;
                // Each call fits the whole accepted set, with the window from the last success and
                // the request's diameter limits.
                FitResult refined = refineFit(accepted, bounds, windowStart, windowEnd, windowDiameter,
                        fitRequest.range.getMin(), fitRequest.range.getMax(), axisStep, current);
                if (refined == null && guard != null) {
                    continue;
                }
                FitModel model = refined.model;
                fitStart = refined.start;
                fitEnd = refined.end;
                current = refined;
                boolean limitReached = false;
                track: {
                    if (firstModel == null) {
                        firstModel = model;
                        bestModel = firstModel;
                        firstRound = round;
                        if (guard != null) {
                            break track;
                        }
                    }
                    // A later model becomes best only with a strictly lower error.
                    if (model.getError() < bestModel.getError()) {
                        bestModel = model;
                    }
                }
                windowStart = fitStart;
                windowEnd = fitEnd;
                windowDiameter = (float) model.getParams()[4];
                // The stale count runs from the first success; for example, with MAX_ROUNDS of 10,
                // the loop stops at round 10 even if new samples keep coming.
                if (round > firstRound + RenderOptionRegistry.MAX_STALE_ROUNDS
                        || round >= RenderOptionRegistry.MAX_ROUNDS) {
                    limitReached = true;
                }
                if (limitReached) {
                    stopped = true;
                    finished = true;
                    if (guard != null) {
                        break;
                    }
                }
            }
            if (!stopped && round <= RenderOptionRegistry.MAX_ROUNDS) {
                continue;
            }
            finished = true;
            if (guard != null) {
                break;
            }
        }
        // When every refinement failed but an initial window exists, the method fits once over the
        // masked probe samples inside that window.
        if (bestModel == null && windowStart != null && windowEnd != null) {
            accepted = samples;
            fitStart = new Point3(windowStart);
            fitEnd = new Point3(windowEnd);
            bestModel = new CylinderFitModel();
            bestModel.setParams(CylinderFitModel.initialParams(fitStart, fitEnd, windowDiameter));
            Vector3d axis = Geometry.direction(fitStart, fitEnd);
            double length = Geometry.distance(fitStart, fitEnd);
            short[] mask = new short[accepted.size()];
            int index = 0;
            boolean checkNext = guard != null;
            while (true) {
                if (checkNext) {
                    if (index >= accepted.size()) {
                        bestModel.fit(accepted, mask);
                        if (Double.isNaN(bestModel.getError())) {
                            Log.log.debug(new StringBuilder(STRINGS[64]).append(bestModel.getError()).toString());
                            return null;
                        }
                        Log.log.debug(STRINGS[10]);
                        break;
                    }
                    checkNext = false;
                } else {
                    Point3f point = ((SamplePoint) accepted.get(index)).getPointF();
                    double along = Geometry.dotComponents(point.x - windowStart.x, point.y - windowStart.y,
                            point.z - windowStart.z, axis.x, axis.y, axis.z);
                    // The mask keeps only samples between the window ends along its axis, with
                    // both ends excluded.
                    mask[index] = along > 0.0 && along < length ? (short) 1 : (short) 0;
                    index++;
                    checkNext = true;
                }
            }
        }
        if (fitStart != null && fitEnd != null) {
            Cylinder cylinder = new Cylinder(null, options);
            double[] params = bestModel.getParams();
            cylinder.setEndpoints(fitStart, fitEnd, (float) params[4]);
            cylinder.setFitParams(params, fitStart, fitEnd);
            Point3 vertex0 = cylinder.getVertex(0, false);
            Point3 vertex1 = cylinder.getVertex(1, false);
            double radius = 0.5 * cylinder.getRadius(false);
            double cellArea = RenderOptionRegistry.SAMPLE_SPACING * RenderOptionRegistry.SAMPLE_SPACING;
            // For example, radius 0.02, length 0.5 and spacing 0.01 give 2π·0.02·0.5 / 0.0001,
            // about 628 expected samples.
            int expected = (int) (6.283185307179586 * radius * cylinder.getLength(false) / cellArea);
            int onSurface = 0;
            Iterator iterator = accepted.iterator();
            boolean checkNext = guard != null;
            while (true) {
                if (checkNext) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    checkNext = false;
                    continue;
                }
                if (Math.abs(cylinder.signedDistance(((SamplePoint) iterator.next()).getPoint()))
                        < RenderOptionRegistry.SURFACE_TOLERANCE) {
                    onSurface++;
                }
                checkNext = true;
            }
            Point3[] anchorList = anchors;
            int anchorCount = anchors.length;
            int index = 0;
            boolean checkPoint = guard != null;
            while (true) {
                if (checkPoint) {
                    if (index >= anchorCount) {
                        break;
                    }
                    checkPoint = false;
                    continue;
                }
                Point3 point = anchorList[index];
                double deviation = CylinderFitModel.surfaceDistance(point.x, point.y, point.z, vertex0.x, vertex0.y,
                        vertex0.z, vertex1.x, vertex1.y, vertex1.z, radius);
                // The first anchor farther than 0.01 from the fitted surface, inside or outside,
                // rejects the fit.
                if (Math.abs(deviation) > axisTolerance) {
                    Logger logger = Log.log;
                    String[] messages = STRINGS;
                    logger.debug(new StringBuilder(messages[87]).append(deviation).append(messages[100]).toString());
                    return null;
                }
                index++;
                checkPoint = true;
            }
            double diameter = bestModel.getParams()[4];
            Logger logger = Log.log;
            String[] messages = STRINGS;
            logger.debug(new StringBuilder(messages[32]).append((float) diameter).append(messages[21])
                    .append(bestModel.getError()).toString());
            Vector3d axis = cylinder.getAxis(false);
            Log.log.debug(new StringBuilder(messages[88]).append(axis).toString());
            if (Geometry.isValid(axis) && !CollectionUtils.isEmpty(accepted)) {
                Log.log.debug(new StringBuilder(messages[101]).append(axis).append(messages[35])
                        .append(bestModel.getError()).toString());
                // The unmasked refit spans the cylinder's length along its own axis from fitStart.
                Point3 extended = Geometry.offsetAlong(fitStart, axis, cylinder.getLength(false));
                bestModel.getError();
                bestModel = fitCylinder(fitStart, extended, 0.5F * cylinder.getRadius(false), accepted, false);
                double refitDiameter = bestModel != null ? bestModel.getParams()[4] : Double.NaN;
                // The refit parameters are applied only when the refit is valid, below
                // MAX_FIT_ERROR and within the request's diameter range.
                if (bestModel != null && bestModel.getError() < RenderOptionRegistry.MAX_FIT_ERROR
                        && fitRequest.range.contains(refitDiameter)) {
                    cylinder.setFitParams(bestModel.getParams(), fitStart, fitEnd);
                    Log.log.debug(new StringBuilder(messages[26]).append(bestModel.getError()).toString());
                }
            }
            // Built last, after the final parameters are set.
            cylinder.build();
            FitResult result = new FitResult();
            result.start = fitStart;
            result.end = fitEnd;
            result.shape = cylinder;
            result.guide = guide;
            result.model = bestModel;
            return result;
        }
        return null;
    }

    /**
     * Places each end of the cylinder by probing a fixed length past it and sliding a window of
     * bins along the probe. A window with too much interior material, or repeated windows with too
     * little surface, fixes where the end goes, and an end with no such window is extended to the
     * probe's far bin and probed again. Once both ends are settled, it returns the cylinder's fit
     * to the items, or null on cancellation or a null cylinder.
     */
    public static FitModel fitEnds(Cylinder cylinder, List<ElementFilter> filters, List<Item> items,
            LengthRange range, boolean splitEnabled, int spanDepth, boolean refresh,
            Map<CachedItem, CachedItem> cache, int maxItems, ProgressMonitor progress) {
        FitSettings[] guard = FitModel.guard();
        if (cylinder == null) {
            Log.log.error(STRINGS[50]);
            return null;
        }
        ConnectOptions options = cylinder.getConnectOptions();
        // An end stays unsettled only after an extension without a cut, so it is probed again from
        // its new position on the next outer pass.
        boolean[] endDone = new boolean[2];
        boolean checkDone = guard != null;
        while (true) {
            if (checkDone) {
                if (endDone[0] && endDone[1]) {
                    return cylinder == null ? null
                            : cylinder.fitItems(items, filters, splitEnabled, spanDepth, cache, maxItems);
                }
                checkDone = false;
                continue;
            }
            int end = 0;
            boolean checkEnd = guard != null;
            while (true) {
                if (checkEnd) {
                    if (end >= 2) {
                        checkDone = true;
                        break;
                    }
                    checkEnd = false;
                    continue;
                }
                if (ProgressMonitor.isCancelled(progress)) {
                    return null;
                }
                processEnd: {
                    // Vertices and axis are read fresh here because moveEnd may have changed them
                    // on an earlier pass.
                    if (!endDone[end] || guard == null) {
                        Point3 vertex0 = cylinder.getVertex(0, false);
                        Point3 vertex1 = cylinder.getVertex(1, false);
                        double radius = 0.5 * cylinder.getRadius(false);
                        Vector3d axis = cylinder.getAxis(false);
                        Point3 endPoint = end == 0 ? vertex0 : vertex1;
                        Vector3d outward = end == 0 ? new Vector3d(-axis.x, -axis.y, -axis.z) : new Vector3d(axis);
                        double probeRadius = radius * RenderOptionRegistry.END_PROBE_RADIUS_FACTOR;
                        AxisFrame frame = new AxisFrame();
                        frame.setOrigin((Tuple3d) endPoint);
                        frame.setDirection((Direction) outward, false);
                        // The probe always reaches END_PROBE_OFFSET plus one window of bins past
                        // the end, so each pass sees at most that much new length.
                        double probeLength = RenderOptionRegistry.END_PROBE_OFFSET
                                + RenderOptionRegistry.BIN_WIDTH * RenderOptionRegistry.WINDOW_BINS;
                        Point3 probeEnd = Geometry.offsetAlong(endPoint, outward, probeLength);
                        Cylinder probe = new Cylinder(null, options);
                        probe.setEndpoints(endPoint, probeEnd, probeRadius);
                        probe.build();
                        List wrappers = new ArrayList<>();
                        wrappers.add(new ItemWrapper(probe));
                        List samples = ItemIntersector.intersect(wrappers, items, filters, options, maxItems,
                                splitEnabled, spanDepth, null, 0, ItemFactory::new, cache);
                        if (CollectionUtils.isEmpty(samples)) {
                            endDone[end] = true;
                            if (guard != null) {
                                break processEnd;
                            }
                        }
                        double band = RenderOptionRegistry.INLIER_BAND_FACTOR * radius;
                        double binWidth = RenderOptionRegistry.BIN_WIDTH;
                        // The bin count is the probe length divided by the bin width, truncated
                        // toward zero.
                        int binCount = (int) (probeLength / binWidth);
                        Histogram interior = new Histogram(binCount, binWidth, 0.0);
                        Histogram surface = new Histogram(binCount, binWidth, 0.0);
                        Iterator iterator = samples.iterator();
                        boolean checkNext = guard != null;
                        while (true) {
                            if (checkNext) {
                                if (!iterator.hasNext()) {
                                    int cut = -1;
                                    // The threshold grows with bin width and radius; for example,
                                    // binWidth 0.01 and radius 0.05 give 1 × 1 × 100 = 100 surface
                                    // samples, and the interior limit is twice that, 200.
                                    double threshold = binWidth / 0.01 * (2.0 * radius / 0.1) * 100.0;
                                    // Five low-surface windows within one scan are enough to cut
                                    // the end at the most recent of them.
                                    int maxLowWindows = 5;
                                    int lowWindows = 0;
                                    int lastLow = -1;
                                    int windowBins = RenderOptionRegistry.WINDOW_BINS;
                                    // Offsets start at 0 and stay below binCount - windowBins;
                                    // when that value is 0 or less, no window is scanned and cut
                                    // stays -1.
                                    int lastOffset = binCount - windowBins;
                                    int offset = 0;
                                    boolean checkOffset = guard != null;
                                    scan: while (true) {
                                        if (!checkOffset) {
                                            int surfaceCount = 0;
                                            int interiorCount = 0;
                                            int bin = 0;
                                            boolean checkBin = guard != null;
                                            while (true) {
                                                if (checkBin) {
                                                    if (bin >= windowBins) {
                                                        // A window below the surface threshold is counted
                                                        // and remembered, but it does not stop the scan by
                                                        // itself.
                                                        if (surfaceCount < threshold) {
                                                            lastLow = offset;
                                                            lowWindows++;
                                                        }
                                                        // Dense interior material stops the scan and cuts
                                                        // the end at the start of this window.
                                                        if (interiorCount > 2.0 * threshold) {
                                                            Logger logger = Log.log;
                                                            String[] strings = STRINGS;
                                                            logger.debug(new StringBuilder(strings[62]).append(end)
                                                                    .append(strings[43]).append(offset)
                                                                    .append(strings[96]).append(interiorCount)
                                                                    .append(strings[97]).append(threshold).append("")
                                                                    .toString());
                                                            cut = offset;
                                                            if (guard != null) {
                                                                break;
                                                            }
                                                        }
                                                        // The count can only reach the limit right after a
                                                        // low window, so lastLow equals the current offset
                                                        // when this cut is made.
                                                        if (lowWindows == maxLowWindows) {
                                                            Logger logger = Log.log;
                                                            String[] strings = STRINGS;
                                                            logger.debug(new StringBuilder(strings[62]).append(end)
                                                                    .append(strings[43]).append(offset)
                                                                    .append(strings[98]).append(surfaceCount)
                                                                    .append(strings[89]).append(threshold).append("")
                                                                    .toString());
                                                            cut = lastLow;
                                                            if (guard != null) {
                                                                break;
                                                            }
                                                        }
                                                        // At the last window, any earlier low window becomes
                                                        // the cut, so sparse stretches still end the
                                                        // cylinder.
                                                        if (offset == lastOffset - 1 && lastLow != -1) {
                                                            cut = lastLow;
                                                            if (guard != null) {
                                                                break;
                                                            }
                                                        }
                                                        offset++;
                                                        checkOffset = true;
                                                        continue scan;
                                                    }
                                                    checkBin = false;
                                                    continue;
                                                }
                                                surfaceCount += offset + bin < surface.size()
                                                        ? surface.get(offset + bin)
                                                        : 0;
                                                interiorCount += offset + bin < interior.size()
                                                        ? interior.get(offset + bin)
                                                        : 0;
                                                bin++;
                                                checkBin = true;
                                            }
                                        } else if (offset < lastOffset) {
                                            checkOffset = false;
                                            continue;
                                        }
                                        break;
                                    }
                                    boolean snap = false;
                                    int endBin = cut;
                                    // With no cut, the end moves to the last bin and snaps; it
                                    // stays open only while guard is non-null.
                                    if (endBin == -1) {
                                        endBin = binCount - 1;
                                        snap = true;
                                        if (guard == null) {
                                            endDone[end] = true;
                                        }
                                    } else {
                                        endDone[end] = true;
                                    }
                                    // moveEnd applies the move and returns the same cylinder, so
                                    // the reassignment keeps the local variable pointing at it.
                                    cylinder = moveEnd(cylinder, end, endBin * binWidth, snap, refresh, samples, range);
                                    break;
                                }
                                checkNext = false;
                            } else {
                                Point3 point = ((SamplePoint) iterator.next()).getPoint();
                                double localX = frame.localX(point);
                                double localY = frame.localY(point);
                                double localZ = frame.localZ(point);
                                // The radial distance from the surface is the in-frame XY distance
                                // minus the radius: negative inside the cylinder, positive
                                // outside.
                                double distance = Math.sqrt(localX * localX + localY * localY) - radius;
                                // Interior samples skip the surface test, so each sample is
                                // counted in at most one histogram, binned by its distance past
                                // the end.
                                if (distance < -band) {
                                    interior.add(localZ);
                                    if (guard != null) {
                                        checkNext = true;
                                        continue;
                                    }
                                }
                                if (distance < band) {
                                    surface.add(localZ);
                                }
                                checkNext = true;
                            }
                        }
                    }
                }
                end++;
                checkEnd = true;
            }
        }
    }

    /**
     * Moves one end of the cylinder offset units outward along the axis. When snap is set, it
     * tries to move the new end to a nearby candidate found in these samples whose score fits the
     * current radius. It then rebuilds the cylinder and, with refresh, redraws, notifies and
     * unlocks it.
     */
    private static Cylinder moveEnd(Cylinder cylinder, int end, double offset, boolean snap, boolean refresh,
            List<SamplePoint> samples, LengthRange range) {
        Point3 vertex = cylinder.getVertex(0, false);
        Point3 vertex2 = cylinder.getVertex(1, false);
        double radius = 0.5 * cylinder.getRadius(false);
        Vector3d axis = cylinder.getAxis(false);
        // End 0 moves along the reversed axis and end 1 along the axis, matching the directions
        // fitEnds probed.
        Vector3d outward = end == 0 ? new Vector3d(-axis.x, -axis.y, -axis.z) : new Vector3d(axis);
        ConnectOptions connectOptions = cylinder.getConnectOptions();
        double probeRadius = radius * RenderOptionRegistry.END_PROBE_RADIUS_FACTOR;
        // The offset is measured from the current end vertex, so an offset of 0 leaves the end in
        // place before any snap.
        Point3 newEnd = Geometry.offsetAlong(end == 0 ? vertex : vertex2, outward, offset);
        if (snap) {
            AxisFrame axisFrame = new AxisFrame();
            axisFrame.setOrigin((Tuple3d) newEnd);
            axisFrame.setDirection((Direction) outward, false);
            // The snap search covers a square twice the probe radius wide around the new end,
            // facing outward, within the request's range and with the registry probe settings.
            Candidate find = CandidateFinder.findInFrame(axisFrame, 2.0 * probeRadius, 2.0 * probeRadius, null,
                    connectOptions, samples, range, null, null, true, RenderOptionRegistry.PROBE_TOLERANCE,
                    RenderOptionRegistry.PROBE_DEPTH, RenderOptionRegistry.PROBE_RESOLUTION, 0.0,
                    Double.POSITIVE_INFINITY, RenderOptionRegistry.PROBE_ITERATIONS);
            // The candidate is accepted only when its score is within the limit set by the radius;
            // otherwise the computed position stands.
            if (find != null && CandidateFinder.isWithinLimit(find.score, radius)) {
                newEnd = new Point3(find.getX(), find.getY(), find.getZ());
                Log.log.debug(STRINGS[84]);
            }
        }
        // The new end is set and the cylinder rebuilt before any refresh, so a refresh redraws the
        // updated shape.
        cylinder.setEndpoint(end, newEnd);
        cylinder.rebuild();
        if (refresh) {
            cylinder.refresh();
            cylinder.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
            cylinder.setLocked(false);
        }
        return cylinder;
    }
}
