package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Copies files over others, keeping each file that would be replaced by a different one in a backup folder. */
public class Differ {

	/**
	 * Copies the source file, or the files of the source folder, into the target folder. Returns 0 when
	 * all went well, 1 when a file could not be copied.
	 */
	public static int run(String source, String target, String backupFolder) {
		Path from = Paths.get(source);
		Path to = Paths.get(target);
		Path backup = Paths.get(backupFolder);
		try {
			List<Path> files;
			if (Files.isDirectory(from)) {
				try (Stream<Path> list = Files.list(from)) {
					// Only regular files directly in the folder are taken; subfolders are skipped.
					files = list.filter(Files::isRegularFile).collect(Collectors.toList());
				}
			} else {
				files = List.of(from);
			}
			Files.createDirectories(to);
			for (Path file : files) {
				Path old = to.resolve(file.getFileName());
				// mismatch gives -1 for equal content, so only a differing old file is backed up.
				if (Files.exists(old) && Files.mismatch(old, file) != -1) {
					Files.createDirectories(backup);
					// The backup holds only the last replaced version; an older backup of that
					// name is overwritten.
					Files.copy(old, backup.resolve(old.getFileName()), StandardCopyOption.REPLACE_EXISTING);
				}
				Files.copy(file, old, StandardCopyOption.REPLACE_EXISTING);
			}
			return 0;
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
			return 1;
		}
	}
}
