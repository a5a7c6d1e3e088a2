package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A project to publish: its name, description, date, content and patch mode, where it stands on its way out,
 * and the folder it was last published to. Edits stay open until they are committed; discarding them goes back to
 * the values last committed. Its targets are the items it publishes.
 */
public class Project2 {
	private String name = "";
	private String description = "";
	private Date date;
	private ContentType contentType = ContentType.MODEL;
	private PatchMode mode = PatchMode.DISABLED;
	private DesignState designState = DesignState.DESIGN;
	private final List<Object> targets;
	private Path publishedPath;
	/**
	 * This runs before the constructor body, so the constructor commits again to include the given
	 * name.
	 */
	private Object[] committed = values();

	public Project2(String name, List<?> targets) {
		this.name = name;
		// Copies the list, so later changes to the caller's list do not reach the targets.
		this.targets = new ArrayList<>(targets);
		commitEdits();
	}

	private Object[] values() {
		// The order here must match the indices read in discardEdits. Design state, targets and
		// published path are left out, so they never count as changes and are never undone.
		return new Object[] { name, description, date, contentType, mode };
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public PatchMode getMode() {
		return mode;
	}

	public void setMode(PatchMode mode) {
		this.mode = mode;
	}

	public DesignState getDesignState() {
		return designState;
	}

	public void setDesignState(DesignState designState) {
		this.designState = designState;
	}

	/** The items the project publishes. */
	public List<Object> getTargets() {
		return targets;
	}

	public void setTarget(Path target) {
		publishedPath = target;
	}

	/** Whether the values differ from those last committed. */
	public boolean hasDesignChanges() {
		// Compares element by element with equals, so an equal new Date is not a change.
		return !Arrays.equals(values(), committed);
	}

	public void commitEdits() {
		committed = values();
	}

	/** Goes back to the values last committed. */
	public void discardEdits() {
		name = (String) committed[0];
		description = (String) committed[1];
		date = (Date) committed[2];
		contentType = (ContentType) committed[3];
		mode = (PatchMode) committed[4];
	}

	/** After a publication: the values as they are now are the ones published. */
	public void reset() {
		commitEdits();
	}
}
