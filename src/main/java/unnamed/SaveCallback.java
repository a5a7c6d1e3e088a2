package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import geometry.Transform2;

/** A saved sequence: a folder whose items are its keyframes, with a name, a kind and a transform. */
public class SaveCallback extends Folder {

	private String name;
	private Transform2 transform;
	private SequenceKind kind;
	private Account account;
	private String description;
	private long time;

	public SaveCallback() {
	}

	/** A sequence of the account, with its name, description, time and transform. */
	public SaveCallback(Account account, String name, String description, long time, Transform2 transform) {
		this.account = account;
		this.name = name;
		this.description = description;
		this.time = time;
		this.transform = transform;
	}

	/** The transform that the positions of the keyframes are taken from. */
	public Transform2 getReferenceTransform() {
		return transform;
	}

	/** The sequence's key: its name. */
	public String getKey() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Transform2 getTransform() {
		return transform;
	}

	public void setTransform(Transform2 transform) {
		this.transform = transform;
	}

	public SequenceKind getKind() {
		return kind;
	}

	public void setKind(SequenceKind kind) {
		this.kind = kind;
	}

	public ArrayList<Item> getEntries() {
		return getItems();
	}

	public ArrayList<Item> getKeyframes() {
		return getItems();
	}

	public void addKeyframes(Collection<? extends Item> keyframes) {
		for (Item keyframe : keyframes)
			if (!getItems().contains(keyframe))
				getItems().add(keyframe);
	}
}
