package unnamed;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** Reads a model file (XML) for a bookmark of a layout, and reports what it held or why it failed. */
public class ModelXmlLoader {

	private final AppContext2 project;
	private final LoadOptions options;

	public ModelXmlLoader(AppContext2 project, LoadOptions options) {
		this.project = project;
		this.options = options;
	}

	/** Reads the file; returns the document, or null where it could not be read. */
	public Document load(String path, Bookmark bookmark, ProgressCallback progress) {
		File file = new File(path);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Refusing any DOCTYPE keeps entity declarations out of the parse; such files fail
			// here and reach the catch.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = factory.newDocumentBuilder().parse(file);
			// "*" matches every element, the root included, so this count is the progress total.
			int elements = document.getElementsByTagName("*").getLength();
			if (progress != null) {
				progress.start(elements);
				// Progress runs only after the whole parse, one step per element.
				for (int i = 0; i < elements; i++)
					progress.step();
			}
			options.put(file.getName(), elements + " elements");
			return document;
		} catch (Exception e) {
			Log.log.error(Log.format(e));
			// On failure the file's entry holds the message instead of the element count.
			options.put(file.getName(), e.getMessage());
			return null;
		}
	}
}
