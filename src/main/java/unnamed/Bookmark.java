package unnamed;

import java.awt.Color;
import java.util.List;

public class Bookmark {

	private final ScaleBounds scaleBounds = new ScaleBounds();
	private final Document2 document;

	public Bookmark() {
		this(null);
	}

	/** The bookmark of the document. */
	public Bookmark(Document2 document) {
		this.document = document;
	}

	/** Where changes of this bookmark are announced. */
	public ScaleBounds getScaleBounds() {
		return scaleBounds;
	}

	/** The options of the bookmark's document; null for a bookmark of no document. */
	public ConnectOptions getConnectOptions() {
		return document != null ? document.getConnectOptions() : null;
	}

	/** The document the bookmark is of; null for one of no document. */
	public Document2 getDocument() {
		return document;
	}

	/** Where changes of this bookmark are announced: its scale bounds. */
	public ScaleBounds getEvents() {
		return scaleBounds;
	}

	/**
	 * The bookmark of the document that the names lead to, from this bookmark's document down through child
	 * documents of those names; null where a name is not found. With ignoreCase, names are matched regardless of
	 * case; with trim, without surrounding blanks; with skipEmpty, empty names are passed over; with allowSelf, no
	 * names at all lead to this bookmark.
	 */
	public Bookmark resolve(String[] names, boolean ignoreCase, boolean trim, boolean skipEmpty, boolean allowSelf) {
		if (names.length == 0)
			return allowSelf ? this : null;
		Document2 at = document;
		for (String name : names) {
			// Trimming comes before the empty check, so with trim, blank names are skipped too.
			String wanted = trim ? name.trim() : name;
			if (skipEmpty && wanted.isEmpty())
				continue;
			Document2 found = null;
			// Without a current document there are no children, so the name is not found.
			for (Joint child : at == null ? List.<Joint>of() : at.getChildren()) {
				// The first matching child in order wins. Children that are not documents or have
				// no name are passed over.
				if (child instanceof Document2 doc && doc.getName() != null
						&& (ignoreCase ? doc.getName().equalsIgnoreCase(wanted) : doc.getName().equals(wanted))) {
					found = doc;
					break;
				}
			}
			if (found == null)
				return null;
			at = found;
		}
		// Null only where this bookmark has no document and every name was skipped.
		return at == null ? null : at.getBookmark();
	}

	/**
	 * The bookmark of a new document of the name, with the values and details, below the parent's document; the
	 * parent's child of that name (regardless of case where caseInsensitive) where there is one. The document takes
	 * the version of the template where one is given.
	 */
	public static Bookmark create(Document2 template, PropertyMap values, AppContext2 context, String name, String details,
			Color highlight, Bookmark parent, boolean caseInsensitive, boolean matchId, ItemView log) {
		// The parent must not be null. An existing child is returned as it is, without the values,
		// details or template version.
		Bookmark existing = parent.resolve(new String[] {name}, caseInsensitive, false, false, false);
		if (existing != null)
			return existing;
		Document2 document = new Document2();
		document.setName(name);
		if (template != null)
			document.setVersion(template.getVersion());
		if (values != null)
			values.forEach(document::putProperty);
		// Set after the values, so it replaces any "details" entry among them.
		document.putProperty("details", details);
		Document2 above = parent.getDocument();
		// Under a parent without a document, the new document stays unattached.
		if (above != null) {
			document.setParent(above);
			above.getChildren().add(document);
		}
		return document.getBookmark();
	}
}
