package unnamed;

import java.awt.Component;
import java.nio.file.Paths;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.displayer.DisplayerRequest;
import bibliothek.gui.dock.event.DockHierarchyEvent;
import bibliothek.gui.dock.event.DockHierarchyListener;
import bibliothek.gui.dock.themes.basic.BasicDockableDisplayer;
import bibliothek.util.Path;

/**
 * A panel of the main window that docks into its workspace's docking station. It is shown (and loaded) while it is
 * docked, and closed (and released) when it is taken out.
 */
public abstract class DockableBase extends DefaultDockable {

	private final Workspace workspace;
	private final Path uniqueId;
	private boolean shown;

	protected DockableBase(Workspace workspace, Path uniqueId) {
		this.workspace = workspace;
		this.uniqueId = uniqueId;
		// The shown flag lets onShow and onClose run only when the dockable goes between docked
		// and undocked. Other hierarchy events, such as a move between parents while docked,
		// change nothing.
		addDockHierarchyListener(new DockHierarchyListener() {
			@Override
			public void hierarchyChanged(DockHierarchyEvent event) {
				boolean docked = getDockParent() != null;
				if (docked && !shown)
					onShow();
				else if (!docked && shown)
					onClose();
			}

			@Override
			public void controllerChanged(DockHierarchyEvent event) {
			}
		});
	}

	/** The actions of the title bar. */
	protected abstract DefaultDockActionSource createActionSource();

	/** Registers the dockable with its workspace, which docks it into the main window's station. */
	public void initialize() {
		workspace.register(this);
	}

	public void init() {
		initialize();
	}

	public void initDockable() {
		initialize();
	}

	public Path getUniqueId() {
		return uniqueId;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	/** The application the workspace belongs to. */
	public AppContext2 getApplication() {
		return App.getContext();
	}

	public AppContext2 getApp() {
		return getApplication();
	}

	public WindowManager getWindowManager() {
		return workspace.getWindowManager();
	}

	public void dock() {
		workspace.dock(this);
	}

	public void undock() {
		workspace.undock(this);
	}

	public boolean isShown() {
		return shown;
	}

	/** Called when the dockable is shown: it is loaded where it may be shown, else its title tells why not. */
	public void onShow() {
		// This is set even where showing is not allowed, so that taking the dockable out still
		// runs onClose.
		shown = true;
		if (isVisibleAllowed()) {
			setTitleToolTip(null);
			refresh();
		} else {
			setTitleToolTip(getDisabledMessage());
		}
	}

	/** Called when the dockable is closed: it releases what it loaded. */
	public void onClose() {
		shown = false;
		// The content pane is invalidated, so the next refresh lays it out anew.
		startLoad();
	}

	/** Releases what the dockable loaded, so that it is loaded anew when it is shown again. */
	public void startLoad() {
		getContentPane().invalidate();
	}

	/** Loads the dockable: its title and content are brought up to date. */
	public void refresh() {
		fireTitleTextChanged(null, getTitleText());
		revalidateContent();
	}

	public void revalidateContent() {
		getContentPane().revalidate();
		getContentPane().repaint();
	}

	/** A line that says what the dockable shows. */
	public String getSummary() {
		return getTitleText();
	}

	/** Whether the dockable may be shown: it may while it belongs to a workspace. */
	protected boolean isVisibleAllowed() {
		return workspace != null;
	}

	/** Whether the dockable can be closed: it can where a workspace takes it back. */
	protected boolean isClosable() {
		return workspace != null;
	}

	/** Why the dockable is not shown. */
	protected String getDisabledMessage() {
		return Messages.format("{0} is not available", getTitleText());
	}

	/** The file the dockable's state is kept in: the one of its file path. */
	protected java.nio.file.Path getStoragePath() {
		return getFilePath();
	}

	/** The file the dockable's state is kept in, named after its id. */
	protected java.nio.file.Path getFilePath() {
		// The id's text is used as a path. Being relative, it resolves against the working folder
		// when it is opened.
		return Paths.get(uniqueId.toString());
	}

	/** The component that shows the dockable's content. */
	public Component getDisplayComponent() {
		return getContentPane();
	}

	public Component getContentComponent() {
		return getDisplayComponent();
	}

	/** The station shows the dockable's whole pane, whatever its getComponent or getDisplayComponent names. */
	@Override
	public void requestDisplayer(DisplayerRequest request) {
		// The displayer always shows the content pane. Overriding getDisplayComponent or
		// getContentComponent does not change what the station draws.
		request.answer(new BasicDockableDisplayer(request.getParent(), this, request.getTitle()) {
			@Override
			protected Component getComponent(Dockable dockable) {
				return DockableBase.this.getContentPane();
			}
		});
	}

	/** Adds the actions all dockables share: a close button where the dockable can be closed. */
	public void addCommonActions(DefaultDockActionSource source) {
		// The close button is added only where a workspace takes the dockable back, because undock
		// goes through the workspace.
		if (isClosable())
			ActionFactory.addButton(source, "Close", "close.png", 18, e -> undock());
	}
}
