package unnamed;

import annotations.NonNull;

import toolbar.ToolbarButton;
import toolbar.ToolbarItem;
import toolbar.ToggleButton;
import toolbar.MenuEntry;
import toolbar.BackgroundFill;
import toolbar.IconLoader;
import toolbar.Icon2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class NavigationMenu
extends ToolbarItem {
    private static final int ICON_SIZE = 30;
    private static final String[] STRINGS;

    // Decodes the string table used for icon names and message keys.
    static {
        String[] decoded = new String[63];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u000f';
        int offset = -1;
        outer: while (true) {
            int key = 63;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int section = -1;
            while (true) {
                int currentSection = section;
                int sectionAlias = section;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentSection) {
                                case 0:
                                    {
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < encodedLength) {
                                            chunkLength = encoded.charAt(offset);
                                            break;
                                        }
                                        STRINGS = decoded;
                                        break outer;
                                    }
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0016';
                                    offset = -1;
                                    break;
                            }
                            key = 84;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            section = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int keyValue = currentKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int mixKey = keyValue;
                        char original = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 95;
                                break;
                            case 1:
                                salt = 60;
                                break;
                            case 2:
                                salt = 124;
                                break;
                            case 3:
                                salt = 17;
                                break;
                            case 4:
                                salt = 66;
                                break;
                            case 5:
                                salt = 78;
                                break;
                            default:
                                salt = 35;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (mixKey ^ salt));
                        index++;
                        if (currentKey != 0) {
                            state = 1;
                            break;
                        }
                        keyValue = currentKey;
                        target = buffer;
                        position = currentKey;
                    }
                }
            }
        }
    }

    private static final Path ICON_DIR = Paths.get(STRINGS[1], STRINGS[29]);
    private static final Paint NORMAL_PAINT = new Color(160, 160, 160, 250);
    private static final Paint HOVER_PAINT = new Color(160, 160, 160, 150);
    private static final Paint ACTIVE_PAINT = new Color(180, 180, 180, 250);
    private float scale = 0.0f;

    NavigationMenu(Document5 document) {
        super(document);
        this.normalPaint = NORMAL_PAINT;
        this.activePaint = ACTIVE_PAINT;
        this.hoverPaint = HOVER_PAINT;
    }

    NavigationMenu(NavigationMenu navigationMenu) {
        super(navigationMenu.owner);
        this.normalPaint = navigationMenu.normalPaint;
        this.activePaint = navigationMenu.activePaint;
        this.hoverPaint = navigationMenu.hoverPaint;
        this.indent = navigationMenu.indent;
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    @Override
    protected int getTriggerEvent() {
        return EventType.EVT_TYPE_MOUSE_PRESSED.combine(EventType.EVT_TYPE_MOUSE_RELEASED);
    }

    @Override
    public int getItemHeight() {
        return super.getItemHeight();
    }

    private Integer getDepth() {
        return CollectionUtils.maxOrDefault(this.entries, MenuEntry::getLevel, 0);
    }

    @Override
    public RoundRectangle2D createShape(Dimension dimension) {
        int height = this.getItemHeight();
        int width = this.getWidth();
        int x = this.getDepth() + 1;
        int y = (int)((float)(dimension.height - height) * this.scale / 2.0f);
        return new RoundRectangle2D.Double(x, y, width, height, 10.0, 10.0);
    }

    private static NavigationMenu buildMenu(NavigationMenu navigationMenu, MenuAction menuAction) {
        NavigationMenu submenu = new NavigationMenu(navigationMenu);
        submenu.setExpanded(false);
        List<ToolbarButton> list = NavigationMenu.createItems(navigationMenu.getDocument(), menuAction);
        list.forEach(submenu::add);
        return submenu;
    }

    private static List<ToolbarButton> createItems(Document5 document, MenuAction menuAction) {
        ArrayList<ToolbarButton> arrayList = new ArrayList<ToolbarButton>();
        switch (menuAction) {
            case MOVE_AROUND: {
                arrayList.add(NavigationMenu.createViewItem(document, ViewDirection.FRONT, STRINGS[10]));
                arrayList.add(NavigationMenu.createViewItem(document, ViewDirection.RIGHT, STRINGS[11]));
                arrayList.add(NavigationMenu.createViewItem(document, ViewDirection.BACK, STRINGS[19]));
                arrayList.add(NavigationMenu.createViewItem(document, ViewDirection.LEFT, STRINGS[17]));
                arrayList.add(NavigationMenu.createViewItem(document, ViewDirection.UP, STRINGS[50]));
                arrayList.add(NavigationMenu.createViewItem(document, ViewDirection.DOWN, STRINGS[24]));
                arrayList.add(NavigationMenu.createViewItem(document, ViewDirection.LEFT_45, STRINGS[14]));
                arrayList.add(NavigationMenu.createViewItem(document, ViewDirection.RIGHT_45, STRINGS[9]));
                return arrayList;
            }
            case MOVE_LEGACY: {
                arrayList.add(NavigationMenu.createMoveItem(document, MoveDirection.MOVE_RIGHT, STRINGS[13]));
                arrayList.add(NavigationMenu.createMoveItem(document, MoveDirection.MOVE_LEFT, STRINGS[22]));
                arrayList.add(NavigationMenu.createMoveItem(document, MoveDirection.MOVE_UP, STRINGS[27]));
                arrayList.add(NavigationMenu.createMoveItem(document, MoveDirection.MOVE_DOWN, STRINGS[8]));
            }
            // the legacy menu also gets the forward and backward items
            case ZOOM: {
                arrayList.add(NavigationMenu.createMoveItem(document, MoveDirection.MOVE_FORWARD, STRINGS[47]));
                arrayList.add(NavigationMenu.createMoveItem(document, MoveDirection.MOVE_BACKWARD, STRINGS[31]));
            }
        }
        return arrayList;
    }

    private static ToolbarButton createViewItem(Document5 document, ViewDirection viewDirection, String iconName) {
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(iconName), 30, document);
        ToolbarButton toolbarButton = new ToolbarButton(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[6].concat(viewDirection.name())), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        toolbarButton.setOnAction(actionEvent -> document.setViewDirection(viewDirection));
        return toolbarButton;
    }

    private static ToolbarButton createMoveItem(Document5 document, MoveDirection moveDirection, String iconName) {
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(iconName), 30, document);
        ToolbarButton toolbarButton = new ToolbarButton(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[32].concat(moveDirection.name())), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        toolbarButton.setOnAction(actionEvent -> moveDirection.apply(document));
        return toolbarButton;
    }

    public static NavigationMenu create(@NonNull Document5 document, List<MenuAction> list) {
        NavigationMenu navigationMenu = new NavigationMenu(document);
        navigationMenu.scale = 1.0f;
        NavigationMenu.populate(navigationMenu, list);
        return navigationMenu;
    }

    private static void populate(NavigationMenu navigationMenu, List<MenuAction> list) {
        if (navigationMenu == null || list == null) {
            return;
        }
        for (MenuAction menuAction : list) {
            switch (menuAction) {
                case ZOOM: {
                    NavigationMenu.addZoomItems(navigationMenu);
                    break;
                }
                case MOVE_AROUND: {
                    NavigationMenu.addMoveAroundItem(navigationMenu);
                    break;
                }
                case MOVE_LEGACY: {
                    NavigationMenu.addMoveLegacyItem(navigationMenu);
                    break;
                }
                case SWITCH_STATIONS: {
                    NavigationMenu.addStationItems(navigationMenu);
                    break;
                }
                case LOCALIZE_ON_2D: {
                    NavigationMenu.addCameraItems(navigationMenu);
                    break;
                }
                case PROJECTION_CAMERA: {
                    NavigationMenu.addPerspectiveItem(navigationMenu);
                    break;
                }
                case FOREIGN_STATIONS: {
                    if (AppContext5.isForeignStationsEnabled()) {
                        NavigationMenu.addOverlayItem(navigationMenu);
                    }
                    break;
                }
                case DISPLAY_STATIONS: {
                    NavigationMenu.addGridItem(navigationMenu);
                    break;
                }
                case DISPLAY_POINT_CLOUD: {
                    NavigationMenu.addViewModeItem(navigationMenu);
                    break;
                }
                case DISPLAY_AUTOLOAD: {
                    NavigationMenu.addAutoloadItem(navigationMenu);
                    break;
                }
                case SEPARATOR: {
                    NavigationMenu.addDivider(navigationMenu);
                    break;
                }
                case FLY_WALK: {
                    NavigationMenu.add3DItem(navigationMenu);
                    break;
                }
                case SCREENSHOT: {
                    NavigationMenu.addViewItems(navigationMenu);
                    break;
                }
                case HUMAN_HEIGHT: {
                    NavigationMenu.addCompassItem(navigationMenu);
                    break;
                }
                case RESET_VIEW: {
                    NavigationMenu.addResetItems(navigationMenu);
                }
            }
        }
    }

    private static void addZoomItems(NavigationMenu navigationMenu) {
        NavigationMenu.createItems(navigationMenu.getDocument(), MenuAction.ZOOM).forEach(navigationMenu::add);
    }

    private static void addViewItems(NavigationMenu navigationMenu) {
        NavigationMenu.addAction(navigationMenu, STRINGS[51], STRINGS[25], STRINGS[26], actionEvent -> AppContext2.getInstance().takeScreenshot(navigationMenu.getDocument()));
    }

    private static void addCameraItems(NavigationMenu navigationMenu) {
        NavigationMenu.addAction(navigationMenu, STRINGS[41], STRINGS[34], STRINGS[39], actionEvent -> {
            Document5 document = navigationMenu.getDocument();
            Document ownerDocument = document != null ? document.getOwnerDocument() : null;
            if (ownerDocument != null) {
                AppContext2.getInstance().localizeOn2D(ownerDocument, true, true);
            }
        });
    }

    private static void addStationItems(@NonNull NavigationMenu navigationMenu) {
        NavigationMenu.addAction(navigationMenu, STRINGS[52], STRINGS[33], STRINGS[5], actionEvent -> {
            Document5 document = navigationMenu.getDocument();
            if (document != null) {
                document.previousStation();
            }
        });
        NavigationMenu.addAction(navigationMenu, STRINGS[2], STRINGS[23], STRINGS[3], actionEvent -> {
            Document5 document = navigationMenu.getDocument();
            if (document != null) {
                document.nextStation();
            }
        });
    }

    public static NavigationMenu withAction(NavigationMenu navigationMenu, Document5 document, String label, String iconName, String pressedIconName, Consumer<ActionEvent2> consumer) {
        if (navigationMenu == null) {
            navigationMenu = NavigationMenu.create(document, null);
        }
        NavigationMenu.addAction(navigationMenu, label, iconName, pressedIconName, consumer);
        return navigationMenu;
    }

    private static void addResetItems(NavigationMenu navigationMenu) {
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(STRINGS[60]), 30, navigationMenu);
        Icon2 pressedIcon = IconLoader.load(ICON_DIR.resolve(STRINGS[12]), 30, navigationMenu);
        ToolbarButton toolbarButton = new ToolbarButton(icon, pressedIcon, Color.DARK_GRAY, new Messages(STRINGS[28]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        toolbarButton.setOnAction(actionEvent -> navigationMenu.getDocument().resetView());
        navigationMenu.add(toolbarButton);
    }

    public static void addAction(NavigationMenu navigationMenu, String label, String iconName, String pressedIconName, Consumer<ActionEvent2> consumer) {
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(iconName), 30, navigationMenu);
        Icon2 pressedIcon = IconLoader.load(ICON_DIR.resolve(pressedIconName), 30, navigationMenu);
        ToolbarButton toolbarButton = new ToolbarButton(icon, pressedIcon, Color.DARK_GRAY, new Messages(label), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        toolbarButton.setOnAction(consumer);
        navigationMenu.add(toolbarButton);
    }

    private static void addDivider(ToolbarItem toolbarItem) {
        BackgroundFill backgroundFill = new BackgroundFill();
        IconLoader.fill(backgroundFill, Color.BLACK);
        toolbarItem.add(backgroundFill);
    }

    private static void addPerspectiveItem(NavigationMenu navigationMenu) {
        ToolbarButton toolbarButton = new ToolbarButton(30, new Messages(STRINGS[55]));
        NavigationMenu.bindToggleIcons(toolbarButton, IconLoader.load(ICON_DIR.resolve(STRINGS[49]), 30, navigationMenu), IconLoader.load(ICON_DIR.resolve(STRINGS[45]), 30, navigationMenu), () -> navigationMenu.getDocument().getProjection() == Projection.PERSPECTIVE);
        toolbarButton.setOnAction(actionEvent -> {
            Document5 document = navigationMenu.getDocument();
            if (document.getProjection() == Projection.PERSPECTIVE) {
                document.setProjection(Projection.ORTHOGRAPHIC);
                return;
            }
            document.setProjection(Projection.PERSPECTIVE);
        });
        navigationMenu.add(toolbarButton);
    }

    private static void addAutoloadItem(NavigationMenu navigationMenu) {
        if (!FeatureFlags.ImportAutoload.isEnabled()) {
            return;
        }
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(STRINGS[4]), 30, navigationMenu);
        ToolbarButton toolbarButton = new ToolbarButton(icon, icon, Color.DARK_GRAY, new Messages(STRINGS[16]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        Document2 activeDocument = AppContext5.getInstance().getActiveDocument();
        if (activeDocument != null) {
            ProjectElement autoloadElement = activeDocument.getElements().get(ElementType.AutoloadFiles);
            Document5 document = navigationMenu.getDocument();
            if (autoloadElement != null && autoloadElement.isEnabled()) {
                toolbarButton.setTooltip(new Messages(STRINGS[62]));
                Icon2 activeIcon = IconLoader.load(ICON_DIR.resolve(STRINGS[56]), 30, navigationMenu);
                if (document instanceof EditableDocument) {
                    NavigationMenu.bindToggleIcons(toolbarButton, activeIcon, icon, autoloadElement::isDrawnIn3D);
                    toolbarButton.setOnAction(toolBarEvent -> autoloadElement.setFlag(LayerFlag.DRAWN_IN_3D, autoloadElement.isDrawnIn(document) == false, true));
                } else if (document instanceof MapView) {
                    NavigationMenu.bindToggleIcons(toolbarButton, activeIcon, icon, autoloadElement::isDrawnInMap);
                    toolbarButton.setOnAction(toolBarEvent -> autoloadElement.setFlag(LayerFlag.DRAWN_IN_MAP, autoloadElement.isDrawnIn(document) == false, true));
                }
            }
        }
        navigationMenu.add(toolbarButton);
    }

    private static void addOverlayItem(NavigationMenu navigationMenu) {
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(STRINGS[59]), 30, navigationMenu);
        Icon2 pressedIcon = IconLoader.load(ICON_DIR.resolve(STRINGS[44]), 30, navigationMenu);
        ToolbarButton toolbarButton = new ToolbarButton(icon, pressedIcon, Color.DARK_GRAY, new Messages(STRINGS[43]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        toolbarButton.setOnAction(actionEvent -> AppContext2.getInstance().setForeignStationsVisible(AppContext2.getInstance().isForeignStationsVisible() == false, true));
        NavigationMenu.bindToggleIcons(toolbarButton, icon, pressedIcon, () -> AppContext2.getInstance().isForeignStationsVisible());
        navigationMenu.add(toolbarButton);
    }

    private static void addGridItem(NavigationMenu navigationMenu) {
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(STRINGS[38]), 30, navigationMenu);
        ToolbarButton toolbarButton = new ToolbarButton(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[53]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        toolbarButton.setOnAction(actionEvent -> {
            Document5 document = navigationMenu.getDocument();
            document.setStationsVisible(document.isStationsVisible() == false, true);
        });
        NavigationMenu.bindToggleIcons(toolbarButton, icon, IconLoader.load(ICON_DIR.resolve(STRINGS[58]), 30, navigationMenu), navigationMenu.getDocument()::isStationsVisible);
        navigationMenu.add(toolbarButton);
    }

    private static void addViewModeItem(NavigationMenu navigationMenu) {
        AppContext2 appContext = AppContext2.getInstance();
        if (appContext == null) {
            Log.log.error(STRINGS[40]);
            return;
        }
        ToolbarButton toolbarButton = new ToolbarButton(30, new Messages(STRINGS[42]));
        toolbarButton.setOnAction(actionEvent -> appContext.setPointCloudVisible(navigationMenu.getDocument().isPointCloudVisible() == false, ViewMode.VIEW3D));
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(STRINGS[15]), 30, navigationMenu);
        NavigationMenu.bindToggleIcons(toolbarButton, IconLoader.load(ICON_DIR.resolve(STRINGS[48]), 30, navigationMenu), icon, navigationMenu.getDocument()::isPointCloudVisible);
        navigationMenu.add(toolbarButton);
    }

    private static void add3DItem(NavigationMenu navigationMenu) {
        if (!(navigationMenu.getDocument() instanceof EditableDocument)) {
            Log.log.error(STRINGS[30]);
            return;
        }
        EditableDocument editableDocument = (EditableDocument)navigationMenu.getDocument();
        ToolbarButton toolbarButton = new ToolbarButton(30, new Messages(STRINGS[57]));
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(STRINGS[20]), 30, navigationMenu);
        NavigationMenu.bindToggleIcons(toolbarButton, IconLoader.load(ICON_DIR.resolve(STRINGS[54]), 30, navigationMenu), icon, editableDocument::isWalkMode);
        toolbarButton.setOnAction(actionEvent -> editableDocument.toggleWalkMode());
        navigationMenu.add(toolbarButton);
    }

    private static void addCompassItem(NavigationMenu navigationMenu) {
        if (!(navigationMenu.getDocument() instanceof EditableDocument)) {
            Log.log.error(STRINGS[21]);
            return;
        }
        EditableDocument editableDocument = (EditableDocument)navigationMenu.getDocument();
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(STRINGS[0]), 30, navigationMenu);
        ToolbarButton toolbarButton = new ToolbarButton(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[18]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        toolbarButton.setOnAction(actionEvent -> editableDocument.applyHumanHeight());
        navigationMenu.add(toolbarButton);
    }

    private static void bindToggleIcons(@NonNull ToolbarButton toolbarButton, @NonNull Paint primaryPaint, @NonNull Paint secondaryPaint, @NonNull BooleanSupplier booleanSupplier) {
        IconLoader.setIcon(toolbarButton, IconLoader.conditional(primaryPaint, secondaryPaint, booleanSupplier));
        IconLoader.setAlternateIcon(toolbarButton, IconLoader.conditional(secondaryPaint, primaryPaint, booleanSupplier));
    }

    private static void addMoveAroundItem(NavigationMenu navigationMenu) {
        NavigationMenu submenu = NavigationMenu.buildMenu(navigationMenu, MenuAction.MOVE_AROUND);
        navigationMenu.add((MenuEntry) submenu);
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(STRINGS[7]), 30, navigationMenu);
        Icon2 expandedIcon = IconLoader.load(ICON_DIR.resolve(STRINGS[61]), 30, navigationMenu);
        ToggleButton toggleButton = new ToggleButton(icon, icon, expandedIcon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[46]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        toggleButton.setOnAction(toolBarEvent -> submenu.setExpanded(submenu.isExpanded() == false));
        navigationMenu.add((MenuEntry) toggleButton);
    }

    private static void addMoveLegacyItem(NavigationMenu navigationMenu) {
        NavigationMenu submenu = NavigationMenu.buildMenu(navigationMenu, MenuAction.MOVE_LEGACY);
        navigationMenu.add((MenuEntry) submenu);
        Icon2 icon = IconLoader.load(ICON_DIR.resolve(STRINGS[35]), 30, navigationMenu);
        Icon2 expandedIcon = IconLoader.load(ICON_DIR.resolve(STRINGS[36]), 30, navigationMenu);
        ToggleButton toggleButton = new ToggleButton(icon, icon, expandedIcon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[37]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        toggleButton.setOnAction(toolBarEvent -> submenu.setExpanded(submenu.isExpanded() == false));
        navigationMenu.add((MenuEntry) toggleButton);
    }

}
