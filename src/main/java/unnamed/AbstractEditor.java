package unnamed;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

/**
 * An editor window of the main frame, which is told when the editor gains or loses the focus: a table, a transform
 * panel and a selection panel above a row of action buttons, over the frame's data model.
 */
public abstract class AbstractEditor extends JDialog {

	private static final long serialVersionUID = 1L;

	final MainFrame focusManager;
	final byte kind;

	/** The data model that the editor works on. */
	protected final EditorController geometry;
	/** The context that the editor's listeners are registered with. */
	protected final AppContext2 annotations;
	protected JPanel mainPanel;
	protected JButton okButton;
	protected ActionPanel actionPanel;

	private final EventListenerList selectionListeners = new EventListenerList();
	private Object[] selection = new Object[0];

	protected AbstractEditor(String title, MainFrame frame, byte kind) {
		super(frame, title);
		this.focusManager = frame;
		this.kind = kind;
		this.geometry = frame == null ? new EditorController() : frame.getDataModel();
		this.annotations = geometry.getContext();
		addWindowFocusListener(new WindowFocusHandler(this));
	}

	public MainFrame getFrame() {
		return focusManager;
	}

	public Account getAccount() {
		return geometry;
	}

	public AppContext2 getAppContext() {
		return annotations;
	}

	/** Builds the window: the main panel, filled by buildComponents. */
	protected void initialize() {
		mainPanel = new JPanel(new MigLayout("", "[grow]", "[grow][]"));
		setContentPane(mainPanel);
		buildComponents();
		pack();
		setLocationRelativeTo(focusManager);
	}

	protected abstract void buildComponents();

	/** Lays out the table, the transform panel and the selection panel in the main panel. */
	protected void layoutComponents() {
		JPanel content = new JPanel(new MigLayout("", "[grow]", "[grow][][]"));
		mainPanel.add(content, "cell 0 0, grow");
		attachTable(content, new JPanel());
		JPanel transform = new JPanel();
		content.add(transform, "newline, grow");
		buildTransformPanel(transform);
		buildSelectionPanel(content, transform);
	}

	public abstract void attachTable(JPanel parent, JPanel tablePanel);

	public abstract void buildTransformPanel(JPanel panel);

	public abstract void buildSelectionPanel(JPanel parent, JPanel transformPanel);

	protected abstract void save();

	protected abstract void cancel();

	/** The help text of the editor. */
	public abstract String getDescription();

	public void addSelectionListener(SelectionEventListener listener) {
		selectionListeners.add(SelectionEventListener.class, listener);
	}

	public Object[] getSelection() {
		return selection;
	}

	/** Makes the items the selected ones and tells the selection listeners. */
	public void setSelection(Object... items) {
		selection = items;
		SelectionEvent event = new SelectionEvent(this);
		for (SelectionEventListener listener : selectionListeners.getListeners(SelectionEventListener.class))
			listener.onEvent1(event);
	}
}
