package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.nio.file.Paths;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dockable panel with a scrollable content view and, unless in touch screen mode, a filter bar.
 */
public class LeftDockPanel extends DockableBase {

	@NonNull
	public ContentComponent getContent() {
		return getApp().getContentComponent();
	}

	@NonNull
	public ContentComponent getContentView() {
		return getContent();
	}

	@Override
	protected final DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource(new LocationHint(
			LocationHint.DOCKABLE,
			LocationHint.LEFT
		));
	}


	public LeftDockPanel(
		@NonNull Workspace model,
		final Path uniqueId
	) {
		super(model, uniqueId);
		setLayout(new BorderLayout());
		init();
		layoutPanels();

		final DefaultDockActionSource source = createActionSource();

		if (!(FeatureFlags.TOUCH_SCREEN.isEnabled())) {
			addToolbarActions(source);
		}

		setActionOffers(source);
	}

	private void layoutPanels() {
		JPanel searchPanel = new JPanel(new BorderLayout());
		if (!(FeatureFlags.TOUCH_SCREEN.isEnabled())) {
			SearchFilterPanel filter = new SearchFilterPanel(getApp(), getApp().getModel());
			filter.setTarget(getApp().getContentComponent());
			searchPanel.add(filter, keys[3]);
		}
		JScrollPane treeScrollPane = new JScrollPane(getContentView());
		getContentView().setHorizontalScrollEnabled(true);
		searchPanel.add(treeScrollPane, keys[2]);
		add(searchPanel);
		setTitleText(Messages2.get(keys[7]));
	}

	private void addToolbarActions(
		final DefaultDockActionSource source
	) {
		SimpleButtonAction openAction = new SimpleButtonAction();
		openAction.setText(Messages2.get(keys[6]));
		openAction.setIcon(IconLoader.load(keys[1], keys[0], 14));
		openAction.addActionListener((e) -> {
			final HtmlPageView pageView = getContent().getPageView();
			if (pageView != null) {
				Criteria page = AppContext4.current();
				Settings options = page.getSettings();
				pageView.openNode(options, null, null, true);
			}
		});
		source.add(openAction);
	}

	@Override
	protected java.nio.file.Path getStoragePath() {
		return Paths.get(keys[4], keys[5]);
	}

	@Override
	public Component getComponent() {
		return getContent();
	}

	private static final String[] keys;

	// Decodes the string table.
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u0004';
		int position = -1;
		int seed = 77;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 8;
						break;
					case 1:
						mask = 88;
						break;
					case 2:
						mask = 63;
						break;
					case 3:
						mask = 65;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 125;
						break;
					default:
						mask = 18;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			length = data.length();
			chunkLength = '\u0015';
			position = -1;
			seed = 3;
			secondPart = true;
		}
		keys = decoded;
	}
}
