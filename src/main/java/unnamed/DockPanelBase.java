package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.util.Path;

/**
 * A dockable panel with a toolbar over a view; the view is built anew from the models it shows whenever the workspace
 * refreshes.
 */
public abstract class DockPanelBase extends DockableBase {

	protected final PropertyMap data;
	protected final AppContext2 context;
	protected JToolBar toolBar;
	protected DockView view;
	/** The content of the dockable: the toolbar, then the view's display. */
	protected ViewPanel panel;

	protected DockPanelBase(Workspace workspace, Path uniqueId, PropertyMap data) {
		super(workspace, uniqueId);
		this.data = data;
		// getApplication is called from the constructor, before any subclass field is initialised.
		this.context = getApplication();
	}

	/** The file the panel's state is kept in where none is set. */
	protected abstract java.nio.file.Path defaultPath();

	/** The name of the panel. */
	public abstract String getLabel();

	/** Binds the view to the models it shows and puts its display into the content. */
	public abstract void refreshContent();

	protected void initLayout() {
		setLayout(new BorderLayout());
		setTitleToolTip(getLabel());
	}

	/** The panel's content is refreshed with its workspace. */
	protected void initListeners() {
		// panel is read only when the workspace refreshes, so createContent must have run by the
		// first refresh.
		getWorkspace().addView(() -> panel.refresh());
	}

	protected JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		return bar;
	}

	protected DockView createView(PropertyMap data) {
		return new DockView();
	}

	/**
	 * toolBar and view must be set before this; the view's display goes in the centre under the
	 * toolbar.
	 */
	protected void createContent() {
		panel = new ContentPanel();
		panel.setLayout(new BorderLayout());
		panel.add(toolBar, BorderLayout.NORTH);
		panel.add(view.getDisplayComponent(), BorderLayout.CENTER);
		add(panel, BorderLayout.CENTER);
	}

	/**
	 * The content: refreshed, it shows beside the view the item panel of the layout's document, made by the factory
	 * registered for the document's type.
	 */
	private class ContentPanel extends ViewPanel {
		private static final long serialVersionUID = 1L;
		private JComponent items;

		ContentPanel() {
			super(context);
			registerFactory(Document2.class, new DocumentPanelFactory());
		}

		@Override
		public void refresh() {
			// The subclass rebinds the view first; then the item panel is rebuilt for the current
			// document.
			refreshContent();
			// Without a config the current item is null and no item panel is shown.
			ConnectOptions config = AppContext4.getConfig();
			setCurrentItem(config != null ? config.getLayout().getDocument() : null);
			// The old item panel is removed every time, so at most one is shown in the east.
			if (items != null)
				remove(items);
			// An item with no factory for its class gets no panel.
			ViewFactory factory = currentItem != null ? viewFactories.get(currentItem.getClass()) : null;
			items = factory != null ? factory.createComponent(currentItem) : null;
			if (items != null)
				add(items, BorderLayout.EAST);
			revalidate();
		}
	}

	public Container getContentView() {
		return panel;
	}

	@Override
	protected DefaultDockActionSource createActionSource() {
		// The dockable's actions are placed to its right.
		return new DefaultDockActionSource(new LocationHint(LocationHint.DOCKABLE, LocationHint.RIGHT));
	}

	protected void addActions(DefaultDockActionSource source) {
		addCommonActions(source);
	}

	@Override
	protected java.nio.file.Path getFilePath() {
		// The file path is always the subclass's default.
		return defaultPath();
	}
}
