package unnamed;

import java.awt.FileDialog;
import java.io.File;

/**
 * This class represents a java.awt.FileDialog
 * which is used as a directory chooser.
 * <p>
 * getSelected* will return the directory containing the file
 * when a file is selected. Only directories are returned.  
 * */
class NativeDirectoryChooser extends FileChooser {
	
	private final FileDialog dialog;
	private static final String[] strings;

	static {
		final String[] values = new String[5];
		final int count = decodeSegment("", 5, 80, values, 0);
		decodeSegment("", 34, 94, values, count);
		strings = values;
	}
	
	NativeDirectoryChooser(FileDialog dialog) {
		this.dialog = dialog;
	}

	
	
	File selectedFile = null;
	
	@Override
	public void open() {
		final String[] flags = PathUtil.getFlags();
		// a system property is changed while the dialog is shown and set again afterwards
		System.setProperty(strings[4], strings[1]);
		
		try {
			selectedFile = null;
			
			dialog.setVisible(FileChooser.ON);
			dialog.toFront();
			
			final String fileName = dialog.getFile();
			final String directory = dialog.getDirectory();
			
			if(fileName != null && directory != null) {
				final File candidate = new File(directory, fileName);
				if(candidate.isDirectory()) {
					selectedFile = candidate;
				} else if(candidate.isFile()) {
					// get parent directory
					selectedFile = candidate.getParentFile();
					if (flags == null) {
						selectedFile = new File(directory);
					}
				}
			} else if(directory != null) {
				selectedFile = new File(directory);
			}
			
		} catch (Throwable t) {
			System.setProperty(strings[3], strings[0]);
			throw t;
		}
		System.setProperty(strings[3], strings[2]);
	}
	
	@Override
	public File getSelectedFile() {
		return selectedFile;
	}

	/** Decodes length-prefixed chunks of data into out, starting at count; returns the new count. */
	private static int decodeSegment(String data, int chunkLength, int key, String[] out, int count) {
		int position = -1;
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= data.length()) {
				return count;
			}
			chunkLength = data.charAt(position);
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 23;
			case 1:
				return 36;
			case 2:
				return 24;
			case 3:
				return 125;
			case 4:
				return 26;
			case 5:
				return 96;
			default:
				return 27;
		}
	}
}
