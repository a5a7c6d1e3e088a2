package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Point3;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HtmlPageView implements NodeTreeListener
{
	@NonNull private AppContext2 editor;
	@Nullable private Catalog node;
	@NonNull private LinkEditorPane htmlView = null;
	@NonNull private MapView canvas = null;
	@Nullable private JComponent currentComponent = null;

	@Nullable private URL pageUrl = null;
	private boolean isLoading = false;

	/*
	 * Events Observers
	 */
	private Observer nodeObserver = this::onNodeChanged;

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public boolean isLoading() {
		return isLoading;
	}

	@NonNull
	public AppContext2 getEditor() {
		return editor;
	}

	@Nullable
	public Catalog getNode() {
		return node;
	}
	
	// Redisplays the current node whenever its image path changes
	private void onNodeChanged(Observable o, Object arg) {
		this.canvas.displayNode(this.node, null, null);
	}

	@Nullable
	public JComponent getComponent() {
		return currentComponent;
	}

	@NonNull
	public String getPageUrlText() {
		return pageUrl != null ? pageUrl.toString() : "";
	}

	protected void setPageUrl(@Nullable URL pageUrl) {
		this.pageUrl = pageUrl;
	}

	public boolean isCanvasShown() {
		return currentComponent instanceof MapView;
	}

	public boolean isHtmlViewShown() {
		return currentComponent instanceof LinkEditorPane;
	}

	@NonNull
	public MapView getCanvas() {
		return canvas;
	}

	@NonNull
	public LinkEditorPane getHtmlView() {
		return htmlView;
	}

	public void reload() {
		loadNodePage(true);
	}

	public HtmlPageView(@Nullable URL pageUrl, @NonNull AppContext2 editor) {
		Settings2[] scratch = getScratch();
		this.editor = Objects.requireNonNull(editor, strings[18]);
		this.pageUrl = pageUrl;
		htmlView = new LinkEditorPane(this);
		htmlView.setDoubleBuffered(true);
		canvas = new MapView(this.editor, ViewMode.AUTOMATIC, "");
		canvas.setViewId(strings[0]);
		canvas.setViewLabel(strings[13]);
		this.editor.register((EditorListener) canvas);
		this.editor.register(canvas);
		this.editor.addMapView(canvas);
		canvas.getCamera().reset();
		canvas.setInteractive(true);
		canvas.setMinimumSize(new Dimension(20, 20));
		if (scratch != null) {
			Settings2.setFlags(new int[2]);
		}
	}

	public void showNode(@Nullable ExportKey view, @Nullable Catalog node, @Nullable Point3 nodePosition) {
		Settings2[] scratch = getScratch();
		if (view == null) {
			Log.log.warn(strings[22]);
			return;
		}
		if (this.node == node) {
			if (nodePosition != null) {
				getCanvas().centerOn(nodePosition, (ExportKey) null, -1.0);
			}
			return;
		}
		if (this.node != null) {
			this.node.removeObserver(NodeProperty.IMAGE_PATH, nodeObserver);
		}
		
		// Replace current node with 'selected node' if it is from the same view
		this.node = AppContext5.contains(view, node) && scratch == null ? node : null;
		
		// Otherwise fall back to the root node of the view
		if (this.node == null) {
			Catalog node2 = view.getCriteria().getRoot();
			if (node2.getChildren().size() == 1) {
				// A root with a single child is replaced by that child
				node2 = node2.getChildren().get(0);
			}
			this.node = node2;
		}

		if (this.node == null) {
			Log.log.error(strings[10]);
		}
		if (this.node != null || scratch != null) {
			if (this.node.hasMap()) {
				canvas.displayNode(this.node, nodePosition, null);
				currentComponent = canvas;
				getCanvas().setZoomLevel(-1);
				if (scratch != null) {
					loadNodePage(false);
				}
			} else {
				loadNodePage(false);
			}
		}
		if (this.node != null) {
			this.node.addObserver(NodeProperty.IMAGE_PATH, nodeObserver);
		}
	}

	private boolean loadNodePage(boolean reload) {
		if (node == null || CollectionUtils.isEmpty(node.getPagePath())) {
			return false;
		}
		boolean result = loadFile(node.getBaseDir().resolve(node.getPagePath()), reload);
		if (!result) {
			node = null;
		}
		return result;
	}

	private boolean loadFile(Path path, boolean reload) {
		currentComponent = getHtmlView();
		File file = path.toFile();
		if (!file.exists() || file.isDirectory()) {
			return false;
		}
		try {
			URI uri = file.toURI();
			if (reload && getHtmlView().getPage() != null && uri.equals(getHtmlView().getPage().toURI())) {
				((HTMLDocument) getHtmlView().getDocument()).putProperty(strings[24], null);
			}
			try (BufferedReader br = new BufferedReader(new InputStreamReader(
			        new FileInputStream(file), strings[15]))) {
				getHtmlView().read(br, uri.toURL());
				getHtmlView().setContentWidth(-1);
				getHtmlView().revalidate();
			}
			return true;
		} catch (IOException e) {
			Log.log.error(Log.format(e));
			return false;
		} catch (Exception ex) {
			Log.log.error(Log.format(ex));
			return false;
		}
	}

	public boolean loadPath(Path path) {
		node = null;
		return loadFile(path, true);
	}

	public boolean openNode(@Nullable Catalog node, Point3 point3, ExportKey source, boolean ensureVisible) {
		node = resolveNode(node);
		if (node == null) {
			Log.log.error(strings[25]);
			return false;
		}
		OpenNodeTask task = new OpenNodeTask(this, node, node.getKey(), ensureVisible, point3, source);
		getEditor().dispatch(EditorAction.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, task);
		return true;
	}

	public static Catalog resolveNode(@Nullable Catalog node) {
		if (node != null) {
			return node;
		}
		ExportKey view = AppContext5.getInstance().getCurrentView();
		if (view == null) {
			Log.log.info(strings[21]);
			return null;
		}
		final Criteria criteria = view.getCriteria();
		if (criteria == null || criteria.getRoot() == null) {
			Log.log.error(strings[27]);
			return null;
		}
		final Catalog target = criteria.getRoot();
		if (FeatureFlags.TOUCH_SCREEN.isEnabled()) {
			return target.getTouchVariant();
		}
		return target;
	}

	public void refreshView() {
		if (getComponent() == null) {
			return;
		}
		getComponent().revalidate();
		getComponent().repaint();
	}

	private void clearIfCurrent(Catalog node2) {
		if (canvas == null) {
			return;
		}
		if (canvas.getDisplayedNode() == node2) {
			canvas.clearDisplay();
		}
	}

	@Override
	public void treeChanged(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeExpanded(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeCreated(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeInserted(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeEdited(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeRenamed(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeSelected(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeDeselected(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeDeleted(NodeTreeEvent constraints) {
		clearIfCurrent((Catalog) constraints.getSource());
	}

	@Override
	public void nodeDetached(NodeTreeEvent constraints) {
		clearIfCurrent((Catalog) constraints.getSource());
	}

	@Override
	public void nodeCut(NodeTreeEvent constraints) {
		clearIfCurrent((Catalog) constraints.getSource());
	}

	@Override
	public void nodeMoved(NodeTreeEvent constraints) {
		clearIfCurrent((Catalog) constraints.getSource());
	}

	@Override
	public void nodeReplaced(NodeTreeEvent constraints) {
		clearIfCurrent((Catalog) constraints.getSource());
	}

	@Override
	public void nodeCollapsed(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeCopied(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeRefreshed(NodeTreeEvent constraints) {
	}

	@Override
	public void nodePasted(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeOpened(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeClosed(NodeTreeEvent constraints) {
	}

	@Override
	public void nodeSaved(NodeTreeEvent constraints) {
	}

	public void applyXml(Element root) {
		if (root == null) {
			return;
		}
		final String rootTag = DomUtil.getText(root, strings[14]);
		String loadingTag = DomUtil.getText(root, strings[16]);
		PropertyMap properties = new PropertyMap();
		properties.put(strings[4], this);

		Catalog root2 = AppContext5.getInstance().readNode(root);
		if (root2 != null) {
			openNode(root2, null, null, true);

			if (strings[9].equals(rootTag)) {
				if (getCanvas() instanceof MapView) {
					float zoom = Float.parseFloat(DomUtil.getText(root, strings[19]));
					String pField = DomUtil.getText(root, strings[8]);
					String[] pF = pField.split(" ");
					double z = Double.parseDouble(pF[0].trim());
					double y = Double.parseDouble(pF[1].trim());
					double x = Double.parseDouble(pF[2].trim());
					getCanvas().restoreView(new Point3(z, y, x), null, zoom);
				}
			}
		}
		String title = DomUtil.getText(root, strings[12]);
		if (title != null) {
			editor.setCaption(title, true);
		}
		setLoading(loadingTag.equals(strings[1]));
	}

	public void writeXml(Document doc, Element root) {
		Settings2[] scratch = getScratch();
		String top = strings[28];
		Element eRoot = doc.createElement(top);
		root.appendChild(eRoot);

		AppContext5.getInstance().writeNode(eRoot, node);

		String temp = isLoading() ? strings[23] : strings[11];
		Element ele1 = doc.createElement(strings[5]);
		ele1.appendChild(doc.createTextNode(temp));
		eRoot.appendChild(ele1);

		temp = getComponent() instanceof MapView && scratch == null ? strings[6] : strings[20];

		ele1 = doc.createElement(strings[2]);
		ele1.appendChild(doc.createTextNode(temp));
		eRoot.appendChild(ele1);

		if (getComponent() instanceof MapView) {
			MapView mapView = (MapView) getComponent();
			float zoom = Math.round(mapView.getZoom() * 1000.0) / 1000.0F;
			Point3 point = mapView.getCamera().getCenter(null);
			float x = Math.round(point.x * (double) 1000) / (float) 1000;
			float y = Math.round(point.y * (double) 1000) / (float) 1000;
			float z = Math.round(point.z * (double) 1000) / (float) 1000;

			ele1 = doc.createElement(strings[7]);
			ele1.appendChild(doc.createTextNode(String.valueOf(zoom)));
			eRoot.appendChild(ele1);

			ele1 = doc.createElement(strings[17]);
			ele1.appendChild(doc.createTextNode(new StringBuilder(String.valueOf(String.valueOf(x)))
			        .append(" ").append(String.valueOf(y)).append(" ").append(String.valueOf(z))
			        .toString()));
			eRoot.appendChild(ele1);
		}

		if ((temp = editor.getCaption()) != null && !temp.equals("")) {
			ele1 = doc.createElement(strings[3]);
			ele1.appendChild(doc.createTextNode(String.valueOf(temp)));
			eRoot.appendChild(ele1);
		}
		if (Settings2.getFlags() == null) {
			setScratch(new Settings2[4]);
		}
	}

	@NonNull
	public String getNodeTitle() {
		final Catalog selectedNode = getNode();
		if (selectedNode != null) {
			String title = selectedNode.getTitle();
			if (AppContext5.isMultiView()) {
				ExportKey view = AppContext5.viewOf((Object) selectedNode);
				String slideDesc = view.getName();
				return String.format(strings[26], slideDesc, title);
			}
			return title;
		}
		return "";
	}

    public static void setScratch(Settings2 scratch[])
    {
        HtmlPageView.scratch = scratch;
    }

    public static Settings2[] getScratch()
    {
        return scratch;
    }

    private static Settings2 scratch[];
    private static final String strings[];
	static 
	{
		String[] decoded = new String[29];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u000f';
		setScratch(null);
		int key = 39;
		boolean lastPart = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			// Each chunk is XOR-decoded with the part key and a repeating 7-value pattern
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 103;
					break;
				default:
					mask = 102;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				// The length of the next chunk is stored in front of it
				chunkLength = data.charAt(pos);
			} else if (!lastPart) {
				data = "";
				dataLength = data.length();
				chunkLength = '>';
				pos = -1;
				key = 62;
				lastPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	/** Opens the node of the current view, for files of the kind. */
	public boolean openNode(Settings kind, Point3 point3, ExportKey source, boolean ensureVisible) {
		Log.log.debug("open node for " + kind);
		return openNode((Catalog) null, point3, source, ensureVisible);
	}
}
