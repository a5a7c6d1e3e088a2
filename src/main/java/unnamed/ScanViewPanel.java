/*
 * Dockable panel that hosts an EditableDocument 3D viewer with a toolbar on the west and a zoom
 * panel on the east, plus dock actions for reload, a toggle, info, a quick action and settings.
 * startLoad (deferred to the Swing thread) saves camera rotation, clip plane, zoom and scan flag
 * and then releases the viewer, while refresh calls applyViewSettings, which saves that state,
 * builds a fresh viewer with the same path, export and resolution and restores it. The busy flag
 * makes overlapping load and refresh calls return early. Title text comes from node progress or
 * the viewer's title parts, and all literal texts come from a table decoded by the static block.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.swing.BoxLayout;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.Transform3D;

public class ScanViewPanel extends DockableBase {
	/**
	 * Camera rotation, clip plane, zoom and scan flag saved from one viewer so they can be put
	 * back onto the next one that createViewer builds.
	 */
	private Geometry2.Transform cameraRotation = null;
	private Geometry2.Vector3 clipPlane = null;
	private double zoom = 20;
	private Boolean scanEnabled = true;
	EditableDocument viewer = null;
	/**
	 * Reentry guard shared by startLoad and refresh; it is set while work is pending or running.
	 */
	private boolean busy = false;

	public EditableDocument getViewer() {
		return viewer;
	}

	public EditableDocument getCurrentViewer() {
		return getViewer();
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	@Override
	protected final DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL));
	}

	SimpleSelectableAction toggleAction = null;
	// Strings
	private static final String[] texts;
	private String selectedIconName;
	private String iconName;

	/**
	 * The icon names must be set before addCheckAction reads them, and the action source is
	 * installed before the viewer is built and the actions are added to it.
	 */
	public ScanViewPanel(Workspace w, String path, String associatedExport, int resolution, String desktopId) {
		super(w, new Path(desktopId));
		selectedIconName = texts[10];
		iconName = texts[12];
		initDockable();
		final DefaultDockActionSource source = createActionSource();
		setActionOffers(source);
		setLayout(new BorderLayout());
		createViewer(path, associatedExport, resolution);
		addActions(source);
	}

	private void addActions(DefaultDockActionSource source) {
		addRefreshButton(source);
		addCheckAction(source);
		addInfoButton(source);
		// The lambda reads the viewer field when clicked, so after the viewer is rebuilt it acts
		// on the new instance.
		ActionFactory.addButton(source, texts[25], texts[22], 18,
				(ActionListener) (ActionEvent e) -> viewer.triggerQuickAction());
		addSettingsButton(source);
		this.addCommonActions(source);
	}

	private void addRefreshButton(DefaultDockActionSource source) {
		SimpleButtonAction refreshAction = new SimpleButtonAction();
		refreshAction.setText(Messages2.translate(texts[23]));
		refreshAction.setIcon(IconLoader.load("", texts[6], 18));
		refreshAction.addActionListener((ActionEvent e) -> getApplication().reload());
		source.add(refreshAction);
	}

	private void addCheckAction(DefaultDockActionSource source) {
		toggleAction = new SimpleSelectableAction.Check();
		toggleAction.setText(Messages2.translate(texts[8]));
		toggleAction.setIcon(IconLoader.load("", iconName, 18));
		toggleAction.setSelectedIcon(IconLoader.load("", selectedIconName, 18));
		toggleAction.addSelectableListener(new ToggleSelectionListener(this));
		source.add(toggleAction);
	}

	/**
	 * The label follows the toggle's current selection state, choosing between two translated
	 * texts.
	 */
	final void updateToggleText() {
		toggleAction.setText(toggleAction.isSelected()
				? Messages2.translate(texts[5])
				: Messages2.translate(texts[16]));
	}

	private void addSettingsButton(DefaultDockActionSource source) {
		final SimpleButtonAction settingsAction = new SimpleButtonAction();
		settingsAction.setText(Messages2.translate(texts[0]));
		settingsAction.setIcon(IconLoader.load(texts[9], texts[14], 18));
		// Each click selects tab 2 and then flips the dialog's visibility, so a second click hides
		// it again.
		settingsAction.addActionListener((ActionEvent e) -> {
			final ViewSettingsDialog dlg = getWindowManager().getViewSettingsDialog();
			dlg.selectTab(2);
			dlg.setLocationRelativeTo(this.getController().findRootWindow());
			dlg.setVisible(!dlg.isVisible());
		});
		source.add(settingsAction);
	}

	private void addInfoButton(DefaultDockActionSource source) {
		final SimpleButtonAction infoAction = new SimpleButtonAction();
		infoAction.setText(Messages2.translate(texts[20]));
		infoAction.setIcon(IconLoader.load(texts[3], texts[18], 18));
		infoAction.addActionListener((ActionEvent e) -> {
			// Each click opens a new window bound to the viewer in place at that moment.
			final MainWindow db = new MainWindow(getApplication().getFrame(), viewer, getApplication());
			db.setVisible(true);
		});
		source.add(infoAction);
	}

	@Override
	public synchronized void startLoad() {
		// busy is set before the work is queued, so a second call made while the queued task has
		// not yet run returns here.
		if (isBusy()) {
			return;
		}
		setBusy(true);

		SwingUtilities.invokeLater(() -> {
			try {
				// If the superclass load fails, busy is cleared so later loads are not blocked,
				// and the viewer is left untouched.
				super.startLoad();
			} catch (Exception e) {
				Log.log.error(texts[13]);
				setBusy(false);
				return;
			}

			// Only a loaded viewer is deactivated, has its view state saved, and is released and
			// disposed; one that is not yet loaded stays as it is.
			if (viewer != null) {
				if (viewer.isLoaded()) {
					viewer.setActive(false);
					captureTransform();
					viewer.release();
					disposeViewer();
				}
			}

			getWindowManager().setViewActive(this, false);
			setBusy(false);
		});
	}

	/**
	 * Speichert aktuelle Kameraposition und Clipping-Plane
	 */
	public void captureTransform() {
		// Requires a non-null viewer; the view transform is copied into a new Transform, and the
		// clip plane is read for a null node.
		scanEnabled = viewer.isScanEnabled();
		Transform3D t = viewer.getView3D()
				.getViewTransform();

		cameraRotation = new Geometry2.Transform();
		t.get(cameraRotation);

		clipPlane = viewer.getView3D()
				.getClipPlane((TreeNode) null);

		zoom = viewer.getView3D()
				.getZoom();
	}

	@Override
	public void refresh() {
		// Runs only when idle and licensed; the superclass refresh comes first, then the viewer is
		// rebuilt, and only afterwards is the new instance activated, given the connect options
		// and announced with UPDATE_3DVIEW.
		if (!isBusy() && getApplication().isLicensed()) {
			setBusy(true);
			super.refresh();
			applyViewSettings();
			viewer.setActive(true);
			ConnectOptions options = AppContext4.getConnectOptions();
			viewer.applyOptions(options);
			revalidateContent();
			getWindowManager().setViewActive(this, true);
			getApplication().fireCommand(Command.UPDATE_3DVIEW, null);
			setBusy(false);
		}
	}

	public boolean isReady() {
		// Requires a viewer to exist.
		return viewer.isLoaded();
	}


	@Override
	public String getSummary() {
		return buildTitle(null);
	}

	@Override
	public String getTitleText() {
		// Picks the progress state of any node that has one; when none has, the viewer's title
		// parts lose their last two entries and get texts[24] appended, so the list must hold at
		// least two parts.
		ProgressState instance = AppContext5.getInstance()
				.getNodes()
				.stream()
				.map(TreeNode::getProgressState)
				.filter(Objects::nonNull)
				.findAny()
				.orElse(null);
		final EditableDocument viewer = getViewer();

		List<String> parts = null;
		if (instance == null || instance.isFinished()) {
			parts = viewer.getTitleParts();
			if (instance == null) {
				parts.remove(parts.size() - 1);
				parts.remove(parts.size() - 1);
				parts.add(texts[24]);
			}
		} else {
			parts = new ArrayList<>();
			// The fraction is scaled to a percentage before formatting, so 0.25 is passed as 25.0.
			String repetitions = MessageFormat.format(Messages2.translate(texts[21]), instance.getFraction() * 100);
			parts.add(repetitions);
		}
		String buildTitle = buildTitle(parts);
		return buildTitle;
	}

	public String buildTitle(List<String> parts) {
		// The base title is the associated export when set, otherwise a formatted default; the
		// parts are appended after one separator and joined with another, and with no parts the
		// base is returned as is.
		String title = getViewer().getAssociatedExport() != null
				? getViewer().getAssociatedExport()
				: Messages.format(texts[11]);

		if (!CollectionUtils.isEmpty((Collection<?>) parts)) {
			title += texts[17] + String.join(texts[7], parts);
		}

		return title;
	}

	@Override
	protected boolean isVisibleAllowed() {
		// Visible only when the superclass allows it, the quality level is above VERY_LOW and the
		// application is licensed.
		if (!super.isVisibleAllowed())
			return false;
		boolean clientRequirement = getApplication().getQualityLevel() != QualityLevel.VERY_LOW;
		boolean licenseRequirement = getApplication().isLicensed();
		return clientRequirement && licenseRequirement;
	}

	@Override
	protected boolean isClosable() {
		// Closable when licensed or when the edition is not restricted.
		return !(!getApplication().isLicensed() &&
				Edition.isRestricted());
	}

	@Override
	protected java.nio.file.Path getStoragePath() {
		return Paths.get(texts[2], texts[19]);
	}

	@Override
	protected String getDisabledMessage() {
		// The low-quality message takes precedence; an unlicensed, unrestricted edition gets a
		// message naming the product; every other case, including unlicensed restricted, falls
		// back to the superclass message.
		boolean clientRequirement = getApplication().getQualityLevel() != QualityLevel.VERY_LOW;
		if (!clientRequirement)
			return Messages.format(texts[15]);
		if (!getApplication().isLicensed() && !Edition.isRestricted())
			return Messages.format(texts[1], Geometry2.getContext()
					.getSettings()
					.getProduct()
					.getName());
		return super.getDisabledMessage();
	}

	private synchronized EditableDocument createViewer(String path, String associatedExport, int resolution) {
		// The previous viewer is unregistered and removed first, so at most one is registered and
		// shown at a time.
		disposeViewer();
		viewer = new EditableDocument(getApplication(), UpdateMode.AUTOMATIC, true, null);
		viewer.setInteractive(true);
		viewer.setSelectable(true);
		viewer.setResolutionEnabled(Resolution.SCAN, true, true);
		viewer.setResolutionEnabled(Resolution.UHD, true, true);
		viewer.setResolutionEnabled(Resolution.SCANUHD, true, true);
		viewer.setToolbarVisible(false);
		viewer.setStatusVisible(false);
		viewer.setMinimumSize(new Dimension(20, 20));
		viewer.setPath(path);
		viewer.setAssociatedExport(associatedExport);
		viewer.setResolution(resolution);
		viewer.initialize();
		getApplication().registerViewer(viewer);
		getApplication().registerExportSource((ExportSource) viewer);

		viewer.getView3D()
				.attach();
		// Added without a constraint, the viewer takes the BorderLayout centre, between the west
		// toolbar and the east zoom panel.
		this.add(viewer);
		this.add(new ToolbarPanel(BoxLayout.Y_AXIS, getApplication(), viewer), BorderLayout.WEST);
		DefaultSpec spec = getWorkspace().getActiveSpec();
		// The zoom panel gets the active spec's page-view node, or null when no spec is active.
		viewer.setZoomPanel(new ZoomPanel(getApplication(), spec != null ? spec.getPageView().getNode() : null, viewer));
		viewer.getZoomPanel().setModel(viewer);
		this.add(viewer.getZoomPanel(), BorderLayout.EAST);
		return viewer;
	}

	/**
	 * Wendet die gespeicherten View-Settings (Kameraposition und Clipping-Plane) an. Erzeugt zuvor neuen
	 * Viewer
	 */
	public void applyViewSettings() {
		// The state of the current viewer is saved here, apart from the scan flag, which only
		// captureTransform saves.
		if (viewer != null) {
			if (cameraRotation == null) {
				cameraRotation = new Geometry2.Transform();
			}
			Transform3D parallel = viewer.getView3D()
					.getViewTransform();

			parallel.get(cameraRotation);
			clipPlane = viewer.getView3D()
					.getClipPlane((TreeNode) null);
			zoom = viewer.getView3D()
					.getZoom();
		}
		// With no existing viewer, the new one gets a null path, a null export and resolution -1.
		createViewer(viewer != null ? viewer.getPath()
				: null,
				viewer != null ? viewer.getAssociatedExport()
						: null,
				viewer != null ? viewer.getResolution()
						: -1);
		if (cameraRotation != null) {
			viewer.getView3D()
					.setViewTransform(cameraRotation, null, false);
		}
		if (clipPlane != null) {
			viewer.getView3D()
					.setClipPlane(clipPlane, null);
		}
		viewer.getView3D()
				.setZoom((float) zoom);

		// The scan flag is applied once the 3D view reports ready, reading the field at that time.
		if (scanEnabled != null) {
			viewer.getView3D()
					.invokeWhenReady(true, () -> viewer.setScanEnabled(scanEnabled));
		}
	}

	private synchronized void disposeViewer() {
		if (viewer == null) {
			return;
		}

		// The viewer is unregistered and detached, but the field keeps pointing at it until
		// createViewer assigns a new one.
		getApplication().unregisterViewer(viewer);
		getApplication().unregisterExportSource((ExportSource) viewer);
		viewer.getView3D()
				.detach();
		try {
			// A failure while clearing the content pane is logged rather than thrown, so disposal
			// still completes.
			getContentPane().removeAll();
		} catch (Exception e) {
			Log.log.error(texts[4]);
		}
	}

	@Override
	public Component getDisplayComponent() {
		return getCurrentViewer();
	}

	static {
		// Decodes the string table from two encoded blobs
		int[] mask = { 118, 91, 75, 114, 120, 87, 65 };
		// Uses the same chunked XOR scheme as the other string table, but once the first blob is
		// used up it switches to a second blob with its own starting chunk length and key, and the
		// lastBlob flag stops the loop after that one, filling 26 entries.
		String[] buf = new String[26];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 15;
		int key = 79;
		boolean lastBlob = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int idx = 0;
			do {
				chars[idx] ^= key ^ mask[idx % 7];
				idx++;
			} while (idx < chars.length);
			buf[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			chunkLength = 'p';
			key = 104;
			lastBlob = true;
			pos = -1;
		}
		texts = buf;
	}
}
