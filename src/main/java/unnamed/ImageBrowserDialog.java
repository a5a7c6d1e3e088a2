/*
 * Shows a modeless dialog that lists the images of the current ImageSource and previews the
 * selected one. refreshList rebuilds the list model from the source's path list in the same order,
 * so a list index is also an index into getImagePaths(). Selection changes reach showImage through
 * valueChanged, which loads the image, shows it and sets a status line. The add, remove and
 * Delete-key actions change the source first and then call refreshList to bring the list back in
 * step. The key handler is registered with AppContext2 in setVisible(true) and removed in
 * setVisible(false), and state events turn adding, removing and drop on or off.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * Image Browser Dialog with a file list, add, remove, export buttons.
 */
public class ImageBrowserDialog extends JDialog implements ListSelectionListener, ExportSource, KeyHandler, KeyEventHandler {

    private ImagePanel imagePanel;
    private JList<String> fileList;
    private JSplitPane splitPane;

    /**
     * Null whenever no source is attached; every action that touches the source checks this first.
     */
    ImageSource imageSource;
    private String title = "";
    private JToolBar toolBar;
    private JButton addButton;
    private JButton removeButton;
    private JButton exportButton;
    private DefaultListModel<String> listModel;

    static final FileNameExtensionFilter imageFilter;
    private JLabel statusLabel;
    private JScrollPane listScroll;
    /**
     * Remembers whether the drop target is attached, so setDropEnabled only touches the content
     * pane when the value actually changes.
     */
    private boolean dropEnabled = false;
    /**
     * Created once in the constructor and attached or detached later, never rebuilt.
     */
    private final DropTarget dropTarget;

    public void updateTitle(String filename) {
        // An empty name gives the base title alone; any other name is appended to a prefix
        // message.
        if (filename.equals("")) {
            title = Messages.getString(strings[20], "");
        } else {
            title = Messages.getString(strings[17], "") + filename;
        }

        setTitle(title);
    }

    public ImageBrowserDialog(Window parentFrame) {
        super(parentFrame, Dialog.ModalityType.MODELESS);
        // The drop handler exists from the start but is not attached here; setDropEnabled(true)
        // attaches it.
        this.dropTarget = new DropHandler(this);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getPrefixedUrl(strings[18])));

        this.toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);

        addButton = createAddButton();
        removeButton = createRemoveButton();

        exportButton = createExportButton();

        if (addButton != null) {
            toolBar.add(addButton);
        }

        if (removeButton != null) {
            toolBar.add(removeButton);
        }

        if (exportButton != null) {
            toolBar.add(exportButton);
        }

        this.listModel = new DefaultListModel<String>();
        fileList = new JList<String>(listModel);
        // Single selection keeps exactly one index, which the export, remove and preview code map
        // straight to a source path.
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileList.setSelectedIndex(0);
        fileList.addListSelectionListener(this);

        listScroll = new JScrollPane(fileList);
        imagePanel = new ImagePanel(null, "", "");

        JPanel imagePanelContainer = new JPanel();
        imagePanelContainer.setLayout(new MigLayout(strings[10], strings[5], strings[8]));

        imagePanelContainer.add(imagePanel, strings[14]);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroll, imagePanelContainer);
        splitPane.setOneTouchExpandable(true);

        splitPane.setDividerLocation(150);
        listScroll.setMinimumSize(new Dimension(100, 50));
        imagePanel.setMinimumSize(new Dimension(100, 200));

        statusLabel = new JLabel(strings[31]);
        imagePanelContainer.add(statusLabel, strings[26]);
        splitPane.setPreferredSize(new Dimension(700, 500));
        updateTitle("");

        // The toolbar goes into the content pane under the constraint string taken from the table,
        // and the split pane fills the rest.
        getContentPane().add(strings[4], toolBar);
        getContentPane().add(splitPane);

        pack();
        // Closing only hides the dialog; JDialog does this by calling setVisible(false), which
        // also unregisters the key handler.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }

    /**
     * @param toolText toolBar text
     * @param listener Event Handler.
     * @return the created button
     */
    private JButton createButton(Messages toolText, ActionListener listener) {
        // Used by the add button; the toolbar text and listener vary, while the state descriptors,
        // icon name and size 32 are fixed.
        List buttonStateDescriptors = ButtonFactory.createStates(new String[] {strings[13]});
        final JButton jButton = ButtonFactory.createButton(Messages.DEFAULT, buttonStateDescriptors, strings[15], "", null, toolText, 32);
        jButton.addActionListener(listener);
        return jButton;
    }


    private JButton createExportButton() {
        List buttonStateDescriptors = ButtonFactory.createStates(new String[] {strings[0]});
        JButton jButton = ButtonFactory.createButton(Messages.DEFAULT, buttonStateDescriptors, strings[21], "", null, new Messages(strings[19]), 32);

        jButton.addActionListener(e -> {
            // Guards against no selection (-1) and no source, then loads the selected source path
            // into the preview panel.
            if ((fileList.getSelectedIndex() != -1) && (null != imageSource)) {
                imagePanel.setImage(imageSource.loadImage(imageSource.getImagePaths().get(fileList.getSelectedIndex())));
            }
        });

        return jButton;
    }


    private JButton createRemoveButton() {
        List imageBrowserButtonStateDescriptors = ButtonFactory.createStates(new String[] {strings[1]});
        JButton jButton = ButtonFactory.createButton(Messages.DEFAULT, imageBrowserButtonStateDescriptors, strings[3], "", null, new Messages(strings[25]), 32);

        jButton.addActionListener(e -> {
            deleteSelected();
        });
        return jButton;
    }

    private void deleteSelected() {
        if ((fileList != null) && (fileList.getSelectedIndex() != -1) && (null != imageSource)) {
            // The index is saved before removal because refreshList empties the model, which drops
            // the list's selection.
            int previouslySelectedIndex = fileList.getSelectedIndex();
            imageSource.removeImage(previouslySelectedIndex, true);
            // This keeps the same position after a removal. With three images and the last (index
            // 2) removed, two remain; 2 >= 2, so refreshList falls back to index 0.
            refreshList(previouslySelectedIndex);
        }
    }

    private void openFileChooser(String dialogTitle, String curPath, String actionCommand) {
        PathChooser pathChooser = new PathChooser();
        pathChooser.setCurrentDirectory(new File(curPath));
        pathChooser.setDialogTitle(dialogTitle);

        pathChooser.setMultiSelectionEnabled(true);
        // Several files can be picked at once, but only plain files that pass imageFilter, since
        // the accept-all filter is turned off.
        pathChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        pathChooser.setAcceptAllFileFilterUsed(false);
        pathChooser.addChoosableFileFilter(imageFilter);

        if (pathChooser.showDialog(this, Messages.format(strings[22], new Object[0])) == JFileChooser.APPROVE_OPTION) {
            List<File> selectedFiles = Arrays.asList(pathChooser.getSelectedFiles());

            // Files are added only when the action command matches this table entry; for any other
            // command the chosen files are ignored.
            if (actionCommand.equals(strings[29])) {
                for (int i = 0; i < selectedFiles.size(); i++) {
                    // Each file is added, and then the list is refreshed to select the current
                    // last path, so the selection ends on the final file chosen.
                    imageSource.addImage(selectedFiles.get(i).toPath(), false, true);
                    // Select the image added last
                    refreshList(imageSource.getImagePaths().size() - 1);
                }
            }
        }
    }

    private void showImage(final int selectedIndex) {
        boolean isFound = false;

        // No source or no selection clears the preview and hides the status line.
        if ((imageSource == null) || (selectedIndex == -1)) {
            imagePanel.setImage((BufferedImage) null);
            statusLabel.setVisible(false);
            return;
        }

        Path imageName = imageSource.getImagePaths().get(selectedIndex);

        if (!CollectionUtils.isBlank(imageName)) {
            isFound = true;
            statusLabel.setVisible(true);

            BufferedImage img = imageSource.loadImage(imageName);

            // When loading fails, the error is logged and shown in the status line, and the method
            // returns before setImage, so the panel keeps whatever it showed before.
            if (img == null) {
                Log.LOGGER.error(strings[24] + imageName);
                String errMsg = strings[32] + imageName;
                statusLabel.setText(errMsg);
                statusLabel.setToolTipText(errMsg);
                return;
            } else {
                String clickToExport = strings[23] + imageName;
                statusLabel.setText(clickToExport);
                statusLabel.setToolTipText(clickToExport);
            }

            imagePanel.setImage(img);
        }

        // A blank path leaves isFound false, so a prompt is shown and the preview is cleared.
        if (!isFound) {
            String selectImageToTransferToAlert = strings[6];
            statusLabel.setText(selectImageToTransferToAlert);
            statusLabel.setToolTipText(selectImageToTransferToAlert);
            imagePanel.setImage((BufferedImage) null);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Also fires while refreshList clears and reselects the model, so the preview follows
        // every rebuild.
        showImage(fileList.getSelectedIndex());
    }

    private void setDropEnabled(boolean val) {
        if (val != dropEnabled) {
            dropEnabled = val;

            if (dropEnabled) {
                getContentPane().setDropTarget(dropTarget);
            } else {
                getContentPane().setDropTarget(null);
            }
        }
    }

    final void refreshList(int selectedIndex) {
        listModel.removeAllElements();

        // A value of -1 means the caller gives no index, so the list's current selection index is
        // used.
        if (selectedIndex == -1) {
            selectedIndex = fileList.getSelectedIndex();
        }

        List<Path> imageResourceNames = null;

        if (null != imageSource) {
            imageResourceNames = imageSource.getImagePaths();
        }

        // With no source or an empty path list, the list stays empty and showImage(-1) clears the
        // preview and hides the status.
        if (CollectionUtils.isEmpty(imageResourceNames)) {
            showImage(-1);
            return;
        }

        for (Path imageResourceName : imageResourceNames) {
            // Only the file-name part is listed, but the position matches the full path in the
            // source list.
            String nameWithoutPath = imageResourceName.getFileName().toString();
            listModel.addElement(nameWithoutPath);
        }

        // An index past the end wraps to the first entry. For example, index 5 with 3 paths gives
        // 0.
        if (selectedIndex >= imageResourceNames.size()) {
            selectedIndex = 0;
        }

        fileList.setSelectedIndex(selectedIndex);
        showImage(selectedIndex);
    }

    private void clearSource() {
        // The source is dropped before the refresh, so refreshList takes its empty path.
        imageSource = null;
        refreshList(-1);
        updateTitle("");
    }

    public void onSourceClosed(Column aSource) {
        // Compares by reference, so only the exact source object shown here clears the dialog.
        if (imageSource == aSource) {
            clearSource();
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            // Arrow keys are accepted but do nothing here.
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                break;
            case KeyEvent.VK_DELETE:
                // Only KEY_PRESSED deletes, so the matching release or typed event for the same
                // press does not remove a second image.
                if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
                    deleteSelected();
                }
                break;
        }

        // Every key event reports true, whichever key it was.
        return true;
    }

    public void setSource(ImageSource aSource) {

        // The dialog is shown first, so the key handler is registered before the new source is
        // loaded.
        if (!isVisible()) {
            setVisible(true);
        }

        clearSource();
        imageSource = aSource;
        // Starts on the first image of the new source; refreshList falls back to the empty state
        // if the source has no paths.
        refreshList(0);
        updateTitle(imageSource.getName());
        toFront();
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
            // The casts pick the KeyHandler overload of addListener and removeListener, since this
            // class implements more than one listener type.
            AppContext2.getInstance().addListener((KeyHandler) this);
        } else {
            AppContext2.getInstance().removeListener((KeyHandler) this);
        }

        super.setVisible(b);
    }

    @Override
    public void onModelEvent(ModelEvent2 modelEvent) {
        switch (modelEvent.getType()) {
            case ITEM_DELETED:
                // Any ITEM_DELETED event clears the dialog, whichever item was deleted.
                clearSource();
                break;
        }
    }

    @Override
    public void onStateEvent(StateEvent event) {
        switch (event.getType()) {
            case SELECTION_CHANGED:
                // The add and remove buttons and the drop target follow whether the newly selected
                // item is an ImageSource; the export button is not changed here.
                if (event.getSource() instanceof ImageSource) {
                    setDropEnabled(true);
                    addButton.setEnabled(true);
                    removeButton.setEnabled(true);
                } else {
                    setDropEnabled(false);
                    addButton.setEnabled(false);
                    removeButton.setEnabled(false);
                    updateTitle("");

                    // The shown source is cleared only while the dialog is visible.
                    if (isVisible()) {
                        clearSource();
                    }
                }
                break;
        }
    }


    private static final String[] strings;

    static {
        // Fills the 34-entry table used throughout for labels, layout constraints and resource
        // names; it must be assigned before imageFilter below, which is built from its entries.
        String[] decoded = new String[34];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = 16;
        int pos = -1;
        int key = 102;
        int stage = -1;
        for (; ; ) {
            pos++;
            // Each pass takes one segment from the data and turns every character by XOR with the
            // current key and a mask that repeats every seven positions.
            String part = data.substring(pos, pos + partLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each result is interned and stored in order, so a table index depends on the order
            // of segments across both blocks.
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                // The character just after a segment gives the length of the next one.
                partLength = data.charAt(pos);
                continue;
            }
            // The stage is -1 during the first block and 0 during the second, so the loop ends
            // after the second block is used up.
            if (stage == 0) {
                break;
            }
            // Second block of strings, decoded with another key
            data = "";
            dataLength = data.length();
            partLength = 19;
            pos = -1;
            key = 66;
            stage = 0;
        }
        strings = decoded;

        imageFilter = new FileNameExtensionFilter(strings[27], strings[16], strings[7], strings[2], strings[33], strings[28]);
    }

    private JButton createAddButton() {
        // The add button opens the chooser with a title, start directory and action command taken
        // from the table; that command decides whether the chosen files are added.
        return createButton(new Messages(strings[30]), e -> {
            openFileChooser(Messages.format(strings[9], new Object[0]), strings[12], strings[11]);
        });
    }
}
