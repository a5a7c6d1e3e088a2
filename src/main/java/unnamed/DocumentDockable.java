package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

@SuppressWarnings({"UnusedDeclaration"})
public class DocumentDockable extends DockableBase implements ContentProvider, ViewListener2 {
	private final static String EMPTY_TEXT = "";
	private final static String EMPTY_LABEL = "";
	private final static String secondButtonKey;
	private final static String primaryButtonKey;
	private final static String fallbackKey;
	private final static String placeholderKey;
	private final static String[] STRINGS;

	// Decodes the string table from two encoded blocks of length-prefixed chunks.
	static {
		String[] strings = new String[41];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0007';
		int pos = -1;
		int key = 24;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 30;
						break;
					case 1:
						mask = 80;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 123;
						break;
					case 4:
						mask = 44;
						break;
					case 5:
						mask = 73;
						break;
					default:
						mask = 81;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			length = "".length();
			chunkLength = '\u0015';
			pos = -1;
			key = 54;
			secondBlock = true;
		}
		STRINGS = strings;
		primaryButtonKey = strings[17];
		secondButtonKey = strings[33];
		fallbackKey = strings[9];
		placeholderKey = strings[35];
	}

	@Nullable2
	private DocumentSession model = null;
	@Nullable2
	private SimpleSelectableAction mainToggleAction = null;
	private boolean mainToggleState = false;
	private boolean optionEnabled = false;
	SimpleSelectableAction zoomAction = null;
	private boolean zoomState = false;
	private boolean colorCapable = false;
	SimpleSelectableAction gridAction = null;
	private boolean gridState = false;
	SimpleSelectableAction fitAction = null;
	private boolean fitState = true;
	boolean refreshing = false;
	private SimpleButtonAction secondaryButton;
	private SimpleButtonAction primaryButton;
	private Document4 currentItem;
	private String key;
	
	@Override
	@Nullable2
	public DocumentSession getModel() {
		return model;
	}

	protected boolean hasModel() {
		return getModel() != null;
	}

	public DocumentSession getCurrentModel() {
        return getModel();
	}

	public boolean isOptionEnabled() {
		return optionEnabled;
	}

	public boolean isZoomed() {
		return zoomState;
	}

    public boolean isColorCapable() {
        return colorCapable;
    }

	public DocumentDockable(@NonNull Workspace workspace, int index, String keyProp) {
        super(workspace, new Path(STRINGS[34] + index));
		this.key = keyProp;
		setLayout(new BorderLayout());
		initialize();
        DefaultDockActionSource source = createActionSource();
        addActions(source);
        setActionOffers(source);
        setModel(new DocumentSession());
    }

    private void addActions(DefaultDockActionSource source) {
        if(FeatureFlags.TOUCH_SCREEN.isEnabled()) return;
        addZoomAction(source);
        addMainToggle(source);
        addUtilityButton(source);
        addNavigateButton(source);
        addSettingsButton(source);
        addButtons(source);
    }

    @Override
    protected final DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource(
                new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT)
        );
    }

    public void unloadItem() {
        if (!hasModel()) {
            Log.log.error(STRINGS[16]);
        } else {
            currentItem = getModel().getItem();
            getModel().setItem((Document4) null);
        }
        runOnEventThread();
    }

    public void setModel(@Nullable2 DocumentSession newModel) {
		if (hasModel())
            getModel().removeListener(this);
		if (newModel != null) {
            newModel.addListener(this);
            add(newModel);
        }
		model = newModel;
		updateTitle();
        refreshView();
    }

	public void updateTitle() {
        if (!hasModel()) {
            setTitleText(EMPTY_TEXT);
            return;
        }
        Document4 item = getModel().getItem();
        if (item == null)
            setTitleText(getModel().getLabel() + STRINGS[23] + EMPTY_LABEL);
        else {
            Catalog catalog = item.getSource().getCatalog();
            String filename = catalog.getName();
            filename = filename + STRINGS[31] + item.getName();
            if (AppContext5.isSequenceMode())
                filename = AppContext5.getSequence((Object) item).getName() + STRINGS[25] + filename;
            String componentTitle = getModel().getLabel() + STRINGS[3] + filename;
            Object fileType = item.getProperty(PropertyKeys.FILE_TYPE);
            if (fileType != null)
                componentTitle = componentTitle + STRINGS[1] + fileType + EMPTY_LABEL;
            String authState = getModel().isAuthenticated() ? "" : "";
            setTitleText(componentTitle + " " + authState);
        }
	}

    private void onPrimaryButton() {
        if (hasModel())
            getModel().undo();
    }

    private void onSecondaryButton() {
        if (hasModel())
            getModel().redo();
    }

    public void updateStates() {
        final DocumentSession doc = getModel();
        if (doc == null) return;
        final Document4 item = doc.getItem();
        if (item == null) return;
        final ViewMode2 mode = doc.getViewMode();
        boolean readOnly = doc.isReadOnly();
        colorCapable = item.supports(ViewMode2.DEFAULT) && !readOnly;
        zoomState = isColorCapable() && (doc.getViewMode().getColorMode() == ColorMode.COLOR);
        if (zoomAction != null) zoomAction.setEnabled(isColorCapable());
        if (fitAction != null) fitState = !doc.isManualScale();
        gridState = doc.isGridVisible();
        optionEnabled = item.canShow(mode.withToggle(true)) && !readOnly;
        mainToggleState = isOptionEnabled() && doc.getViewMode().isToggled();
        if (mainToggleAction != null) mainToggleAction.setEnabled(isOptionEnabled());
    }

    public void refreshView() {
        refreshing = true;
        try {
            if (!FeatureFlags.TOUCH_SCREEN.isEnabled()) {
                updateStates();
                syncSelections();
            }
            updateTitle();
        } catch (final Exception ee) {
            Log.log.error(ee.getStackTrace());
        }
        refreshing = false;
    }

    private void syncSelections() {
        if (mainToggleAction != null) {
            mainToggleAction.setSelected(mainToggleState);
        }
        if (zoomAction != null) {
            zoomAction.setSelected(zoomState);
        }
        if (fitAction != null) {
            fitAction.setSelected(!fitState);
        }
        if (gridAction != null) {
            gridAction.setSelected(gridState);
        }
    }

    private void addButtons(DefaultDockActionSource source) {
        primaryButton = ActionFactory.createButton(source, STRINGS[30], primaryButtonKey, 18, e -> onPrimaryButton());
        secondaryButton = ActionFactory.createButton(source, STRINGS[24], secondButtonKey, 18, e -> onSecondaryButton());
    }

    private void addUtilityButton(DefaultDockActionSource source) {
        ActionFactory.createButton(source, STRINGS[36], STRINGS[39], 18, e -> getModel().runUtility());
    }

    private void addNavigateButton(DefaultDockActionSource source) {
        PropertyMap map = getWorkspace().getProperties();
        ActionFactory.createButton(source, map.getString((Object) STRINGS[26], STRINGS[19]), STRINGS[11], 18, e -> navigateToItem());
    }

    private void navigateToItem() {
        DocumentSession model = getModel();
        Document4 item = model != null ? model.getItem() : null;
        if (item != null) getWorkspace().open(item, true, true);
    }

    private void addMainToggle(DefaultDockActionSource source) {
        mainToggleAction = new SimpleSelectableAction.Check();
        mainToggleAction.setText(Messages2.getString(STRINGS[13]));
        mainToggleAction.setIcon(IconLoader.getIcon(STRINGS[14], STRINGS[21], 18));
        mainToggleAction.setSelectedIcon(IconLoader.getIcon(STRINGS[14], STRINGS[38], 18));

        refreshing = true;
        mainToggleAction.setSelected(false);
        refreshing = false;
        mainToggleAction.addSelectableListener((action, dockables) -> {
            if (!refreshing) {
                setMainToggle(mainToggleAction.isSelected());
            }
        });
        source.add(mainToggleAction);
    }

    public void setMainToggle(boolean enabled) {
        if (enabled && !isOptionEnabled()) {
            return;
        }
        if (getModel().isReadOnly()) {
            refreshView();
            return;
        }
        mainToggleState = enabled;
        ViewMode2 mode = getModel().getViewMode();
        ViewMode2 newMode = mainToggleState == mode.isToggled() ? mode : mode.toggled();
        refreshView();
        getModel().setViewMode(newMode);
    }

    public void toggleMain() {
        setMainToggle(!mainToggleState);
    }

    private void addZoomAction(DefaultDockActionSource source) {
        zoomAction = new SimpleSelectableAction.Check();
        zoomAction.setText(Messages2.getString(STRINGS[37]));
        zoomAction.setIcon(IconLoader.getIcon(STRINGS[14], STRINGS[7], 18));
        zoomAction.setSelectedIcon(IconLoader.getIcon(STRINGS[14], STRINGS[2], 18));
        zoomAction.addSelectableListener(new ZoomListener(this));
        source.add(zoomAction);
    }

    public void setZoom(boolean isZoomed) {
        if (getModel().isReadOnly()) {
            refreshView();
            return;
        }
        zoomState = isZoomed;
        Object active = null;
        ViewMode2 mode = getModel().getViewMode();
        if (mode == null) {
            Log.log.error(STRINGS[28]);
            mode = ViewMode2.DEFAULT;
        }
        ViewMode2 newMode = zoomState == (mode.getColorMode() == ColorMode.COLOR) ? mode : mode.switchColor();
        refreshView();
        if (newMode != null) getModel().setViewMode(newMode);
    }

    public void reapplyZoom() {
        setZoom(zoomState);
    }

    private void addGridAction(DefaultDockActionSource source) {
        gridAction = new SimpleSelectableAction.Check();
        gridAction.setText(Messages2.getString(STRINGS[12]));
        gridAction.setIcon(IconLoader.getIcon(STRINGS[14], STRINGS[15], 18));
        gridAction.setSelectedIcon(IconLoader.getIcon(STRINGS[14], STRINGS[0], 18));
        gridAction.addSelectableListener(new GridListener(this));
        source.add(gridAction);
    }

    public void setGrid(boolean isGrid) {
        getModel().setGridVisible(isGrid);
        refreshView();
    }

    public void toggleGrid() {
        setGrid(!gridState);
    }

    private void addFitAction(DefaultDockActionSource source) {
        fitAction = new SimpleSelectableAction.Check();
        fitAction.setText(Messages2.getString(STRINGS[6]));
        fitAction.setIcon(IconLoader.getIcon(STRINGS[14], STRINGS[4], 18));
        fitAction.setSelectedIcon(IconLoader.getIcon(STRINGS[14], STRINGS[5], 18));
        fitAction.addSelectableListener(new FitListener(this));
        source.add(fitAction);
    }

    private void addSettingsButton(DefaultDockActionSource source) {
        SimpleButtonAction action = new SimpleButtonAction();
        action.setText(Messages2.getString(STRINGS[29]));
        action.setIcon(IconLoader.getIcon(STRINGS[10], STRINGS[40], 18));
        action.addActionListener(e -> new MainWindow(getWorkspace().getFrame(), getModel(), getWorkspace()).setVisible(true));
        source.add(action);
    }

    public void setFit(boolean isFit) {
        fitState = isFit;
        getModel().setManualScale(!fitState);
        refreshView();
    }

    public void toggleFit() {
        setFit(!fitState);
    }

	@Override
	public synchronized void onClose() {
		super.onClose();
        if (hasModel() && getModel().isShown()) {
            getModel().setShown(false);
            getModel().deactivate();
        }
	}

    @Override
    public void onShow() {
        showItem(true);
    }

	public synchronized boolean showItem(boolean unloadOld) {
        Document4 item = currentItem;
        boolean unloadOld1 = unloadOld;
        if (item == null && unloadOld1) {
            item = AppContext5.getInstance().findItem(true);
            if (item != null)
                Log.log.warn(STRINGS[20] + item.getName());
            else {
                Log.log.error(STRINGS[27]);
                return false;
            }
        }
        super.onShow();
        getModel().setShown(true);
        getDockParent().setFrontDockable(this);
        getWorkspace().execute(Command.SHOW_POV_WINDOW, (Object)this);
        if (unloadOld1) getModel().setItem(item);
        return true;
    }

    @Override
    public void onEvent(ModelEvent evt) {
		String txtReload = Messages2.getString(STRINGS[32]);
		String txtCancel = Messages2.getString(STRINGS[8]);
        switch (evt.getType()) {
            case EVT_TYPE_IMAGE_OK:
            case EVT_TYPE_FINISHED:
                refreshView();
                return;
            case EVT_TYPE_HISTORY_CHANGE:
                if (primaryButton == null) break;
                final String[] undo = getModel().getUndoNames();
                if ((undo.length == 0)) {
                    primaryButton.setEnabled(false);
                    primaryButton.setText(txtCancel);
                    primaryButton.setTooltip(null);
                } else {
                    primaryButton.setEnabled(true);
                    primaryButton.setText(txtCancel + STRINGS[3] + undo[0]);
                    primaryButton.setTooltip(txtCancel + STRINGS[3] + undo[0]);
                }
                final String[] redo = getModel().getRedoNames();
                if ((redo.length == 0)) {
                    secondaryButton.setEnabled(false);
                    secondaryButton.setText(txtReload);
                    secondaryButton.setTooltip(null);
                } else {
                    secondaryButton.setEnabled(true);
                    secondaryButton.setText(txtReload + STRINGS[3] + redo[0]);
                    secondaryButton.setTooltip(txtReload + STRINGS[3] + redo[0]);
                }
                break;
        }
    }

    public boolean loadFromXml(Element doc, EventSource source) {
        DocumentSession model = getModel();
        if(model == null) return false;
        model.loadFromXml(doc, source);
        updateTitle();
        refreshView();

        if(model.isShown()) {
            showItem(false);
        } else {
            runOnEventThread();
        }
        return true;
    }

    private void runOnEventThread() {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                onClose();
            } else {
                SwingUtilities.invokeAndWait(this::onClose);
            }
        } catch (InvocationTargetException ite) {
            Log.log.error(ite.toString());
        } catch (InterruptedException e) {
            Log.log.error(e.toString());
            Thread.currentThread().interrupt();
        }
    }

    public String getItemLabel() {
        DocumentSession model = getModel();
        return (model != null && model.getItem() != null) ? STRINGS[22] + model.getItem().getName() + EMPTY_LABEL : EMPTY_TEXT;
    }

    @Override
    protected java.nio.file.Path getFilePath() {
        Object res = getWorkspace().getProperties().get(getKey() + STRINGS[18]);
        if(res == null) return null;
        return Paths.get(res.toString());
    }

    private String getKey() {
        return this.key;
    }

    @Override
    public Component getContentComponent() {
        return getCurrentModel();
    }
}
