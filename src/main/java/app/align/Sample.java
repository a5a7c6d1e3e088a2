package app.align;

import java.nio.file.Path;

import org.opencv.core.Mat;

/** An image to align, in grey, with the index of the sample it shows. */
public class Sample {

	final int index;
	final Path path;
	final Mat image;

	public Sample(int index, Path path, Mat image) {
		this.index = index;
		this.path = path;
		this.image = image;
	}
}
