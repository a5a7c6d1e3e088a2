package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import geometry.Point3;
import geometry.Transform;
import geometry.Transform2;

/**
 * Helpers for formatting values and writing report and export files.
 */
public class ExportHelper {

    public static final Messages lengthUnit;
    public static final Messages areaUnit;
    public static final Messages volumeUnit;
    public static final Messages massUnit;
    public static final Messages angleUnit;
    public static final Messages timeUnit;
    public static final Messages speedUnit;
    public static final Messages forceUnit;
    public static final Messages stressUnit;
    public static final Messages energyUnit;
    public static final Messages powerUnit;
    public static final Messages temperatureUnit;
    public static final Messages densityUnit;
    public static final Messages frequencyUnit;
    public static final Messages velocityUnit;
    public static final Messages accelerationUnit;
    public static final Messages momentUnit;
    public static final String blank = "";
    public static final String blankLine = "";
    public static final String blankCell = "";
    public static final String LINE_SEPARATOR = System.lineSeparator();
    public static final String newline = "\n";

    public static final String TAB = "\t";

    /** The format images are written in where no other is asked for. */
    public static final ImageFormat DEFAULT_FORMAT = ImageFormat.PNG;

    public static final LabelKey labelAngle;
    public static final LabelKey labelArea;
    public static final LabelKey labelDuration;
    public static final LabelKey labelDistance;
    public static final LabelKey labelWeight;
    public static final LabelKey labelVolume;
    public static final LabelKey labelTemperature;
    public static final LabelKey labelSpeed;
    public static final LabelKey labelForce;
    public static final LabelKey labelPressure;
    public static final LabelKey labelEnergy;
    public static final LabelKey labelDensity;
    public static final LabelKey labelFrequency;

    public static final LabelKey labelVelocity;
    public static final LabelKey labelAcceleration;
    public static final LabelKey labelMoment;
    public static final LabelKey labelMass;
    public static final LabelKey labelLength;
    public static final LabelKey labelTime;
    public static final LabelKey labelCurrent;
    public static final LabelKey labelCharge;
    public static final LabelKey labelPotential;
    public static final LabelKey labelResistance;

    public static final LabelKey labelCapacitance;
    public static final LabelKey labelInductance;
    public static final LabelKey labelFlux;
    public static final LabelKey labelFluxDensity;
    public static final LabelKey labelIlluminance;
    public static final LabelKey labelRadiation;
    public static final LabelKey labelDose;
    public static final LabelKey labelActivity;
    public static final LabelKey labelConductance;
    public static final LabelKey labelInertia;

    public static final LabelKey labelTorque;
    public static final LabelKey labelImpulse;
    public static final LabelKey labelRatio;
    public static final LabelKey labelPower;

    public static final String fileExtension;
    public static final String fileSuffix;

    public static final String rootTag;
    public static final String materialTag;
    public static final String modelKey;
    public static final String sectionTag;
    public static final String decimalFormat;

    private static final Locale locale = Locale.FRENCH;
    private static final int precision = 5;

    public static final SectionType[] defaultSectionTypes;

    private static final String[] STRINGS;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[130];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            int key = 66;
            String part = data.substring(++pos, pos + partLength);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 103;
                            break;
                        case 1:
                            mask = 76;
                            break;
                        case 2:
                            mask = 93;
                            break;
                        case 3:
                            mask = 80;
                            break;
                        case 4:
                            mask = 72;
                            break;
                        case 5:
                            mask = 32;
                            break;
                        default:
                            mask = 124;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u0017';
                        pos = -1;
                        break;
                }
                key = 107;
                part = data.substring(++pos, pos + partLength);
                mode = 0;
            }
        }
        STRINGS = decoded;
        sectionTag = STRINGS[91];
        materialTag = STRINGS[17];
        modelKey = STRINGS[79];
        rootTag = STRINGS[95];
        fileExtension = STRINGS[76];
        decimalFormat = STRINGS[35];
        fileSuffix = STRINGS[11];
        lengthUnit = new Messages(STRINGS[28]);
        areaUnit = new Messages(STRINGS[113]);
        volumeUnit = new Messages(STRINGS[112]);
        massUnit = new Messages(STRINGS[9]);
        angleUnit = new Messages(STRINGS[116]);
        timeUnit = new Messages(STRINGS[29]);
        speedUnit = new Messages(STRINGS[7]);
        forceUnit = new Messages(STRINGS[128]);
        stressUnit = new Messages(STRINGS[124]);
        energyUnit = new Messages(STRINGS[74]);
        powerUnit = new Messages(STRINGS[66]);
        temperatureUnit = new Messages(STRINGS[19]);
        densityUnit = new Messages(STRINGS[78]);
        frequencyUnit = new Messages(STRINGS[55]);
        velocityUnit = new Messages(STRINGS[41]);
        accelerationUnit = new Messages(STRINGS[21]);
        momentUnit = new Messages(STRINGS[103]);
        labelAngle = new LabelKey(STRINGS[104]);
        labelArea = new LabelKey(STRINGS[39]);
        labelDuration = new LabelKey(STRINGS[77]);
        labelDistance = new LabelKey(STRINGS[72]);
        labelWeight = new LabelKey(STRINGS[53]);
        labelVolume = new LabelKey(STRINGS[57]);
        labelTemperature = new LabelKey(STRINGS[68]);
        labelSpeed = new LabelKey(STRINGS[36]);
        labelForce = new LabelKey(STRINGS[31]);
        labelPressure = new LabelKey(STRINGS[109]);
        labelEnergy = new LabelKey(STRINGS[80]);
        labelDensity = new LabelKey(STRINGS[115]);
        labelFrequency = new LabelKey(STRINGS[97]);
        labelVelocity = new LabelKey(STRINGS[54]);
        labelAcceleration = new LabelKey(STRINGS[30]);
        labelMoment = new LabelKey(STRINGS[117]);
        labelMass = new LabelKey(STRINGS[67]);
        labelLength = new LabelKey(STRINGS[0]);
        labelTime = new LabelKey(STRINGS[47]);
        labelCurrent = new LabelKey(STRINGS[105]);
        labelCharge = new LabelKey(STRINGS[61]);
        labelPotential = new LabelKey(STRINGS[122]);
        labelResistance = new LabelKey(STRINGS[81]);
        labelCapacitance = new LabelKey(STRINGS[46]);
        labelInductance = new LabelKey(STRINGS[118]);
        labelFlux = new LabelKey(STRINGS[23]);
        labelFluxDensity = new LabelKey(STRINGS[56]);
        labelIlluminance = new LabelKey(STRINGS[114]);
        labelRadiation = new LabelKey(STRINGS[92]);
        labelDose = new LabelKey(STRINGS[69]);
        labelActivity = new LabelKey(STRINGS[25]);
        labelConductance = new LabelKey(STRINGS[13]);
        labelInertia = new LabelKey(STRINGS[45]);
        labelTorque = new LabelKey(STRINGS[106]);
        labelImpulse = new LabelKey(STRINGS[38]);
        labelRatio = new LabelKey(STRINGS[110]);
        labelPower = new LabelKey(STRINGS[94]);
        defaultSectionTypes = new SectionType[] {
            SectionType.DEFAULT
        };
    }

    private ExportHelper() {
    }

    /**
     * Builds an XML document from the names of the given element and its columns and writes it to the file.
     */
    public static boolean exportXml(File file, Joint joint, Transform transform) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc = dbf.newDocumentBuilder().newDocument();
            Element root = doc.createElement(STRINGS[93]);
            doc.appendChild(root);

            if (joint instanceof Document2 chain) {
                chain.forEachChild(ch -> {
                    Element e = doc.createElement(ch.getName());
                    root.appendChild(e);
                });
            }

            List<Column> chain = Document2.flatten(joint);
            for (Column ch : chain) {
                Element e = doc.createElement(ch.getBaseName());
                root.appendChild(e);
            }

            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(STRINGS[75], STRINGS[1]);
            tf.setOutputProperty(STRINGS[63], "");
            tf.transform(new DOMSource(doc), new StreamResult(file));
            return true;
        } catch (ParserConfigurationException | TransformerException ex) {
            Log.log.debug(Log.describe(ex));
        }
        return false;
    }

    private static Charset charset() {
        return Charset.forName(STRINGS[34]);
    }

    /**
     * Opens a buffered writer for the resolved file of the given path.
     */
    public static BufferedWriter openWriter(Path path) throws IOException {
        File file = resolveFile(path);
        return new BufferedWriter(new FileWriter(file, charset()));
    }

    private static File resolveFile(Path path) {
        return labelArea.resolvePath(path, true).toFile();
    }

    /**
     * Opens a buffered reader for the resolved file of the given path.
     */
    public static BufferedReader openReader(Path path) throws IOException {
        File file = resolveFile(path);
        return new BufferedReader(new FileReader(file, charset()));
    }

    /**
     * Reads all lines from the given path.
     */
    public static List<String> readLines(Path path) throws IOException {
        return Files.readAllLines(path, charset());
    }

    public static boolean saveGroups(Path path, Map<String, List<Column>> dataGroups) {
        for (Map.Entry<String, List<Column>> entry : dataGroups.entrySet()) {
            String groupName = entry.getKey();
            List<Column> chain = entry.getValue();
            Log.log.info(STRINGS[59], groupName);

            boolean success = ProjectWriter.write(path, groupName, chain, FormatSpec.standard);

            if (!success) {
                Log.log.error(STRINGS[99], groupName);
                return false;
            }
        }
        return true;
    }

    public static void putFormatted(ItemKey key, Object value, Map<ItemKey, String> map) {
        String formatted = formatValue(value, locale, precision);
        map.put(key, formatted);
    }

    public static void formatValue(ItemKey key, Object value, Map<ItemKey, String> map) {
        putFormatted(key, value, map);
    }

    public static String formatValue(Object value, Locale locale, int precision) {
        if (value == null) {
            return null;
        }

        String result;

        if (value instanceof Quantity<?> qty) {
            result = formatQuantity(qty, locale, precision);
        } else if (value instanceof Color color) {
            result = NumberUtil.formatColor(color);
        } else if (value instanceof Number number) {
            if (NumberUtil.isPlain(number)) {
                result = number.toString();
            } else {
                result = NumberFormatter.format(number, precision, 1, locale);
            }
        } else if (value instanceof Dialogs dialogs) {
            result = dialogs.toString();
        } else if (value instanceof String str) {
            return str;
        } else if (value instanceof Boolean
                || value instanceof Path
                || value.getClass().isEnum()) {
            return value.toString();
        } else {
            Log.log.error(STRINGS[65], value);
            result = value.toString();
        }

        return CollectionUtils.sanitize(result);
    }

    private static String formatQuantity(Quantity<?> qty, Locale loc, int digits) {
        QuantityKind info = qty.kind();

        return switch (info) {
            case LENGTH -> qty.convertTo(LengthUnit.METRE).format(digits, loc);
            case SURFACE -> qty.convertTo(AreaUnit.METRE2).format(digits, loc);
            case VOLUME -> qty.convertTo(VolumeUnit.METRE3).format(digits, loc);
            case ANGLE -> qty.convertTo(AngleUnit.RADIAN).format(digits, loc);
            case TIME -> qty.convertTo(Unit.SECONDS).format(digits, loc);
            default -> qty.format(digits, loc);
        };
    }

    public static Map<String, List<Column>> groupByName(Joint body) {
        List<Column> chain = Document2.flatten(body);
        return groupByName(chain);
    }

    public static Map<String, List<Column>> groupByName(List<Column> chain) {
        Map<String, List<Column>> groupedBodies = new HashMap<>();

        if (chain != null) {
            for (Column bf : chain) {
                String baseName = bf.getBaseName();
                List<Column> groupList = groupedBodies.get(baseName);
                if (groupList == null) {
                    groupList = new ArrayList<>();
                    groupedBodies.put(baseName, groupList);
                }
                groupList.add(bf);
            }
        }
        return groupedBodies;
    }

    public static boolean writeReport(File file, Joint body, ArrayList<Color> colors, Transform constD) {
        List<String> lines = new ArrayList<>();
        AppContext2 msc = AppContext2.instance();

        lines.add(new StringBuilder(STRINGS[12]).append(msc.getTitle()).append(STRINGS[82]).append(msc.getSubtitle()).append("").toString());
        lines.add(blankLine);

        SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[26]);
        String currentDate = sdf.format(new Date());
        lines.add(currentDate);

        lines.add(STRINGS[101]);
        lines.add(STRINGS[32]);
        lines.add(STRINGS[58]);
        lines.add(STRINGS[42]);
        lines.add(STRINGS[64]);
        lines.add(new StringBuilder() + (body.getName()) + "");

        body.appendReport(lines, 0, body, colors, constD);

        lines.add(STRINGS[129]);
        lines.add(STRINGS[98]);
        lines.add(blank);

        String report = String.join("\n", lines);
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
            bw.write(report);
            return true;
        } catch (IOException e) {
            Log.log.error(STRINGS[96] + Log.describe(e));
            return false;
        }
    }

    public static boolean isSectionType(SectionType sheetType) {
        return FormatType.MSZ.equals(sheetType)
                || FormatType.VSZ.equals(sheetType);
    }

    /** Whether the source is a format of sections, which keep their own placement and units. */
    public static boolean isSectionFormat(ImportSource source) {
        return source == FormatType.MSZ || source == FormatType.VSZ;
    }

    public static boolean isSectionShape(Target s2) {
        return FormatType.MSZ.matches(s2)
                || FormatType.VSZ.matches(s2);
    }

    public static boolean writeDefaultReport(File file, Joint body, Transform constD) {
        ArrayList<Color> emptyColors = new ArrayList<>(64);
        emptyColors.add(null);
        return writeReport(file, body, emptyColors, constD);
    }

    public static void exportReport(File file, Joint body, Transform constD, boolean includeBreakdown) {
        writeDetailedReport(file, body, constD, includeBreakdown);
    }

    public static boolean writeDetailedReport(
            File file, Joint body, Transform constD, boolean includeBreakdown) {
        SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[22]);

        boolean bodyReportSuccess = false;
        List<String> bodyLines = new ArrayList<>();

        String appName = AppPaths.getDefaultName();
        AppPaths wp = AppPaths.instance();
        if (wp != null) {
            appName = wp.getName() + "" + wp.getVersion();
        }

        bodyLines.add(STRINGS[90]);
        bodyLines.add(new StringBuilder(STRINGS[15]).append(AppContext2.instance().getTitle()).toString());
        bodyLines.add(STRINGS[33]);
        bodyLines.add(STRINGS[5]);
        bodyLines.add(new StringBuilder(STRINGS[121]).append(sdf.format(new Date())).toString());
        bodyLines.add(new StringBuilder(STRINGS[123]).append(appName).toString());
        bodyLines.add(STRINGS[6]);
        bodyLines.add(STRINGS[16]);

        body.appendDetails(bodyLines, 0, body, constD, STRINGS[126], includeBreakdown);

        String bodyReport = String.join(newline, bodyLines);
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
            bw.write(bodyReport);
            bodyReportSuccess = true;
        } catch (IOException e) {
            Log.log.error(STRINGS[84] + Log.describe(e));
        }

        boolean sheetReportSuccess = true;
        Document2 sheetBody = null;
        List<Face> foundSheets = new ArrayList<>();

        if (body instanceof Face sb) {
            sheetBody = sb.getParent();
            foundSheets.add(sb);
        } else if (body instanceof Document2 chain) {
            chain.forEachColumn(bf -> {
                if (bf instanceof Face sb) {
                    foundSheets.add(sb);
                }
            });
            sheetBody = (Document2) body;
        }

        if (!CollectionUtils.isEmpty(foundSheets) && sheetBody != null) {
            boolean hasSheetLines = false;
            List<String> sheetLines = new ArrayList<>();

            sheetLines.add(STRINGS[108]);
            sheetLines.add(new StringBuilder(STRINGS[102]).append(AppContext2.instance().getTitle()).toString());
            sheetLines.add(STRINGS[73]);
            sheetLines.add(STRINGS[3]);
            sheetLines.add(new StringBuilder(STRINGS[111]).append(sdf.format(new Date())).toString());
            sheetLines.add(new StringBuilder(STRINGS[48]).append(appName).toString());
            sheetLines.add(STRINGS[119]);

            for (Face sheetBodyEntry : foundSheets) {
                if (!sheetBodyEntry.isFlattened()) {
                    continue;
                }
                List<?> flatBoundary = sheetBodyEntry.getOutline(false);
                if (CollectionUtils.isEmpty(flatBoundary) || flatBoundary.size() < 2) {
                    continue;
                }

                hasSheetLines = true;

                String mainMaterialDesc = sheetBodyEntry.getParent().getLocation().relativeTo(sheetBody.getLocation());
                String sheetId = sheetBodyEntry.getName().replaceAll(" ", "");
                String headerLine = new StringBuilder(STRINGS[18]).append(blankLine).append(sheetId).append(TAB).append(STRINGS[60])
                        .append(blankCell).append(mainMaterialDesc).append(blankCell).toString();

                String cleanedThickness = cleanText(sheetBodyEntry.getDescription());
                if (!CollectionUtils.isBlank(cleanedThickness)) {
                    String massK = cleanedThickness.replace(blankCell, blankLine);
                    headerLine += TAB + STRINGS[100] + blankCell
                            + massK + blankCell;
                }
                sheetLines.add(headerLine);

                int totalEdges
                        = flatBoundary.size() + (sheetBodyEntry.isClosed() ? 1 : 0);
                for (int i = 0; i < totalEdges - 1; i++) {
                    Point3 p1 = new Point3((Tuple3f) flatBoundary.get(i));
                    Point3 p2 = new Point3((Tuple3f) flatBoundary.get((i + 1) % flatBoundary.size()));

                    String startPoint = formatPoint(p1, sheetBodyEntry.getExportKey(), constD, null);
                    String endPoint = formatPoint(p2, sheetBodyEntry.getExportKey(), constD, null);

                    double segmentLength = p1.distance(p2);

                    String dataLine = STRINGS[62] + TAB + STRINGS[120]
                            + startPoint + TAB + STRINGS[4] + endPoint
                            + TAB + STRINGS[44] + blankCell + formatLength(segmentLength, constD) + blankCell;
                    sheetLines.add(dataLine);
                }
            }

            if (hasSheetLines) {
                String parentDir = PathUtil.stripExtension(file.getAbsolutePath());
                File sheetFile = new File(parentDir + STRINGS[52]);
                String sheetReport = String.join(newline, sheetLines);
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(sheetFile))) {
                    writer.write(sheetReport);
                } catch (IOException e) {
                    Log.log.error(STRINGS[24] + Log.describe(e));
                    sheetReportSuccess = false;
                }
            }
        }

        return bodyReportSuccess && sheetReportSuccess;
    }

    public static String formatLabel(String label, int desiredLength, Joint body, boolean full) {
        String baseLabel
                = !CollectionUtils.isBlank(label)
                        ? label : Column.defaultName(desiredLength);

        String result = blank + CollectionUtils.normalize(baseLabel);

        if (full && body instanceof Document2 m) {
            result = m.getPrefix(body, full) + result;
        }

        return result.replaceAll(" ", "");
    }

    public static String cleanText(String raw) {
        if (raw != null) {
            return CollectionUtils.normalize(raw.replace(newline, blankLine));
        }
        return blankCell;
    }

    public static String formatPoint(Point3 pt, ExportKey key, Transform constD, String pointLabel) {
        Point3 p = new Point3(pt);

        p = Geo.transform(p, constD);

        float x = (float) p.x * 1000f;
        float y = (float) p.y * 1000f;
        float z = (float) p.z * 1000f;

        String formattedPoint = new StringBuilder(STRINGS[2])
                .append(String.format(Locale.US, STRINGS[51], x)).append(STRINGS[88])
                .append(STRINGS[43]).append(String.format(Locale.US, STRINGS[51], y)).append(STRINGS[37])
                .append(STRINGS[107]).append(String.format(Locale.US, STRINGS[51], z)).append(STRINGS[70])
                .append(!CollectionUtils.isBlank(pointLabel) ? STRINGS[14] + pointLabel : blank)
                .toString();

        if (Settings2.getFlags() == null) {
            Bootstrap.setFlags(new String[1]);
        }

        return formattedPoint;
    }

    public static String formatExpression(Transform2 exp,
            Transform constD, ExportKey columnEnd) {
        Transform expT = ActiveSelection.combine(new Object[] {constD, exp});
        Transform printT = ActiveSelection.compose(new Transform[] {columnEnd.getTransform(false), expT});
        return Geo.format(new Transform2(printT), true, false);
    }

    public static String formatScaled(double value) {
        double vh = Rounding.round(value);
        return String.format(Locale.US, STRINGS[87], vh) + STRINGS[8];
    }

    public static String formatLength(double distance, Transform constD) {
        double scale = (constD != null) ? constD.getScale() : 1.0;
        double valueMM = scale * distance * 1000.0;
        return String.format(Locale.US, STRINGS[51], valueMM) + STRINGS[86];
    }

    public static String unitSymbolFor(String displayUnit) {
        String upper = displayUnit.toUpperCase();
        if (upper.equals(STRINGS[50])) {
            return STRINGS[71];
        }
        if (upper.equals(STRINGS[40])) {
            return STRINGS[126];
        }
        if (upper.equals(STRINGS[85])) {
            return STRINGS[20];
        }
        return STRINGS[71];
    }

    public static boolean writeTextGroups(Path path, Map<String, List<Column>> dataGroups) {
        for (Map.Entry<String, List<Column>> entry : dataGroups.entrySet()) {
            if (!writeGroupFile(path, entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static boolean writeAllTextGroups(Path path, Map<String, List<Column>> dataGroups) {
        for (Map.Entry<String, List<Column>> entry : dataGroups.entrySet()) {
            if (!writeEntityFile(path, entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static boolean copyWithBackup(File file, Path path) {
        Path bak = file.toPath().resolve(STRINGS[49]);
        if (CollectionUtils.isMissing(path) || !path.toFile().exists()) {
            Log.log.error(new StringBuilder(STRINGS[10]).append(path).toString());
            return false;
        }
        if (!PathUtil.ensureDirectory(bak, true)) {
            return false;
        }

        int backupStatus = Differ.run(
                path.toString(),
                file.toString(),
                bak.toString());

        return backupStatus == 0;
    }

    public static boolean writeGroupFile(Path path, String name, List<Column> chain) {
        if (chain.isEmpty()) {
            return true;
        }
        Column firstBf = chain.get(0);
        if (!firstBf.isDataExportable()) {
            return true;
        }

        File file = path.resolve(labelAngle.fileName(name, true)).toFile();
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
            String newline = "\n";
            bw.write(String.valueOf(CommentStyle.DEFAULT.prefix())
                    + STRINGS[127] + DateFormats.timestamp() + newline);
            bw.write(String.valueOf(CommentStyle.DEFAULT.prefix()) + CollectionUtils.join(TAB, firstBf.getHeaders())
                    + STRINGS[83]);

            for (Column bf : chain) {
                bf.write(bw);
            }
        } catch (IOException e) {
            Log.log.error(
                    new StringBuilder(STRINGS[89]).append(Log.describe(e)).toString());
            return false;
        }
        return true;
    }

    public static boolean writeEntityFile(Path path, String name, List<Column> chain) {
        if (chain.isEmpty()) {
            return true;
        }
        Column firstBf = chain.get(0);
        if (!firstBf.isSummaryExportable()) {
            return true;
        }

        File file = path.resolve(labelDuration.fileName(name, true)).toFile();
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
            String newline = "\n";
            bw.write(String.valueOf(CommentFormatter.DEFAULT.prefix())
                    + CommentFormatter.DEFAULT.format(STRINGS[125], DateFormats.timestamp()) + newline);
            bw.write(blankLine + newline);

            for (Column bf : chain) {
                bf.writeSummary(bw);
            }
        } catch (IOException e) {
            Log.log.error(
                    new StringBuilder(STRINGS[27]).append(Log.describe(e)).toString());
            return false;
        }
        return true;
    }

    public static boolean writeGeometryFile(File file, Joint body, Transform export) {
        try (GeometryWriter writer = new GeometryWriter(file)) {
            List<Column> bodies = Document2.flatten(body);

            if (bodies != null) {
                for (Column bf : bodies) {
                    bf.writeGeometry(writer, export);
                }
            }
        } catch (IOException e) {
            Log.log.debug(Log.describe(e));
            return false;
        }
        return true;
    }

    public static boolean writeGeometryFileDetailed(File file, Joint body,
            Transform export, boolean verbose) {
        return writeDetailedReport(file, body, export, verbose);
    }

    public static boolean exportUnsupported(File file, Joint body, Transform constD) {
        return false;
    }

    /** Puts the value as text under the key. */
    public static void put(ItemKey key, Object value, Map<ItemKey, String> map) {
        putFormatted(key, value, map);
    }

    /** The text with its quotes and line breaks escaped, for a quoted export field. */
    public static String escape(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }
}
