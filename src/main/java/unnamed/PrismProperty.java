package unnamed;

/** The values a prism shows besides those of every solid: its height, volume, areas and the table of its top face. */
public enum PrismProperty implements ItemKey {
	HEIGHT,
	VOLUME,
	AREA,
	AREAUV,
	TOP_VERTEX_TABLE
}
