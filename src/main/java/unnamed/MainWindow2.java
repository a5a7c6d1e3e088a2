package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

public class MainWindow2 extends JFrame implements ProgressListener, KeyHandler {

    public static final int defaultMode = 0;
    private static final String keyB;
    private static final int iconSize = 32;
    public static final String versionTag;
    private static final String instance;
    private static final Predicate<BaseShape> typeFilterA;
    private static final Predicate<BaseShape> typeFilterB;
    private static final Predicate<BaseShape> typeFilterC;
    private static final Predicate<BaseShape> typeFilterD;
    private static final Predicate<BaseShape> typeFilterE;
    private static final Predicate<BaseShape> typeFilterF;
    private static final Predicate<BaseShape> typeFilterG;
    private static final Predicate<BaseShape> typeFilterH;
    private static final Predicate<BaseShape> typeFilterI;
    private static MainWindow2 instance2;

    private EditableDocument viewer;
    private OptionsDialog prompt;

    static final FileFilter dataFileFilter;
    static final FileFilter projectFileFilter;
    private static final String[] defaultColumns;

    AppContext2 project = null;
    Owner treeView = null;
    private PropertyMap initialSettings = null;
    private Job job = null;
    LoadOptions report = new LoadOptions();
    private String label = "";
    ProgressDialog3 progressDialog = new ProgressDialog3();
    InfoPanel sidePanel = null;
    private PropertyMap settings = new PropertyMap();
    boolean keyNavigationEnabled = false;
    JRadioButton alwaysOnTopBox = null;
    long lastUpdate;
    private Map<ExportKey, Path> exportDirectories = new HashMap<>();

    public static MainWindow2 getInstance() {
        return instance2;
    }

    public AppContext2 getProject() {
        return project;
    }

    public BaseShape getSelected() {
        return (treeView != null) ? treeView.getSelectedItem() : null;
    }

    public PropertyMap getSettings() {
        return settings;
    }

    public String getLabel() {
        return label;
    }

    public MainWindow2(AppContext2 project, PropertyMap initialSettings2, String label2, PropertyMap settings2) {
        instance2 = this;
        settings = settings2;
        setAlwaysOnTop(false);
        this.project = project;
        this.label = label2;
        this.initialSettings = initialSettings2;
        addWindowFocusListener(new FocusHandler(this));
        setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getPrefixedUrl(strings[7])));
        buildLayout(project);
        MotionConfig.markDirty();
        setTitle(buildTitle());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pack();
        setSize(1300, 800);

        setLocationRelativeTo(project.getWindow());
    }

    private String buildTitle() {
        String title = "";
        if (FeatureFlags.PLATINE_DETECTION.isEnabled()) {
            title = Messages.get(strings[88]);
        } else {
            title = Messages.get(strings[15]);
        }
        return title;
    }

    private void buildLayout(AppContext2 project2) {
        JPanel container = new JPanel(new BorderLayout(8, 8));
        container.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        treeView = new Owner(this, project2, true);
        treeView.setMinimumSize(new Dimension(20, 20));
        project.add((ExportSource) treeView);
        project.add(treeView.getView().getFilter());
        project.add(treeView);
        AppContext4.getInstance().add(treeView);
        JobFactory.register(treeView);

        JSplitPane topPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createTopPane(),
                this.treeView);
        topPane.setDividerLocation(0.3d);
        topPane.setOneTouchExpandable(true);
        topPane.setResizeWeight(0.25d);
        container.add(topPane, strings[14]);

        Layout sharedLayout = AppContext4.getOptions().getLayout();
        JTabbedPane tablePane = createTabbedPane(sharedLayout);

        JSplitPane mainPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePane, container);
        mainPane.setOneTouchExpandable(true);
        mainPane.setDividerLocation(0.6d);
        mainPane.setResizeWeight(0.25d);

        getContentPane().add(strings[55], createToolBar());
        getContentPane().add(strings[61], mainPane);
    }

    private JTabbedPane createTabbedPane(Layout sharedLayout) {
        List<Predicate<BaseShape>> predicates = new ArrayList<>();
        predicates.add(typeFilterC);
        predicates.add(typeFilterD);
        boolean flag2 = ModeToolBar.isFlagOff();
        predicates.add(typeFilterI);
        predicates.add(typeFilterH);
        predicates.add(typeFilterE);

        List<String> layoutKeys = new ArrayList<>();
        layoutKeys.add(strings[19]);
        layoutKeys.add(strings[72]);
        layoutKeys.add(strings[47]);
        layoutKeys.add(strings[49]);
        layoutKeys.add(strings[41]);

        List<String> tabLabels = new ArrayList<>();
        tabLabels.add(Messages.get(strings[94]));
        tabLabels.add(Messages.get(strings[110]));
        tabLabels.add(Messages.get(strings[113]));
        tabLabels.add(Messages.get(strings[20]));
        tabLabels.add(Messages.get(strings[36]));

        List<String> tooltips = new ArrayList<>();
        tooltips.add(Messages.get(strings[118]));
        tooltips.add(Messages.get(strings[43]));
        tooltips.add(Messages.get(strings[35]));
        tooltips.add(Messages.get(strings[63]));
        tooltips.add(Messages.get(strings[65]));

        JTabbedPane tabbedPane = new JTabbedPane();

        for (int i = 0; i < predicates.size(); i++) {
            Predicate<BaseShape> predicate = predicates.get(i);
            String layoutKey = layoutKeys.get(i);
            ViewTab viewTab = new ViewTab(project, this, predicate);
            project.add(viewTab);
            AppContext5.getStore().add((StoreEntry) viewTab);
            viewTab.setLayout(sharedLayout);

            TreeNode rootNode = viewTab.getNode();
            String[] fieldNames = MotionConfig.getFieldNames(layoutKey);
            boolean flagged = MotionConfig.isFlagged(layoutKey);
            int colIndex = MotionConfig.getColumnCount(layoutKey);
            PropertyMap fieldA = ConfigParser.toPropertyMap(fieldNames);
            PropertyMap fieldB = ConfigParser.toPropertyMapAlt(fieldNames);
            ArrayList contextList = MotionConfig.getEntries(layoutKey);
            PropertyMap scales = MotionConfig.getOptions(layoutKey);
            TreeModel model = new TreeModel(rootNode, fieldNames);
            model.addTreeModelListener(new TreeListener());
            ViewCountTreeTable table = new ViewCountTreeTable(viewTab, model,
                    MotionConfig.settings, flagged, colIndex, fieldA, fieldB, contextList, scales);
            viewTab.setTable(table);
            AppContext4.getInstance().add(table);
            table.setTableOptions(project.getTableOptions());
            table.setAutoCreateRowSorter(true);
            String[] columnKeys = defaultColumns;
            String userColumns = MotionConfig.getDefaultColumns(layoutKey);
            if (userColumns != null) {
                columnKeys = userColumns.split("");
            }

            SearchFilterPanel searchPanel = new SearchFilterPanel(project, columnKeys);
            searchPanel.register(table);

            JPanel tabPanel = new JPanel(new BorderLayout());
            tabPanel.add(searchPanel, strings[4]);
            tabPanel.add(new JScrollPane(table), strings[61]);

            MotionConfig.jointLists.add(viewTab);
            tabbedPane.addTab(tabLabels.get(i), null, tabPanel, tooltips.get(i));
        }
        return tabbedPane;
    }

    private JTabbedPane createTopPane() {
        JTabbedPane tabPane = new JTabbedPane();
        initViewer();
        tabPane.addTab(Messages.get(strings[18]), null, viewer, Messages.get(strings[32]));
        sidePanel = new InfoPanel(null, this, treeView);
        JScrollPane sidePane = new JScrollPane(sidePanel);
        tabPane.addTab(Messages.get(strings[53]), null, sidePane, Messages.get(strings[48]));
        tabPane.setSelectedIndex(1);
        return tabPane;
    }

    private void initViewer() {
        viewer = new ViewerDocument(this, project, RefreshMode.MANUAL, true, null);
        viewer.setCaption(strings[98]);
        viewer.setAutoRefresh(false);
        viewer.setResolution(Resolution.SCAN, false, true);
        viewer.setResolution(Resolution.UHD, false, true);
        viewer.setResolution(Resolution.SCANUHD, false, true);
        viewer.setGridVisible(false);
        viewer.setFitToView(false);
        viewer.setZoomEnabled(true);
        viewer.setAxesVisible(false);
        viewer.setMinimumSize(new Dimension(20, 20));
        viewer.setHeader(strings[45]);
        viewer.setFooter(strings[70]);
        viewer.setSmooth(true);
        project.add((ExportSource) viewer);
        viewer.getView().setStyle(ViewStyle.ESON);
        viewer.getView().setProjection(Projection.ORTHOGRAPHIC);
        viewer.getView().setCameraLinked(false);
        project.add(viewer.getView().getFilter());
        project.add(viewer);
    }

    final BaseShape getCurrentElement() {
        return treeView != null ? treeView.getSelectedItem() : null;
    }

    public void showWindow(boolean visible) {
        ConnectOptions step = AppContext4.getOptions();
        viewer.setActive(visible);
        if (visible) {
            viewer.setOptions(step);
        }
        this.setVisible(visible);
        if (treeView != null) {
            treeView.setActive(visible);
        }
    }

    private JToolBar createToolBar() {
        JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
        toolbar.setFloatable(false);

        addPinButton(toolbar);
        toolbar.addSeparator(new Dimension(32, 32));
        addLayoutButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        addDeleteButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        addCopyButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        addFilterButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        addSearchButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        JLabel spcr1 = new JLabel("");
        spcr1.setBorder(new EmptyBorder(0, 20, 0, 10));
        spcr1.setMinimumSize(new Dimension(200, 30));
        toolbar.add(spcr1);

        toolbar.add(progressDialog);
        progressDialog.setVisible(false);

        String promptVal = Messages.get(strings[93]);
        promptVal = ComponentUtil.colorText(Color.BLUE, promptVal);
        new DropHandler(toolbar, promptVal, true, this::importFiles);
        return toolbar;
    }

    private void addSearchButton(JToolBar toolbar) {
        Messages tooltip = new Messages(strings[10]);
        SearchAction searchAction = new SearchAction(this, "");
        JButton button = ButtonFactory.createButton(null,
                ButtonFactory.loadIcons(new String[]{strings[105]}), keyB,
                null, searchAction, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        toolbar.add(button);
    }

    private void addFilterButton(JToolBar toolbar) {
        Messages tooltip = new Messages(strings[100]);
        FilterAction filterAction = new FilterAction(this, "");
        JButton button = ButtonFactory.createButton(null,
                ButtonFactory.loadIcons(new String[]{strings[71]}), keyB,
                null, filterAction, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        toolbar.add(button);
    }

    private void addCopyButton(JToolBar toolbar) {
        Messages tooltip = new Messages(strings[40]);
        CopyAction copyAction = new CopyAction(this, "");
        JButton button = ButtonFactory.createButton(null,
                ButtonFactory.loadIcons(new String[]{strings[29]}), strings[2],
                null, copyAction, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        toolbar.add(button);
    }

    private void addDeleteButton(JToolBar toolbar) {
        Messages tooltip = new Messages(strings[23]);
        DeleteAction deleteAction = new DeleteAction(this, "");
        JButton button = ButtonFactory.createButton(null,
                ButtonFactory.loadIcons(new String[]{strings[51]}), keyB,
                null, deleteAction, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        toolbar.add(button);
    }

    private boolean confirm(String title, String message) {
        int button = JOptionPane.showConfirmDialog(this, message, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (button == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }

    private void addLayoutButton(JToolBar toolbar) {
        Layout layout = AppContext4.getOptions().getLayout();
        Messages tooltip = new Messages(strings[25]);
        LayoutAction layoutAction = new LayoutAction(this, "", layout);
        JButton button = ButtonFactory.createButton(null,
                ButtonFactory.loadIcons(new String[]{strings[38]}), keyB,
                null, layoutAction, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        toolbar.add(button);
    }

    private void addPinButton(JToolBar toolbar) {
        Messages tooltip = new Messages(strings[73]);
        PinAction pinAction = new PinAction(this, "");
        alwaysOnTopBox = ButtonFactory.createToggleButton(null,
                ButtonFactory.loadIcons(strings[74], strings[121]), keyB, null,
                pinAction, tooltip, 32);
        alwaysOnTopBox.setSelected(isAlwaysOnTop());
        toolbar.add(alwaysOnTopBox);
    }

    final void exportElements() {
        boolean flag = ModeToolBar.isEnabledFlag();
        ConnectOptions opts = AppContext4.getOptions();
        if (this.prompt == null) {
            this.prompt = new OptionsDialog(this);
        }
        if (this.prompt.showRelativeTo(this) == JOptionPane.CANCEL_OPTION) {
            return;
        }
        List<String> exportList = new ArrayList<>();
        if ((this.prompt.isOptionChecked(strings[77]))) {
            exportList.add(strings[0]);
        }
        if (this.prompt.isOptionChecked(strings[5])) {
            exportList.add(strings[109]);
        }
        if (this.prompt.isOptionChecked(strings[84])) {
            exportList.add(strings[52]);
        }
        if (CollectionUtils.isEmpty(exportList)) {
            return;
        }

        Path baseDir = resolveExportDirectory(opts);
        File file = baseDir.resolve(opts.getFileName()).toFile();
        PathChooser fileChooser = new PathChooser(baseDir.toFile());
        fileChooser.setDialogTitle(Messages.get(strings[128]));
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        String exportResults = "";
        exportBlock:
        {
            if (this.prompt.isFirstRadioSelected()) {
                Predicate<BaseShape> dynamicFilterX = null;
                for (String type : exportList) {
                    // with the flag set, a type also takes the filters of the types after it
                    if (type.equals(strings[0])) {
                        dynamicFilterX = (dynamicFilterX == null) ? typeFilterA : dynamicFilterX.or(typeFilterA);
                        if (!flag) continue;
                        dynamicFilterX = (dynamicFilterX == null) ? typeFilterB : dynamicFilterX.or(typeFilterB);
                        dynamicFilterX = (dynamicFilterX == null) ? typeFilterE : dynamicFilterX.or(typeFilterE);
                    } else if (type.equals(strings[109])) {
                        dynamicFilterX = (dynamicFilterX == null) ? typeFilterB : dynamicFilterX.or(typeFilterB);
                        if (!flag) continue;
                        dynamicFilterX = (dynamicFilterX == null) ? typeFilterE : dynamicFilterX.or(typeFilterE);
                    } else if (type.equals(strings[52])) {
                        dynamicFilterX = (dynamicFilterX == null) ? typeFilterE : dynamicFilterX.or(typeFilterE);
                    }
                }
                if (dynamicFilterX == null) {
                    return;
                }
                fileChooser.setDialogTitle(Messages.get(strings[13]));
                fileChooser.setDialogType(0);
                if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                file = fileChooser.getSelectedFile();
                exportDirectories.put(opts, file.toPath().getParent());
                List<BaseShape> exportElements = collectElements(dynamicFilterX, false, null);
                if (CollectionUtils.isEmpty(exportElements)) {
                    JOptionPane.showMessageDialog(this, Messages.get(strings[6]));
                    return;
                }
                String baseName = file.getAbsolutePath();
                Date today = new Date();
                String timeStr = new SimpleDateFormat(strings[122]).format(today);
                String extension = FilenameUtils.getExtension(baseName);
                String baseName2 = FilenameUtils.removeExtension(baseName);
                String fileName2 = new StringBuilder(String.valueOf(baseName2)).append("")
                        .append(timeStr).append("").append(extension).toString();
                if (!PathUtil.isValidName(fileName2)) {
                    JOptionPane
                            .showMessageDialog(this,
                                    new StringBuilder(strings[56]).append(fileName2).append(strings[68])
                                            .append(strings[30]).append(strings[28])
                                            .toString());
                    return;
                }
                exportResults = ExportWriter.exportTo(exportElements, baseName, fileName2);
                if (exportResults == null) {
                    break exportBlock;
                }
                JOptionPane.showMessageDialog(this, exportResults);
                if (!flag) {
                    break exportBlock;
                }
            }
            fileChooser.setDialogType(1);
            fileChooser.setSelectedFile(file);
            if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = fileChooser.getSelectedFile();
            exportDirectories.put(opts, file.toPath().getParent());
            String baseName = fileChooser.getSelectedFile().getAbsolutePath();
            String exportExt = strings[78];
            if (baseName.endsWith(exportExt)) {
                baseName = baseName.substring(0, baseName.length() - exportExt.length());
            }
            for (String type : exportList) {
                String typeBaseName = baseName;
                String[] columns = null;
                String exportedFile = strings[123];
                Predicate<BaseShape> typeFilter = null;
                String targetName;
                if (type.equals(strings[109])) {
                    targetName = new StringBuilder(String.valueOf(typeBaseName)).append(strings[89])
                            .append(exportExt).toString();
                    columns = MotionConfig.categoryExportColumns;
                    typeFilter = typeFilterB;
                } else if (type.equals(strings[52])) {
                    targetName = new StringBuilder(String.valueOf(typeBaseName)).append(strings[39])
                            .append(exportExt).toString();
                    columns = MotionConfig.exportColumns;
                    typeFilter = typeFilterE;
                } else if (type.equals(strings[0])) {
                    targetName = new StringBuilder(String.valueOf(typeBaseName)).append(strings[86])
                            .append(exportExt).toString();
                    columns = MotionConfig.exportColumns;
                    typeFilter = typeFilterA;
                } else {
                    targetName = "";
                }
                if (!targetName.equals("") && !ExportWriter.exportWithConfig(
                        collectElements(typeFilter, false, null), columns,
                        targetName, exportedFile)) {
                    JOptionPane.showMessageDialog(this, Messages.get(strings[82]));
                    return;
                }
            }
        }
        if (file != null && CollectionUtils.isNullOrEmpty(exportResults)) {
            Log.log.info(new StringBuilder(strings[117]).append(file).toString());
            Path parentPath = file.toPath().getParent();
            int result = JOptionPane.showConfirmDialog(this,
                    new StringBuilder(String.valueOf(Messages.get(strings[24]))).append(parentPath)
                            .append("\n").append(Messages.get(strings[85])).toString(),
                    strings[79], 0);
            if (result != JOptionPane.OK_OPTION) {
                return;
            }
            Dialogs.open(parentPath);
            if (!flag) {
                return;
            }
        }
        Log.log.fatal(strings[111]);
    }

    private List<BaseShape> collectElements(Predicate<BaseShape> filter, boolean flag2,
                                            ProgressCallback callback) {
        List<BaseShape> results = new ArrayList<>();
        if (callback != null) {
            callback.start(0);
        }
        forEachTable(bj -> {
            boolean flag3 = ModeToolBar.isFlagOff();
            if (filter != null && filter.test(bj)) {
                if (!flag2 || bj.hasFlag((byte) 2)) {
                    results.add(bj);
                    if (flag3) {
                        return;
                    }
                }
                if (callback != null) {
                    callback.step();
                }
            }

        });
        return results;
    }

    private void forEachTable(Consumer<BaseShape> action) {
        boolean flag = ModeToolBar.isEnabledFlag();
        for (ViewTab view : MotionConfig.jointLists) {
            if (view == null && !flag) {
                continue;
            }
            view.forEach(action);
        }
    }

    private void importFiles(File[] files) {
        boolean flag = ModeToolBar.isFlagOff();
        int index = 0;
        if (files.length > 0) {
            index = 0;
            String message = Messages.get(strings[27]);
            String title = Messages.get(strings[99]);
            if (JOptionPane.showConfirmDialog(instance2, message, title,
                    JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
                Layout layout = AppContext4.getOptions().getLayout();
                for (File file : files) {
                    String ext = FilenameUtils.getExtension(file.getAbsolutePath()).toLowerCase();
                    if (ext.equals(strings[101])) {
                        importFile(layout, file);
                        index++;
                    }
                }
            }
        }
    }

    private Path resolveExportDirectory(ExportKey source) {
        AppPaths paths = AppPaths.getInstance();
        Path dir = exportDirectories.computeIfAbsent(source, key -> {
            return resolveDirectoryWith(source, paths);
        });
        File dirFile = dir.toFile();
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            Log.log.warn(new StringBuilder(strings[107]).append(dir).append(strings[83]).toString());
        }
        return dir;
    }

    private Path resolveDirectoryWith(ExportKey source, AppPaths paths) {
        File directory = paths.getPath(source).toFile();
        if (!directory.exists()) {
            boolean created = directory.mkdirs();
            if (!created) {
                Log.log.error(strings[50] + directory.getAbsolutePath());
                JOptionPane.showMessageDialog(instance2, strings[129] + directory.getAbsolutePath(),
                        strings[11], 2);
                return paths.createPath(source, false);
            }
        }
        return directory.toPath();
    }

    private void importFile(Layout layout, File file) {
        Log.log.info(strings[119] + file.getName());
        LoadOptions options = new LoadOptions();
        String fileName = file.getName().trim();
        String ext = fileName.substring(fileName.lastIndexOf("") + 1).toLowerCase();
        if (!ext.equals(strings[91]) && !ext.equals(strings[114])) {
            return;
        }
        ElementType type = ElementType.DacElements;
        PropertyMap properties = Clock.createContext(type);
        Document2 doc = layout.createDocument(type.getSourceType(), type.getTargetType(), 0L,
                properties);
        Bookmark bookmark = doc.getBookmark();
        doc.finish();

        ModelXmlLoader importer = new ModelXmlLoader(project, options);
        importer.load(file.getAbsolutePath(), bookmark, null);
        DetailDialog detailDialog = new DetailDialog(Messages.get(strings[97]),
                Messages.get(strings[46]), options.getReport(), this);
        detailDialog.setDialogKey(strings[31]);
        detailDialog.setVisible(true);
    }

    private void editSettings() {
        String[] labels = {Messages.get(strings[103]), Messages.get(strings[8])};
        Integer[] values = {MotionConfig.primaryPercent, MotionConfig.secondaryPercent};
        Integer[] minimums = {0, 0};
        Integer[] maximums = {100, 100};

        ValueDialog dialog = new ValueDialog(Messages.get(strings[80]), true, "", this);
        Integer[] results = dialog.show(labels, values, minimums, maximums);
        if (results != null) {
            MotionConfig.primaryPercent = results[0];
            MotionConfig.secondaryPercent = results[1];
        }
    }

    public void refreshOnSelect(BaseShape b) {
        if (b == null) {
            return;
        }
        if (b.isSelectable()) {
            refreshElement(b);
        }
    }

    public void refreshOnChange(BaseShape b) {
        if (b == null) {
            return;
        }
        if (b.isEditable()) {
            refreshElement(b);
        }
    }

    public void refreshElement(BaseShape b) {
        if (b != null) {
            b.clearCache();
            b.setTimestamp(new Date(), true);
            b.setDirty(false);
            b.markChanged(ChangeType.RECALCULATE_SHAPE, false);
        }
        if (treeView != null) {
            if (treeView.getSelectedItem() == b) {
                treeView.refreshSelection();
            }
        }
        if (sidePanel != null) {
            sidePanel.refresh();
        }
    }

    public void applySettings(List<BaseShape> elements, List<PropertyMap> parameters) {
        boolean canceled = ModeToolBar.isEnabledFlag();
        if (report != null) {
            report.reset();
            report.put(strings[33], strings[115] + new Date().toString());
        }
        int index = 0;
        for (BaseShape element : elements) {
            PropertyMap parameter = parameters.get(index);
            PropertyMap options = (PropertyMap) parameter.get(strings[108]);
            boolean transformShape = parameter.getBoolean(strings[42], false);
            if (transformShape) {
                element.applyProperties(options, transformShape);
            }
            index++;
        }

        if (job != null) {
            job.cancel();
        }

        job = JobFactory.createJob(elements, parameters, label, settings, report);
        if (job != null) {
            job.addListener(this);
            Messages tooltip = new Messages(strings[112]);
            project.add(tooltip, 0, Messages.DEFAULT_TYPE);
            job.start();
        }
    }

    public void prepareEntries(List<BaseShape> elements, boolean skipLocked, boolean skipEmpty) {
        List<BaseShape> filteredElements = new ArrayList<>();
        boolean canceled = ModeToolBar.isEnabledFlag();
        List<PropertyMap> entries = new ArrayList<>();
        for (BaseShape element : elements) {
            boolean accepted = true;
            boolean force = element.isLocked();
            if (skipLocked) {
                if (force) {
                    continue;
                }
            }
            if (skipEmpty) {
                accepted = true;
                if (!(element instanceof GroupElement) || canceled) {
                    if (element.getKind().isEmpty()) {
                        accepted = false;
                    }
                }
            }
            if (!accepted) {
                continue;
            }
            filteredElements.add(element);
            PropertyMap parameter = new PropertyMap();
            parameter.put(strings[59], false);
            parameter.put(strings[95], false);
            if (element.hasChildren()) {
                for (int index = 0; index < 2; index++) {
                    parameter.put(strings[81] + index, true);
                }
                if (canceled) {
                    parameter.put(strings[66], true);
                }
            } else {
                parameter.put(strings[66], true);
            }
            parameter.put(strings[37], element.getTypeName().equals(strings[0]));
            entries.add(parameter);
        }
        applySettings(filteredElements, entries);
    }

    public void beginUpdate(List<BaseShape> elements) {
        lastUpdate = System.currentTimeMillis();
        prepareEntries(elements, false, false);
    }

    public void updateElements(List<BaseShape> elements, boolean skipLocked, boolean skipEmpty) {
        progressDialog.setVisible(true);
        progressDialog.setMessage(strings[21]);
        progressDialog.setIndeterminate(true);
        Log.log.info(strings[60]);
        boolean limit = ModeToolBar.isFlagOff();
        int count = 0;
        for (BaseShape element : elements) {
            boolean allowed = true;
            boolean force = element.isLocked();
            if (skipLocked && force) {
                continue;
            }
            if (skipEmpty) {
                allowed = true;
                if ((!(element instanceof GroupElement) || !limit) && (element.getKind().isEmpty())) {
                    allowed = false;
                }
            }
            if (!allowed) {
                continue;
            }
            if (element.isEditable()) {
                count++;
                refreshElement(element);
            }
        }
        sidePanel.refresh();
        Log.log.info(strings[92]);
        progressDialog.setVisible(false);
        progressDialog.setMessage("");

        JOptionPane.showMessageDialog(this, new Messages(strings[22], count),
                Messages.get(strings[69]), 1);
    }

    @Override
    public void onProgress(ProgressEvent event) {
        boolean limit = ModeToolBar.isFlagOff();
        PropertyMap data = event.getData();

        Job job = (Job) data.get(strings[58]);
        int operationIndex = (int) data.get(strings[96]);
        int status = (int) data.get(strings[90]);
        int count = (int) data.get(strings[102]);
        double ratio = (double) data.get(strings[1]);

        final int percent = (int) (ratio * 100);
        if (progressDialog != null) {
            if (status == 3) {
                SwingUtilities.invokeLater(new ProgressHideTask(this));
                SwingUtilities.invokeLater(new ProgressResetTask(this));
                if (limit) {
                    data.put(strings[125], Double.valueOf(ratio));
                    return;
                }
            }
            SwingUtilities.invokeLater(new ProgressShowTask(this));
            SwingUtilities.invokeLater(new ProgressUpdateTask(this, percent));
        }
        data.put(strings[125], Double.valueOf(ratio));
    }

    @Override
    public void setVisible(boolean b) {
        boolean flag = ModeToolBar.isEnabledFlag();
        if (b) {
            AppContext2.getInstance2().register(this);
            if (flag) {
                AppContext2.getInstance2().unregister(this);
            }
        } else {
            AppContext2.getInstance2().unregister(this);
        }
        super.setVisible(b);
    }

    @Override
    public boolean consumeKey(KeyEvent e) {
        if (keyNavigationEnabled) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_HOME:
                case KeyEvent.VK_END:
                    return true;
            }
        }
        return false;
    }

    public void refreshSelection() {
        BaseShape element = getCurrentElement();
        Set<BaseShape> selection = new HashSet<>();
        if (element != null) {
            selection.add(element);
        }
        ConnectOptions opts =
                (element != null) ? element.getCoordinates() : AppContext4.getOptions();
        viewer.setSelection(selection, opts, false);
        viewer.getView().setSelectionVisible(true);
        if (treeView != null) {
            treeView.setSelection(selection, opts, false);
        }
    }

    public void focusElement(BaseShape element) {
        viewer.getView().focus(element, null, true, CameraMode.LOOKAT);
        if (treeView != null) {
            treeView.getView().focus(element, null, true, CameraMode.LOOKAT);
        }
    }

    private static final String[] strings;

    static {
        String[] tempStrings = new String[130];
        int index = 0;

        // each segment is prefixed by its length; the second block is decoded with another key
        String data = "";
        int dataLength = data.length();
        char segmentLength = '\u000f';
        int position = -1;
        int key = 80;
        boolean secondBlock = false;
        while (true) {
            position++;
            final char[] charArray = data.substring(position, position + segmentLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                charArray[charIndex] = (char) (charArray[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < charArray.length);
            tempStrings[index++] = new String(charArray).intern();

            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = ' ';
            position = -1;
            key = 1;
            secondBlock = true;
        }
        strings = tempStrings;
        keyB = strings[54];
        versionTag = strings[67];
        instance = strings[75];
        typeFilterA = (bj) -> {
            if (strings[0].equals(bj.getTypeName()) || strings[57].equals(bj.getTypeName())) {
                return true;
            }
            return false;
        };
        typeFilterB = (bj) -> {
            return strings[109].equals(bj.getCategory());
        };
        typeFilterC = (bj) -> {
            return strings[0].equals(bj.getTypeName());
        };
        typeFilterD = (bj) -> {
            return strings[106].equals(bj.getTypeName());
        };
        typeFilterE = (bj) -> {
            return strings[52].equals(bj.getTypeName());
        };
        typeFilterF = (bj) -> {
            if (strings[109].equals(bj.getTypeName())
                    && !(strings[126].equals(bj.getProperty(strings[16])))) {
                return true;
            }
            return false;
        };
        typeFilterG = (bj) -> {
            if (strings[109].equals(bj.getTypeName())
                    && (strings[124].equals(bj.getProperty(strings[64])))) {
                return true;
            }
            return false;
        };
        typeFilterH = (bj) -> {
            if (strings[109].equals(bj.getTypeName())
                    && (strings[62].equals(bj.getProperty(strings[16])))) {
                return true;
            }
            return false;
        };
        typeFilterI = (bj) -> {
            if (strings[109].equals(bj.getTypeName())
                    && !(strings[9].equals(bj.getProperty(strings[16])))) {
                return true;
            }
            return false;
        };
        dataFileFilter = new FileNameExtensionFilter(strings[44], strings[104]);
        projectFileFilter = new FileNameExtensionFilter(strings[17], strings[101]);

        defaultColumns = new String[]{strings[87], strings[127], strings[26], strings[116],
                strings[3], strings[12], strings[120], strings[34], strings[76]};
    }
}
