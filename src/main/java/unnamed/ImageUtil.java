package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Reading images. */
public class ImageUtil {

    /** The image at the URL, or null when there is none or it cannot be read. */
    public static BufferedImage decode(URL url) {
        // No URL means no image, without logging.
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            Log.log.debug(Log.describe(e));
            return null;
        }
    }

    /** The width and height of the image file, read from its header; 0 x 0 when it cannot be read. */
    public static Dimension readSize(File file) {
        // Only the header is read, so large images are sized without decoding their pixels.
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            // A null stream means ImageIO has no stream for the file.
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            // The first reader that claims the stream is used; with none, the size is 0 x 0.
            if (readers != null && readers.hasNext()) {
                ImageReader reader = readers.next();
                try {
                    reader.setInput(in);
                    // The size of the first image in the file.
                    return new Dimension(reader.getWidth(0), reader.getHeight(0));
                } finally {
                    // Disposed in finally, so the reader is freed even when reading the size
                    // throws.
                    reader.dispose();
                }
            }
        } catch (IOException e) {
            Log.log.debug(Log.describe(e));
        }
        // Also reached when no reader takes the file, so 0 x 0 covers both cases.
        return new Dimension(0, 0);
    }

    public static Dimension readDimension(File file) {
        return readSize(file);
    }

    /** Writes the image to the file in the format; false when it could not be written. */
    public static boolean write(BufferedImage image, File file, ImageFormat format) {
        try {
            BufferedImage output = image;
            // JPEG has no alpha channel, so such images are first drawn onto an opaque copy.
            if (format == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
                output = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = output.createGraphics();
                // Transparent pixels come out white.
                g.drawImage(image, 0, 0, Color.WHITE, null);
                g.dispose();
            }
            // False, not an exception, when ImageIO has no writer for the format.
            return ImageIO.write(output, format.getIoName(), file);
        } catch (IOException e) {
            Log.log.error(Log.describe(e));
            return false;
        }
    }

    public static boolean write(BufferedImage image, String fileName, ImageFormat format) {
        return write(image, new File(fileName), format);
    }

    /** Writes the image to the file named, adding the format's extension where the name lacks it. */
    public static boolean writeFile(BufferedImage image, String fileName, ImageFormat format) {
        // The test ignores case, so "plan.PNG" is kept as it is, while "plan" becomes "plan.png".
        return write(image, fileName.toLowerCase().endsWith(format.getExtension()) ? fileName : fileName + format.getExtension(), format);
    }

    /** The image of the file, or null when it cannot be read. */
    public static BufferedImage read(File file) {
        try {
            return ImageIO.read(file);
        } catch (IOException e) {
            Log.log.error(Log.describe(e));
            return null;
        }
    }

    public static BufferedImage read(String fileName) {
        return read(new File(fileName));
    }

    /** The image with its pixels as packed ARGB ints: itself where it already is one. */
    public static BufferedImage toIntImage(BufferedImage image) {
        // The same image comes back, not a copy, so changes to the result change the argument.
        if (image.getType() == BufferedImage.TYPE_INT_ARGB)
            return image;
        BufferedImage converted = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = converted.createGraphics();
        // Drawing into the new image converts each pixel to packed ARGB.
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return converted;
    }

    /** Readies the image libraries: ImageIO's plug-ins and OpenCV's native library. */
    public static void init() {
        ImageIO.scanForPlugins();
        // OpenCV's native library is loaded here, along with ImageIO's plug-ins.
        nu.pattern.OpenCV.loadLocally();
    }

    /** The pixels of the image as ARGB values. */
    public static PixelGrid toPixels(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        // Row by row: the pixel at (x, y) is at index y * w + x.
        return new PixelGrid(w, h, image.getRGB(0, 0, w, h, null, 0, w));
    }
}
