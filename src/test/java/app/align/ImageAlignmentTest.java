/*
 * Checks the feature-based alignment against two made-up reference images written to a temporary
 * folder. A sample read from the second image must come back matched to index 2 and valid. A
 * sample read from a file that does not exist must give an invalid result.
 */
package app.align;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import unnamed.ImageUtil;

class ImageAlignmentTest {

	/** The image aligner's step: a sample is matched to the reference that shows it, and a sample it cannot read matches none. */
	@Test
	void aSampleIsMatchedToTheReferenceThatShowsIt(@TempDir Path dir) {
		ImageUtil.init();
		// The fixed seed draws the same rectangles on every run, so the match never depends on
		// chance.
		Random random = new Random(5);
		for (int index = 1; index <= 2; index++) {
			// Each reference starts as a uniform grey 320 by 240 single-channel image. The filled
			// rectangles of random grey give the detector edges and corners to find. The second
			// image takes later values from the same random sequence, so it differs from the
			// first.
			Mat picture = new Mat(240, 320, CvType.CV_8UC1, new Scalar(128));
			for (int i = 0; i < 60; i++)
				Imgproc.rectangle(picture, new Point(random.nextInt(300), random.nextInt(220)),
						new Point(random.nextInt(300) + 10, random.nextInt(220) + 10), new Scalar(random.nextInt(256)), -1);
			Imgcodecs.imwrite(dir.resolve("ref_" + index + ".png").toString(), picture);
		}
		Mat camera = Mat.eye(3, 3, CvType.CV_32F);
		CameraIntrinsics intrinsics = new CameraIntrinsics(camera, new MatOfFloat(0, 0, 0, 0), DistortionModel.PINHOLE);
		FeatureType type = FeatureType.SIFT;

		Alignment found = FeatureExtractor.align(dir, "ref_%d.png", new int[] { 1, 2 }, FeatureExtractor.createDetector(type),
				FeatureExtractor.createMatcher(type), FeatureExtractor.loadSample(dir, "ref_2.png", 7), intrinsics,
				new float[] { 1, 2 });
		assertEquals(2, found.getIndex());
		assertTrue(found.isValid(5, -1.0));
		assertFalse(FeatureExtractor.align(dir, "ref_%d.png", new int[] { 1, 2 }, FeatureExtractor.createDetector(type),
				FeatureExtractor.createMatcher(type), FeatureExtractor.loadSample(dir, "missing.png", 8), intrinsics,
				new float[] { 1 }).isValid(5, -1.0));
	}
}
