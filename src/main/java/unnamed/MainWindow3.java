/*
 * Builds and owns the single Swing window for importing items into a tag tree. The constructor
 * assembles a filterable tree table, window icons and a toolbar, then publishes the main pieces
 * through AppSettings2.extra. Toolbar actions open file choosers. Choosing a directory runs
 * ImportController.loadDirectory on a background thread; back on the event thread it opens a
 * ResultDialog, loads the controller's results into its editor and enables matching toolbar
 * components. Static fields such as lastDirectory, alwaysOnTop, windowSize and launchArgs outlive
 * the window. A static initializer fills the string table that supplies labels, keys, layout
 * constraints and log text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Serves as a key handler that can swallow navigation keys and as a Supplier of its frame; the
 * constructor is private, so instances come only from start, which creates at most one.
 */
public class MainWindow3 implements KeyHandler, Supplier<JFrame> {

    /**
     * Assigned from the context passed to the constructor by casting it to AppContext3, so a
     * context of any other type makes construction fail with ClassCastException.
     */
    private AppContext3 host = null;
    /**
     * Static, so it survives across choosers and windows: both choosers open here, but only a
     * successful directory selection updates it.
     */
    private static File lastDirectory = null;
    /**
     * Only stored and returned by the static accessors at the end of the class.
     */
    private static String[] launchArgs = null;

    private JToolBar toolBar;

    private ImportController controller;

    /**
     * Mirrors the toolbar check box and is read when a directory load starts; createToolBar resets
     * it to false so it matches the freshly created, unchecked box.
     */
    private boolean checkBoxSelected = false;

    /**
     * Applied to the frame in the constructor and used as the initial selection of the toggle
     * every time the toolbar is built.
     */
    static boolean alwaysOnTop = false;
    /**
     * Applied after pack, so this size wins over the packed preferred size.
     */
    static Dimension windowSize = new Dimension(1000, 800);

    /**
     * Search patterns handed to the filter panel when no source URL is configured; assigned in the
     * static block after the string table exists.
     */
    private static final String[] defaultTokens;

    /**
     * When true, handleKeyEvent consumes cursor and Home/End keys and isNavigationEnabled reports
     * false; it is package-visible and is not assigned within this class.
     */
    boolean navigationDisabled = false;
    /**
     * Replaced each time createToolBar runs, so it always refers to the toggle in the current
     * toolbar.
     */
    JRadioButton alwaysOnTopToggle = null;

    /**
     * Lazily created singleton reused by every later call to start.
     */
    private static MainWindow3 instance;
    JFrame frame;

    /**
     * Only the first call uses the host argument to build the window; later calls ignore it and
     * just show the existing window again.
     */
    public static void start(AppContext2 host) {
        if (instance == null) {
            instance = new MainWindow3(host);
        }
        instance.show();
    }

    private MainWindow3(final AppContext2 w) {
        var options = AppContext4.getConnectOptions();
        Layout layout = options.getLayout();
        // The shared connect options are refreshed and reset before the import controller receives
        // them.
        options.refresh();
        options.reset();

        // The host's current frame is captured before it is replaced, so the new window can be
        // positioned relative to it at the end.
        var jFrame = w.getFrame();

        frame = new MainFrame(this);
        // The host's frame is swapped for the new MainFrame before the host is used as an
        // AppContext3.
        w.setFrame(frame);
        host = (AppContext3) w;

        frame.addWindowFocusListener(new WindowFocusTracker(this));
        ((NotificationButton) host.getNotificationButton()).checkPaths(host);

        // The controller shares the host and the reset options; whether it has an editor later
        // decides if edit buttons start enabled.
        controller = new ImportController((AppContext3) w, options);

        URL appIcon = ResourceLocator.getPrefixedUrl(stringTable[97]);

        // Six renderings of the same icon, sizes 10 to 20 in steps of 2, let the platform choose
        // the closest size for each place the window icon appears.
        final List<Image> icons = new ArrayList<>();
        icons.add(IconImages.create(appIcon, 10));
        icons.add(IconImages.create(appIcon, 12));
        icons.add(IconImages.create(appIcon, 14));
        icons.add(IconImages.create(appIcon, 16));
        icons.add(IconImages.create(appIcon, 18));
        icons.add(IconImages.create(appIcon, 20));
        frame.setIconImages(icons);

        String title = Messages.format(stringTable[19]);
        String marker = stringTable[62];

        final ElementRoot rootParent = layout.getRoot();
        // The root is marked expanded before its view is taken and the tree model is built from
        // it.
        rootParent.setExpanded(true);

        final ElementView rootView = rootParent.getView();

        // Settings are read once here; the tag array feeds both parsers and the tree model, so all
        // three see the same tokens.
        final String[] sourceTokens = AppSettings2.getTags();
        final boolean splitMeta = AppSettings2.isEnabled();
        final int sampleCount = AppSettings2.getMaxItems();
        AppSettings2.getTitle();
        final PropertyMap sampleData = ConfigParser.parseSamples(sourceTokens);
        final PropertyMap overrideData = ConfigParser.parseOverrides(sourceTokens);
        final ArrayList itemData = AppSettings2.getItems();
        final PropertyMap metadata = AppSettings2.getOverrides();

        TreeModel sourceModel = new TreeModel(rootView, sourceTokens);
        // The listener is attached before the table is created, so structure events from the
        // table's setup reach it.
        sourceModel.addTreeModelListener(new TreeListener());

        final ElementTreeTable sourceTree = new ElementTreeTable(
                rootParent,
                sourceModel,
                AppSettings2.store,
                splitMeta,
                sampleCount,
                sampleData,
                overrideData,
                itemData,
                metadata
        );

        // The table is registered with two application-wide registries so other components can
        // locate it.
        var state = AppContext4.getTreeRegistry();
        state.register(sourceTree);

        var registry = AppContext5.getInstance();
        registry.addTree(sourceTree);

        sourceTree.applyOptions(host.getTreeOptions());
        sourceTree.setAutoCreateRowSorter(true);
        sourceTree.setHorizontalScrollEnabled(true);
        // All rows are expanded after the row sorter is installed, so the initial view shows the
        // whole tree.
        sourceTree.expandAll();

        String[] patternSet = defaultTokens;
        final String sourceUrl = AppSettings2.getSourceUrl();
        // A configured source URL replaces the default patterns with pieces split from it;
        // otherwise the static defaults apply.
        if (sourceUrl != null) {
            patternSet = sourceUrl.split("");
        }

        final SearchFilterPanel topPanel = new SearchFilterPanel(host, patternSet);
        // The tree table listens to the panel, so each filter change is applied to its rows.
        topPanel.addFilterListener(sourceTree);

        // The panel is laid out with BorderLayout, and the constraints for the filter panel and
        // the scroll pane come from the string table.
        final JPanel mainPanel = new JPanel(new BorderLayout());

        mainPanel.add(topPanel, stringTable[60]);

        JScrollPane scrollPane = new JScrollPane(sourceTree);
        mainPanel.add(scrollPane, stringTable[80]);

        // Root, table, panel, title and marker are published through a static field of
        // AppSettings2, so other code can reach them without a reference to this window.
        PropertyMap extra = new PropertyMap();
        extra.put(stringTable[38], rootParent);
        extra.put(stringTable[93], sourceTree);
        extra.put(stringTable[12], mainPanel);
        extra.put(stringTable[22], title);
        extra.put(stringTable[55], marker);

        AppSettings2.extra = extra;

        rootParent.setListener(null);

        // Built only after the controller exists, because createToolBar asks it for an editor.
        toolBar = createToolBar();

        // When the controller has no editor, toolbar components whose name matches a table entry
        // are disabled as well.
        if (controller.getEditor() == null) {
            Component[] buttons = toolBar.getComponents();
            for (Component btn : buttons) {
                if (btn.getName() == stringTable[10]) {
                    btn.setEnabled(false);
                }
            }
        }

        Container cp = frame.getContentPane();

        cp.add(stringTable[20], toolBar);
        // The workspace wraps the main panel for this frame, and the result fills the content area
        // alongside the toolbar.
        cp.add(stringTable[27], w.getWorkspace().show(frame, mainPanel));
        ((NotificationButton) host.getNotificationButton()).registerListeners(host.getViews());

        frame.setTitle(Messages.format(stringTable[15]));
        // Closing disposes the frame, but the singleton keeps its reference, so a later start
        // makes the same frame visible again.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // pack realizes the components first, then the stored size replaces the packed size.
        frame.pack();
        frame.setSize(windowSize);

        // Centered over the host's previous frame, then brought forward with the stored
        // always-on-top setting.
        frame.setLocationRelativeTo(jFrame);
        frame.setAlwaysOnTop(alwaysOnTop);
        frame.toFront();
    }

    /**
     * Swaps in a freshly built toolbar under the same constraint; this also resets
     * checkBoxSelected and replaces alwaysOnTopToggle.
     */
    final void rebuildToolBar() {
        if (toolBar != null) {
            frame.getContentPane().remove(toolBar);
        }

        toolBar = createToolBar();
        frame.getContentPane().add(stringTable[20], toolBar);
    }

    public AppContext3 getHost() {
        return host;
    }

    /**
     * Revalidating and repainting after making the frame visible lays out and draws components
     * that were added or rebuilt since it was last shown.
     */
    public void show() {
        frame.setVisible(true);
        frame.revalidate();
        frame.repaint();
    }

    /**
     * Builds, in order, the always-on-top toggle, the directory button, an optional debug file
     * button, the edit button, the check box and, after horizontal glue that pushes them to the
     * right edge, two labelled spinners and a final button.
     */
    private JToolBar createToolBar() {

        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);

        String iconPath = stringTable[31];
        String iconFallback = null;

        int toolbarIconSize = AppPaths.getToolbarIconSize();
        // A non-positive configured size falls back to 32; for example, 0 becomes 32 while 24
        // stays 24.
        if (toolbarIconSize <= 0) {
            toolbarIconSize = 32;
        }

        String iconName = stringTable[88];
        String rolloverIconName = stringTable[61];
        String pressedIconName = stringTable[54];
        String selectedIconName = stringTable[105];

        Messages messages = new Messages(stringTable[98]);

        AlwaysOnTopAction alwaysOnTopAction = new AlwaysOnTopAction(this, "");

        alwaysOnTopToggle =
                ButtonFactory.createToggleButton(
                        Messages.DEFAULT,
                        iconName, rolloverIconName, pressedIconName, selectedIconName,
                        iconPath, iconFallback, alwaysOnTopAction,
                        messages, toolbarIconSize);

        // Selection follows the static flag, so a rebuilt toolbar matches the current window
        // state.
        alwaysOnTopToggle.setSelected(alwaysOnTop);

        toolBar.add(alwaysOnTopToggle);
        toolBar.add(createSeparator());

        iconName = stringTable[21];
        rolloverIconName = stringTable[9];
        pressedIconName = stringTable[56];
        selectedIconName = stringTable[26];
        messages = new Messages(stringTable[79]);

        var chooseDirectoryAction =
                ButtonFactory.createAction(this::chooseDirectory);

        JButton chooseDirectoryButton =
                ButtonFactory.createButton(null,
                        iconName, rolloverIconName, pressedIconName, selectedIconName,
                        iconPath, iconFallback, chooseDirectoryAction,
                        messages, toolbarIconSize);

        toolBar.add(chooseDirectoryButton);

        // The debug-only file import button reuses the directory button's icons but takes its own
        // messages.
        if (DebugFlags.isEnabled()) {

            iconName = stringTable[21];
            rolloverIconName = stringTable[9];
            pressedIconName = stringTable[56];
            selectedIconName = stringTable[26];
            messages = new Messages(stringTable[106]);

            var chooseAndLoadFileAction =
                    ButtonFactory.createAction(this::chooseAndLoadFile);

            JButton chooseAndLoadFileButton =
                    ButtonFactory.createButton(null,
                            iconName, rolloverIconName, pressedIconName, selectedIconName,
                            iconPath, iconFallback, chooseAndLoadFileAction,
                            messages, toolbarIconSize);

            toolBar.add(chooseAndLoadFileButton);
        }

        toolBar.add(createSeparator());

        iconName = stringTable[70];
        rolloverIconName = stringTable[18];
        pressedIconName = stringTable[7];
        selectedIconName = stringTable[8];
        messages = new Messages(stringTable[108]);

        // Opens a result dialog for the controller's current results; the button gets a name so it
        // can be found by name later and starts disabled when the controller has no editor.
        var editLeft = ButtonFactory.createAction(() ->
                new ResultDialog(frame, controller).open());

        JButton leftEditButton = ButtonFactory.createButton(null,
                iconName, rolloverIconName, pressedIconName, selectedIconName,
                iconPath, iconFallback, editLeft,
                messages, toolbarIconSize);

        leftEditButton.setName(stringTable[102]);

        if (controller.getEditor() == null) {
            leftEditButton.setEnabled(false);
        }

        toolBar.add(leftEditButton);

        checkBoxSelected = false;

        JCheckBox pngCheckBox = new JCheckBox(stringTable[14]);
        // Each click copies the box's state into the field that chooseDirectory passes to
        // loadDirectory.
        pngCheckBox.addActionListener(l -> {
            checkBoxSelected = pngCheckBox.isSelected();
        });

        toolBar.add(pngCheckBox);

        toolBar.add(Box.createHorizontalGlue());

        // The left spinner runs from 1 to 10 in steps of 1, starting at the stored value;
        // SpinnerNumberModel throws IllegalArgumentException if the stored value lies outside that
        // range.
        double initialValue1 = ViewSettings.getLeftValue();

        SpinnerNumberModel spinner1Model =
                new SpinnerNumberModel(initialValue1, 1, 10, 1);

        // Each change passes the model value as text to applySecondSpinner, which stores it as the
        // left value.
        spinner1Model.addChangeListener(s -> applySecondSpinner(
                spinner1Model.getValue().toString()));

        toolBar.add(new JLabel(stringTable[49]));
        JSpinner leftSpinner = new JSpinner(spinner1Model);
        leftSpinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(leftSpinner);

        double initialValue2 = ViewSettings.getRightValue();
        // The right spinner runs from 1 to 20; its changes go through applyFirstSpinner to the
        // stored right value.
        SpinnerNumberModel spinner2Model =
                new SpinnerNumberModel(initialValue2, 1, 20, 1);

        spinner2Model.addChangeListener(s -> applyFirstSpinner(
                spinner2Model.getValue().toString()));

        toolBar.add(new JLabel(stringTable[67]));
        JSpinner rightSpinner = new JSpinner(spinner2Model);
        rightSpinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(rightSpinner);

        iconName = stringTable[50];
        rolloverIconName = stringTable[57];
        pressedIconName = stringTable[57];
        selectedIconName = stringTable[57];

        messages = new Messages(stringTable[28]);

        JButton toggleExactRatioButton =
                ButtonFactory.createButton(Messages.DEFAULT,
                        iconName, rolloverIconName, pressedIconName, selectedIconName,
                        iconPath, iconFallback, null,
                        messages, toolbarIconSize);

        toolBar.add(toggleExactRatioButton);

        return toolBar;
    }

    /**
     * Parses the text and stores it as the right value; for example, "3.0" stores 3.0. Text that
     * does not parse is only logged, and the stored value stays as it was.
     */
    private void applyFirstSpinner(String value) {
        try {
            double parsed = Double.parseDouble(value);
            ViewSettings.setRightValue(parsed);
        } catch (NumberFormatException e) {
            Log.log.error(stringTable[39]
                    + value
                    + stringTable[99]);
        }
    }

    /**
     * Same parse-and-store path as applyFirstSpinner, but writes the left value.
     */
    private void applySecondSpinner(String value) {
        try {
            double parsed = Double.parseDouble(value);
            ViewSettings.setLeftValue(parsed);
        } catch (NumberFormatException e) {
            Log.log.error(stringTable[69]
                    + value
                    + stringTable[82]);
        }
    }

    private JToolBar.Separator createSeparator() {
        // A fixed 30 by 10 separator keeps a constant gap between toolbar groups.
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    @Override
    public boolean handleKeyEvent(final KeyEvent e) {
        // While navigation is disabled, cursor and Home/End keys are consumed here
        if (navigationDisabled) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_HOME:
                case KeyEvent.VK_END:
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNavigationEnabled() {
        return !navigationDisabled;
    }

    /**
     * Lets the user pick one file, reads its items, sorts each into per-bundle-type lists through
     * the controller, hands every list to the controller and then fires a structure change on a
     * new tag element.
     */
    private void chooseAndLoadFile() {

        PathChooser c = new PathChooser(lastDirectory);
        c.setDialogTitle(stringTable[16]);
        c.setFileSelectionMode(JFileChooser.FILES_ONLY);
        c.setAcceptAllFileFilterUsed(false);
        c.addChoosableFileFilter(new FileNameExtensionFilter(stringTable[85],
                stringTable[2],
                stringTable[43]));

        int response = c.showDialog(frame, stringTable[83]);
        // A cancelled dialog does nothing, and unlike chooseDirectory this path never updates
        // lastDirectory.
        if (response == JFileChooser.APPROVE_OPTION) {

            ConnectOptions layoutOptions =
                    AppContext4.getConnectOptions();

            File file = c.getSelectedFile();
            // An approved selection that is not a regular file returns silently without logging.
            if (file == null || !file.isFile()) {
                return;
            }

            if (!file.exists()) {
                return;
            }

            List<ImportItem> items =
                    ImportItem.readAll(file.toPath());

            if (!CollectionUtils.isEmpty(items)) {

                Map<BundleType, List<ImportItem>> carriers =
                        new HashMap<>();

                // Each import creates a new tag element in the layout, and all classified items
                // are added under its bookmark.
                Bookmark tags = loadTagTree(layoutOptions);

                List<String> unrecognized =
                        new ArrayList<>();

                int unprocessed = 0;

                // Null entries are counted and failed classifications are recorded by name; for
                // example, 10 items with 2 nulls and 3 rejects give unprocessed 2 and three names.
                for (ImportItem item : items) {
                    if (item != null) {
                        if (!controller.classify(item, layoutOptions, carriers)) {
                            unrecognized.add(item.getName());
                        }
                    } else {
                        unprocessed++;
                    }
                }

                // Every bundle type is visited in declaration order; carriers.get yields null for
                // a type that no item was classified into, and that value is passed on unchanged.
                for (BundleType bundleType : BundleType.values()) {
                    List<ImportItem> list = carriers.get(bundleType);
                    controller.addItems(bundleType, tags, list);
                }

                if (unprocessed > 0) {
                    Log.log.warn(unprocessed + stringTable[45]);
                }

                int unrecognizedCount = unrecognized.size();
                if (unrecognizedCount > 0) {

                    Log.log.warn(unrecognizedCount + stringTable[4]);

                    // At most five names are joined. With 8 unrecognized items the message lists
                    // five and reports 3 more; with 4 it lists all four.
                    String someItems =
                            unrecognized
                                    .stream()
                                    .limit(5)
                                    .collect(Collectors.joining(stringTable[111]));

                    if (unrecognizedCount > 5) {

                        Log.log.warn(CollectionUtils.format(stringTable[34],
                                someItems,
                                unrecognizedCount - 5));

                    } else {

                        Log.log.warn(stringTable[29] + someItems + "");
                    }

                }

                Log.log.info(stringTable[58] + file.toString());

                ScaleBounds s = tags.getScaleBounds();

                // A structure change on the tag bookmark tells its listeners to rebuild after the
                // bulk add.
                s.fireChange(ChangeType.STRUCTURE_MODIFIED, tags, false, null);
            } else {
                // A null or empty read result is reported with the file and nothing is added.
                Log.log.error(CollectionUtils.format(stringTable[73], file));
            }
        }
    }

    /**
     * Lets the user pick a directory and loads it asynchronously while a progress notification is
     * shown on the notification button.
     */
    private void chooseDirectory() {
        PathChooser c = new PathChooser(lastDirectory);
        c.setDialogTitle(stringTable[30]);
        c.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        c.setAcceptAllFileFilterUsed(false);

        int response = c.showDialog(frame, stringTable[48]);

        if (response == JFileChooser.APPROVE_OPTION) {

            File dir = c.getSelectedFile();
            // lastDirectory changes only after a real directory is confirmed, so a failed pick
            // keeps the previous start location.
            if (dir == null || !dir.isDirectory()) {
                return;
            }

            var layoutOptions = AppContext4.getConnectOptions();
            // Options are refreshed and reset before each load, so every load starts from a fresh
            // option state.
            layoutOptions.refresh();
            layoutOptions.reset();

            lastDirectory = dir;

            Bookmark tags = loadTagTree(layoutOptions);

            var stateButton =
                    (NotificationButton) host.getNotificationButton();

            var notificationState =
                    new ProgressNotification(stateButton);

            notificationState.setTitle(
                    Messages.format(stringTable[74])
            );

            // Called from the loading thread; each call updates both the progress fraction and the
            // message.
            Consumer<Float> setProgress = (f) -> {
                notificationState.setProgress(f);
                notificationState
                        .setMessage(
                                Messages.format(stringTable[44])
                        );
            };

            if (controller != null) {

                // The notification is added and started before the load begins, so early progress
                // calls already have a visible target.
                stateButton.addItem(notificationState);

                notificationState.start();

                // runAsync runs the load on the common fork-join pool. Both follow-up stages use
                // SwingUtilities::invokeLater as their executor, so dialog, editor, toolbar and
                // notification updates run on the event dispatch thread.
                CompletableFuture
                        .runAsync(
                                () -> controller
                                        .loadDirectory(
                                                dir,
                                                tags,
                                                checkBoxSelected,
                                                setProgress
                                        )
                        )
                        .thenApplyAsync(result -> {
                            Component[] buttons;
                            new ResultDialog(frame, controller).open();
                            controller.getEditor().load(controller.getItems(),
                                    controller.getGroups(),
                                    controller.getOptions());
                            // Enables components whose name equals the table entry; the equals
                            // call also tolerates components without a name.
                            buttons = toolBar.getComponents();
                            for (Component b : buttons) {
                                if (!stringTable[10].equals(b.getName())) {
                                    continue;
                                }
                                if (!b.isEnabled()) {
                                    b.setEnabled(true);
                                }
                            }

                            notificationState
                                    .setMessage(
                                            Messages.format(stringTable[104])
                                    );

                            // The notification is removed only after its final message is set.
                            stateButton.removeItem(notificationState, true);

                            return true;
                        }, SwingUtilities::invokeLater)
                        .exceptionallyAsync(ex -> {
                            Log.log.error(Log.describe(ex));
                            stateButton.removeItem(notificationState, true);
                            return false;
                        }, SwingUtilities::invokeLater);
            }
        }
    }

    /**
     * Creates a tag-elements element in the given options' layout, using properties built by
     * ModalGuard, and returns its bookmark as the target for imported items.
     */
    private Bookmark loadTagTree(ConnectOptions opt) {

        ElementType type = ElementType.TagElements;

        PropertyMap extra = ModalGuard.createProperties(type);

        Layout layout = opt.getLayout();

        var element =
                layout.createElement(
                        type.getKey(),
                        type.getLabel(),
                        0L,
                        extra
                );

        return element.getBookmark();
    }

    /**
     * Assembles a help text by concatenating string table fragments with icon descriptions and the
     * configured minimum and maximum ratios; sNL puts a tab before a table entry to start each new
     * row.
     */
    public String buildInfoText() {

        String sStyle =
                stringTable[95];

        String kIconNone =
                stringTable[59];

        String kIconSourceItem =
                stringTable[23];

        String kIconSourceItemMissing =
                stringTable[92];

        String kIconSourceGroup =
                stringTable[5];

        String kIconSourceGroupRoot =
                stringTable[75];

        String tab = stringTable[40];
        String sNL = tab + stringTable[109];

        String info = stringTable[0];

        info += stringTable[3];
        info += stringTable[68];
        info += stringTable[107];
        info += stringTable[103];
        info += stringTable[41];
        info += stringTable[65];
        info += stringTable[100];
        info += stringTable[47] + sStyle + stringTable[33];
        info += stringTable[89];
        info += stringTable[6];
        info += stringTable[35];
        info += sNL;
        info += stringTable[64];

        // Both ratios are formatted once with patterns from the table and reused in several rows.
        String sMinRatio = String.format(stringTable[46],
                AppSettings2.getMinRatio());

        String sMaxRatio = String.format(stringTable[1],
                AppSettings2.getMaxRatio());

        String s;

        // Each icon row takes a description from getIconDescription, which yields an empty string
        // when the icon has none.
        s = getIconDescription(kIconNone);

        info += stringTable[42] + s + stringTable[36] + tab;

        info += stringTable[76]
                + stringTable[101] + sMaxRatio + stringTable[52];

        info += sNL;

        s = getIconDescription(kIconSourceItem);

        info += stringTable[63] + s + stringTable[94] + tab;
        info += stringTable[86]
                + sMinRatio + stringTable[87] + sMaxRatio + stringTable[25];
        info += stringTable[53];

        info += sNL;

        s = getIconDescription(kIconSourceItemMissing);

        info += stringTable[63] + s + stringTable[94] + tab;
        info += stringTable[96]
                + sMinRatio + stringTable[110];

        info += sNL;
        info += stringTable[11];
        info += stringTable[77];
        info += stringTable[81];
        info += stringTable[13];
        info += stringTable[66];

        info += sNL;
        info += stringTable[91];

        s = getIconDescription(kIconSourceGroup);

        info += stringTable[63] + s + stringTable[94] + tab;
        info += stringTable[90];

        info += sNL;

        s = getIconDescription(kIconSourceGroupRoot);

        info += stringTable[63] + s + stringTable[94] + tab;
        info += stringTable[17];

        info += sNL;
        info += stringTable[77];
        info += stringTable[77];
        info += stringTable[81];
        info += stringTable[13];
        info += stringTable[84];
        info += stringTable[77];
        info += stringTable[71];
        info += sNL;
        info += stringTable[32];
        info += stringTable[72];

        return info;
    }

    /**
     * Looks up the key in the settings store as an icon path, loads that icon at 32 pixels and
     * returns its description with one table substring replaced by another.
     */
    private String getIconDescription(final String key) {

        // The cast throws ClassCastException if the stored value is not a String.
        String path = (String)
                AppSettings2.store
                        .lookup(key);

        ImageIcon ii = IconLoader.load("", path, 32);

        String s;
        if ((s = ii.getDescription()) != null) {

            s = s
                    .replace(
                            stringTable[51],
                            stringTable[37]
                    );

        } else {

            // A missing description returns an empty string, so the caller's concatenation still
            // works, and the key is logged.
            s =
                    "";

            Log.log.error(
                    stringTable[78]
                            + key
            );
        }
        return s;
    }

    /**
     * Static, so the arguments can be set before any window exists.
     */
    public static void setLaunchArgs(String[] launchArgs) {
        MainWindow3.launchArgs = launchArgs;
    }
    public static String[] getLaunchArgs() {
        return launchArgs;
    }

    @Override
    public JFrame get() {
        return frame;
    }

    /**
     * Filled exactly once by the static block; the constructor and all methods index into it.
     */
    private static final String[] stringTable;

    static {
        // Holds 112 entries; the second decode call continues at the count returned by the first,
        // so both runs fill one shared table.
        String[] decoded = new String[112];
        int count = decodeStrings("", 6, 82, decoded, 0);
        decodeStrings("", 4, 110, decoded, count);
        stringTable = decoded;
        defaultTokens = new String[]{
                stringTable[24]
        };
    }

    /**
     * Decodes the chunks of {@code encoded} into {@code table}, starting at {@code count}.
     * Each chunk is followed by a char holding the length of the next chunk.
     * Returns the number of entries filled so far.
     */
    private static int decodeStrings(String encoded, int firstLength, int key, String[] table, int count) {
        // Walks the input chunk by chunk. The first chunk's length is given; after each chunk, a
        // single char holds the next chunk's length and is then skipped. For example, with a first
        // length of 6 the chunk covers positions 0 to 5, position 6 holds the next length, and the
        // next chunk starts at 7.
        int length = encoded.length();
        int chunkLength = firstLength;
        int index = -1;
        while (true) {
            // Moves index past the length char read on the previous pass; on the first pass it
            // moves from -1 to 0.
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int k = 0;
            // The do-while reads chars[0] before testing, so each chunk must be at least one char
            // long.
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk; for example,
                // k = 8 uses case 1.
                switch (k % 7) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 57;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                // Each char is combined by XOR with the call's key and the position mask.
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            // Interning makes equal decoded entries share one String instance.
            table[count++] = new String(chars).intern();
            // Once index reaches or passes the input length, the count of filled entries is
            // returned to the caller.
            if ((index += chunkLength) >= length) {
                return count;
            }
            chunkLength = encoded.charAt(index);
        }
    }

}
