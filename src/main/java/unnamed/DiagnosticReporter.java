package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;

/**
 * Writes what a report of a problem needs to know about this start into a file beside the project's archive; the
 * report that {@link ReportSender} sends names that file.
 */
public class DiagnosticReporter {

	/** Writes the report and returns its path; null when it could not be written. */
	public static Path writeDiagnosticReport(ProfileRegistry registry, AppSession session, ProjectDocument document,
			Level level) {
		List<String> lines = new ArrayList<>();
		lines.add("product: " + document.getProductName() + " " + VersionInfo.getLabel());
		lines.add("os: " + document.getOsName());
		lines.add("java: " + document.getJavaVersion(true));
		lines.add("memory: " + document.getMemoryInfo());
		lines.add("screen: " + document.getScreenInfo());
		lines.add("project: " + document.getPath() + " version " + document.getVersion());
		lines.add("profile: " + registry.getTitle() + " (" + registry.getFileName() + ")");
		lines.add("workspace: " + session.getWorkspaceName());
		lines.add("log level: " + level);
		try {
			Path dir = session.getArchivePath();
			// The archive folder is created when missing; an existing one is kept.
			Files.createDirectories(dir);
			// The name is the project's file stem plus -diagnostic.txt, so a new report replaces
			// the last one of the same project.
			Path report = dir.resolve(document.getFileStem() + "-diagnostic.txt");
			Files.write(report, lines, StandardCharsets.UTF_8);
			// The sender learns of the report only once it is written; on failure its status is
			// left as it was.
			ReportSender.setStatus(new Status(report, 0, 0, 0));
			return report;
		} catch (IOException x) {
			Log.log.error(Log.stackTraceOf(x));
			return null;
		}
	}
}
