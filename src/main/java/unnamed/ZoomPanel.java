/*
 * Builds a panel whose toolbar buttons send action events to its own actionPerformed, which
 * matches the action command against a static string table to step the document's size, reset the
 * view, centre on the selected node or mark the document completed. Most public methods forward to
 * the MapView canvas. The string table is filled at class load by decodeChunks, decode and mask.
 * runCommand, showHandCursor and fireEvent act on the host document set in the constructor and do
 * nothing while it is null.
 */
package unnamed;

import annotations.NonNull;
import unnamed.Vector3;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel with a toolbar of four buttons above an embedded {@link MapView}.
 */
public class ZoomPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;
    private Document5 host;
    private JPanel currentPanel;
    protected final MapView canvas;
    /**
     * Passed to every createButton call below as the button size.
     */
    private int buttonSize = 32;
    private int minSize = 200;
    private int maxSize = 400;
    /**
     * currentSize starts equal to minSize, so with stepDirection at +100 the first size click
     * moves to 300.
     */
    private int currentSize = 200;
    private int stepSize = 100;
    private int stepDirection = 100;
    /**
     * Static, so one array is shared by all instances.
     */
    private static int[] flags;
    private static final String[] strings;

    // Decodes the encrypted string table; every chunk after the first is prefixed by its length
    static {
        // Forty slots, enough for the highest index used in this class, 39.
        String[] decoded = new String[40];
        int count = decodeChunks("", 5, 74, decoded, 0);
        // Starts at the count returned by the first call, so the second source's strings follow
        // the first's in the same table.
        decodeChunks("", 19, 4, decoded, count);
        strings = decoded;
    }

    /**
     * Stores each decoded chunk at target[count] and returns the next free index; the loop ends
     * once index reaches or passes the end of source. With firstLength 2 and source "ab" + (char)
     * 3 + "cde", it stores decoded "ab" and "cde" and returns start + 2.
     */
    private static int decodeChunks(String source, int firstLength, int key, String[] target, int start) {
        int count = start;
        int index = 0;
        int chunkLength = firstLength;
        while (true) {
            target[count++] = decode(source.substring(index, index + chunkLength), key);
            index += chunkLength;
            if (index >= source.length()) {
                return count;
            }
            // The char after a chunk is read as the next chunk's length and is not itself decoded.
            chunkLength = source.charAt(index);
            index++;
        }
    }

    /**
     * XORs each char with key ^ mask(index), restarting index at 0 for every chunk; since XOR
     * undoes itself, applying the same key twice gives back the input.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
        }
        return new String(chars).intern();
    }

    /**
     * Cycles through seven values by index mod 7, so index 7 gets the same value as index 0.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 42;
            case 1:
                return 22;
            case 2:
                return 35;
            case 3:
                return 27;
            case 4:
                return 55;
            case 5:
                return 90;
            default:
                return 40;
        }
    }

    @NonNull
    public MapView getCanvas() {
        return canvas;
    }

    public void setInteractive(boolean o) {
        canvas.setInteractive(o);
    }

    public void setAnimated(boolean o) {
        canvas.setAnimated(o);
    }

    /**
     * Scales the size by the canvas zoom before drawing; at zoom 2 a 10 by 5 request is drawn as
     * 20 by 10.
     */
    public void drawScaled(Vector3 pos, ExportKey m, float width, float height) {
        if (canvas == null) {
            return;
        }
        float zoom = canvas.getTransform().getZoom();
        canvas.draw(pos, m, width * zoom, height * zoom);
    }

    public void setModel(Document5 model) {
        canvas.setDocument(model);
    }

    public Document5 getModel() {
        return canvas.getDocument();
    }

    public Catalog getSelection() {
        return canvas.getSelection();
    }

    public double getScale() {
        return canvas.getScale();
    }

    public void setSelection(Catalog selection) {
        canvas.setSelection(selection);
    }

    public void runCommand(Catalog model) {
        if (canvas != null && host != null) {
            // The query's answer only decides which thread the command runs on.
            Object test = host.getCommandBus().query(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, model);
            // The command gets the canvas and the model through this map, under two keys from the
            // string table.
            PropertyMap map = new PropertyMap();
            map.put(strings[2], canvas);
            map.put(strings[3], model);
            // A query answer of FALSE runs the command on a background thread
            if (test == Boolean.valueOf(false)) {
                Executors.newSingleThreadExecutor().submit(() -> host.getCommandBus().execute(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, map));
            } else {
                host.getCommandBus().execute(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, map);
            }
        }
    }

    public ZoomPanel(AppContext2 session, Catalog catalog, Document5 boundary) {
        super();
        // Created before the try so the final field is set even if a later step throws.
        canvas = new MapView(session, CanvasMode.AUTOMATIC, "");
        try {
            session.registerView((ViewComponent) new MapView(session, CanvasMode.AUTOMATIC, ""));
            canvas.getEditor().initialize();
            canvas.open(catalog, null, null);
            // Without a boundary document both label values fall back to entries of the string
            // table.
            String modelKey = (boundary != null) ? boundary.getModelKey() : strings[13];
            String appVersion = (boundary != null) ? boundary.getAppVersion() : strings[25];
            canvas.setPrimaryLabel(strings[22] + modelKey);
            canvas.setSecondaryLabel(strings[30] + appVersion);
            canvas.setCompact(true);
            session.addMapView(canvas);
            // host stays null if boundary is null or an earlier step threw, which makes
            // runCommand, showHandCursor and fireEvent do nothing.
            host = boundary;
            currentPanel = this;
            new Font(strings[0], Font.PLAIN, 3);
            setLayout(new BorderLayout());
            JPanel zoomLabels = new JPanel();
            zoomLabels.setLayout(new BorderLayout(0, 0));
            JPanel translationPanel = new JPanel();
            translationPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
            zoomLabels.add(translationPanel, strings[14]);
            JPanel alignmentPanel = new JPanel();
            alignmentPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
            zoomLabels.add(alignmentPanel, strings[15]);
            List buttonClose = ButtonFactory.listOf(session.getResourceLoader().load((Object) strings[12], strings[35]), session.getResourceLoader().load((Object) strings[38], strings[17]));
            JButton btnHorizontal = ButtonFactory.createButton(Messages.DEFAULT, buttonClose, "", strings[23], null, new Messages(strings[27]), buttonSize);
            // Each button gets its own mouse listener plus this panel as action listener, so a
            // click reaches actionPerformed.
            btnHorizontal.addMouseListener(new FirstLeftButtonMouseListener(this));
            btnHorizontal.addActionListener(this);
            translationPanel.add(btnHorizontal);
            List buttons = ButtonFactory.listOf(session.getResourceLoader().load((Object) strings[32], strings[11]), session.getResourceLoader().load((Object) strings[20], strings[1]));
            JButton btn = ButtonFactory.createButton(Messages.DEFAULT, buttons, "", strings[21], null, new Messages(strings[6]), buttonSize);
            btn.addMouseListener(new SecondLeftButtonMouseListener(this));
            btn.addActionListener(this);
            translationPanel.add(btn);
            List buttonCancel = ButtonFactory.listOf(session.getResourceLoader().load((Object) strings[39], strings[4]), session.getResourceLoader().load((Object) strings[18], strings[10]));
            JButton btnTransparency = ButtonFactory.createButton(Messages.DEFAULT, buttonCancel, "", strings[37],
                    null, new Messages(strings[33]), buttonSize);
            btnTransparency.addMouseListener(new FirstRightButtonMouseListener(this));
            btnTransparency.addActionListener(this);
            alignmentPanel.add(btnTransparency);
            List buttonsdelete = ButtonFactory.listOf(session.getResourceLoader().load((Object) strings[34], strings[19]), session.getResourceLoader().load((Object) strings[7], strings[26]));
            JButton btndeleteone = ButtonFactory.createButton(Messages.DEFAULT, buttonsdelete, "", strings[8], null, new Messages(strings[31]), buttonSize);
            btndeleteone.addMouseListener(new SecondRightButtonMouseListener(this));
            btndeleteone.addActionListener(this);
            alignmentPanel.add(btndeleteone);
            add(zoomLabels, strings[29]);
            add(canvas, strings[36]);
        } catch (Exception e) {
            Log.log.error(strings[5]);
            Log.log.debug(Log.stackTrace(e));
        }
        // Runs after the try whether or not it completed.
        if (Settings2.getFlags() == null) {
            setFlags(new int[4]);
        }
    }

    final void showHandCursor() {
        if (host == null) {
            return;
        }
        host.getView().setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    final void fireEvent() {
        if (host == null) {
            return;
        }
        host.fire(EditorEvent.DEFAULT);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Read once per event; the resize, focus and completion branches use it, while resetting
        // the view does not.
        Document5 frame = canvas.getDocument();
        String command = event.getActionCommand();
        if (command.equals(strings[16])) {
            if (frame == null) {
                return;
            }
            // Step the size back and forth between the two bounds
            if (currentSize >= maxSize) {
                stepDirection = -stepSize;
            } else if (currentSize <= minSize) {
                stepDirection = stepSize;
            }
            currentSize += stepDirection;
            frame.resize(currentSize, currentSize);
            revalidate();
        } else if (command.equals(strings[9])) {
            canvas.resetView();
        } else if (command.equals(strings[24])) {
            if (frame == null) {
                return;
            }
            // A missing selection or node, or focusOn returning false, ends the handler without
            // revalidating or refreshing.
            Selection model = frame.getView().getCurrentSelection();
            if (model == null) {
                return;
            }
            if (model.getNode() == null) {
                return;
            }
            if (!canvas.focusOn(model.getNode().getCenterX(), model.getNode().getCenterY(), canvas.getScale())) {
                return;
            }
            revalidate();
            canvas.refreshView();
        } else if (command.equals(strings[28])) {
            Log.log.debug(command);
            if (frame != null) {
                frame.setCompleted(true);
            }
            // Revalidates even when there is no document to mark completed.
            revalidate();
        }
    }

    /**
     * Replaces the array shared by all instances; the constructor calls this when Settings2
     * reports no flags.
     */
    public static void setFlags(int[] newFlags) {
        flags = newFlags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
