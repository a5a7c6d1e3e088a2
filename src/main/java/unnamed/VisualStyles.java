package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import geometry.RgbColor;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

public class VisualStyles {
	public static final Color whiteColor;
	public static final RgbColor whiteVector;
	public static final Color redColor;
	public static final RgbColor redVector;
	public static final Color greenColor;
	public static final RgbColor greenVector;
	public static final Color blueColor;
	public static final RgbColor blueVector;
	public static final Color yellowColor;
	public static final RgbColor yellowVector;
	public static final Color lightGrayColor;
	public static final RgbColor lightGrayVector;
	public static final Color darkGrayColor;
	public static final RgbColor darkGrayVector;
	public static final Color blackColor;
	public static final RgbColor blackVector;

	static {
		String[] items = new String[105];
		int idx = 0;
		// each blob is a chain of segments; every segment after the first is preceded by its length
		String[] blobs = { "", "" };
		char[] firstLengths = { '\u0018', '\u000b' };
		int[] blobKeys = { 74, 46 };
		int[] charKeys = { 90, 117, 6, 34, 86, 24, 5 };
		for (int part = 0; part < blobs.length; part++) {
			String blob = blobs[part];
			int length = firstLengths[part];
			int offset = 0;
			while (true) {
				char[] chars = blob.substring(offset, offset + length).toCharArray();
				int pos = 0;
				do {
					chars[pos] ^= blobKeys[part] ^ charKeys[pos % 7];
					pos++;
				} while (pos < chars.length);
				items[idx++] = new String(chars).intern();
				offset += length;
				if (offset >= blob.length()) {
					break;
				}
				length = blob.charAt(offset);
				offset++;
			}
		}

		stringTable = items;
		whiteColor = NamedColor.COLOR_WHITE.getColor();
		whiteVector = NamedColor.COLOR_WHITE.getVector();
		redColor = NamedColor.COLOR_RED.getColor();
		redVector = NamedColor.COLOR_RED.getVector();
		greenColor = NamedColor.COLOR_GREEN.getColor();
		greenVector = NamedColor.COLOR_GREEN.getVector();
		blueColor = NamedColor.COLOR_BLUE.getColor();
		blueVector = NamedColor.COLOR_BLUE.getVector();
		yellowColor = NamedColor.COLOR_YELLOW.getColor();
		yellowVector = NamedColor.COLOR_YELLOW.getVector();
		lightGrayColor = NamedColor.COLOR_LIGHT_GRAY.getColor();
		lightGrayVector = NamedColor.COLOR_LIGHT_GRAY.getVector();
		darkGrayColor = NamedColor.COLOR_DARK_GRAY.getColor();
		darkGrayVector = NamedColor.COLOR_DARK_GRAY.getVector();
		blackColor = NamedColor.COLOR_BLACK.getColor();
		blackVector = NamedColor.COLOR_BLACK.getVector();
		fontAttributes = new Hashtable<TextAttribute, Object>();
		VisualStyles.fontAttributes.put(TextAttribute.FAMILY, VisualStyles.stringTable[2]);
		VisualStyles.fontAttributes.put(TextAttribute.FOREGROUND, Color.white);
		VisualStyles.fontAttributes.put(TextAttribute.SIZE, new Float(15.0f));
		selectedComposite = AlphaComposite.getInstance(3, 0.50F);
		hoverComposite = AlphaComposite.getInstance(3, 0.20F);
		dimComposite = AlphaComposite.getInstance(3, 0.10F);
		selectedColor = whiteColor;
		selectedVector = whiteVector;
		fallbackVector = blueVector;
		edgeWidth = 1.00F;
		faceWidth = VisualStyles.edgeWidth;
		vertexWidth = VisualStyles.edgeWidth;
		ghostWidth = VisualStyles.edgeWidth;
		lineWidthBase = 1.00F;
		lineWidthMax = lineWidthMin = VisualStyles.lineWidthBase;
		alphaTestFunction = 2;
		alphaTestValue = 1.000F;
		shininess = 64;
		baseScale = 1;
		scaleFactor = 2;
		scaleLimit = 5;
		selectionVectors = new HashMap<String, RgbColor>();
		nameVectors = new HashMap<String, RgbColor>();
		overrideVectors = new HashMap<String, RgbColor>();
	}

	public static Appearance newAppearance() {
		return new Appearance();
	}

	public static Color vectorToColor(RgbColor v) {
		for (NamedColor namedColor : NamedColor.values()) {
			if (namedColor.getVector().equals(v)) {
				return namedColor.getColor();
			}
		}
		return new Color((int) (255 * v.x), (int) (255 * v.y),
				(int) (255 * v.z));
	}

	public VisualStyles() {
		lineAttributes = new LineAttributes(1.0f, LineAttributes.PATTERN_SOLID,
				true);
		lineAttributes.setLineAntialiasingEnable(true);
		lineAttributes.setCapability(1);
		material = new Material();
		material.setCapability(0);
		material.setCapability(1);
		material.setLightingEnable(true);
		material.setShininess(shininess);
		coloringAttributes = new ColoringAttributes();
		coloringAttributes.setShadeModel(ColoringAttributes.NICEST);
		renderingAttributes = new RenderingAttributes();
		renderingAttributes.setCapability(3);
		renderingAttributes.setCapability(11);
		renderingAttributes.setCapability(1);
		renderingAttributes.setCapability(13);
		renderingAttributes.setCapability(10);
		renderingAttributes.setAlphaTestFunction(alphaTestFunction);
		renderingAttributes.setAlphaTestValue(alphaTestValue);
		textureAttributes = new TextureAttributes();
		textureAttributes.setTextureMode(TextureAttributes.REPLACE);
		{
			final PointAttributes pointAttributes = new PointAttributes();
			pointAttributes.setPointSize(20.00f);
			pointAttributes.setPointAntialiasingEnable(false);
			cachePoint(pointAttributes,
					stringTable[50]);
			putSelectionVector(redVector,
					stringTable[75]);
		}
		// LINE_ATTRIBUTE_STYLES
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(2.000f);
			lineAttributes.setLinePattern(LineAttributes.PATTERN_DOT);
			cacheLine(lineAttributes,
					stringTable[62]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(1.500f);
			cacheLine(lineAttributes,
					stringTable[13]);
			cacheLine(lineAttributes,
					stringTable[102]);
			cacheLine(lineAttributes,
					stringTable[40]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(1.000f);
			lineAttributes.setLinePattern(LineAttributes.PATTERN_SOLID);
			cacheLine(lineAttributes,
					stringTable[38]);
			cacheLine(lineAttributes,
					stringTable[85]);
			cacheLine(lineAttributes,
					stringTable[55]);
			cacheLine(lineAttributes,
					stringTable[10]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(2.000f);
			lineAttributes.setLinePattern(LineAttributes.PATTERN_SOLID);
			cacheLine(lineAttributes,
					stringTable[66]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(2.000f);
			lineAttributes.setLinePattern(LineAttributes.PATTERN_DOT);
			cacheLine(lineAttributes,
					stringTable[71]);
			cacheLine(lineAttributes,
					stringTable[26]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(1.000f);
			lineAttributes.setLinePattern(LineAttributes.PATTERN_DOT);
			cacheLine(lineAttributes,
					stringTable[18]);
			cacheLine(lineAttributes,
					stringTable[11]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(1);
			cacheLine(lineAttributes,
					stringTable[59]);
			cacheLine(lineAttributes,
					stringTable[29]);
			cacheLine(lineAttributes,
					stringTable[73]);
			cacheLine(lineAttributes,
					stringTable[48]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(3);
			cacheLine(lineAttributes,
					stringTable[42]);
			cacheLine(lineAttributes,
					stringTable[39]);
			cacheLine(lineAttributes,
					stringTable[95]);
			cacheLine(lineAttributes,
					stringTable[86]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(2);
			cacheLine(lineAttributes,
					stringTable[37]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(6);
			cacheLine(lineAttributes,
					stringTable[81]);
		}
		{
			final LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineAntialiasingEnable(true);
			lineAttributes.setLineWidth(2);
			cacheLine(lineAttributes,
					stringTable[103]);
			cacheLine(lineAttributes,
					stringTable[14]);
		}
		// POLYGON_ATTRIBUTE_STYLES
		{
			final PolygonAttributes polygonAttributes = new PolygonAttributes();
			polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
			polygonAttributes.setCullFace(PolygonAttributes.CULL_NONE);
			polygonAttributes.setBackFaceNormalFlip(true);
			cachePolygon(polygonAttributes,
					stringTable[34]);
			cachePolygon(polygonAttributes,
					stringTable[69]);
			cachePolygon(polygonAttributes,
					stringTable[67]);
			cachePolygon(polygonAttributes,
					stringTable[79]);
			cachePolygon(polygonAttributes,
					stringTable[90]);
			cachePolygon(polygonAttributes,
					stringTable[15]);
			cachePolygon(polygonAttributes,
					stringTable[47]);
			cachePolygon(polygonAttributes,
					stringTable[43]);
		}
		{
			final PolygonAttributes polygonAttributes = new PolygonAttributes();
			polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
			polygonAttributes.setCullFace(PolygonAttributes.CULL_BACK);
			cachePolygon(polygonAttributes,
					stringTable[7]);
			cachePolygon(polygonAttributes,
					stringTable[16]);
			cachePolygon(polygonAttributes,
					stringTable[23]);
		}
		{
			final PolygonAttributes polygonAttributes = new PolygonAttributes();
			polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
			polygonAttributes.setCullFace(PolygonAttributes.CULL_NONE);
			cachePolygon(polygonAttributes,
					stringTable[1]);
		}
		// TRANSPARENCY_ATTRIBUTE_STYLES
		{
			final TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
			transparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
			transparencyAttributes.setTransparency(0.10f);
			cacheTransparency(transparencyAttributes,
					stringTable[17]);
		}
		{
			final TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
			transparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
			transparencyAttributes.setTransparency(0.30f);
			cacheTransparency(transparencyAttributes,
					stringTable[30]);
			cacheTransparency(transparencyAttributes,
					stringTable[20]);
			cacheTransparency(transparencyAttributes,
					stringTable[83]);
			cacheTransparency(transparencyAttributes,
					stringTable[99]);
			cacheTransparency(transparencyAttributes,
					stringTable[45]);
			cacheTransparency(transparencyAttributes,
					stringTable[57]);
			cacheTransparency(transparencyAttributes,
					stringTable[33]);
			cacheTransparency(transparencyAttributes,
					stringTable[32]);
			cacheTransparency(transparencyAttributes,
					stringTable[79]);
			cacheTransparency(transparencyAttributes,
					stringTable[90]);
			cacheTransparency(transparencyAttributes,
					stringTable[15]);
			cacheTransparency(transparencyAttributes,
					stringTable[24]);
			cacheTransparency(transparencyAttributes,
					stringTable[63]);
			cacheTransparency(transparencyAttributes,
					stringTable[72]);
			cacheTransparency(transparencyAttributes,
					stringTable[3]);
			cacheTransparency(transparencyAttributes,
					stringTable[77]);
			cacheTransparency(transparencyAttributes,
					stringTable[28]);
			cacheTransparency(transparencyAttributes,
					stringTable[82]);
			cacheTransparency(transparencyAttributes,
					stringTable[8]);
			cacheTransparency(transparencyAttributes,
					stringTable[54]);
			cacheTransparency(transparencyAttributes,
					stringTable[70]);
			cacheTransparency(transparencyAttributes,
					stringTable[53]);
		}
		{
			final TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
			transparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
			transparencyAttributes.setTransparency(0.70f);
			cacheTransparency(transparencyAttributes,
					stringTable[9]);
		}
		{
			final TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
			transparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
			transparencyAttributes.setTransparency(1.00f);
			cacheTransparency(transparencyAttributes,
					stringTable[100]);
			cacheTransparency(transparencyAttributes,
					stringTable[69]);
			cacheTransparency(transparencyAttributes,
					stringTable[74]);
			cacheTransparency(transparencyAttributes,
					stringTable[56]);
		}
		putOverrideVector(whiteVector,stringTable[17]);
		putOverrideVector(whiteVector,stringTable[96]);
		putOverrideVector(whiteVector,stringTable[49]);
		putOverrideVector(xAxisVector,stringTable[64]);
		putOverrideVector(yAxisVector,stringTable[12]);
		putOverrideVector(zAxisVector,stringTable[84]);
		putOverrideVector(redVector,stringTable[68]);
		putOverrideVector(blueVector,stringTable[5]);
		putOverrideVector(greenVector,stringTable[6]);
		putOverrideVector(redVector,stringTable[61]);
		putOverrideVector(yellowVector,stringTable[52]);
		putOverrideVector(yellowVector,stringTable[91]);
		putOverrideVector(yellowVector,stringTable[69]);
		putOverrideVector(greenVector,stringTable[79]);
		putOverrideVector(greenVector,stringTable[90]);
		putOverrideVector(redVector,stringTable[15]);
		putOverrideVector(whiteVector,stringTable[35]);
		putOverrideVector(redVector,stringTable[60]);
		defaultAppearance = createAppearance(buildKey(SelectionState.UNSELECTED,
				stringTable[98], "",
				"", yellowColor, null, false));
	}

	private static final String stringTable[];

	public static RgbColor resolveFallbackVector(SelectionState entityState,
			String entityName, Color color) {
		RgbColor fv = null;
		if (overrideVectors.containsKey(entityName)) {
			fv = overrideVectors.get(entityName);
		}
		if (fv != null) {
			return fv;
		}
		switch (entityState) {
		case SELECTED_VERTEX:
			return selectedVector;
		case UNSELECTED:
		default:
			if (color == null) {
				return fallbackVector;
			}
			fv = new RgbColor(color.getRed() / 255.f, color.getGreen() / 255.f,
					color.getBlue() / 255.f);
			return fv;
		}
	}

	private static RgbColor xAxisVector;

	private static RgbColor yAxisVector;

	private static RgbColor zAxisVector;

	public static final int maxStyleSize = 5;

	public static final int minStyleSize = 0;

	/** How markers and handles are drawn over views, and the composites of plain and selected elements. */
	public static final Composite MARKER = AlphaComposite.SrcOver;
	public static final Composite HANDLE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f);
	public static final Composite DEFAULT_COMPOSITE = AlphaComposite.SrcOver;
	public static final Composite SELECTED_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

	/** The colour of a style key made by {@link Node2#styleKey}: its state's colour. */
	public static Color color(String styleKey) {
		String state = styleKey.split(":", 2)[0];
		for (SelectionState s : SelectionState.values())
			if (s.name().equals(state))
				return Node2.lookupColor(s, styleKey, null, null, null);
		return Node2.lookupColor(SelectionState.UNSELECTED, styleKey, null, null, null);
	}

	public static final Composite selectedComposite;

	public static final Composite hoverComposite;

	public static final Composite dimComposite;

	public static final int outlineSegments = 12;

	public static final int edgeSegments = 6;

	public static final int faceSegments = 4;

	public static final int pointSegments = 12;

	private static final boolean debugFlag = false;

	public static Color selectedColor;

	public static RgbColor selectedVector;

	public static RgbColor fallbackVector;

	private static float edgeWidth;

	private static float faceWidth;

	private static float vertexWidth;

	private static float ghostWidth;

	private static float lineWidthBase;

	private static float lineWidthMin;

	private static float lineWidthMax;

	private static int alphaTestFunction;

	private static float alphaTestValue;

	private static float shininess;

	public static float baseScale, scaleFactor, scaleLimit;

	public static Map<String, RgbColor> selectionVectors;

	public static Map<String, RgbColor> nameVectors;

	public static Map<String, RgbColor> overrideVectors;

	public static final Hashtable<TextAttribute, Object> fontAttributes;

	private LineAttributes lineAttributes = null;

	private Material material = null;

	private ColoringAttributes coloringAttributes = null;

	private RenderingAttributes renderingAttributes = null;

	private TextureAttributes textureAttributes = null;

	private PropertyMap properties = new PropertyMap();

	private Map<String, TransparencyAttributes> transparencyCache = new HashMap<String, TransparencyAttributes>();

	private Map<String, PolygonAttributes> polygonCache = new HashMap<String, PolygonAttributes>();

	private Map<String, LineAttributes> lineCache = new HashMap<String, LineAttributes>();

	private Map<String, PointAttributes> pointCache = new HashMap<String, PointAttributes>();

	private Map<String, Material> materialCache = new HashMap<String, Material>();

	private Map<String, Appearance> appearanceCache = new HashMap<String, Appearance>();

	public Appearance defaultAppearance;

	private void cacheMaterial(Material material, String key) {
		materialCache.put(key,
				(Material) material.cloneNodeComponent(true));
	}

	private void cachePoint(PointAttributes pointAttributes, String key) {
		pointCache.put(key,(PointAttributes) pointAttributes
				.cloneNodeComponent(true));
	}

	private void cacheLine(LineAttributes lineAttributes, String key) {
		lineCache.put(key,
				(LineAttributes) lineAttributes.cloneNodeComponent(true));
	}

	private void cacheTransparency(
			TransparencyAttributes transparencyAttributes, String key) {
		transparencyCache.put(key,
				(TransparencyAttributes) transparencyAttributes
						.cloneNodeComponent(true));
	}

	private void cachePolygon(PolygonAttributes polygonAttributes, String key) {
		polygonCache.put(key,(PolygonAttributes) polygonAttributes
				.cloneNodeComponent(true));
	}

	private void applyTransparency(float transparency) {
		for (final Map.Entry<String, TransparencyAttributes> styleEntry : transparencyCache
				.entrySet()) {
			TransparencyAttributes transparencyAttributes = styleEntry.getValue();
			if (transparencyAttributes != null) {
				styleEntry.getValue().setTransparency(transparency);
			}
		}
	}

	private static void putSelectionVector(RgbColor value, String name) {
		selectionVectors.put(name, value);
	}

	public static void putNameVector(RgbColor value, String name) {
		nameVectors.put(name, value);
	}

	public static RgbColor resolveVector(SelectionState entityState,
			String entityName, Color color, Appearance appearance) {
		if (appearance != null) {
			Material material = appearance.getMaterial();
			if (material != null) {
				RgbColor color1 = new RgbColor();
				material.getDiffuseColor(color1);
				return color1;
			}
		}
		RgbColor rgbColor = (nameVectors.containsKey(entityName)) ? nameVectors
				.get(entityName)
				: null;
		if (rgbColor != null) {
			return rgbColor;
		}
		return new RgbColor(color.getRed() / 255.000f, color.getGreen()
				/ 255.000f, color.getBlue() / 255.000f);
	}

	public static RgbColor resolveSelectedVector(SelectionState entityState,
			String entityName, Color color, Appearance appearance) {
		Material material;
		if (entityState == SelectionState.SELECTED_VERTEX) {
			return selectedVector;
		}
		if (appearance != null) {
			material = appearance.getMaterial();
			if (material != null) {
				RgbColor color1 = new RgbColor();
				material.getDiffuseColor(color1);
				return color1;
			}
		}
		RgbColor rgbColor = (selectionVectors.containsKey(entityName)) ? selectionVectors
				.get(entityName)
				: null;
		if (rgbColor != null) {
			return rgbColor;
		}
		return new RgbColor(color.getRed() / 255.000f, color.getGreen()
				/ 255.000f, color.getBlue() / 255.000f);
	}

	public static Color resolveColor(SelectionState entityState,
			String entityName, Color color, Appearance appearance) {
		if (entityState == SelectionState.SELECTED_VERTEX) {
			return selectedColor;
		}
		if (appearance != null) {
			Material material = appearance.getMaterial();
			if (material != null) {
				RgbColor color1 = new RgbColor();
				material.getDiffuseColor(color1);
				return vectorToColor(color1);
			}
		}
		RgbColor rgbColor = (selectionVectors.containsKey(entityName)) ? selectionVectors
				.get(entityName)
				: null;
		if (rgbColor != null) {
			return vectorToColor(rgbColor);
		}
		return color;
	}

	private static void putOverrideVector(RgbColor value, String name) {
		overrideVectors.put(name, value);
	}

	public static Color vectorToRgbColor(RgbColor v) {
		return new Color((int) (255.f * v.x), (int) (255.f * v.y),
				(int) (255.f * v.z));
	}

	public static RgbColor colorToVector(Color color) {
		return new RgbColor(color.getRed() / 255.000f, color.getGreen()
				/ 255.000f, color.getBlue() / 255.000f);
	}

	public static void applyConfig(AppContext2 appContext) {
		PropertyMap properties = (appContext == null) ? new PropertyMap()
				: appContext.getProperties();
		if (properties.hasProperty(stringTable[104])) {
			shininess = (float) ((Double) properties
					.getProperty(stringTable[19])).doubleValue();
		}
		if (properties.hasProperty(stringTable[4])) {
			selectedVector = (RgbColor) properties
					.getProperty(stringTable[89]);
			selectedColor = vectorToColor(selectedVector);
		}
		if (properties.hasProperty(stringTable[44])) {
			lineWidthMax = lineWidthMin = lineWidthBase = (float) ((Double) properties
					.getProperty(stringTable[22])).doubleValue();
		}
		if (properties.hasProperty(stringTable[65])) {
			lineWidthMax = lineWidthMin = (float) ((Double) properties
					.getProperty(stringTable[46])).doubleValue();
		}
		if (properties.hasProperty(stringTable[21])) {
			lineWidthMin = (float) ((Double) properties
					.getProperty(stringTable[58])).doubleValue();
		}
		lineWidthMax = 2.00f * lineWidthMin;
		if (properties.hasProperty(stringTable[94])) {
			edgeWidth = vertexWidth = faceWidth = ghostWidth = (float) ((Double) properties
					.getProperty(stringTable[27])).doubleValue();
		}
		if (properties.hasProperty(stringTable[101])) {
			vertexWidth = faceWidth = ghostWidth = (float) ((Double) properties
					.getProperty(stringTable[0])).doubleValue();
		}
		if (properties.hasProperty(stringTable[80])) {
			faceWidth = (float) ((Double) properties
					.getProperty(stringTable[78])).doubleValue();
		}
		if (properties.hasProperty(stringTable[25])) {
			ghostWidth = (float) ((Double) properties
					.getProperty(stringTable[76])).doubleValue();
		}
		if (properties.hasProperty(stringTable[36])) {
			alphaTestFunction = (Integer) properties.getProperty(stringTable[31]);
		}
		if (properties.hasProperty(stringTable[87])) {
			alphaTestValue = (float) ((Double) properties
					.getProperty(stringTable[92])).doubleValue();
		}
		xAxisVector = (RgbColor) properties.getProperty(stringTable[97]);
		yAxisVector = (RgbColor) properties
				.getProperty(stringTable[88]);
		zAxisVector = (RgbColor) properties.getProperty(stringTable[51]);
		if (xAxisVector == null) {
			xAxisVector = new RgbColor(Color.red);
		}
		if (yAxisVector == null) {
			yAxisVector = new RgbColor(Color.green);
		}
		if (zAxisVector == null) {
			zAxisVector = new RgbColor(Color.blue);
		}
	}

	private String buildKey(SelectionState selectionState, String entityName,
			String entityText, String appearanceKey, Color baseColor,
			Node2 node2, boolean isMorph) {
		return (AppearanceFactory.buildKey(selectionState, entityName,
				entityText, appearanceKey, baseColor, node2, isMorph,
				transparencyCache, polygonCache, lineCache, pointCache,
				materialCache));
	}

	private Appearance createAppearance(String appearanceKey) {
		return (AppearanceFactory.createAppearance(appearanceKey, transparencyCache,
				polygonCache, lineCache, pointCache, materialCache,
				lineAttributes, renderingAttributes, lineWidthBase,
				lineWidthMin, lineWidthMax, shininess));
	}

	public static Material createMaterial(int r, int g, int b, float shininess) {
		Material material = new Material();
		RgbColor color = new RgbColor(r / 255.f, g / 255.f, b / 255.f);
		material.setCapability(0);
		material.setCapability(1);
		material.setLightingEnable(true);
		material.setShininess(shininess);
		material.setDiffuseColor(color);
		material.setAmbientColor(new RgbColor(0.00f, 0.00f,
				0.00f));
		material.setSpecularColor(new RgbColor(0.50f, 0.50f,
				0.50f));
		return material;
	}

	public Appearance getAppearance(SelectionState selectionState,
			String entityName, String entityText, String appearanceKey,
			Color baseColor, Node2 node2, boolean isMorph) {
		Appearance appearance = null;
		String appearanceKey2 = buildKey(selectionState, entityName,
				entityText, appearanceKey, baseColor, node2, isMorph);
		appearance = appearanceCache.get(appearanceKey2);
		if (appearance == null) {
			appearance = createAppearance(appearanceKey2);
			appearanceCache.put(appearanceKey2, appearance);
			if (appearanceCache.size() % 10 == 0) {
				Log.log.debug(stringTable[93]
						+ appearanceCache.size());
			}
		}
		return appearance;
	}

	public Appearance styleAppearance(String text, boolean isSelected,
			boolean isHovered, float alpha, String style, String appearanceKey,
			Color baseColor, Node2 node2, boolean isMorph) {
		SelectionState selectionState = SelectionState.UNSELECTED;
		if (isSelected) {
			selectionState = SelectionState.SELECTED;
		} else if (isHovered) {
			selectionState = SelectionState.HOVERED;
		}
		Appearance appearance = getAppearance(selectionState, text, style,
				appearanceKey, baseColor, node2, isMorph);
		if (!stringTable[41].equals(style)) {
			if (!isSelected && !isHovered && (alpha != -1.0f)) {
				Appearance appearance2 = (Appearance) appearance
						.cloneNodeComponent(true);
				TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
				transparencyAttributes
						.setTransparencyMode(TransparencyAttributes.FASTEST);
				transparencyAttributes.setTransparency(alpha);
				appearance2.setTransparencyAttributes(transparencyAttributes);
				appearance = appearance2;
			}
		}
		if (AppContext2.getCurrent() != null
				&& (AppContext2.getCurrent().isWireframe())) {
			Appearance appearance3 = (Appearance) appearance
					.cloneNodeComponent(true);
			final PolygonAttributes polygonAttributes = new PolygonAttributes();
			polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
			appearance3.setPolygonAttributes(polygonAttributes);
			appearance = appearance3;
		}
		return (appearance);
	}

}
