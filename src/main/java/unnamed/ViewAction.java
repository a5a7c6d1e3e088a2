/*
 * Builds the context-menu entries shown for a joint element, with one submenu per menu action type
 * and one item per view mode that applies. buildEntries is the entry point: it finds the view mode
 * of the source component, then for each action type creates six ViewAction records that share one
 * list and calls execute on each. execute dispatches on the action, and locate, show, hide or
 * isolate then dispatch on the view, each adding at most one entry or a range group. Every added
 * entry holds a Runnable that later changes visibility, isolation, selection or lookup through the
 * application context. The boolean passed to each entry comes from shouldInclude.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;
import rv3D.Nullable;

/**
 * Executable information of menu item
 *
 * @param view menu view mode for which item is built
 * @param action executable action menu item represents
 * @param entries list the created menu items are added to
 * @param element related command element object
 * @param component source component
 * @param fromView flag passed to the created menu items
 * @param core related program core unit
 */
public record ViewAction(ViewMode view, MenuActionType action, List<MenuEntry> entries, Joint element, Component component, boolean fromView, @Nullable @Nullable2 Workspace core) {

    /**
     * Set once in the static block from strings[32], the same table entry several methods below
     * use as an entry description.
     */
    private static final String label;

    /**
     * Turns the view mode the menu was opened from into the boolean flag by calling shouldInclude
     * for this action and view, then delegates to the canonical constructor.
     */
    public ViewAction(ViewMode eView, MenuActionType eAction, List<MenuEntry> entries, Joint element, Component component, ViewMode eFromView, Workspace core) {
        this(eView, eAction, entries, element, component, shouldInclude(eAction, eView, eFromView), core);
    }

    /**
     * view, action, entries and element must be non-null; component is null when buildEntries had
     * no event, and core may be null, which addSelectEntry checks before refreshing.
     */
    public ViewAction(ViewMode view, MenuActionType action, List<MenuEntry> entries, Joint element, Component component, boolean fromView, @Nullable2 Workspace core) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(action);
        Objects.requireNonNull(entries);
        Objects.requireNonNull(element);
        this.view = view;
        this.action = action;
        this.entries = entries;
        this.element = element;
        this.component = component;
        this.fromView = fromView;
        this.core = core;
    }

    /**
     * Returns true only if an entry was added to the shared list; action types without a case are
     * logged at debug level and add nothing.
     */
    public boolean execute() {
        return switch (action) {
            case LOCATE -> this.locate();
            case SHOW -> this.show();
            case HIDE -> this.hide();
            case ISOLATE -> this.isolate();
            default -> {
            	Log.log.debug(strings[30], action);
                yield false;
                
            }
        };
    }

    /**
     * GROUP_BROWSER and EXPLORE get entries only here, since show, hide and isolate return false
     * for both views; POV falls back to executeDefault.
     */
    private boolean locate() {
        return switch (view) {
            case POV -> this.executeDefault();
            case TOP_VIEW -> TrackMenuFactory.addLocateEntries(element, fromView, entries);
            case VIEW3D -> this.addFindEntry();
            case GROUP_BROWSER -> this.addSelectEntry();
            case ALL -> this.addHighlightEntry();
            case EXPLORE -> this.addOpenFolderEntry();
            default -> false;
        };
    }

    /**
     * Each branch adds an entry whose Runnable makes the element visible in one view or in all of
     * them; the VIEW3D entry is added only while the 3D view is active, because && short-circuits
     * before addEntry.
     */
    private boolean show() {
        return switch (view) {
            case POV -> {
                yield this.addEntry(ViewAction.strings[21], ViewAction.strings[26], () -> {
                    this.getElement().setVisibleInPov(true, true);
                });
            }
            case TOP_VIEW -> {
                yield this.addEntry(ViewAction.strings[23], ViewAction.strings[29], () -> {
                    this.getElement().setVisibleInTopView(true, true);
                });
            }
            case VIEW3D -> (this.app().is3DViewActive() && this.addEntry(ViewAction.strings[8], ViewAction.strings[9], () -> {
                this.getElement().setVisibleIn3D(true, true);
            }));
            case ALL -> {
                yield this.addEntry(ViewAction.strings[0], ViewAction.strings[2], () -> {
                    this.getElement().setVisibleInAllViews(true, true);
                });
            }
            default -> false;
        };
    }

    /**
     * Mirrors show with false as the visibility argument, and the same 3D-view check guards the
     * VIEW3D entry.
     */
    private boolean hide() {
        return switch (view) {
            case POV -> {
                yield this.addEntry(ViewAction.strings[18], ViewAction.strings[36], () -> {
                    this.getElement().setVisibleInPov(false, true);
                });
            }
            case TOP_VIEW -> {
                yield this.addEntry(ViewAction.strings[7], ViewAction.strings[1], () -> {
                    this.getElement().setVisibleInTopView(false, true);
                });
            }
            case VIEW3D -> (this.app().is3DViewActive() && this.addEntry(ViewAction.strings[3], ViewAction.strings[17], () -> {
                this.getElement().setVisibleIn3D(false, true);
            }));
            case ALL -> {
                yield this.addEntry(ViewAction.strings[12], ViewAction.strings[31], () -> {
                    this.getElement().setVisibleInAllViews(false, true);
                });
            }
            default -> false;
        };
    }

    /**
     * ALL isolates the element under all three layer flags in turn, while each other view uses
     * only its own flag; POV and ALL both use DRAWN.
     */
    private boolean isolate() {
        return switch (view) {
            case POV -> {
                yield this.addEntry(ViewAction.strings[34], ViewAction.strings[2], () -> {
                    this.element.isolate(LayerFlag.DRAWN, true);
                });
            }
            case TOP_VIEW -> {
                yield this.addEntry(ViewAction.strings[19], ViewAction.strings[2], () -> {
                    this.element.isolate(LayerFlag.DRAWN_IN_MAP, true);
                });
            }
            case VIEW3D -> (this.app().is3DViewActive() && this.addEntry(ViewAction.strings[5], ViewAction.strings[2], () -> {
                this.element.isolate(LayerFlag.DRAWN_IN_3D, true);
            }));
            case ALL -> {
                yield this.addEntry(ViewAction.strings[14], ViewAction.strings[2], () -> {
                    this.element.isolate(LayerFlag.DRAWN, true);
                    this.element.isolate(LayerFlag.DRAWN_IN_MAP, true);
                    this.element.isolate(LayerFlag.DRAWN_IN_3D, true);
                });
            }
            default -> false;
        };
    }

    /**
     * Needs both an active document and an active 3D view. A Column goes through addNodeEntry with
     * hint and description swapped, because addNodeEntry passes description as the item text, so
     * the item gets strings[15] as text and strings[35] as description, the same as the plain
     * entry.
     */
    private boolean addFindEntry() {
        final EditableDocument doc = this.app().getActiveDocument();
        return doc != null && this.app().is3DViewActive() && (this.element instanceof Column ? this.addNodeEntry((Column) this.element, this.entries, ViewAction.strings[35], ViewAction.strings[15], this.fromView) : this.addEntry(ViewAction.strings[15], ViewAction.strings[35], () -> {
        	this.app().findElement(this.element, doc, null);
        	}));
    }

    /**
     * The cluster is captured when the menu is built, not when the item runs. No entry is added
     * when there is no active cluster or when it is the very component the menu came from
     * (identity comparison).
     */
    private boolean addSelectEntry() {
        final PointCluster cluster = this.app().getActivePointCluster();
        return cluster != null && cluster != this.component && this.addEntry(ViewAction.strings[16], ViewAction.strings[32], () -> {
            cluster.select();
            if (this.core != null) {
                this.core.refresh();
            }
        });
    }

    /**
     * Always adds an entry. The document and 3D-view check happens only when the item runs, so a
     * missing document skips only the 3D lookup, and the select and highlight calls still run.
     */
    private boolean addHighlightEntry() {
        return this.addEntry(ViewAction.strings[11], ViewAction.strings[32], () -> {
            final EditableDocument document = this.app().getActiveDocument();
            if (document != null && this.app().is3DViewActive()) {
            	this.app().findElement(this.element, document, null);
            }
            this.app().selectElement(this.element, null, false, SelectMode.DEFAULT);
            this.element.highlight();
        });
    }

    /**
     * An entry is added only for a Document2 with a non-null path and while folder opening is not
     * disabled; the Runnable opens the path's parent, not the path itself.
     */
    private boolean addOpenFolderEntry() {
        final boolean restricted = MenuState.isFolderOpeningDisabled();
        final Path path = (this.element instanceof Document2) ? ((Document2) this.element).getPath() : null;
        final Path folderPath = restricted ? null : path;
        return folderPath != null && this.addEntry(ViewAction.strings[33], ViewAction.strings[32], () -> Dialogs.openFolder(folderPath.getParent()));
    }

    @Deprecated
    private static AppContext2 app() {
        return AppContext2.getInstance();
    }

    /**
     * Always returns true, so a true result from the callers above means exactly that an entry was
     * appended; text is wrapped in Messages and the record's flag becomes the item's boolean
     * argument.
     */
    private boolean addEntry(@NonNull String text, @Nullable2 String description, @Nullable2 Runnable runnable) {
        final MenuItem entry = new MenuItem(new Messages(text), this.fromView, description, runnable);
        this.getEntries().add(entry);
        return true;
    }

    static boolean execute(@NonNull ViewAction action) {
        return action.execute();
    }

    /**
     * The component decides the current view: the event's component if there is one, otherwise the
     * main component. In compact menus UNKNOWN is skipped. The six records for an action share one
     * list, so their order (POV, TOP_VIEW, VIEW3D, GROUP_BROWSER, ALL, EXPLORE) is the order of
     * the items in the submenu.
     */
    public static boolean buildEntries(@NonNull List<MenuEntry> entries, @NonNull Joint element, @Nullable2 PointerEvent event, @Nullable2 Workspace core) {
        boolean hasEntries = false;
        boolean skip = MenuState.isCompactMenu();
        final Component component = (event != null) ? event.component : null;
        final ViewMode currentView = MenuState.getViewMode((component != null) ? component : app().getMainComponent());
        MenuActionType[] values;
        for (int length = (values = MenuActionType.values()).length, j = 0; j < length; ++j) {
            final MenuActionType action = values[j];
            if (action != MenuActionType.UNKNOWN || !skip) {
                final MenuGroup submenu = MenuRegistry.createGroup(action.getLabel(), action.getDescription());
                final List<MenuEntry> actions = new ArrayList<>();
                execute(new ViewAction(ViewMode.POV, action, actions, element, component, currentView, core));
                execute(new ViewAction(ViewMode.TOP_VIEW, action, actions, element, component, currentView, core));
                execute(new ViewAction(ViewMode.VIEW3D, action, actions, element, component, currentView, core));
                execute(new ViewAction(ViewMode.GROUP_BROWSER, action, actions, element, component, currentView, core));
                execute(new ViewAction(ViewMode.ALL, action, actions, element, component, currentView, core));
                execute(new ViewAction(ViewMode.EXPLORE, action, actions, element, component, currentView, core));
                // The LOCATE submenu is shown expanded, and extra locate entries are appended only
                // for an event already marked consumed.
                if (action == MenuActionType.LOCATE) {
                    ((SubmenuEntry) submenu).setExpanded(true);
                    if (event != null && event.consumed) {
                        MenuState.addExtraLocateEntries(actions, element, component);
                    }
                }
                // An action whose views added nothing gets no submenu, so hasEntries reports
                // whether at least one submenu was added.
                if (!actions.isEmpty()) {
                    submenu.setEntries(actions);
                    entries.add(submenu);
                    hasEntries = true;
                }
            }
        }
        // The separator is appended even when no submenu was added.
        entries.add(new MenuSeparator());
        return hasEntries;
    }

    // Decides which view mode an item is marked for, based on the view the menu was opened from
    public static boolean shouldInclude(MenuActionType action, ViewMode view, ViewMode fromView) {
        // Example traces: LOCATE gives isPOV true and isBrowser false, so only POV returns true.
        // SHOW from GROUP_BROWSER gives isBrowser true, so only ALL returns true. SHOW from
        // TOP_VIEW gives both false, so only TOP_VIEW returns true, because view equals fromView.
        final boolean isLocate = action == MenuActionType.LOCATE;
        final boolean isBrowser = !isLocate && fromView == ViewMode.GROUP_BROWSER;
        final boolean isPOV = isLocate || (!isBrowser && fromView == ViewMode.POV);
        return switch (view) {
            case POV -> isPOV;
            case VIEW3D, TOP_VIEW -> view == fromView && !isPOV && !isBrowser;
            case ALL -> isBrowser;
            case GROUP_BROWSER -> false;
            default -> false;
        };
    }

    /**
     * Returns false only when there is no active document. For an expanded PointColumn a range
     * group is built first. A disabled group returns true with nothing added, and a compact menu
     * stops after the group. Otherwise a plain find item for the whole node follows.
     */
    protected static boolean addNodeEntry(@NonNull Column node, @NonNull List<MenuEntry> entries, String hint, final String description, boolean isFile) {
        boolean skip = MenuState.isCompactMenu();
        final AppContext2 app = app();
        final EditableDocument document = app.getActiveDocument();
        if (document == null) {
            return false;
        }
        if (node instanceof PointColumn && !((PointColumn)node).isCollapsed()) {
            final PointColumn pointColumn = (PointColumn) node;
            final MenuGroup group = MenuRegistry.createGroup(new Messages(description), hint);
            addRangeEntries(pointColumn, document, group);
            if (group.isDisabled()) {
                return true;
            }
            entries.add(group);
            if (skip) {
                return true;
            }
        }
        entries.add(new MenuItem(new Messages(description), isFile, hint, () -> {
        	app.findElement(node, document, null);
        }));
        return true;
    }

    /**
     * Adds nothing unless the column has at least two points. It then fills the group with three
     * find items: the whole column (null point), the first point and the last point. With five
     * points those are get(0) and get(4), each copied into a new Point3 when the menu is built.
     */
    protected static void addRangeEntries(@NonNull PointColumn column, @Nullable2 EditableDocument source, @NonNull MenuGroup group) {
        final List<?> points = column.getPoints(false);
        if (CollectionUtils.isEmpty((Collection<?>) points) || points.size() < 2) {
            return;
        }
        final List<MenuEntry> items = new ArrayList<>();
        final AppContext2 application = app();
        final String description = ViewAction.strings[27];
        items.add(new MenuItem(new Messages(ViewAction.strings[4]), true, description, () -> {
        	application.findElement(column, source, null);
        }));
        final Point3 first = new Point3((Tuple3f) points.get(0));
        items.add(new MenuItem(new Messages(ViewAction.strings[25]), false, description, () -> {
        	application.findElement(column, source, first);
        }));
        final Point3 last = new Point3((Tuple3f) points.get(points.size() - 1));
        items.add(new MenuItem(new Messages(ViewAction.strings[22]), false, description, () -> {
        	application.findElement(column, source, last);
        }));
        group.setEntries(items);
    }

    /**
     * POV locate: a Column gets a select item or a range menu through addDefaultEntry, and any
     * other element gets a plain select item described by strings[32].
     */
    protected boolean executeDefault() {
        if (this.element instanceof Column) {
            return addDefaultEntry((Column) this.element, this.entries, strings[20], strings[10], this.fromView);
        }
        return addEntry(strings[20], strings[32], () -> {
            app().selectElement(this.element, null, false, SelectMode.DEFAULT);
        });
    }

    /**
     * For an expanded PointColumn the result is that of addRangeMenu alone, so a column with fewer
     * than two points adds no item and returns false; other columns get one select item and return
     * true.
     */
    protected static boolean addDefaultEntry(Column node, List<MenuEntry> entries, String text, final String description, boolean isFile) {
        final AppContext2 app = app();
        if (node instanceof PointColumn && !((PointColumn)node).isCollapsed()) {
            final PointColumn pointColumn = (PointColumn) node;
            MenuGroup rangeMenu = MenuRegistry.createGroup(new Messages(text), description);
            return addRangeMenu(pointColumn, entries, rangeMenu);
        }
        entries.add(new MenuItem(new Messages(text), isFile, description, () -> {
        	app.selectElement(node, null, false, SelectMode.DEFAULT);
        }));
        return true;
    }

    /**
     * Like addRangeEntries, but the three items select the node, its first point or its last point
     * instead of finding them. The group is expanded and is added to entries only after the
     * two-point check passes.
     */
    protected static boolean addRangeMenu(PointColumn node, List<MenuEntry> entries, MenuGroup rangeMenu) {
        final List<?> rng = node.getPoints(false);
        if (CollectionUtils.isEmpty((Collection<?>) rng) || rng.size() < 2) {
            return false;
        }
        final AppContext2 app = app();
        final List<MenuEntry> items = new ArrayList<>();
        ((SubmenuEntry) rangeMenu).setExpanded(true);
        final String description = ViewAction.strings[24];
        items.add(new MenuItem(new Messages(ViewAction.strings[6]), true, description, () -> {
        	app.selectElement(node, null, false, SelectMode.DEFAULT);
        }));
        final Point3 rngStart = new Point3((Tuple3f) rng.get(0));
        items.add(new MenuItem(new Messages(ViewAction.strings[28]), false, description, () -> {
        	app.selectElement(node, rngStart, false, SelectMode.DEFAULT);
        }));
        final Point3 rngEnd = new Point3((Tuple3f) rng.get(rng.size() - 1));
        items.add(new MenuItem(new Messages(ViewAction.strings[13]), false, description, () -> {
        	app.selectElement(node, rngEnd, false, SelectMode.DEFAULT);
        }));
        rangeMenu.setEntries(items);
        entries.add(rangeMenu);
        return true;
    }

    /**
     * These getters return the same components as the record's own accessors, such as view().
     */
    public ViewMode getView() {
		return view;
	}

	public MenuActionType getAction() {
		return action;
	}

	public List<MenuEntry> getEntries() {
		return entries;
	}

	public Joint getElement() {
		return element;
	}

	public Component getComponent() {
		return component;
	}

	public boolean isFromView() {
		return fromView;
	}

	@Nullable2
	public Workspace getCore() {
		return core;
	}
    
	/**
	 * Filled once by the static block below; every label and description index used above, from 0
	 * to 36, points into this table.
	 */
	private static final String[] strings;

	static {
		// The loop works on one data string per pass. It takes partLength characters after the
		// current offset, unmasks them into the next table slot, then reads the next part length
		// from the character at the new offset. When the data runs out it switches once to the
		// second data string, with its own key and starting length, and stops after that string is
		// done.
		String[] decoded = new String[37];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '#';
		int offset = -1;
		int key = 37;
		boolean lastPart = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			// every character is masked with the part key and a mask cycling over seven values
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 101;
					break;
				case 4:
					mask = 83;
					break;
				case 5:
					mask = 100;
					break;
				default:
					mask = 75;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Each unmasked part is interned and stored in order, so slot numbers follow the order
			// of the parts across both data strings.
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = '\u001f';
			offset = -1;
			key = 110;
			lastPart = true;
		}
		strings = decoded;
		// label can be set only here, after strings holds the full table.
		label = strings[32];
	}

}
