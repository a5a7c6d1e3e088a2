import geometry.TraceResult;

import app.batch.ImageTiler;
import app.batch.LoadMode;
import app.batch.TileMode;

import geometry.Point2;
import geometry.Point3;
import geometry.PixelPoint;
import geometry.Transform;
import geometry.Vector3d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

import unnamed.ActiveSelection;
import unnamed.AxisFrame;
import unnamed.ColorUtil;
import unnamed.Document2;
import unnamed.Flags;
import unnamed.ImageFormat;
import unnamed.ImageUtil;
import unnamed.Log;
import unnamed.NameBuilder;
import unnamed.PropertyMap;
import unnamed.RayTracer;
import unnamed.Sample;
import unnamed.Settings2;
import unnamed.ViewMode2;

public abstract class RenderDemo {

    private static final String[] TEXT;

    static {
        String[] decoded = new String[38];
        int count = decode("", '\t', 105, decoded, 0);
        decode("", '\u000b', 18, decoded, count);
        TEXT = decoded;
    }

    /**
     * Reads length-prefixed, XOR-masked entries from a packed string into out, starting at count,
     * and returns the new count.
     */
    private static int decode(String packed, int firstLength, int key, String[] out, int count) {
        int length = packed.length();
        int chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 95;
            case 1:
                return 96;
            case 2:
                return 18;
            case 3:
                return 116;
            case 4:
                return 16;
            case 5:
                return 1;
            default:
                return 80;
        }
    }

    public static void main(String[] argv) throws IOException {
        boolean x = (Flags.primaryFlag());

        Log.configure(TEXT[19]);

        String dm = TEXT[13];

        // unless the flag is set, each mode also runs the steps of the modes below it
        switch (dm.hashCode()) {
            case -2018876143:
                if (!dm.equals(TEXT[25])) {
                    return;
                }
                File destinationFile;
                BufferedImage source = ImageUtil.read(Paths.get(TEXT[24]).toFile());

                if (source == null) {
                    return;
                }

                ImageTiler tile = ImageTiler.create(source, TileMode.STANDARD).scale(2048, false);

                destinationFile = Paths.get(TEXT[17]).toFile();

                ImageUtil.write(tile.getImage(), destinationFile, ImageFormat.PNG);

                if (x) {
                    return;
                }
                renderPanorama();
                if (x) {
                    return;
                }
                drawPathPlot();
                break;
            case 1960229431:
                if (!dm.equals(TEXT[14])) {
                    return;
                }
                renderPanorama();
                if (x) {
                    return;
                }
                drawPathPlot();
                break;
            case 36504624:
                if (!dm.equals(TEXT[7])) {
                    return;
                }
                drawPathPlot();
                break;
            default:
                break;
        }
    }

    //<editor-fold defaultstate="collapsed" desc="method: renderPanorama">
    /**
     * generates an equirectangular panorama from a document's view and marks the sampled points in it
     */
    public static void renderPanorama() {
        boolean y = (Flags.secondaryFlag());

        //set up sample regions:
        Document2 activeDocument = new Document2(Paths.get(TEXT[37]), null);

        NameBuilder r = activeDocument.getNameBuilder();

        if (r == null) {
            Log.log.error(TEXT[6] + activeDocument.getName());
            return;
        }

        BufferedImage rect = r.load(ViewMode2.RECTILINEAR, LoadMode.PRELOAD).toImage();

        BufferedImage panorama = r.load(ViewMode2.PANORAMA, LoadMode.PRELOAD).toImage();

        int bands = r.getBandCount();
        Transform trm = activeDocument.getTransform();

        Transform inv = new Transform(trm);
        inv.invert();

        AxisFrame frame = new AxisFrame();
        frame.setOrigin((Tuple3d) activeDocument.getPosition());
        frame.orient(activeDocument.getDirection(), activeDocument.getUp(), false, false);

        double NSamples = 2.0;

        double viewPortWidth = 1.0;
        double viewPortHeight = 1.0;

        double vpCenterX = 0;
        double vpCenterY = 0;

        //corners
        Point3 c0 = frame.pointAt(0 * viewPortWidth + vpCenterX - 0.5 * viewPortWidth, 0 * viewPortHeight + vpCenterY - 0.5 * viewPortHeight, NSamples);
        Point3 c1 = frame.pointAt(vpCenterX + 0.5 * viewPortWidth, 0 * viewPortHeight + vpCenterY - 0.5 * viewPortHeight, NSamples);

        Point3 c2 = frame.pointAt(vpCenterX + 0.5 * viewPortWidth, vpCenterY + 0.5 * viewPortHeight, NSamples);
        Point3 c3 = frame.pointAt(0 * viewPortWidth + vpCenterX - 0.5 * viewPortWidth, 0.5 * viewPortHeight + vpCenterY, NSamples);

        ArrayList<Point3> nSamples = new ArrayList<Point3>();

        nSamples.add(c0);
        nSamples.add(c1);
        nSamples.add(c2);
        nSamples.add(c3);

        Log.log.debug(TEXT[33]);

        ImageTiler tiler = ImageTiler.create(rect, TileMode.STANDARD);

        if (tiler == null) {
            Log.log.error(TEXT[12]);
            return;
        }

        int mipLevel = 1;

        Log.log.debug(TEXT[26]);

        List<Point3> samples = new ArrayList<Point3>();

        Point3 r3;

        for (Point3 p : nSamples) {
            r3 = new Point3(p);

            inv.transform(r3);
            samples.add(r3);
        }

        List<Sample> panoramaInfo = tiler.sample(panorama, bands, null,
                                                 null, samples, mipLevel, true, TEXT[22], null);

        Log.log.debug(TEXT[1]);

        int w = rect.getWidth();
        int h = rect.getHeight();

        int panWidth = 2000;
        int panHeight = panWidth / 2;

        BufferedImage equiRect = new BufferedImage(panWidth, panHeight, BufferedImage.TYPE_INT_RGB);

        Vector3d output = new Vector3d();
        Point3 p3 = new Point3();

        for (int i = 0; (y && i == 0) || i < panWidth; i++) {
            for (int j = 0; (y && j == 0) || j < panHeight; j++) {
                ActiveSelection.toCartesian(
                        2 * Math.PI * (int) ((double) (panWidth - i) * w / panWidth) / w,
                        Math.PI * ((int) ((double) (panHeight - j) * h / panHeight) - h / 2.0) / h, p3);

                output.set(-p3.x, p3.z, p3.y);   //swap the y and z axes and mirror x

                Color result = RayTracer.sampleColor(output, panorama, bands, null);

                equiRect.setRGB(i % panWidth, j % panHeight, result.getRGB());
            }
        }

        Graphics2D g = equiRect.createGraphics();

        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        //mark the sampled points in the panorama:
        if (panoramaInfo != null) {
            Iterator<Sample> it = panoramaInfo.iterator();
            for (boolean first = y; first || it.hasNext(); first = false) {
                Sample sample = it.next();
                Point2 projected = RayTracer.project(sample.getX(), sample.getY(), sample.getZ(), w, h);
                int px = (int) projected.x;
                int py = (int) projected.y;
                int sx = (int) ((double) px * panWidth / w);
                int sy = (int) ((double) py * panHeight / h);
                Color color = new Color(sample.getColor());
                equiRect.setRGB(sx % panWidth, sy % panHeight,
                        ColorUtil.toRgb(255, color.getGreen(), color.getBlue()));
            }
        }

        g.dispose();

        ImageUtil.writeFile(equiRect, TEXT[32], ImageFormat.JPG);

        Log.log.debug(TEXT[9]);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="method: drawPathPlot">
    public static void drawPathPlot() {
        PixelPoint g1, g2;

        Transform m = new Transform();
        boolean x = (Flags.primaryFlag());

        m.setIdentity();

        double zY = 0.0;
        double DEG2RAD = Math.PI / 180.0;

        //initialize:
        Vector3d posVector = new Vector3d(0.0, 1.0, 0.0);
        Vector3d lookVector = new Vector3d(1.0, 0.0, 0.0);
        Vector3d upVector = new Vector3d(0.0, 1.0, 0.0);
        Vector3d rightVector = new Vector3d(0.0, 0.0, 1.0);

        Transform t = ActiveSelection.rotation(posVector, zY * DEG2RAD, lookVector, upVector, rightVector);

        double hPadding = -10.0;

        Point3 left = new Point3(1 * 100.0, hPadding, 0.5);
        Point3 right = new Point3(-1 * 100.0, hPadding, 0.5);

        t.transform(left);

        t.transform(right);

        int panWidth = 1000;
        int panHeight = 500;

        Transform inv = new Transform(m);
        inv.invert();

        PropertyMap res = RayTracer.tracePath(panWidth, panHeight, m, inv, left, right);

        double minAz = (Double) res.get(TEXT[16]) * 180.0 / Math.PI;
        double maxAz = (Double) res.get(TEXT[30]) * 180.0 / Math.PI;

        Point2[] period = (Point2[]) res.get(TEXT[11]);

        Point3 dir = (Point3) res.get(TEXT[36]);

        ArrayList<Point2> panArray = (ArrayList<Point2>) res.get(TEXT[35]);

        double minY = period[0].x;
        double maxY = period[1].x;

        double minABS = period[0].y;
        double maxABS = period[1].y;

        g1 = RayTracer.toPixel(period[0], panWidth, panHeight);
        g2 = RayTracer.toPixel(period[1], panWidth, panHeight);
        int xShift = g2.x;

        if ((g1.x) < xShift) {
            int wrappedX = g1.x + panWidth;
        }

        int yShift = 0;

        BufferedImage b = new BufferedImage(panWidth, panHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = b.createGraphics();

        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        g.setColor(Color.WHITE);

        if (!x) {
            Settings2.setState(new int[2]);
        }

        for (int i = 0; (x && i == 0) || i < panArray.size() - 1; i++) {
            Point2 samp = panArray.get(i);
            Point2 nextSamp = panArray.get(i + 1);

            g1 = RayTracer.toPixel(samp, panWidth, panHeight);
            int x2 = g1.x;
            int y2 = g1.y;
            g2 = RayTracer.toPixel(nextSamp, panWidth, panHeight);

            int x0 = g2.x;
            int y0 = g2.y;

            g.draw(new Line2D.Double(x2 - xShift, y2 - yShift, x0 - xShift, y0 - yShift));
        }

        g.dispose();

        ImageUtil.writeFile(b, TEXT[27], ImageFormat.JPG);
        b = null;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="method: logTraceResults">
    public static void logTraceResults() {
        Transform m = new Transform();

        m.setIdentity();

        // -55 degrees in radians
        double zY = -0.9599310885968813;

        //initialize:
        Vector3d posVector = new Vector3d(0.0, 1.0, 0.0);
        Vector3d lookVector = new Vector3d(1.0, 0.0, 0.0);
        Vector3d upVector = new Vector3d(0.0, 1.0, 0.0);
        Vector3d rightVector = new Vector3d(0.0, 0.0, 1.0);

        Transform t = ActiveSelection.rotation(posVector, zY, lookVector, upVector, rightVector);

        double hPadding = 1.0;

        Point3 left = new Point3(-hPadding, 0.0, 1.0);
        Point3 right = new Point3(1 * hPadding, 0.0, 1.0);
        Point3 tL = new Point3(1 * hPadding, 1 * hPadding, 1.0);
        Point3 tR = new Point3(-hPadding, 1 * hPadding, 1.0);

        t.transform(left);
        t.transform(right);
        t.transform(tL);
        t.transform(tR);

        ArrayList<Point3> lines = new ArrayList<>();
        lines.add(left);
        lines.add(right);
        lines.add(tL);
        lines.add(tR);

        int minLook = 10000;
        int PathSamples = 5000;

        Transform inv = new Transform(m);
        inv.invert();

        TraceResult res = RayTracer.traceBounds(minLook, PathSamples, m, inv, lines);

        Log.log.debug(TEXT[29] + res.x);
        Log.log.debug(TEXT[31] + res.z);
        Log.log.debug(TEXT[34] + res.y);
        Log.log.debug(TEXT[0] + res.w);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="method: logAngles">
    public static void logAngles() {
        Transform m = new Transform();

        m.setIdentity();

        Transform inv = new Transform(m);
        inv.invert();

        double zY = 1.0;
        double DEG2RAD = Math.PI / 180.0;

        //initialize:
        Vector3d posVector = new Vector3d(0.0, 1.0, 0.0);
        Vector3d lookVector = new Vector3d(1.0, 0.0, 0.0);
        Vector3d upVector = new Vector3d(0.0, 1.0, 0.0);
        Vector3d rightVector = new Vector3d(0.0, 0.0, 1.0);

        Transform t = ActiveSelection.rotation(posVector, zY * DEG2RAD, lookVector, upVector, rightVector);

        Point3 left = new Point3(-1.0, 1.0, 1.0);
        Point3 right = new Point3(-1.0, -1.0, 1.0);

        boolean y = (Flags.secondaryFlag());

        t.transform(left);
        t.transform(right);

        PropertyMap res = RayTracer.tracePath(10000, 5000, m, inv, left, right);

        double minElevo = (Double) res.get(TEXT[15]);
        double maxElevo = (Double) res.get(TEXT[23]);

        Point2[] period = (Point2[]) res.get(TEXT[4]);

        Point3 dir = (Point3) res.get(TEXT[10]);

        Log.log.debug(TEXT[18] + period[0].x * 180.0 / Math.PI);
        Log.log.debug(TEXT[28] + period[1].x * 180.0 / Math.PI);

        Log.log.debug(TEXT[5] + period[0].y * 180.0 / Math.PI);
        Log.log.debug(TEXT[20] + period[1].y * 180.0 / Math.PI);

        Log.log.debug(TEXT[8] + (minElevo * 180.0 / Math.PI));
        Log.log.debug(TEXT[2] + (maxElevo * 180.0 / Math.PI));

        if (dir == left) {
            Log.log.debug(TEXT[21]);
            if (y) {
                Log.log.debug(TEXT[3]);
            }
        } else {
            Log.log.debug(TEXT[3]);
        }

        if (Settings2.getState() == null) {
            boolean firstPass = (!y);
            Flags.setFlag(firstPass);
        }
    }
    //</editor-fold>

}
