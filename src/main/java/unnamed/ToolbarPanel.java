/*
 * Builds a toolbar container that swaps between a strip of view-control buttons and a collapsed
 * one-button panel in the same BorderLayout slot. The constructor stores the axis, application
 * context and document, then builds the button strip, whose contents depend on the document's view
 * mode, and the collapsed panel; both builders read the document, so it has to be set first.
 * Button behaviour lives in small listener classes that each receive this panel. refreshButtons
 * brings the camera-link, visibility and toggle buttons in line with AppContext5's permissions and
 * the document, and setExpanded switches which panel is visible.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

// Container for the toolbar.
public class ToolbarPanel extends java.awt.Container implements
        java.awt.event.MouseListener,
        java.awt.event.MouseMotionListener,
        java.awt.event.MouseWheelListener,
        java.awt.event.KeyListener,
        java.awt.event.ComponentListener,
        java.awt.event.ItemListener,
        java.awt.event.ActionListener {
    /**
     * Passed straight to BoxLayout in buildToolbar, so it must be one of BoxLayout's axis
     * constants; 0 is X_AXIS, a horizontal row.
     */
    private int axis = 0;
    /**
     * When null, refreshButtons returns before touching any button.
     */
    private AppContext2 app;
    Document5 document;
    /**
     * Width and height in pixels of every button and of the panel's preferred size.
     */
    private int buttonSize = 30;
    /**
     * Incremented once per button created in buildToolbar, counting the camera-link and visibility
     * buttons even when their type checks keep them off the panel, so one call adds 7, or 14 in 3D
     * view mode.
     */
    private int buttonCount = 0;
    private JPanel toolPanel;
    private JPanel altPanel;
    private boolean expanded = true;
    /**
     * Created only in 3D view mode; otherwise it stays null and refreshButtons skips its
     * editable-document branch.
     */
    javax.swing.JButton cameraLinkButton;
    private javax.swing.JButton orthographicButton;
    /**
     * Touched by refreshButtons only when non-null, where it shows as selected if selection or
     * tool is non-null.
     */
    private javax.swing.JButton toggleButton;
    private Selection2 selection;
    private javax.swing.JButton visibilityButton;
    private Tool tool;
    /**
     * Text table filled once by the static block and read at fixed indexes for layout constraints,
     * icon names and message keys.
     */
    private static final String[] LITERALS;

    static {
        // Has 41 slots; the loop below fills them from two runs of segments.
        String[] decoded = new String[41];
        int count = 0;
        String data = "";
        int length = "".length();
        // Length of the first segment; each later segment's length is read from the character just
        // before it.
        int segmentLength = '\t';
        // Starts at -1 because the loop increments before each read: with length 9 it reads
        // positions 0 to 8, moves to 9, takes the next length from position 9, and the next
        // segment starts at 10.
        int position = -1;
        int key = 93;
        boolean secondPart = false;
        // the data holds length-prefixed segments, each XORed with the key and a repeating seven-value pattern
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // With key 93 at index 2, mask 76 makes the character XOR value 93 ^ 76 = 17.
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 20;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < length) {
                segmentLength = data.charAt(position);
                continue;
            }
            // When the first run ends, the loop resets data, length, segment length, position and
            // key for the second run; it breaks only when the second run ends.
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            length = "".length();
            segmentLength = '\u001e';
            position = -1;
            key = 118;
        }
        LITERALS = decoded;
    }

    /**
     * Constructor for the toolbar panel.
     * @param ax the axis of the toolbar
     * @param app the application context
     * @param pd the parent document
     */
    public ToolbarPanel(int ax, AppContext2 app, Document5 pd) {
        this.axis = ax;
        this.app = app;
        this.document = pd;
        // BorderLayout lets setExpanded swap toolPanel and altPanel by adding each under the same
        // region constraint.
        setLayout(new java.awt.BorderLayout());
        // document and app are set above because buildToolbar reads the view mode and calls
        // refreshButtons, and buildAltPanel reads the border color.
        toolPanel = buildToolbar();
        altPanel = buildAltPanel();
        add(toolPanel, LITERALS[10]);
        setBackground(null);
        // The preferred size is one button square, regardless of how many buttons the strip holds.
        setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
        setVisible(true);
    }
    // Build the toolbar panel
    public JPanel buildToolbar() {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, axis));
        // Every button except visibility uses this icon name; they differ by the list passed to
        // listOf and the tooltip message key.
        String icon = LITERALS[32];
        JButton btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[37]),
                icon, "", null, new Messages(LITERALS[2]), buttonSize);
        buttonCount++;
        btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
        p.add(btn);
        // Calls setExpanded(true); that method decides which panel ends up shown.
        btn.addActionListener(e -> setExpanded(true));
        btn.addMouseListener(new SaveClickListener(this));
        btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[4]),
                icon, "", null, new Messages(LITERALS[34]), buttonSize);
        buttonCount++;
        btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
        p.add(btn);
        // The six move buttons each get their own MoveListener from createMoveAdapter, one per
        // MoveDirection.
        btn.addMouseListener(createMoveAdapter(MoveDirection.MOVE_LEFT));
        btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[40]),
                icon, "", null,new Messages(LITERALS[38]), buttonSize);
        buttonCount++;
        btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
        p.add(btn);
        btn.addMouseListener(createMoveAdapter(MoveDirection.MOVE_UP));
        btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[21]),
                icon, "", null, new Messages(LITERALS[26]), buttonSize);
        buttonCount++;
        btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
        p.add(btn);
        btn.addMouseListener(createMoveAdapter(MoveDirection.MOVE_DOWN));
        btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[31]),
                icon, "", null, new Messages(LITERALS[7]), buttonSize);
        buttonCount++;
        btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
        p.add(btn);
        btn.addMouseListener(createMoveAdapter(MoveDirection.MOVE_RIGHT));
        btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[27]),
                icon, "", null, new Messages(LITERALS[35]), buttonSize);
        buttonCount++;
        btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
        p.add(btn);
        btn.addMouseListener(createMoveAdapter(MoveDirection.MOVE_FORWARD));
        btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[0]),
                icon, "", null, new Messages(LITERALS[18]), buttonSize);
        buttonCount++;
        btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
        p.add(btn);
        btn.addMouseListener(createMoveAdapter(MoveDirection.MOVE_BACKWARD));
        // The reset, view-direction, orthographic, camera-link and visibility buttons exist only
        // in 3D view mode; elsewhere their fields stay null.
        if (this.document.getViewMode() == ViewMode.VIEW3D) {
            btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[28]),
                    icon, "", null, new Messages(LITERALS[39]), buttonSize);
            buttonCount++;
            btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
            p.add(btn);
            btn.addMouseListener(new ResetViewListener(this));
            btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[3]),
                    icon, "", null, new Messages(LITERALS[25]), buttonSize);
            buttonCount++;
            btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
            p.add(btn);
            btn.addMouseListener(createViewAdapter(ViewDirection.FRONT));
            btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[33]),
                    icon, "", null, new Messages(LITERALS[19]), buttonSize);
            buttonCount++;
            btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
            p.add(btn);
            btn.addMouseListener(createViewAdapter(ViewDirection.RIGHT));
            btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[36]),
                    icon, "", null, new Messages(LITERALS[17]), buttonSize);
            buttonCount++;
            btn.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
            p.add(btn);
            btn.addMouseListener(createViewAdapter(ViewDirection.UP));
            orthographicButton = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[23]),
                    icon, "", null, new Messages(LITERALS[24]), buttonSize);
            buttonCount++;
            orthographicButton.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
            p.add(orthographicButton);
            orthographicButton.addMouseListener(new OrthoToggleListener(this));
            cameraLinkButton = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[14], LITERALS[20]),
                    icon, "", null, new Messages(LITERALS[22]), buttonSize);
            cameraLinkButton.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
            buttonCount++;
            // document is declared as Document5, so this check passes whenever the field is
            // non-null.
            if (document instanceof Document5) {
                Document5 pe = document;
                AppContext5 ac = AppContext5.getInstance();
                boolean allowedExtended = ac.isAllowed(false);
                // Selected only when isAllowed(false) holds and the document reports a linked
                // camera; the listener receives the same permission flag.
                cameraLinkButton.setSelected(allowedExtended && pe.isCameraLinked());
                p.add(cameraLinkButton);
                cameraLinkButton.addMouseListener(new CameraLinkListener(this, ac, pe, allowedExtended));
            }
            visibilityButton = new javax.swing.JButton();
            visibilityButton = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[15], LITERALS[12]),
                    LITERALS[6], "", null, new Messages(LITERALS[16]), buttonSize);
            buttonCount++;
            visibilityButton.setPreferredSize(new java.awt.Dimension(buttonSize, buttonSize));
            // The button is stored in the field either way, but is placed on the panel and given a
            // listener only for an EditableDocument.
            if (document instanceof EditableDocument) {
                EditableDocument pe = (EditableDocument) document;
                p.add(visibilityButton);
                visibilityButton.addMouseListener(new VisibilityListener3(this, pe));
            }
        }
        // Runs before toolPanel is assigned, which works because refreshButtons touches only the
        // button fields.
        refreshButtons();
        return p;
    }

    private MouseAdapter createMoveAdapter(MoveDirection direction) {
        return new MoveListener(this, direction);
    }

    private MouseAdapter createViewAdapter(ViewDirection direction) {
        return new ViewListener(this, direction);
    }

    // refresh the buttons based on the current state of the application
    public void refreshButtons() {
        // A null path ends the method after the editable-document updates, skipping the disabling
        // block at the end.
        String path = Document5.getLocationPath();
        if (app == null) {
            return;
        }
        AppContext5 ac = AppContext5.getInstance();
        ExportKey access = ac.getExportKey();
        boolean allowedExtended = ac.isAllowed(false);
        boolean allowedLinked = ac.isAllowed(true);
        // cameraLinkButton is non-null only after a 3D-mode build, so other toolbars go straight
        // to the final block.
        if (document instanceof EditableDocument && cameraLinkButton != null) {
            EditableDocument pe = (EditableDocument) document;
            boolean documentLinked = pe.isCameraLinked();
            // Selection needs isAllowed(true) and a linked camera, while enabling needs only
            // isAllowed(false), so the button can be enabled yet unselected.
            cameraLinkButton.setSelected(allowedLinked && documentLinked);
            cameraLinkButton.setEnabled(allowedExtended);
            String linkTip = documentLinked ? LITERALS[1] : LITERALS[9];
            // A missing current export key overrides both the linked and the unlinked tooltip.
            if (access.getCurrent() == null) {
                linkTip = LITERALS[13];
            }
            // The chosen entry is a key looked up through Messages.get rather than the shown text.
            cameraLinkButton.setToolTipText(Messages.get(linkTip));
            if (toggleButton != null) {
                toggleButton.setSelected(selection != null || tool != null);
                toggleButton.setEnabled(true);
            }
            boolean selected = pe.isVisibilityOn();
            visibilityButton.setSelected(selected);
            String visibility = selected ? LITERALS[29] : LITERALS[11];
            visibilityButton.setToolTipText(Messages.get(visibility));
            if (path == null) {
                return;
            }
        }
        // Reached for non-editable documents, non-3D toolbars or a non-null path; it disables the
        // toggle and clears the visibility selection.
        if (toggleButton != null) {
            toggleButton.setEnabled(false);
            visibilityButton.setSelected(false);
        }

    }

    // build the alternative panel that is shown when the toolbar is collapsed
    private JPanel buildAltPanel() {
        JPanel alt = new JPanel();
        String icon = LITERALS[8];
        alt.addMouseListener(new PanelMouseListener(this));
        alt.setLayout(new java.awt.BorderLayout());
        // 4-pixel matte border on all sides, in the document's border color.
        alt.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4, document.getBorderColor()));
        JButton btn = ButtonFactory.createButton(Messages.BUTTON_STYLE,  ButtonFactory.listOf(LITERALS[30]),
                icon, "", null, new Messages(LITERALS[5]), buttonSize);
        alt.add(btn);
        alt.setVisible(true);
        // The panel and its single button get separate listeners, PanelMouseListener and
        // ButtonMouseListener, each given this toolbar.
        btn.addMouseListener(new ButtonMouseListener(this));
        return alt;
    }

    // listener callbacks, all empty
    @Override
    public void mouseClicked(java.awt.event.MouseEvent e) {}
    @Override
    public void mouseEntered(java.awt.event.MouseEvent e) {}
    @Override
    public void mouseExited(java.awt.event.MouseEvent e) {}
    @Override
    public void mousePressed(java.awt.event.MouseEvent e) {}
    @Override
    public void mouseReleased(java.awt.event.MouseEvent e) {}
    @Override
    public void mouseDragged(java.awt.event.MouseEvent e) {}
    @Override
    public void mouseMoved(java.awt.event.MouseEvent e) {}
    @Override
    public void keyPressed(java.awt.event.KeyEvent e) {}
    @Override
    public void keyReleased(java.awt.event.KeyEvent e) {}
    @Override
    public void keyTyped(java.awt.event.KeyEvent e) {}
    @Override
    public void componentHidden(java.awt.event.ComponentEvent e) {}
    @Override
    public void componentMoved(java.awt.event.ComponentEvent e) {}
    @Override
    public void componentResized(java.awt.event.ComponentEvent e) {}
    @Override
    public void componentShown(java.awt.event.ComponentEvent e) {}
    @Override
    public void mouseWheelMoved(java.awt.event.MouseWheelEvent e) {}
    @Override
    public void actionPerformed(ActionEvent e) {}

    // set the expanded state of the toolbar
    public void setExpanded(boolean expanded) {
        String path = Document5.getLocationPath();
        this.expanded = expanded;
        // For true, altPanel takes the region, since BorderLayout keeps one component per region
        // and the last add wins; the method stops there only when getLocationPath returns null.
        // Otherwise, as for false, toolPanel is added back to the same region and shown, altPanel
        // is hidden, and the buttons are refreshed.
        if (expanded) {
            toolPanel.setVisible(false);
            add(altPanel, LITERALS[10]);// the alt panel takes the tool panel's place
            altPanel.setVisible(true);
            if(path == null) {
                return;
            }
        }
        add(toolPanel, LITERALS[10]);
        toolPanel.setVisible(true);
        altPanel.setVisible(false);
        // Buttons are refreshed only on the path that leaves the strip visible.
        refreshButtons();
    }

    // whether the toolbar is expanded
    public boolean isExpanded() {
        return expanded;
    }

    // get the number of buttons in the toolbar
    public int getButtonCount() {
        return buttonCount;
    }

    // get the axis of the toolbar
    public int getAxis() {
        return axis;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {}

    public javax.swing.JPanel getAltPanel() {
        return altPanel;
    }

    public void setProjection(Projection projection) {
        // orthographicButton exists only in 3D mode, so other toolbars ignore the call; it is
        // selected only for ORTHOGRAPHIC.
        if (orthographicButton != null) {
            orthographicButton.setSelected(projection == Projection.ORTHOGRAPHIC);
        }
    }

    public int getButtonSize() {
        return buttonSize;
    }

    public Component getDocument() {
        // Returned as a Component, so Document5 is a Component subtype.
        return document;
    }
}
