package app.align;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import geometry.Transform;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.Core;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;
import org.opencv.features2d.ORB;
import org.opencv.features2d.SIFT;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import unnamed.Log;

/** Finds image features, matches a sample to reference images by them, and compares the alignments found. */
public class FeatureExtractor {

	/** The share of the second best match's distance that the best must stay under to count. */
	private static final double RATIO = 0.75;
	/** How far, in degrees and as a share of the translation, an alignment may be off another and still agree. */
	private static final double ROTATION_TOLERANCE = 5.0;
	/**
	 * Reach scales with the candidate's translation length; for example, a length of 2.0 gives a
	 * reach of 0.1.
	 */
	private static final double TRANSLATION_TOLERANCE = 0.05;

	public static Feature2D createDetector(FeatureType type) {
		// ORB gives binary descriptors that need the Hamming matcher; make the detector and
		// matcher with the same type.
		return type == FeatureType.ORB ? ORB.create() : SIFT.create();
	}

	public static DescriptorMatcher createMatcher(FeatureType type) {
		return DescriptorMatcher.create(type == FeatureType.ORB ? DescriptorMatcher.BRUTEFORCE_HAMMING : DescriptorMatcher.BRUTEFORCE);
	}

	/** The sample image of the folder with the file name, in grey. */
	public static Sample loadSample(Path folder, String fileName, int index) {
		Path path = folder.resolve(fileName);
		Mat image = Imgcodecs.imread(path.toString(), Imgcodecs.IMREAD_GRAYSCALE);
		// The sample is still returned with an empty image, and align then gives an unmatched
		// alignment.
		if (image.empty())
			Log.log.error("cannot read sample " + path);
		return new Sample(index, path, image);
	}

	/**
	 * Matches the sample, straightened, to each reference image (the folder's files named by the pattern and the
	 * indices) at each scale; the reference with the most matches that a homography holds wins. Its index, the number
	 * of those matches as the score, and the homography as the transform make the alignment.
	 */
	public static Alignment align(Path folder, String namePattern, int[] indices, Feature2D detector,
			DescriptorMatcher matcher, Sample sample, CameraIntrinsics intrinsics, float[] scales) {
		// Score 0 and index -1, so only a match with at least one inlier replaces it.
		Alignment best = new Alignment(new Transform());
		if (sample.image.empty())
			return best;
		// Straightened once; every scale works from this picture.
		Mat straight = intrinsics.undistort(sample.image);
		for (float scale : scales) {
			Mat sampleImage = scaled(straight, scale);
			MatOfKeyPoint sampleKeys = new MatOfKeyPoint();
			Mat sampleDescriptors = new Mat();
			detector.detectAndCompute(sampleImage, new Mat(), sampleKeys, sampleDescriptors);
			// Each reference is read and its features found again at every scale.
			for (int index : indices) {
				Mat reference = Imgcodecs.imread(folder.resolve(String.format(namePattern, index)).toString(),
						Imgcodecs.IMREAD_GRAYSCALE);
				if (reference.empty())
					continue;
				reference = scaled(reference, scale);
				MatOfKeyPoint referenceKeys = new MatOfKeyPoint();
				Mat referenceDescriptors = new Mat();
				detector.detectAndCompute(reference, new Mat(), referenceKeys, referenceDescriptors);
				Alignment found = match(matcher, sampleKeys, sampleDescriptors, referenceKeys, referenceDescriptors, scale);
				// Strict comparison, so on a tie the earlier scale and index stay.
				if (found != null && found.getScore() > best.getScore()) {
					found.setIndex(index);
					best = found;
				}
			}
		}
		return best;
	}

	private static Mat scaled(Mat image, float scale) {
		if (scale == 1f)
			return image;
		Mat result = new Mat();
		// The scale divides the size: a scale of 2 turns 640x480 into 320x240.
		Imgproc.resize(image, result, new Size(image.cols() / scale, image.rows() / scale));
		return result;
	}

	private static Alignment match(DescriptorMatcher matcher, MatOfKeyPoint sampleKeys, Mat sampleDescriptors,
			MatOfKeyPoint referenceKeys, Mat referenceDescriptors, float scale) {
		if (sampleDescriptors.empty() || referenceDescriptors.empty())
			return null;
		List<MatOfDMatch> pairs = new ArrayList<>();
		matcher.knnMatch(sampleDescriptors, referenceDescriptors, pairs, 2);
		KeyPoint[] from = sampleKeys.toArray();
		KeyPoint[] to = referenceKeys.toArray();
		List<Point> fromPoints = new ArrayList<>();
		List<Point> toPoints = new ArrayList<>();
		for (MatOfDMatch pair : pairs) {
			DMatch[] m = pair.toArray();
			// Ratio test: the best match must be clearly better than the runner-up. Pairs with
			// fewer than two neighbours are dropped.
			if (m.length == 2 && m[0].distance < RATIO * m[1].distance) {
				Point a = from[m[0].queryIdx].pt;
				Point b = to[m[0].trainIdx].pt;
				// Multiplying by the scale returns points to full-size pixels, so errors at
				// different scales compare.
				fromPoints.add(new Point(a.x * scale, a.y * scale));
				toPoints.add(new Point(b.x * scale, b.y * scale));
			}
		}
		// A homography needs at least four point pairs.
		if (fromPoints.size() < 4)
			return null;
		Mat mask = new Mat();
		Mat h = Calib3d.findHomography(new MatOfPoint2f(fromPoints.toArray(new Point[0])),
				new MatOfPoint2f(toPoints.toArray(new Point[0])), Calib3d.RANSAC, 3.0, mask);
		if (h.empty())
			return null;
		// The 3x3 homography goes into the x, y and w rows and columns; z passes through
		// unchanged.
		Alignment alignment = new Alignment(new Transform(new double[] { h.get(0, 0)[0], h.get(0, 1)[0], 0, h.get(0, 2)[0],
				h.get(1, 0)[0], h.get(1, 1)[0], 0, h.get(1, 2)[0], 0, 0, 1, 0, h.get(2, 0)[0], h.get(2, 1)[0], 0,
				h.get(2, 2)[0] }));
		// The score is the number of inliers.
		alignment.setScore(Core.countNonZero(mask));
		double error = 0;
		for (int i = 0; i < fromPoints.size(); i++) {
			if (mask.get(i, 0)[0] == 0)
				continue;
			Point a = fromPoints.get(i), b = toPoints.get(i);
			// Perspective divisor; the mapped point is the first two rows divided by it.
			double w = h.get(2, 0)[0] * a.x + h.get(2, 1)[0] * a.y + h.get(2, 2)[0];
			double x = (h.get(0, 0)[0] * a.x + h.get(0, 1)[0] * a.y + h.get(0, 2)[0]) / w;
			double y = (h.get(1, 0)[0] * a.x + h.get(1, 1)[0] * a.y + h.get(1, 2)[0]) / w;
			// Dividing each step by the inlier count gives the mean. For example, errors of 1 and
			// 3 give 2.
			error += Math.hypot(x - b.x, y - b.y) / alignment.getScore();
		}
		alignment.setError(error);
		return alignment;
	}

	/**
	 * The largest group of alignments that agree with one of them (at least the minimum count): its members' indices,
	 * and the share of all alignments outside it as the score (1 where no group is large enough).
	 */
	public static MatchResult evaluate(List<Alignment> alignments, int minCount) {
		Set<Integer> best = new HashSet<>();
		for (Alignment candidate : alignments) {
			Set<Integer> agreeing = new HashSet<>();
			for (Alignment other : alignments) {
				// Reach is relative to the candidate's translation; the 1e-9 floor keeps it
				// positive at the origin.
				double reach = TRANSLATION_TOLERANCE * Math.max(1e-9, length(candidate.getTransform()));
				// Each candidate also meets itself here. Indices go into a set, so alignments that
				// share an index count once.
				if (Math.toDegrees(rotationDifference(candidate.getTransform(), other.getTransform())) <= ROTATION_TOLERANCE
						&& translationDifference(candidate.getTransform(), other.getTransform()) <= reach)
					agreeing.add(other.getIndex());
			}
			// Strict comparison, so the first largest group stays.
			if (agreeing.size() > best.size())
				best = agreeing;
		}
		if (best.size() < minCount)
			return new MatchResult(1.0, best);
		// For example, 8 agreeing indices out of 10 alignments score 0.2.
		return new MatchResult(1.0 - (double) best.size() / alignments.size(), best);
	}

	/** The positions in the list of the alignments that lie highest and lowest (by their translation's z). */
	public static int[] findExtremes(List<Alignment> alignments) {
		// Ties keep the earlier position. An empty list gives {0, 0}.
		int up = 0;
		int down = 0;
		for (int i = 1; i < alignments.size(); i++) {
			if (z(alignments.get(i)) > z(alignments.get(up)))
				up = i;
			if (z(alignments.get(i)) < z(alignments.get(down)))
				down = i;
		}
		return new int[] { up, down };
	}

	private static double z(Alignment alignment) {
		// Row 2, column 3 of the row-major matrix holds the z translation.
		return alignment.getTransform().getM23();
	}

	/** The distance between the alignments' translations: along the axis (0 to 2), or in space where it is -1. */
	public static double distance(Alignment a, Alignment b, int axis) {
		Vector3d ta = translation(a.getTransform());
		Vector3d tb = translation(b.getTransform());
		ta.sub(tb);
		// Any axis other than 0 to 2 gives the length in space, not only -1.
		return axis == 0 ? Math.abs(ta.x) : axis == 1 ? Math.abs(ta.y) : axis == 2 ? Math.abs(ta.z) : ta.length();
	}

	/** The angle, in radians, of the rotation from one transform's rotation to the other's. */
	public static double rotationDifference(Transform a, Transform b) {
		Matrix3d ra = new Matrix3d();
		Matrix3d rb = new Matrix3d();
		a.get(ra);
		b.get(rb);
		ra.transpose();
		ra.mul(rb);
		// (trace(RaᵀRb) − 1) / 2 is the cosine of the angle between them; identical rotations give
		// trace 3 and angle 0.
		double cos = (ra.m00 + ra.m11 + ra.m22 - 1) / 2;
		// Rounding can push the cosine just past ±1, and acos would then give NaN.
		return Math.acos(Math.max(-1, Math.min(1, cos)));
	}

	public static double translationDifference(Transform a, Transform b) {
		Vector3d ta = translation(a);
		ta.sub(translation(b));
		return ta.length();
	}

	private static Vector3d translation(Transform t) {
		Vector3d v = new Vector3d();
		t.get(v);
		return v;
	}

	private static double length(Transform t) {
		return translation(t).length();
	}
}
