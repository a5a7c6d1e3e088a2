package app.align;

/** The kind of image features that images are matched by. */
public enum FeatureType {
	SIFT,
	ORB
}
