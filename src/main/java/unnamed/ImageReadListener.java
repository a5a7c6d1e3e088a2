/*
 * Bridges Image I/O read events into the exporter's progress display and the log. Each
 * image-progress callback scales the reader's percentage and passes it, with the exporter's
 * current progress value and a fixed message, to the owner's updateProgress for the given target.
 * With abortOnProgress set, it then aborts the reader it holds. Sequence, thumbnail and abort
 * events are only logged with their source reader, and image start and completion are ignored. The
 * message texts come from a table built once in the static initializer.
 */
package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

class ImageReadListener implements IIOReadProgressListener {
	final TileExporter owner;
	/**
	 * Multiplier applied to every image percentage; for example, 0.5 turns a reported 40 into 20.
	 */
	private final float scale;
	private final EventSource target;
	/**
	 * When true, the reader is aborted right after the first image progress report, so reading
	 * stops once that progress has been shown.
	 */
	private final boolean abortOnProgress;
	private final ImageReader reader;
	private static final String[] strings;

	ImageReadListener(TileExporter owner, float scale, EventSource target, boolean abortOnProgress, ImageReader reader) {
		this.owner = owner;
		this.scale = scale;
		this.target = target;
		this.abortOnProgress = abortOnProgress;
		this.reader = reader;
	}

	public void imageComplete(ImageReader source) {
	}

	public void imageProgress(ImageReader source, float percentageDone) {
		percentageDone = percentageDone * this.scale;
		this.owner.updateProgress(this.target, true, this.owner.progress, percentageDone, strings[1]);
		if (this.abortOnProgress) {
			this.reader.abort();
		}
	}

	public void imageStarted(ImageReader source, int imageIndex) {
	}

	public void readAborted(ImageReader source) {
		Log.log.info(new StringBuilder(strings[0]).append(source).toString());
	}

	public void sequenceComplete(ImageReader source) {
		Log.log.info(new StringBuilder(strings[7]).append(source).toString());
	}

	public void sequenceStarted(ImageReader source, int minIndex) {
		Log.log.info(new StringBuilder(strings[10]).append(source).append(strings[4]).append(minIndex).toString());
	}

	public void thumbnailComplete(ImageReader source) {
		Log.log.info(new StringBuilder(strings[3]).append(source).toString());
	}

	public void thumbnailProgress(ImageReader source, float percentageDone) {
		Log.log.info(new StringBuilder(strings[8]).append(source).append(strings[9]).append(percentageDone).append("").toString());
	}

	public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
		Log.log.info(new StringBuilder(strings[5]).append(source).append(strings[6]).append(thumbnailIndex).append(strings[2]).append(imageIndex).toString());
	}

	static {
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 13;
		int position = -1;
		int key = 54;
		boolean lastBlock = false;
		// Each chunk is XOR-decoded with the block's key and a 7-entry mask.
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 111;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 26;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character just past each chunk gives the next chunk's length, and position++ at
			// the top of the loop steps over it.
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// When the first packed block runs out, a second block is read with its own key and
			// starting length, and lastBlock ends the loop after it.
			packed = "";
			packedLength = "".length();
			chunkLength = 2;
			position = -1;
			key = 32;
			lastBlock = true;
		}
		strings = decoded;
	}
}
