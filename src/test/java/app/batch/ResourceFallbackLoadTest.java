/*
 * Checks a streaming resource for a file that is missing at first. It must report itself
 * unavailable and fail its wait with the missing-file cause. Once the file is written, it must
 * load the bytes and hand back the same loaded object from its cache and its future.
 */
package app.batch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceFallbackLoadTest {

	/** The fallback that a resource load shows (ResourceFuture.fallback) is loaded in the background and kept; a failed load is tried again. */
	@Test
	void theFallbackResourceIsLoadedOnceAndRetriedAfterAFailure(@TempDir Path dir) throws Exception {
		BaseResource resource = ResourceType.INSTANCE.create(Dispatcher.STREAMING, dir.resolve("missing.png").toString());
		assertFalse(resource.isAvailable());
		LoadException error = assertThrows(LoadException.class, () -> resource.awaitResult(1));
		assertInstanceOf(NoSuchFileException.class, error.getCause());

		// The file is created only after the failed wait, so the later successful load shows that
		// the failure was not kept as the result.
		byte[] bytes = { 1, 2, 3 };
		Files.write(dir.resolve("missing.png"), bytes);
		assertTrue(resource.isAvailable());
		LoadedResource loaded = resource.awaitResult(2);
		assertArrayEquals(bytes, loaded.getData());
		assertSame(loaded, resource.cachedResult());
		assertSame(loaded, resource.resultFuture().get());
	}
}
