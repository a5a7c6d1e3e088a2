package unnamed;

import java.awt.Color;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

import geometry.RgbColor;

/**
 * Builds the Java 3D appearance of an element from a key that names its selection state, its
 * entity and style names and its colour; the style caches of VisualStyles supply the parts.
 */
public class AppearanceFactory {

	private static final String SEPARATOR = "\u0000";

	public static String buildKey(SelectionState selectionState, String entityName, String entityText,
			String appearanceKey, Color baseColor, Node2 node2, boolean isMorph,
			Map<String, TransparencyAttributes> transparencyCache, Map<String, PolygonAttributes> polygonCache,
			Map<String, LineAttributes> lineCache, Map<String, PointAttributes> pointCache,
			Map<String, Material> materialCache) {
		return String.join(SEPARATOR, selectionState.name(), text(entityName), text(entityText), text(appearanceKey),
				baseColor == null ? "" : Integer.toString(baseColor.getRGB()), Boolean.toString(isMorph));
	}

	public static Appearance createAppearance(String appearanceKey, Map<String, TransparencyAttributes> transparencyCache,
			Map<String, PolygonAttributes> polygonCache, Map<String, LineAttributes> lineCache,
			Map<String, PointAttributes> pointCache, Map<String, Material> materialCache, LineAttributes lineAttributes,
			RenderingAttributes renderingAttributes, float lineWidthBase, float lineWidthMin, float lineWidthMax,
			float shininess) {
		String[] parts = appearanceKey.split(SEPARATOR, -1);
		SelectionState state = SelectionState.valueOf(parts[0]);
		String entityName = parts[1];
		String style = parts[2].isEmpty() ? entityName : parts[2];
		Color baseColor = parts[4].isEmpty() ? null : new Color(Integer.parseInt(parts[4]), true);
		boolean isMorph = Boolean.parseBoolean(parts[5]);

		Appearance appearance = new Appearance();
		TransparencyAttributes transparency = pick(transparencyCache, style, entityName);
		if (transparency != null) {
			appearance.setTransparencyAttributes((TransparencyAttributes) transparency.cloneNodeComponent(true));
		}
		PolygonAttributes polygon = pick(polygonCache, style, entityName);
		if (polygon != null) {
			appearance.setPolygonAttributes((PolygonAttributes) polygon.cloneNodeComponent(true));
		}
		PointAttributes point = pick(pointCache, style, entityName);
		if (point != null) {
			appearance.setPointAttributes((PointAttributes) point.cloneNodeComponent(true));
		}
		LineAttributes line = pick(lineCache, style, entityName);
		if (line == null) {
			line = (LineAttributes) lineAttributes.cloneNodeComponent(true);
			boolean marked = state != SelectionState.UNSELECTED;
			line.setLineWidth(marked ? lineWidthMax : isMorph ? lineWidthMin : lineWidthBase);
		} else {
			line = (LineAttributes) line.cloneNodeComponent(true);
		}
		appearance.setLineAttributes(line);
		appearance.setRenderingAttributes(renderingAttributes);

		Color fallback = baseColor != null ? baseColor : VisualStyles.vectorToColor(VisualStyles.fallbackVector);
		RgbColor color = state == SelectionState.UNSELECTED
				? VisualStyles.resolveVector(state, entityName, fallback, null)
				: VisualStyles.resolveSelectedVector(state, entityName, fallback, null);
		Material material = pick(materialCache, style, entityName);
		if (material != null) {
			material = (Material) material.cloneNodeComponent(true);
		} else {
			Color c = VisualStyles.vectorToRgbColor(color);
			material = VisualStyles.createMaterial(c.getRed(), c.getGreen(), c.getBlue(), shininess);
		}
		appearance.setMaterial(material);
		appearance.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.NICEST));
		return appearance;
	}

	private static <T> T pick(Map<String, T> cache, String style, String entityName) {
		T value = cache.get(style);
		return value != null ? value : cache.get(entityName);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
