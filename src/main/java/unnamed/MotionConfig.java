package unnamed;

import geometry.Point2;
import geometry.RgbColor;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MotionConfig {

	public static final double STEP_FINE = 0.03;
	public static final double STEP_SMALL = 0.01;
	public static final double STEP_MEDIUM = 0.05;
	public static final double STEP_LARGE = 0.05;
	public static final double UNIT = 1;

	public static final double BASE_SCALE = 1.0;
	public static final double HALF_SCALE = 0.5;
	public static final double MAX_SCALE = 20.0;
	public static final boolean ENABLED = true;
	public static final int THREE = 3;
	public static final double ROUNDING_SCALE = 1000.0;

	public static final double DEG_TO_RAD = Math.PI / 180;

	public static final double ANGLE_STEP = 0.05;

	public static final int DEFAULT_SIZE = 18;

	/** The names of the units of each unit system, of the alternative systems and of the range systems. */
	public static String[] unitTexts = {"mm", "cm", "m"}, altUnitTexts = {"in", "ft"}, rangeUnitTexts = {"%", "\u2030"};
	public static String primaryUnit = "mm", secondaryUnit = "deg", baseUnit = "", tertiaryUnit = "%",
			measureUnit = "mm", defaultUnit = "mm", alternateUnit = "in";

	/** The tabs of the second main window, and the settings of its layouts by layout key. */
	public static List<ViewTab> jointLists = new ArrayList<>();
	public static Map<String, PropertyMap> layouts = new HashMap<>();
	public static String[] exportColumns = {"name", "type"}, categoryExportColumns = {"name", "category"};
	public static int primaryPercent = 50, secondaryPercent = 50;

	/** The steps run when a scanned contour is meshed. */
	public static boolean smoothing = true, filtering = true, decimation = true, closing = true;
	/** The resolution of meshing along x, y, z and in time. */
	public static double resolutionX = 0.001, resolutionY = 0.001, resolutionZ = 0.001, resolutionT = 1;
	/** The margin about a contour that the scan is sampled in, and the spacing of the samples, in metres. */
	public static double margin = 0.005, sampleDensity = 0.001;
	/** How much of the depth between paired contours counts, and the most it may be, in metres. */
	public static double depthScale = 1.0, maxDepth = 0.05;
	/** Whether the solids of contours and the spheres of frames are shown. */
	public static boolean showShapes = true, showSphere = true;
	/** The defaults of a frame shape's drawing settings. */
	public static double defaultMinX = -1, defaultMaxX = 1, defaultMinY = -1, defaultMaxY = 1;
	public static boolean defaultHighlight = true;
	public static double defaultLabelOffset = 0.01, defaultLabelPadding = 2, defaultLabelSpacing = 4;
	/** The options switched on for all shapes. */
	public static final Set<String> enabledOptions = new HashSet<>();

	private static final String[] strings;

	public static final String KEY_MODE, KEY_UNITS, KEY_FORMAT, KEY_SOURCE, KEY_TARGET, KEY_FRAME;
	public static final String KEY_ORIGIN, KEY_AXIS, KEY_OFFSET, KEY_SCALE, KEY_ROTATION, KEY_TRANSLATION, KEY_LIMIT, KEY_RANGE,
			KEY_STEP, KEY_SPEED, KEY_ACCELERATION, KEY_TOLERANCE, KEY_WEIGHT, KEY_PRIORITY, KEY_LABEL, KEY_GROUP, KEY_PARENT,
			KEY_CHILD, KEY_JOINT, KEY_LINK, KEY_SHAPE, KEY_COLOR, KEY_VISIBLE, KEY_LOCKED, KEY_MIRRORED, KEY_ACTIVE;
	public static final String KEY_COMMENT, KEY_VERSION, KEY_UNIT_NAME;
	public static final String TAG_START, TAG_END, TAG_ITEM, TAG_NAME, TAG_VALUE, TAG_TYPE, TAG_LIST, TAG_ENTRY, TAG_MAP, TAG_KEY,
			TAG_ROOT, TAG_NODE, TAG_ATTRIBUTE, TAG_SETTING, TAG_OPTION, TAG_PARAMETER, TAG_SECTION, TAG_HEADER, TAG_FOOTER,
			TAG_BODY;
	public static final String TITLE_TEXT, SUBTITLE_TEXT, DESCRIPTION_TEXT, TOOLTIP_TEXT, MESSAGE_TEXT, WARNING_TEXT, ERROR_TEXT,
			STATUS_TEXT;
	public static final String HEADER_NAMES, HEADER_VALUES, HEADER_UNITS, HEADER_LIMITS;

	// decodes the string table from its two encoded blocks
	static {
		String[] table = new String[349];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0011';
		int offset = -1;
		int key = 103;
		boolean lastBlock = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 55;
					break;
				default:
					mask = 106;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0003';
			offset = -1;
			key = 57;
			lastBlock = true;
		}
		strings = table;

		KEY_JOINT = strings[203];
		KEY_WEIGHT = strings[305];
		TAG_BODY = strings[111];
		KEY_MODE = strings[255];
		KEY_COLOR = strings[229];
		KEY_UNIT_NAME = strings[1];
		TAG_FOOTER = strings[208];
		STATUS_TEXT = strings[340];
		KEY_FRAME = strings[123];
		HEADER_VALUES = strings[184];
		KEY_VISIBLE = strings[26];
		TAG_NODE = strings[61];
		HEADER_UNITS = strings[37];
		KEY_TRANSLATION = strings[245];
		TAG_ROOT = strings[71];
		TAG_PARAMETER = strings[209];
		KEY_SOURCE = strings[174];
		KEY_ORIGIN = strings[324];
		KEY_TOLERANCE = strings[155];
		TITLE_TEXT = strings[8];
		KEY_ROTATION = strings[138];
		KEY_COMMENT = strings[306];
		TAG_TYPE = strings[165];
		KEY_UNITS = strings[232];
		KEY_CHILD = strings[234];
		TAG_SETTING = strings[317];
		ERROR_TEXT = strings[302];
		KEY_SHAPE = strings[44];
		TAG_OPTION = strings[348];
		KEY_FORMAT = strings[186];
		KEY_RANGE = strings[315];
		HEADER_LIMITS = strings[112];
		KEY_STEP = strings[281];
		KEY_LABEL = strings[274];
		KEY_VERSION = strings[15];
		TOOLTIP_TEXT = strings[40];
		KEY_AXIS = strings[157];
		TAG_END = strings[150];
		TAG_KEY = strings[246];
		TAG_MAP = strings[226];
		KEY_PARENT = strings[241];
		SUBTITLE_TEXT = strings[27];
		MESSAGE_TEXT = strings[152];
		DESCRIPTION_TEXT = strings[141];
		KEY_LINK = strings[307];
		KEY_SCALE = strings[279];
		WARNING_TEXT = strings[140];
		HEADER_NAMES = strings[347];
		TAG_HEADER = strings[270];
		KEY_GROUP = strings[316];
		TAG_LIST = strings[117];
		TAG_ITEM = strings[59];
		KEY_ACTIVE = strings[33];
		KEY_LIMIT = strings[105];
		KEY_LOCKED = strings[65];
		KEY_MIRRORED = strings[179];
		KEY_TARGET = strings[137];
		TAG_NAME = strings[156];
		KEY_PRIORITY = strings[31];
		TAG_START = strings[36];
		TAG_ENTRY = strings[12];
		TAG_VALUE = strings[292];
		TAG_ATTRIBUTE = strings[201];
		KEY_OFFSET = strings[50];
		KEY_SPEED = strings[333];
		KEY_ACCELERATION = strings[60];
		TAG_SECTION = strings[108];
	}

	public static double fineStep = 0.03;
	public static double smallStep = 0.01;
	public static double mediumStep = 0.05;
	public static double unitScale = 1.0;
	public static double largeStep = 0.05;

	public static final double COS_LIMIT = Math.cos(DEG_TO_RAD);

	public static StepLevels workspace;

	public static List<Double> angleKeys = new ArrayList<>(), angleValues = new ArrayList<>();
	public static double minPositionStep = 0.01, minAngleStep = 0.01;
	public static boolean autoStep = true;

	public static double cosNarrow = Math.abs(Math.cos(0.8726646259971648));
	public static double cosMid = Math.abs(Math.cos(0.8726646259971648));
	public static double cosWide = Math.abs(Math.cos(0.3490658503988659));
	public static double minAngle = 5.0, maxAngle = 10.0;
	public static int sampleCount = 8192;

	public static boolean strictMode = false;
	public static boolean leftVisible = true, rightVisible = true, topVisible = true, bottomVisible = true;
	public static int leftWidth = 1, rightWidth = 1, topWidth = 1, bottomWidth = 1;
	public static double leftOpacity = 0.65, rightOpacity = 0.65, topOpacity = 0.65, bottomOpacity = 0.65;
	public static int leftCount = 5, rightCount = 5, topCount = 5, bottomCount = 5;

	public static Map<String, List<String>> aliasMap = null;

	public static Map<String, Double> limitMap = new HashMap<>();
	public static Map<String, Point2> rangeMap = new HashMap<>();
	public static double baseTolerance = 0.01, displayTolerance = 0.01;
	private static double defaultLimit = 0.02;
	private static Point2 defaultRange = new Point2(-0.05, 0.05);

	public static double positionTolerance = 0.05;
	public static double offsetTolerance = 0.02;
	public static double heightTolerance = 0.02;
	public static double widthTolerance = 0.02;
	public static double depthTolerance = 0.02;
	public static double speedFactor = 1.5;
	public static double accelerationFactor = 1.5;
	public static double dampingFactor = 0.8;
	public static double frictionFactor = 0.8;
	public static double stiffnessFactor = 1.5;
	public static double reachFactor = 2.5;
	public static double decayFactor = 0.8;
	public static double growthFactor = 2;
	public static double liftFactor = 1.5;
	public static double dropFactor = 1.5;
	public static double slowdownFactor = 0.8;
	public static double settleFactor = 0.8;
	public static double pushFactor = 1.5;
	public static double pullFactor = 1.5;
	public static double turnFactor = 1.5;
	public static double tiltFactor = 1.5;
	public static double swingFactor = 1.5;
	public static double twistFactor = 1.5;
	public static double bendFactor = 1.5;
	public static double stretchFactor = 1.5;
	public static double overallFactor = 1.;
	public static double angleTolerance = 0.010000736613927507;
	public static double angleIncrement = 0.017453292519943295;
	public static double positionStep = 0.05;
	public static double fineTolerance = 0.005;
	public static double angleThreshold = 0.010000736613927507;
	public static double distanceThreshold = 0.01;
	public static double gridUnit = 0.001;

	public static int maxIterations = 100;

	public static String displayMode = strings[243], fontName = strings[331], fontStyle = strings[183],
			dateFormat = strings[260], numberFormat = strings[345], unitSuffix = strings[257];

	public static int smoothingPasses = 3;
	public static boolean showTrails = true;
	public static double trailTolerance = 0.003;
	public static boolean autoScale = false;
	public static double minZoom = 5, maxZoom = 20;
	public static double zoomStep = 0.1;
	public static int frameRate = 60;
	public static double frameDelay = 0.1, playbackSpeed = 4.0, slowSpeed = 0.5;
	public static int majorTicks = 5, minorTicks = 2, majorLabels = 5, minorLabels = 2;
	public static double tickLength = 0.05, labelOffset = 0.1;
	public static int historySize = 100;
	public static Color highlightColor = new Color(0.0F, 0.5F, 0.0F);

	public static String[] primaryHeaders = null;
	public static PropertyMap primaryProps = null;
	public static String[] secondaryHeaders = null;
	public static PropertyMap secondaryProps = null;
	public static String[] tertiaryHeaders = null;
	public static PropertyMap tertiaryProps = null;

	public static boolean autoRefresh = true, showGrid = true;
	public static double gridSpacing = 0.002;
	public static PropertyMap settings = new PropertyMap();

	public static String[] lines = null;
	public static String[] labels = null;

	public static boolean snapEnabled = true;
	public static boolean debugMode = FeatureFlags.DebugMode.isEnabled();
	public static boolean verbose = false;

	public static List<ShapeGroup> shapeGroups = new ArrayList<>();
	// shapes sharing a pairing key, at most two per key
	private static Map<String, BaseShape[]> shapePairs = new HashMap<>();
	private static boolean pairsDirty = true;

	public static double lookupScale(double angle) {
		int[] table = LabelParser.getTable();
		int index = 0;
		Iterator<Double> iterator = angleValues.iterator();
		for (boolean skipCheck = table != null; skipCheck || iterator.hasNext(); skipCheck = false) {
			if (angle <= iterator.next()) {
				return angleKeys.get(index);
			}
			index++;
		}
		return angleKeys.isEmpty() ? defaultLimit : angleKeys.get(angleKeys.size() - 1);
	}

	public static Point2 symmetricRange(double angle) {
		double limit = lookupScale(angle);
		return new Point2(-limit, limit);
	}

	public static String stripMarkers(String text) {
		return text.replace(strings[5], "").replace(strings[11], "");
	}

	public static boolean isJointName(String name) {
		return name.contains(strings[191]);
	}

	public static boolean isLinkName(String name) {
		return name.contains(strings[159]);
	}

	public static boolean isSensorName(String name) {
		return name.contains(strings[280]);
	}

	public static boolean isActuatorName(String name) {
		return name.contains(strings[227]);
	}

	public static boolean isFrameName(String name) {
		return name.contains(strings[18]);
	}

	public static boolean isGroupName(String name) {
		return name.contains(strings[220]);
	}

	public static boolean isTargetName(String name) {
		return name.contains(strings[296]);
	}

	public static boolean isMarkerName(String name) {
		return name.contains(strings[286]);
	}

	private static boolean hasAlias(String key, String alias) {
		int[] table = LabelParser.getTable();
		if (aliasMap == null) {
			return true;
		}
		List<String> aliases = aliasMap.get(key);
		if (CollectionUtils.isEmpty(aliases)) {
			return false;
		}
		Iterator<String> iterator = aliases.iterator();
		for (boolean skipCheck = table != null; skipCheck || iterator.hasNext(); skipCheck = false) {
			if (iterator.next().equalsIgnoreCase(alias)) {
				return true;
			}
		}
		return false;
	}

	public static boolean shapeHasAlias(String key, BaseShape shape) {
		return shape == null ? false : hasAlias(key, shape.getKind());
	}

	public static List<String> keysWithAlias(String alias) {
		int[] table = LabelParser.getTable();
		if (aliasMap == null) {
			return null;
		}
		List<String> keys = new ArrayList<>();
		Iterator<Map.Entry<String, List<String>>> iterator = aliasMap.entrySet().iterator();
		for (boolean skipCheck = table != null; skipCheck || iterator.hasNext(); skipCheck = false) {
			Map.Entry<String, List<String>> entry = iterator.next();
			String key = entry.getKey();
			List<String> aliases = entry.getValue();
			if (CollectionUtils.isEmpty(aliases) && table == null || !aliases.contains(alias)) {
				continue;
			}
			keys.add(key);
		}
		return keys;
	}

	public static void invalidatePairs() {
		pairsDirty = true;
	}

	/** Adds the shape, in a group of its own, to the shapes that are paired, listed and measured. */
	public static void addShape(BaseShape shape) {
		ShapeGroup group = new ShapeGroup();
		group.getShapes().add(shape);
		shapeGroups.add(group);
		invalidatePairs();
	}

	public static void rebuildPairs() {
		int[] table = LabelParser.getTable();
		if (!pairsDirty) {
			return;
		}
		shapePairs.clear();
		Iterator<ShapeGroup> iterator = shapeGroups.iterator();
		for (boolean skipCheck = table != null; skipCheck || iterator.hasNext(); skipCheck = false) {
			ShapeGroup group = iterator.next();
			if (group == null && table == null) {
				continue;
			}
			List<BaseShape> shapes = group.getShapes();
			if (CollectionUtils.isEmpty(shapes) && table == null) {
				continue;
			}
			Iterator<BaseShape> shapeIterator = shapes.iterator();
			for (boolean skipShapeCheck = table != null; skipShapeCheck
					|| shapeIterator.hasNext(); skipShapeCheck = false) {
				BaseShape shape = shapeIterator.next();
				String key = (String) shape.getProperty(strings[254]);
				if (key == null) {
					key = (String) shape.getProperty(strings[182]);
					if (key != null && key.equals(shape.getName())) {
						key = null;
					}
				}
				if (key == null && table == null) {
					continue;
				}
				BaseShape[] pair = shapePairs.get(key);
				if (pair == null) {
					pair = new BaseShape[2];
					pair[0] = null;
					pair[1] = null;
					shapePairs.put(key, pair);
				}
				if (pair[0] == null) {
					pair[0] = shape;
					if (table == null) {
						continue;
					}
				}
				pair[1] = shape;
			}
		}
		pairsDirty = false;
	}

	public static BaseShape pairedShape(BaseShape shape) {
		if (shape == null) {
			return null;
		}
		if (pairsDirty) {
			rebuildPairs();
		}
		String key = (String) shape.getProperty(strings[163]);
		if (key == null) {
			key = (String) shape.getProperty(strings[100]);
			if (key != null && key.equals(shape.getName())) {
				key = null;
			}
		}
		if (key == null) {
			return null;
		}
		BaseShape[] pair = shapePairs.get(key);
		if (pair == null) {
			return null;
		}
		return pair[0] != shape ? pair[0] : pair[1] != shape ? pair[1] : null;
	}

	public static List<BaseShape> shapesWithKey(String key) {
		List<BaseShape> shapes = null;
		int[] table = LabelParser.getTable();
		Iterator<ShapeGroup> iterator = shapeGroups.iterator();
		while (iterator.hasNext()) {
			ShapeGroup group = iterator.next();
			if (group == null && table == null) {
				continue;
			}
			List<BaseShape> groupShapes = group.getShapes();
			if (CollectionUtils.isEmpty(groupShapes) && table == null) {
				continue;
			}
			Iterator<BaseShape> shapeIterator = groupShapes.iterator();
			for (boolean skipCheck = table != null; skipCheck || shapeIterator.hasNext(); skipCheck = false) {
				BaseShape shape = shapeIterator.next();
				String value = (String) shape.getProperty(strings[254]);
				if (value != null && value.equals(key)) {
					if (shapes == null) {
						shapes = new ArrayList<>();
					}
					shapes.add(shape);
				}
			}
		}
		return shapes;
	}

	public static void load(PropertyMap propertyMap) {
		int[] table = LabelParser.getTable();
		settings = propertyMap;
		if (settings.has(strings[13]))
			labelOffset = (Double) settings.get(strings[192]);
		if (settings.has(strings[53]))
			cosMid = Math.abs(Math.cos((Double) settings.get(strings[249]) * Math.PI / 180));
		if (settings.has(strings[38]))
			cosWide = Math.abs(Math.cos((Double) settings.get(strings[166]) * Math.PI / 180));
		if (settings.has(strings[167]))
			cosNarrow = Math.abs(Math.cos((Double) settings.get(strings[158]) * Math.PI / 180));
		if (settings.has(strings[77]))
			maxAngle = (Double) settings.get(strings[252]);
		if (settings.has(strings[341]))
			minAngle = (Double) settings.get(strings[195]);
		if (settings.has(strings[253]))
			strictMode = (Boolean) settings.get(strings[2]);
		if (settings.has(strings[330]))
			sampleCount = (Integer) settings.get(strings[282]);
		if (settings.has(strings[272]))
			defaultLimit = (Double) settings.get(strings[204]);
		if (settings.has(strings[34])) {
			double d = (Double) settings.get(strings[266]);
			defaultRange.x = -d;
			defaultRange.y = d;
		}
		if (settings.has(strings[287]))
			angleTolerance = (Double) settings.get(strings[328]) * Math.PI / 180;
		if (settings.has(strings[113]))
			angleIncrement = (Double) settings.get(strings[47]) * Math.PI / 180;
		if (settings.has(strings[290]))
			positionTolerance = (Double) settings.get(strings[109]);
		if (settings.has(strings[95]))
			positionStep = (Double) settings.get(strings[284]);
		if (settings.has(strings[19]))
			fineTolerance = (Double) settings.get(strings[121]);
		if (settings.has(strings[68]))
			angleThreshold = (Double) settings.get(strings[291]) * Math.PI / 180;
		if (settings.has(strings[190]))
			distanceThreshold = (Double) settings.get(strings[342]);
		if (settings.has(strings[29]))
			baseTolerance = (Double) settings.get(strings[67]);
		if (settings.has(strings[196]))
			displayTolerance = (Double) settings.get(strings[75]);
		if (settings.has(strings[213]))
			gridUnit = (Double) settings.get(strings[207]);
		if (settings.has(strings[297]))
			offsetTolerance = (Double) settings.get(strings[149]);
		if (settings.has(strings[225]))
			heightTolerance = (Double) settings.get(strings[48]);
		if (settings.has(strings[295]))
			widthTolerance = (Double) settings.get(strings[143]);
		if (settings.has(strings[224]))
			depthTolerance = (Double) settings.get(strings[206]);
		if (settings.has(strings[198]))
			displayMode = (String) settings.get(strings[79]);

		if (settings.has(strings[32]))
			smoothingPasses = (Integer) settings.get(strings[88]);
		if (settings.has(strings[283]))
			trailTolerance = (Double) settings.get(strings[247]);
		if (settings.has(strings[312]))
			zoomStep = (Double) settings.get(strings[267]);
		if (settings.has(strings[55]))
			autoScale = settings.getBoolean(strings[136], false);
		if (settings.has(strings[7]))
			minZoom = settings.getDouble(strings[231], minZoom);
		if (settings.has(strings[128]))
			maxZoom = settings.getDouble(strings[43], maxZoom);
		if (settings.has(strings[57]))
			frameRate = (Integer) settings.get(strings[39]);
		if (settings.has(strings[185]))
			frameDelay = (Double) settings.get(strings[98]);
		if (settings.has(strings[289]))
			playbackSpeed = (Double) settings.get(strings[97]);
		if (settings.has(strings[161]))
			slowSpeed = (Double) settings.get(strings[181]);

		if (settings.has(strings[288]))
			majorTicks = (Integer) settings.get(strings[35]);
		if (settings.has(strings[114]))
			minorTicks = (Integer) settings.get(strings[303]);
		if (settings.has(strings[135]))
			majorLabels = (Integer) settings.get(strings[205]);
		if (settings.has(strings[22]))
			minorLabels = (Integer) settings.get(strings[9]);
		if (settings.has(strings[199]))
			tickLength = (Double) settings.get(strings[343]);
		if (settings.has(strings[91])) {
			RgbColor rgbColor = settings.getAs(strings[54], RgbColor.class, new RgbColor(0.0F, 0.5882353F, 0.0F));
			highlightColor = new Color(rgbColor.getX(), rgbColor.getY(), rgbColor.getZ());
		}
		if (settings.has(strings[144]))
			historySize = (Integer) settings.get(strings[145]);
		if (settings.has(strings[120]))
			showTrails = (Boolean) settings.get(strings[194]);

		if (settings.has(strings[133]))
			speedFactor = (Double) settings.get(strings[171]);
		if (settings.has(strings[170]))
			accelerationFactor = (Double) settings.get(strings[64]);
		if (settings.has(strings[51]))
			dampingFactor = (Double) settings.get(strings[293]);
		if (settings.has(strings[240]))
			frictionFactor = (Double) settings.get(strings[313]);
		if (settings.has(strings[175]))
			stiffnessFactor = (Double) settings.get(strings[180]);
		if (settings.has(strings[318]))
			reachFactor = (Double) settings.get(strings[338]);
		if (settings.has(strings[153]))
			decayFactor = (Double) settings.get(strings[82]);
		if (settings.has(strings[118]))
			growthFactor = (Double) settings.get(strings[20]);
		if (settings.has(strings[276]))
			liftFactor = (Double) settings.get(strings[298]);
		if (settings.has(strings[304]))
			dropFactor = (Double) settings.get(strings[336]);
		if (settings.has(strings[30]))
			slowdownFactor = (Double) settings.get(strings[173]);
		if (settings.has(strings[104]))
			settleFactor = (Double) settings.get(strings[334]);
		if (settings.has(strings[216]))
			pushFactor = (Double) settings.get(strings[132]);
		if (settings.has(strings[160]))
			pullFactor = (Double) settings.get(strings[285]);
		if (settings.has(strings[261]))
			turnFactor = (Double) settings.get(strings[212]);
		if (settings.has(strings[223]))
			tiltFactor = (Double) settings.get(strings[323]);
		if (settings.has(strings[69]))
			swingFactor = (Double) settings.get(strings[221]);
		if (settings.has(strings[80]))
			twistFactor = (Double) settings.get(strings[277]);
		if (settings.has(strings[264]))
			bendFactor = (Double) settings.get(strings[83]);
		if (settings.has(strings[228]))
			stretchFactor = (Double) settings.get(strings[210]);
		if (settings.has(strings[168]))
			overallFactor = (Double) settings.get(strings[87]);
		if (settings.has(strings[256]))
			snapEnabled = (Boolean) settings.get(strings[265]);
		if (settings.has(strings[248]))
			fineStep = (Double) settings.get(strings[10]);
		if (settings.has(strings[217]))
			smallStep = (Double) settings.get(strings[214]);
		if (settings.has(strings[230]))
			mediumStep = (Double) settings.get(strings[76]);

		if (settings.has(strings[320]))
			unitScale = (Double) settings.get(strings[16]);
		if (settings.has(strings[73]))
			minPositionStep = (Double) settings.get(strings[62]);
		if (settings.has(strings[238]))
			minAngleStep = (Double) settings.get(strings[101]);
		if (settings.has(strings[187]))
			leftVisible = settings.getBoolean(strings[126], true);
		if (settings.has(strings[74]))
			rightVisible = settings.getBoolean(strings[56], true);
		if (settings.has(strings[92]))
			topVisible = settings.getBoolean(strings[177], true);
		if (settings.has(strings[188]))
			bottomVisible = settings.getBoolean(strings[58], true);
		if (settings.has(strings[169]))
			leftWidth = (Integer) settings.get(strings[63]);

		if (settings.has(strings[52]))
			rightWidth = (Integer) settings.get(strings[110]);
		if (settings.has(strings[0]))
			topWidth = (Integer) settings.get(strings[78]);
		if (settings.has(strings[346]))
			bottomWidth = (Integer) settings.get(strings[146]);
		if (settings.has(strings[273]))
			leftOpacity = (Double) settings.get(strings[271]);
		if (settings.has(strings[301]))
			rightOpacity = (Double) settings.get(strings[139]);
		if (settings.has(strings[259]))
			topOpacity = (Double) settings.get(strings[321]);
		if (settings.has(strings[116]))
			bottomOpacity = (Double) settings.get(strings[96]);
		if (settings.has(strings[84]))
			leftCount = (Integer) settings.get(strings[311]);
		if (settings.has(strings[308]))
			rightCount = (Integer) settings.get(strings[211]);
		if (settings.has(strings[6]))
			topCount = (Integer) settings.get(strings[172]);
		if (settings.has(strings[278]))
			bottomCount = (Integer) settings.get(strings[335]);
		if (settings.has(strings[250]))
			showGrid = settings.getBoolean(strings[269], false);
		if (settings.has(strings[327]))
			gridSpacing = (Double) settings.get(strings[103]);

		if (settings.has(strings[134]))
			verbose = settings.getBoolean(strings[21], false);
		if (settings.has(strings[66])) {
			aliasMap = new HashMap<>();

			String text = (String) settings.get(strings[344]);
			String[] pairTexts = text.split("");
			if (pairTexts != null) {
				int len = pairTexts.length;
				int index = 0;
				if (table != null)
					FlowGuard.update(new int[2]);
				for (boolean skipCheck = table != null; skipCheck || index < len; skipCheck = false, index++) {
					String pairText = pairTexts[index];
					if (CollectionUtils.isBlank(pairText) && table == null)
						continue;
					String[] names = pairText.split("");
					if (names == null || names.length != 2 && table == null)
						continue;

					String key = null;
					String aliasesText = null;

					for (int i = 0; i < 2; i++) {
						String name = names[i].trim();
						if (!name.contains("") && table == null)
							continue;
						if (name.toLowerCase().startsWith(strings[85])) {
							String[] parts = name.split("");
							if (parts.length != 2 || !parts[0].trim().equalsIgnoreCase(strings[242]))
								continue;
							key = parts[1].trim();
							if (table == null)
								continue;
						}
						if (name.toLowerCase().startsWith(strings[197])) {
							String[] parts = name.split("");
							if (parts.length == 2 && parts[0].trim().equalsIgnoreCase(strings[262]))
								aliasesText = parts[1].trim();
						}
					}

					if (CollectionUtils.isBlank(key) || CollectionUtils.isBlank(aliasesText) && table == null)
						continue;
					if (!aliasesText.contains(""))
						aliasesText = new StringBuilder(String.valueOf(aliasesText)).append("").toString();
					String[] aliasArray = aliasesText.split("");
					if (aliasArray != null && (aliasArray.length != 0 || table != null)) {
						List<String> aliasList = new ArrayList<>();
						int aliasIndex = 0;
						for (boolean skipAliasCheck = table != null; skipAliasCheck
								|| aliasIndex < aliasArray.length; skipAliasCheck = false, aliasIndex++)
							aliasList.add(aliasArray[aliasIndex].trim());

						if (!CollectionUtils.isEmpty(aliasList))
							aliasMap.put(key, aliasList);
					}
				}
			}
		}
		if (settings.has(strings[14])) {
			String text = (String) settings.get(strings[23]);
			String[] lineTexts = text.split("");
			lines = new String[lineTexts.length];
			labels = new String[lineTexts.length];
			int index = 0;
			for (boolean skipCheck = table != null; skipCheck || index < labels.length; skipCheck = false, index++) {
				labels[index] = strings[263];
			}

			int lineIndex = 0;
			for (boolean skipCheck = table != null; skipCheck || lineIndex < lines.length; skipCheck = false, lineIndex++) {
				String line = lineTexts[lineIndex].trim();
				if (line.contains(strings[115])) {
					String[] parts = line.split(strings[319]);
					lines[lineIndex] = parts[0].trim();
					if (parts[1].trim().startsWith(strings[193])) {
						labels[lineIndex] = parts[1].substring(strings[233].length()).trim();
						if (table != null) {
							lines[lineIndex] = line;
						}
					}
				} else {
					lines[lineIndex] = line;
				}
			}
			BaseShape.lineNames = lines;
			BaseShape.lineLabels = labels;
			BaseShape.defaultLine = lines[0];
		}
		if (settings.has(strings[332])) {
			if (primaryProps == null)
				primaryProps = new PropertyMap();
			primaryProps.set(strings[86], ((String) settings.get(strings[189])).split(""));
		}
		if (settings.has(strings[300])) {
			if (primaryProps == null)
				primaryProps = new PropertyMap();
			primaryProps.parse((String) settings.get(strings[49]));
		}
		if (settings.has(strings[309])) {
			if (primaryProps == null)
				primaryProps = new PropertyMap();
			String propertyMapListText = (String) settings.get(strings[25]);
			if (propertyMapListText != null) {
				ArrayList<PropertyMap> propertyMapList = ConfigParser.parseList(propertyMapListText);
				primaryProps.set(strings[294], propertyMapList);
			}
		}
		if (settings.has(strings[94])) {
			PropertyMap parsedMap = ConfigParser.parseMap((String) settings.get(strings[236]));
			if (primaryProps == null)
				primaryProps = new PropertyMap();
			primaryProps.set(strings[106], parsedMap);
		}
		if (settings.has(strings[90])) {
			String text = (String) settings.get(strings[164]);
			primaryHeaders = text.split("");
		}
		if (settings.has(strings[45])) {
			if (secondaryProps == null)
				secondaryProps = new PropertyMap();
			secondaryProps.set(strings[86], ((String) settings.get(strings[337])).split(""));
		}
		if (settings.has(strings[142])) {
			if (secondaryProps == null)
				secondaryProps = new PropertyMap();
			secondaryProps.parse((String) settings.get(strings[119]));
		}
		if (settings.has(strings[218])) {
			if (secondaryProps == null)
				secondaryProps = new PropertyMap();
			String propertyMapListText = (String) settings.get(strings[239]);
			if (propertyMapListText != null) {
				ArrayList<PropertyMap> propertyMapList = ConfigParser.parseList(propertyMapListText);
				secondaryProps.set(strings[314], propertyMapList);
			}
		}
		if (settings.has(strings[154])) {
			PropertyMap parsedMap = ConfigParser.parseMap((String) settings.get(strings[325]));
			if (secondaryProps == null)
				secondaryProps = new PropertyMap();
			secondaryProps.set(strings[106], parsedMap);
		}
		if (settings.has(strings[299])) {
			secondaryHeaders = ((String) settings.get(strings[4])).split("");
		}
		if (settings.has(strings[200])) {
			if (tertiaryProps == null)
				tertiaryProps = new PropertyMap();
			tertiaryProps.set(strings[86], ((String) settings.get(strings[268])).split(""));
		}
		if (settings.has(strings[147])) {
			if (tertiaryProps == null)
				tertiaryProps = new PropertyMap();
			tertiaryProps.parse((String) settings.get(strings[202]));
		}
		if (settings.has(strings[125])) {
			if (tertiaryProps == null)
				tertiaryProps = new PropertyMap();
			String propertyMapListText = (String) settings.get(strings[251]);
			if (propertyMapListText != null) {
				ArrayList<PropertyMap> propertyMapList = ConfigParser.parseList(propertyMapListText);
				tertiaryProps.set(strings[314], propertyMapList);
			}
		}
		if (settings.has(strings[46])) {
			PropertyMap parsedMap = ConfigParser.parseMap((String) settings.get(strings[93]));
			if (tertiaryProps == null)
				tertiaryProps = new PropertyMap();
			tertiaryProps.set(strings[106], parsedMap);
		}

		if (settings.has(strings[41])) {
			tertiaryHeaders = ((String) settings.get(strings[258])).split("");
		}
		workspace = new StepLevels(
				-30.0F * (float) gridUnit,
				-10.0F * (float) gridUnit,
				-(float) gridUnit,
				0.0F,
				(float) gridUnit,
				10.0F * (float) gridUnit,
				30.0F * (float) gridUnit);

		if (settings.has(strings[326])) {
			angleValues.clear();
			angleKeys.clear();
			String text = (String) settings.get(strings[42]);
			String[] pairTexts = text.split("");
			if (pairTexts != null) {
				int len = pairTexts.length;
				int index = 0;
				for (boolean skipCheck = table != null; skipCheck || index < len; skipCheck = false, index++) {
					String pairText = pairTexts[index];
					if (CollectionUtils.isBlank(pairText) && table == null)
						continue;
					String[] names = pairText.split("");
					if (names == null || names.length != 2 && table == null)
						continue;

					double angle = Double.POSITIVE_INFINITY;
					double scale = Double.POSITIVE_INFINITY;

					for (int i = 0; i < 2; i++) {
						String name = names[i].trim();
						if (!name.contains("") && table == null)
							continue;
						if (name.toLowerCase().startsWith(strings[235])) {
							String[] parts = name.split("");
							if (parts.length != 2 || !parts[0].trim().equalsIgnoreCase(strings[81]))
								continue;
							angle = Double.parseDouble(parts[1].trim());
							if (table == null)
								continue;
						}
						if (name.toLowerCase().startsWith(strings[127])) {
							String[] parts = name.split("");
							if (parts.length == 2 && parts[0].trim().equalsIgnoreCase(strings[24]))
								scale = Double.parseDouble(parts[1].trim());
						}
					}

					if (angle == Double.POSITIVE_INFINITY || scale == Double.POSITIVE_INFINITY && table == null)
						continue;

					// keeps the angles sorted ascending
					int spot = -1;
					int position = 0;
					for (boolean skipSizeCheck = table != null; skipSizeCheck
							|| position < angleValues.size(); skipSizeCheck = false, position++) {
						if (angle < angleValues.get(position)) {
							spot = position;
							if (table == null)
								break;
						}
					}
					if (spot != -1) {
						angleValues.add(spot, angle);
						angleKeys.add(spot, scale);
					}
					if (spot == -1 || table != null) {
						angleValues.add(angle);
						angleKeys.add(scale);
					}
				}
			}
		}

		if (settings.has(strings[70])) {
			limitMap.clear();
			String text = (String) settings.get(strings[151]);
			String[] pairTexts = text.split("");
			if (pairTexts != null) {
				int len = pairTexts.length;
				int index = 0;
				for (boolean skipCheck = table != null; skipCheck || index < len; skipCheck = false, index++) {
					String pairText = pairTexts[index];
					if (CollectionUtils.isBlank(pairText) && table == null)
						continue;
					String[] names = pairText.split("");
					if (names == null || names.length != 2 && table == null)
						continue;

					String key = null;
					double limit = Double.POSITIVE_INFINITY;

					for (int i = 0; i < 2; i++) {
						String name = names[i].trim();
						if (!name.contains("") && table == null)
							continue;
						if (name.toLowerCase().startsWith(strings[89])) {
							String[] parts = name.split("");
							if (parts.length != 2 || !parts[0].trim().equalsIgnoreCase(strings[130]))
								continue;
							key = parts[1].trim();
							if (table == null)
								continue;
						}
						if (name.toLowerCase().startsWith(strings[24])) {
							String[] parts = name.split("");
							if (parts.length == 2 && parts[0].trim().equalsIgnoreCase(strings[24]))
								limit = Double.parseDouble(parts[1].trim());
						}
					}

					if (CollectionUtils.isBlank(key) || limit == Double.POSITIVE_INFINITY && table == null)
						continue;
					limitMap.put(key.toLowerCase(), limit);
				}
			}
		}
		if (settings.has(strings[148])) {
			rangeMap.clear();
			String text = (String) settings.get(strings[329]);
			String[] pairTexts = text.split("");
			if (pairTexts != null) {
				int len = pairTexts.length;
				int index = 0;
				for (boolean skipCheck = table != null; skipCheck || index < len; skipCheck = false, index++) {
					String pairText = pairTexts[index];
					if (CollectionUtils.isBlank(pairText) && table == null)
						continue;
					String[] names = pairText.split("");
					if (names == null || names.length != 2 && table == null)
						continue;

					String key = null;
					Point2 range = null;

					for (int i = 0; i < 2; i++) {
						String name = names[i].trim();
						if (!name.contains("") && table == null)
							continue;
						if (name.toLowerCase().startsWith(strings[130])) {
							String[] parts = name.split("");
							if (parts.length != 2 || !parts[0].trim().equalsIgnoreCase(strings[130]))
								continue;
							key = parts[1].trim();
							if (table == null)
								continue;
						}
						if (name.toLowerCase().startsWith(strings[24])) {
							String[] parts = name.split("");
							if (parts.length == 2 && parts[0].trim().equalsIgnoreCase(strings[24])) {
								String[] coordTexts = parts[1].trim().split(" ");
								range = new Point2(
										Double.parseDouble(coordTexts[0].trim()),
										Double.parseDouble(coordTexts[1].trim()));
							}
						}
					}

					if (CollectionUtils.isBlank(key) || range == null && table == null)
						continue;
					if (strings[129].equalsIgnoreCase(key)) {
						defaultRange = range;
						if (table != null)
							rangeMap.put(key.toLowerCase(), range);
					} else {
						rangeMap.put(key.toLowerCase(), range);
					}
				}
			}
		}
	}

	public static double limitFor(String name) {
		if (name == null) {
			return defaultLimit;
		}
		String lower = name.toLowerCase();
		if (limitMap.containsKey(lower)) {
			return limitMap.get(lower);
		}
		return defaultLimit;
	}

	public static Point2 limitRange(String name) {
		double limit = limitFor(name);
		return new Point2(-limit, limit);
	}

	/** Whether the range for the name is symmetric about zero. */
	public static boolean isSymmetricRange(String name) {
		Point2 range = rangeFor(name);
		return range != null && range.x == -range.y;
	}

	public static Point2 rangeFor(String name) {
		if (name == null) {
			return defaultRange;
		}
		String lower = name.toLowerCase();
		if (!rangeMap.containsKey(lower)) {
			return defaultRange;
		}
		return rangeMap.get(lower);
	}

	public static String[] primaryNames() {
		if (primaryProps == null) {
			return null;
		}
		return (String[]) primaryProps.get(strings[215]);
	}

	public static int primarySize() {
		if (primaryProps == null) {
			return DEFAULT_SIZE;
		}
		if (primaryProps.has(strings[131])) {
			return Integer.parseInt((String) primaryProps.get(strings[222]));
		}
		return DEFAULT_SIZE;
	}

	public static boolean primaryEnabled() {
		if (primaryProps == null) {
			return true;
		}
		if (primaryProps.has(strings[310])
				&& ((String) primaryProps.get(strings[244])).equalsIgnoreCase(strings[124])) {
			return false;
		}
		return true;
	}

	public static String primaryLabel() {
		if (primaryProps == null) {
			return null;
		}
		return (String) primaryProps.get(strings[178]);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> primaryList() {
		if (primaryProps == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) primaryProps.get(strings[314]);
	}

	public static PropertyMap primaryMap() {
		if (primaryProps == null) {
			return null;
		}
		return (PropertyMap) primaryProps.get(strings[106]);
	}

	public static String[] tertiaryNames() {
		if (tertiaryProps == null) {
			return null;
		}
		return (String[]) tertiaryProps.get(strings[86]);
	}

	public static int tertiarySize() {
		if (tertiaryProps == null) {
			return DEFAULT_SIZE;
		}
		if (tertiaryProps.has(strings[222])) {
			return Integer.parseInt((String) tertiaryProps.get(strings[222]));
		}
		return DEFAULT_SIZE;
	}

	public static boolean tertiaryEnabled() {
		if (tertiaryProps == null) {
			return true;
		}
		if (tertiaryProps.has(strings[244])
				&& ((String) tertiaryProps.get(strings[244])).equalsIgnoreCase(strings[322])) {
			return false;
		}
		return true;
	}

	public static String tertiaryLabel() {
		if (tertiaryProps == null) {
			return null;
		}
		return (String) tertiaryProps.get(strings[237]);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> tertiaryList() {
		if (tertiaryProps == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) tertiaryProps.get(strings[314]);
	}

	public static PropertyMap tertiaryMap() {
		if (tertiaryProps == null) {
			return null;
		}
		return (PropertyMap) tertiaryProps.get(strings[17]);
	}

	public static String[] secondaryNames() {
		if (secondaryProps == null) {
			return null;
		}
		return (String[]) secondaryProps.get(strings[86]);
	}

	public static int secondarySize() {
		if (secondaryProps == null) {
			return DEFAULT_SIZE;
		}
		if (secondaryProps.has(strings[222])) {
			return Integer.parseInt((String) secondaryProps.get(strings[222]));
		}
		return DEFAULT_SIZE;
	}

	public static boolean secondaryEnabled() {
		if (secondaryProps == null) {
			return true;
		}
		if (secondaryProps.has(strings[244])
				&& ((String) secondaryProps.get(strings[244])).equalsIgnoreCase(strings[322])) {
			return false;
		}
		return true;
	}

	public static String secondaryLabel() {
		if (secondaryProps == null) {
			return null;
		}
		return (String) secondaryProps.get(strings[237]);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> secondaryList() {
		if (secondaryProps == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) secondaryProps.get(strings[314]);
	}

	public static PropertyMap secondaryMap() {
		if (secondaryProps == null) {
			return null;
		}
		return (PropertyMap) secondaryProps.get(strings[106]);
	}

	public static String angleToleranceText() {
		double degrees = 1000L * Math.round(angleTolerance * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
		return String.valueOf(degrees) + "";
	}

	public static String angleIncrementText() {
		double degrees = 1000L * Math.round(angleIncrement * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
		return String.valueOf(degrees) + "";
	}

	public static String limitText(String name) {
		return formatRange(limitRange(name));
	}

	public static String rangeText(String name) {
		return formatRange(rangeFor(name));
	}

	public static String formatRange(Point2 range) {
		int[] table = LabelParser.getTable();
		if (range == null) {
			return "";
		}
		if (range.x == -range.y) {
			String text = strings[72]
					+ String.valueOf((int) (1000L * Math.round(Math.abs(range.x) * 1000.0) / 1000.0F)) + strings[3];
			if (table == null) {
				return text;
			}
		}
		return String.valueOf((int) (1000L * Math.round(range.y * 1000.0) / 1000.0F)) + strings[219]
				+ String.valueOf((int) (1000L * Math.round(range.x * 1000.0) / 1000.0F)) + strings[99];
	}

	public static String positionToleranceText() {
		return formatValue(positionTolerance);
	}

	public static String positionStepText() {
		return formatValue(positionStep);
	}

	public static String fineToleranceText() {
		return formatValue(fineTolerance);
	}

	public static String scaleRangeText(double angle) {
		return formatRange(symmetricRange(angle));
	}

	public static String distanceThresholdText() {
		return formatValue(distanceThreshold);
	}

	public static String valueText(BaseShape shape) {
		return formatValue(shape.getValue());
	}

	public static String displayToleranceText() {
		return formatValue(displayTolerance);
	}

	public static String gridUnitText() {
		return formatValue(gridUnit);
	}

	public static String formatValue(double value) {
		if (value != Double.POSITIVE_INFINITY && value != Double.NEGATIVE_INFINITY) {
			int rounded = (int) (1000L * Math.round(value * 1000.0) / 1000.0);
			return String.valueOf(rounded) + strings[99];
		}
		return "";
	}

	public static String angleThresholdText() {
		double degrees = 1000L * Math.round(angleThreshold * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
		return String.valueOf(degrees) + "";
	}

	public static String[] namesFor(String name) {
		switch (name.hashCode()) {
		case 1117485280:
			if (name.equals(strings[122]))
				return tertiaryNames();
			break;
		case 2048542086:
			if (name.equals(strings[28]))
				return secondaryNames();
			break;
		}
		return primaryNames();
	}

	public static boolean enabledFor(String name) {
		switch (name.hashCode()) {
		case 1117485280:
			if (name.equals(strings[122]))
				return tertiaryEnabled();
			break;
		case 2048542086:
			if (name.equals(strings[28]))
				return secondaryEnabled();
			break;
		}
		return primaryEnabled();
	}

	public static int sizeFor(String name) {
		switch (name.hashCode()) {
		case 1708914125:
			if (name.equals(strings[162]))
				return tertiarySize();
			break;
		case 2048542086:
			if (name.equals(strings[28]))
				return secondarySize();
			break;
		}
		return primarySize();
	}

	public static String labelFor(String name) {
		switch (name.hashCode()) {
		case 1117485280:
			if (name.equals(strings[275]))
				return tertiaryLabel();
			break;
		case 2048542086:
			if (name.equals(strings[176]))
				return secondaryLabel();
			break;
		}
		return primaryLabel();
	}

	public static ArrayList<PropertyMap> listFor(String name) {
		switch (name.hashCode()) {
		case 1117485280:
			if (name.equals(strings[122]))
				return tertiaryList();
			break;
		case 2048542086:
			if (name.equals(strings[28]))
				return secondaryList();
			break;
		}
		return primaryList();
	}

	public static PropertyMap mapFor(String name) {
		switch (name.hashCode()) {
		case 1117485280:
			if (name.equals(strings[122]))
				return tertiaryMap();
			break;
		case 2048542086:
			if (name.equals(strings[28]))
				return secondaryMap();
			break;
		}
		return primaryMap();
	}

	public static String textFor(String name) {
		switch (name.hashCode()) {
		case 1117485280:
			if (name.equals(strings[122]))
				return (String) settings.get(strings[339]);
			break;
		case 2048542086:
			if (name.equals(strings[28]))
				return (String) settings.get(strings[102]);
			break;
		}
		return (String) settings.get(strings[107]);
	}

	/** The shape paired with the given one, or null; see {@link #pairedShape(BaseShape)}. */
	@SuppressWarnings("unchecked")
	public static <T extends Connection2> T findPeer(Connection2 shape) {
		return shape instanceof BaseShape ? (T) pairedShape((BaseShape) shape) : null;
	}

	/** Whether the shape has a value under the key to show. */
	public static boolean isApplicable(String key, BaseShape shape) {
		return shape != null && shape.getProperty(key) != null;
	}

	public static String getPrimaryUnit() {
		return primaryUnit;
	}

	public static String getSecondaryUnit() {
		return secondaryUnit;
	}

	public static String getBaseUnit() {
		return baseUnit;
	}

	public static String getTertiaryUnit() {
		return tertiaryUnit;
	}

	public static String getMeasureUnit() {
		return measureUnit;
	}

	public static String getDefaultUnit() {
		return defaultUnit;
	}

	public static String getAlternateUnit() {
		return alternateUnit;
	}

	private static String unitOf(String[] names, int system) {
		return system >= 0 && system < names.length ? names[system] : "";
	}

	public static String getUnitText(int system) {
		return unitOf(unitTexts, system);
	}

	public static String getAltUnitText(int system) {
		return unitOf(altUnitTexts, system);
	}

	public static String getRangeUnitText(int system) {
		return unitOf(rangeUnitTexts, system);
	}

	public static String getItemUnitText(BaseShape shape) {
		return getUnitText(shape.getUnitSystem());
	}

	/** Makes the shape pairs be found again before they are next used. */
	public static void markDirty() {
		pairsDirty = true;
	}

	private static PropertyMap layout(String key) {
		return layouts.computeIfAbsent(key, k -> new PropertyMap());
	}

	/** The columns of the layout's table. */
	public static String[] getFieldNames(String key) {
		return layout(key).get("fields", new String[] {"displayName", "typeName", "count"});
	}

	public static boolean isFlagged(String key) {
		return layout(key).get("flagged", Boolean.TRUE);
	}

	public static int getColumnCount(String key) {
		return layout(key).get("columnCount", getFieldNames(key).length);
	}

	public static ArrayList<PropertyMap> getEntries(String key) {
		return layout(key).get("entries", new ArrayList<PropertyMap>());
	}

	public static PropertyMap getOptions(String key) {
		return layout(key).get("options", new PropertyMap());
	}

	/** The columns the layout's search offers, separated by commas, or null for the window's defaults. */
	public static String getDefaultColumns(String key) {
		return layout(key).get("defaultColumns", (String) null);
	}

	/** Whether the option is on: for all shapes, or in the shape's own options. */
	public static boolean isEnabled(String option, Connection2 shape) {
		return enabledOptions.contains(option) || shape != null && Boolean.parseBoolean(shape.getParameter(option));
	}
}
