package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

/** A file to import: its kind, path, the name it is written out under, its position, state and a comment. */
public class TileSource {

	private Settings fileType;
	private String filePath;
	private Integer id;
	private String outputName;
	private String position;
	private Integer status;
	private Integer state;
	private String comment;

	/**
	 * Only the kind and the path are set. The other fields stay null until their setters are
	 * called.
	 */
	public TileSource(Settings fileType, String filePath) {
		this.fileType = fileType;
		this.filePath = filePath;
	}

	public Settings getFileType() {
		return fileType;
	}

	public void setFileType(Settings fileType) {
		this.fileType = fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** The name of the file, without its folder and suffix. */
	public String getFileName() {
		// A null path gives null. Only the last part of the path is used.
		return filePath == null ? null : PathUtil.stripExtension(new File(filePath).getName());
	}

	/** The suffix of the file's name, without the dot; empty where there is none. */
	public String getFileExt() {
		if (filePath == null) {
			// A null path gives null, unlike a name without a dot, which gives "".
			return null;
		}
		String name = new File(filePath).getName();
		// The last dot counts: "a.b.png" gives "png", "a." gives "" and ".hidden" gives "hidden".
		// Dots in folder names never count.
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** The file of this source under the naming mode: for PLAIN, this file itself. */
	public TileSource getMode(NameMode mode) {
		// The mode is not looked at. Every mode returns this same object, not a copy.
		return this;
	}

	/** The image in the file, or null where it can't be read. */
	public BufferedImage getImage() {
		// The file is read again on each call. Nothing is kept here.
		return filePath == null ? null : ImageUtil.read(new File(filePath));
	}
}
