package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

/**
 * A project file: a properties file with its title, version, roles and the project titles it may be opened under.
 */
public class ProjectDocument extends Document3 implements ProjectModel {

	private final Properties properties = new Properties();
	private String hash;

	public ProjectDocument(Path file) throws IOException {
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			// Read as UTF-8, not as the ISO-8859-1 that Properties.load assumes for a stream.
			properties.load(in);
		}
		setPath(file);
		setInfo(get("header"), get("title"), get("publisher"), "project");
	}

	public String get(String key) {
		// Missing keys read as "", never null.
		return properties.getProperty(key, "");
	}

	private List<String> list(String key) {
		String value = get(key).trim();
		// Splits on commas and drops the spaces around them: "admin , user" gives [admin, user]. A
		// blank value gives an empty list.
		return value.isEmpty() ? List.of() : Arrays.asList(value.split("\\s*,\\s*"));
	}

	@Override
	public Set<String> getRootKeys() {
		return properties.stringPropertyNames();
	}

	/** The project's access rules; null when the file names no roles. */
	public SecurityPolicy getSecurityPolicy() {
		// The presence of the roles key alone decides. An empty roles value still gives a policy,
		// with an empty list.
		return properties.containsKey("roles") ? new SecurityPolicy(list("allowed"), list("roles")) : null;
	}

	public String getVersion() {
		return get("version");
	}

	public boolean isLocked() {
		// Only "true", in any case, counts as set.
		return Boolean.parseBoolean(get("locked"));
	}

	public boolean isReadOnly() {
		// Read-only if the file says so or the file cannot be written.
		return Boolean.parseBoolean(get("readOnly")) || !Files.isWritable(getPath());
	}

	/** The file's name without its extension. */
	public String getFileStem() {
		return FilenameUtils.getBaseName(getPath().toString());
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
