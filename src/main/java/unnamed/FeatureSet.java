package unnamed;

/** The features a site was made with. */
public class FeatureSet {

    /**
     * Set once when the set is built.
     */
    private final boolean siteAreas;

    public FeatureSet(boolean siteAreas) {
        this.siteAreas = siteAreas;
    }

    /** Whether the site has local areas, which the area display modes show. */
    public boolean includesSiteAreas() {
        return siteAreas;
    }
}
