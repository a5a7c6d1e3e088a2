package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import geometry.Transform2;

/** A saved sequence: a folder whose items are its keyframes, with a name, a kind and a transform. */
public class SaveCallback extends Folder {

	private String name;
	private Transform2 transform;
	private SequenceKind kind;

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
