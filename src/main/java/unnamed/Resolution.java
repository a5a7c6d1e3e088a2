package unnamed;

/** The resolutions a view can show scans at. */
public enum Resolution {
	SCAN, UHD, SCANUHD
}
