package toolbar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import unnamed.Log;

/** Loads the icons of toolbars, and sets the paints that buttons and dividers are drawn with. */
public class IconLoader {
    /**
     * Fully transparent, for a conditional paint whose chosen paint is null.
     */
    private static final Paint NONE = new Color(0, 0, 0, 0);

    /**
     * The icon at the path, scaled to size by size pixels: a resource of the owner's class loader, else a file; null
     * where there is none.
     */
    public static Icon2 load(Path path, int size, Object owner) {
        // Resource names use '/' whatever the system's separator is.
        String name = path.toString().replace(File.separatorChar, '/');
        // The owner's class loader can find resources next to the owner's class. Without an owner,
        // this class's loader is used.
        ClassLoader loader = owner != null ? owner.getClass().getClassLoader() : IconLoader.class.getClassLoader();
        // ClassLoader.getResource takes names without a leading '/', so one is cut off.
        URL url = loader.getResource(name.startsWith("/") ? name.substring(1) : name);
        try {
            // A file is used only where no resource has the name.
            if (url == null && Files.isRegularFile(path))
                url = path.toUri().toURL();
            // ImageIO.read gives null for data it cannot read, and that also returns null here.
            BufferedImage image = url != null ? ImageIO.read(url) : null;
            if (image == null)
                return null;
            // ARGB keeps transparent parts. Example: size 30 gives 30 by 30 pixels whatever the
            // source size, and the aspect ratio is not kept.
            BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = scaled.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image.getScaledInstance(size, size, Image.SCALE_SMOOTH), 0, 0, null);
            g.dispose();
            return new Icon2(scaled, size);
        } catch (IOException e) {
            Log.log.debug(Log.describe(e));
            return null;
        }
    }

    /** A paint that is the first one while the condition holds, else the second; a missing one paints nothing. */
    public static Paint conditional(Paint whenTrue, Paint whenFalse, BooleanSupplier condition) {
        return new Paint() {
            private Paint current() {
                // The condition is asked each time a context is made, so the paint follows it
                // without being set again.
                Paint paint = condition.getAsBoolean() ? whenTrue : whenFalse;
                return paint != null ? paint : NONE;
            }

            @Override
            public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform,
                    RenderingHints hints) {
                return current().createContext(cm, deviceBounds, userBounds, xform, hints);
            }

            @Override
            public int getTransparency() {
                return current().getTransparency();
            }
        };
    }

    public static void setIcon(ToolbarButton button, Paint icon) {
        // repaint redraws the view the button's toolbar is drawn over.
        button.icon = icon;
        button.repaint();
    }

    /** Sets the icon the button shows while it is pressed. */
    public static void setAlternateIcon(ToolbarButton button, Paint icon) {
        button.alternateIcon = icon;
        button.repaint();
    }

    public static void fill(BackgroundFill fill, Paint paint) {
        fill.paint = paint;
        fill.repaint();
    }
}
