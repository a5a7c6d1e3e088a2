package unnamed;

import java.io.File;

/** The computing kernel's settings: the folder its data is written to, under the temporary folder by default. */
public class CLKernel {

	private static final CLKernel instance = new CLKernel();

	/**
	 * This is read once, when the single instance is made, so a later change of java.io.tmpdir
	 * does not move it.
	 */
	private String dataDirectory = new File(System.getProperty("java.io.tmpdir"), "kernel-data").getPath();

	public static CLKernel getInstance() {
		return instance;
	}

	public String getDataDirectory() {
		return dataDirectory;
	}

}
