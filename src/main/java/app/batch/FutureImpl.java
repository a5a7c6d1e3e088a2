package app.batch;

/** The promise of a loaded resource. */
public class FutureImpl extends Promise<LoadedResource> {
}
