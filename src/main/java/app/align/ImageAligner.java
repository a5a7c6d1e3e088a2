/*
 * Aligns a set of image samples against stored calibration poses and reports how well the derived
 * stage transform predicts each sample. alignImages reads calibrations through parseCalibration,
 * then feature-aligns samples in a seeded shuffled order, composing each found transform with the
 * aligned document's transform and the inverse calibration pose. Once at least five second-stage
 * results exist it evaluates them, and it stops at the first score below the keep threshold,
 * keeping that evaluation's inliers. From two extreme inliers it derives a uniform scale and an
 * averaged middle transform. A final pass over every calibrated sample logs rotation and
 * translation differences between measured and predicted transforms.
 */
package app.align;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;

import geometry.Transform;
import unnamed.ActiveSelection;
import unnamed.CollectionUtils;
import unnamed.ImageUtil;
import unnamed.Log;
import unnamed.Document4;
import unnamed.ImageFormat;

/**
 * Aligns images using image features.
 */
public class ImageAligner {
	/**
	 * Holds every path, pattern and log fragment used below, filled once by the static initializer
	 * and read only by fixed index.
	 */
	private static final String[] STRINGS;

	static {
		// Thirty-one slots cover the highest index read below, STRINGS[30].
		String[] strings = new String[31];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// Sets only the first chunk's length; each later length is read from the character at the
		// end of the previous chunk.
		char chunkLength = '\u0013';
		int position = -1;
		int key = 91;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with the character's position in its chunk; index 9 gives 9 % 7
				// = 2, so mask 25, and the character is XORed with key ^ 25.
				switch (index % 7) {
					case 0:
						mask = 42;
						break;
					case 1:
						mask = 43;
						break;
					case 2:
						mask = 25;
						break;
					case 3:
						mask = 88;
						break;
					case 4:
						mask = 68;
						break;
					case 5:
						mask = 88;
						break;
					default:
						mask = 36;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			// Moves past the chunk; when text remains, the character there holds the next chunk's
			// length, and the position++ at the top of the loop skips over it.
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			// The first time a block runs out, the loop switches to the second block with a new
			// key and starting length; the second time, it ends.
			if (lastPart) {
				break;
			}
			// Switch over to the second encoded block
			lastPart = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0012';
			position = -1;
			key = 68;
		}
		STRINGS = strings;
	}

	public static void alignImages() {
		Path inputDir, outputFolder, calibFile;
		String outputName, inputPattern;
		float[] scales;
		double minKeepPercentage;
		{
			ImageUtil.init();
			inputDir = Paths.get(STRINGS[1]);
			calibFile = Paths.get(STRINGS[16]);
			
			outputFolder = Paths.get(STRINGS[18]);
			outputName = STRINGS[5];
			inputPattern = STRINGS[22] + ImageFormat.JPG.getExtension();
			
			scales = new float[] {1, 2, 4};
			minKeepPercentage = 0.6;
		}
		
		// Returns null when the file cannot be read, so both a read failure and a file with no
		// matches end the run here without output.
		Map<Integer, Calibration> calibrations = parseCalibration(calibFile);
		if (CollectionUtils.isNullOrEmpty(calibrations)) {
			return;
		}
		
		// Process the sample prefixes in a reproducible random order
		List<Integer> samplePrefixes = new ArrayList<>(calibrations.keySet());
		// Seed 0 gives the same order on every run, so the sample at which the loop stops is
		// repeatable.
		Collections.shuffle(samplePrefixes, new Random(0));
		
		// Four distortion coefficients, matching the FISHEYE model passed with them below.
		MatOfFloat distortion = new MatOfFloat(new float[] {
				0.054477718F, 0.023057126F, -0.021910382F, 0.0056422194F});
		Mat cameraMatrix = new Mat(3, 3, 5); // CV_32F
		// Row-major intrinsics: focal lengths on the diagonal and the principal point in the third
		// column.
		cameraMatrix.put(0, 0, new float[] {
				847.0F, 0.0F, 959.5F,
				0.0F, 847.0F, 719.5F,
				0.0F, 0.0F, 1.0F});
		CameraIntrinsics intrinsics = new CameraIntrinsics(
				cameraMatrix, distortion, DistortionModel.FISHEYE);
		int[] sampleIndices = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
		
		FeatureType featureDetector = FeatureType.SIFT;
		Feature2D detector = FeatureExtractor.createDetector(featureDetector);
		DescriptorMatcher matcher = FeatureExtractor.createMatcher(featureDetector);
		
		List<Alignment> firstAlignments = new ArrayList<>();
		List<Alignment> secondAlignments = new ArrayList<>();
		
		Set<Integer> goodSamples = null;
		PREFIXES_TO_KEEP: for (int samplePrefix : samplePrefixes) {
			Alignment alignment1 = FeatureExtractor.align(
					outputFolder, outputName, sampleIndices, detector, matcher,
					FeatureExtractor.loadSample(inputDir, 
							String.format(inputPattern, samplePrefix), samplePrefix),
					intrinsics, scales);

			Path alignedFile = outputFolder.resolve(String.format(
					STRINGS[17], alignment1.getIndex()));
			Document4 alignedContent = new Document4(alignedFile);
			alignedContent.load(null, null, null);

			// Failed alignments only add a log line, but the size check below still runs, so
			// evaluation can repeat on an unchanged list.
			if (!alignment1.isValid(5, -1.0)) {
				Log.log.info(new StringBuilder(STRINGS[29]).append(samplePrefix).append(STRINGS[19]).toString());
			} else {
				Transform foundTransform1 = alignment1.getTransform();
				// First stage: the aligned document's transform combined with the inverse of the
				// found transform.
				Transform stageFinal1 = ActiveSelection.multiply(
						alignedContent.getTransform(), ActiveSelection.invert(foundTransform1));

				// Second stage also removes the calibration pose of this prefix.
				Alignment alignment2 = new Alignment(calibrations.get(samplePrefix).getPose());
				Transform foundTransform2 = alignment2.getTransform();
				Transform stageFinal2 = ActiveSelection.multiply(
						stageFinal1, ActiveSelection.invert(foundTransform2));
				
				Log.log.info(new StringBuilder(STRINGS[11])
						.append(samplePrefix)
						.append(STRINGS[0])
						.append(alignment1.getIndex())
						.append(STRINGS[28])
						.append(alignment1.getScore())
						.append(STRINGS[13])
						.append(stageFinal2.toString())
						.toString());
				
				// Both stages store the prefix as index and the first alignment's score, keeping
				// the two lists parallel by position.
				Alignment firstStage = new Alignment(stageFinal1);
				firstStage.setIndex(samplePrefix);
				firstStage.setScore(alignment1.getScore());
				
				Alignment secondStage = new Alignment(stageFinal2);
				secondStage.setIndex(samplePrefix);
				secondStage.setScore(alignment1.getScore());
				
				firstAlignments.add(firstStage);
				secondAlignments.add(secondStage);
			}
			
			// At least five samples are needed before the result is evaluated
			if (secondAlignments.size() < 5) {
				continue PREFIXES_TO_KEEP;
			}
			MatchResult matchResult = FeatureExtractor.evaluate(
					secondAlignments, 5);
			Log.log.info(
					new StringBuilder(
							STRINGS[21]
							).append(matchResult.score).toString());
			// The first evaluation scoring below 0.6 supplies the kept samples; if none does,
			// goodSamples stays null and the method returns.
			if (matchResult.score < minKeepPercentage) {
				goodSamples = matchResult.inliers;
				break PREFIXES_TO_KEEP;
			}
		}
		if (goodSamples == null) {
			return;
		}
		
		List<Alignment> goodFirsts = new ArrayList<>();
		List<Alignment> goodSeconds = new ArrayList<>();
		// Filters both lists in lockstep by index; with goodSamples {3, 7}, only entries for
		// prefixes 3 and 7 survive, at the same positions in each list.
		for (int i = 0; i < secondAlignments.size(); ++i) {
			if (goodSamples.contains(secondAlignments.get(i).getIndex())) {
				goodFirsts.add(firstAlignments.get(i));
				goodSeconds.add(secondAlignments.get(i));
			}
		}

		// The two returned positions index goodSeconds and, because filtering kept the lists
		// aligned, goodFirsts too.
		int[] extremes = FeatureExtractor.findExtremes(goodSeconds);
		
		int upIndex = goodSeconds.get(extremes[0]).getIndex();
		int downIndex = goodSeconds.get(extremes[1]).getIndex();
		Alignment upAlignment = goodFirsts.get(extremes[0]);
		Alignment downAlignment = goodFirsts.get(extremes[1]);
		
		Alignment upAlignmentReference = new Alignment(calibrations.get(
				upIndex).getPose());
		Alignment downAlignmentReference = new Alignment(calibrations.get(
				downIndex).getPose());
		double referenceDistance = FeatureExtractor.distance(
				upAlignmentReference, downAlignmentReference, -1);
		double actualDistance = FeatureExtractor.distance(
				upAlignment, downAlignment, -1);
		// Ratio of measured to reference separation; with actualDistance 2.0 and referenceDistance
		// 0.5 the diagonal becomes 4, 4, 4, 1.
		double scale = actualDistance / referenceDistance;
		Transform combinedScale2 = new Transform(new double[] {
				scale, 0, 0, 0,
				0, scale, 0, 0,
				0, 0, scale, 0,
				0, 0, 0, 1});
	
		Transform stageMiddle;
		// Each extreme gives a candidate stage transform, its first-stage transform times the
		// scale times the inverse reference pose; the two are averaged into stageMiddle.
		Transform upTransform = ActiveSelection.multiply(upAlignment.getTransform(), 
				combinedScale2, ActiveSelection.invert(upAlignmentReference.getTransform()));
		Transform downTransform = ActiveSelection.multiply(downAlignment.getTransform(), 
				combinedScale2, ActiveSelection.invert(downAlignmentReference.getTransform()));
		stageMiddle = Alignment.average(upTransform, downTransform);
		Alignment upAlignment2 = new Alignment(upTransform);
		Alignment downAlignment2 = new Alignment(downTransform);
		Alignment middleAlignment = new Alignment(stageMiddle);
		Log.log.info(new StringBuilder(STRINGS[30])
				.append(upIndex)
				.append(STRINGS[6])
				.append(upAlignment2.getSummary())
				.toString());
		Log.log.info(new StringBuilder(STRINGS[12])
				.append(downIndex)
				.append(STRINGS[2])
				.append(downAlignment2.getSummary())
				.toString());
		Log.log.info(new StringBuilder(
				STRINGS[10])
				.append(middleAlignment.getSummary())
				.toString());
		
		// Check alignment
		for (int samplePrefix : calibrations.keySet()) {
			Alignment alignment1 = FeatureExtractor.align(
					outputFolder, outputName, sampleIndices, detector, matcher,
					FeatureExtractor.loadSample(inputDir, 
							String.format(inputPattern, samplePrefix), samplePrefix),
					intrinsics, scales);
			
			Path alignedFile = outputFolder.resolve(String.format(
					STRINGS[20], alignment1.getIndex()));
			Document4 alignedContent = new Document4(alignedFile);
			alignedContent.load(null, null, null);
			
			if (alignment1.isValid(5, -1.0)) {
				Transform foundTransform1 = alignment1.getTransform();
				Transform stageFinal1 = ActiveSelection.multiply(
						alignedContent.getTransform(), ActiveSelection.invert(foundTransform1));

				Alignment alignment2 = new Alignment(calibrations.get(samplePrefix).getPose());
				Transform foundTransform2 = alignment2.getTransform();
				// Predicts the first-stage transform from stageMiddle, the calibration pose and
				// the inverse scale, so the differences below measure the prediction error.
				Transform stageFinal2 = ActiveSelection.multiply(
						stageMiddle, foundTransform2,
						ActiveSelection.invert(combinedScale2));

				double rotationDifference = FeatureExtractor.rotationDifference(stageFinal1, stageFinal2);
				double translationDifference = FeatureExtractor.translationDifference(stageFinal1, stageFinal2);
				Log.log.info(new StringBuilder(STRINGS[3]).append(samplePrefix).append(STRINGS[8]).append(alignment1.getIndex()).append(STRINGS[9]).append(alignment1.getScore()).append(STRINGS[25]).append(rotationDifference).append(STRINGS[4]).append(translationDifference).toString());
			} else {
				// 999999 stands in for both differences when alignment is invalid and no
				// comparison is made.
				Log.log.info(new StringBuilder(STRINGS[24])
						.append(samplePrefix).append(STRINGS[8]).append(alignment1.getIndex()).append(STRINGS[9]).append(alignment1.getScore()).append(STRINGS[7]).append(999999).append(STRINGS[15]).append(999999).toString());
			}
		}
	}

	private static Map<Integer, Calibration> parseCalibration(Path filePath) {
		Map<Integer, Calibration> calibrationBundle = new TreeMap<>();
		String fileText;
		try {
			// Decodes the bytes with the platform default charset.
			fileText = new String(Files.readAllBytes(filePath));
		} catch (IOException e) {
			Log.log.error(Log.formatException(e));
			return null;
		}
		
		// Replaces each occurrence of a table string with a newline before any pattern runs over
		// the text.
		fileText = fileText.replace(STRINGS[23], "\n");
		
		Pattern cameraCalibrationsPattern = Pattern.compile(STRINGS[14]);
		
		Matcher regexMatcher = cameraCalibrationsPattern.matcher(fileText);
		while (regexMatcher.find()) {
			// Group 1 is the calibration id, later used to find the sample's file index.
			int id = Integer.parseInt(regexMatcher.group(1));
			
			// 3x3 matrix values start at group 2
			double[] k = new double[3 * 3];
			for (int i = 0; i < k.length; ++i) {
				k[i] = Double.parseDouble(regexMatcher.group(2 + i));
			}
			
			// three further values start at group 11
			double[] d = new double[3];
			for (int i = 0; i < d.length; ++i) {
				d[i] = Double.parseDouble(regexMatcher.group(11 + i));
			}

			// Parse the actual index that can be used in sample filenames
			Pattern idPattern = Pattern.compile(
					STRINGS[26] + id + STRINGS[27]);
			Matcher matcher = idPattern.matcher(fileText);
			// The id pattern is assumed to match; if find() fails, group(2) throws
			// IllegalStateException.
			matcher.find();
			int sampleID = Integer.parseInt(matcher.group(2));
			
			// Keyed by sample id in a TreeMap, so a later calibration with the same sample id
			// replaces the earlier one and keys iterate in ascending order.
			calibrationBundle.put(sampleID, new Calibration(
					id, sampleID, k, d));
		}
		
		return calibrationBundle;
	}
}
