package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTreeTable;

public class DialogActions {
	private static final String[] strings;

	static {
		final String[] table = new String[37];
		final int count = decodeInto(table, 0, "", '\u0016', 66);
		decodeInto(table, count, "", '\u000b', 16);
		strings = table;
	}

	/**
	 * Decodes a run of length-prefixed, masked chunks into the string table.
	 * 
	 * @return The number of entries filled so far.
	 */
	private static int decodeInto(final String[] table, int count,
			final String packed, final int firstLength, final int key) {
		int position = 0;
		int chunkLength = firstLength;
		while (true) {
			final char[] chars = packed.substring(position,
					position + chunkLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				chars[index] = (char) (chars[index] ^ (key ^ maskAt(index)));
			}
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= packed.length()) {
				return count;
			}
			// The next character holds the length of the following chunk.
			chunkLength = packed.charAt(position);
			position++;
		}
	}

	private static int maskAt(final int index) {
		switch (index % 7) {
		case 0:
			return 95;
		case 1:
			return 83;
		case 2:
			return 39;
		case 3:
			return 94;
		case 4:
			return 54;
		case 5:
			return 43;
		default:
			return 79;
		}
	}

	/**
	 * Opens a dialog for selecting books to add to a schedule.
	 * 
	 * @param window
	 *            The main frame.
	 * @param pub
	 *            The schedule being edited.
	 */
	public static void showTreeDialog(final MainFrame window,
			final SaveCallback pub) {
		final Account model = window.getDataModel();

		// Disallow when read-only.
		if (pub.isReadOnly()) {

			// Report failure.
			new JOptionPane();
			JOptionPane.showMessageDialog(window,
					strings[34], strings[18],
					JOptionPane.INFORMATION_MESSAGE);

			// Exit now.
			return;
		}

		final TreeRoot root = new TreeRoot(new TreeRow(new RootEntry(), false, false));

		final TreeRow row = root.getRootRow();

		Book bookSoFar = null;
		for (int i = 0; i < model.getShelves().size(); i++) {
			final Shelf shelf = model.getShelves().get(i);

			// Only include visible records.
			if (shelf.isVisible()) {
				final TreeRow discarded = new TreeRow(shelf, false, false);
				for (int i1 = 0; i1 < shelf.getBooks().size(); i1++) {
					final Book book = shelf.getBooks().get(i1);

					if (book.isVisible()) {
						final boolean isIncluded = book.getFolders().contains(
								pub);

						if (isIncluded) {
							bookSoFar = book;
						}

						discarded.getChildren().add(
								new TreeRow(book, isIncluded, true));
					}
				}
				row.getChildren().add(discarded);
			}
		}

		final String treeName = strings[21];

		// Create the dialog.
		JFrame frame = TroopState.getInstance() != null ? TroopState.getInstance().getMainFrame()
				: null;
		final TreeDialog dialog = new TreeDialog(frame, root, treeName);

		// Add a click handler for the books.
		final JXTreeTable table = dialog.getTreeTable();
		table.addMouseListener(new TreeClickListener(table, pub, model,
				bookSoFar, dialog));

		// Show the dialog.
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
	}

	public static void openCopyDialog(final MainFrame window,
			final SaveCallback pub) {
		// Get the data model.
		final Account model = window.getDataModel();

		if (pub.isReadOnly()) {

			// Report failure.
			new JOptionPane();
			JOptionPane.showMessageDialog(window,
					strings[31], strings[18],
					JOptionPane.INFORMATION_MESSAGE);

			// Exit now.
			return;
		}

		// Open the dialog.
		final CopyDialog dialog = new CopyDialog(model, pub);
	}

	/**
	 * Moves the target of a node into the selected joint of the layout.
	 * 
	 * @param window
	 *            The main frame.
	 * @param item
	 *            The selected node.
	 */
	public static void handleNodeAction(final MainFrame window,
			final Account2 item) {
		final Account model = window.getDataModel();
		final PropertyMap desktopMap = new PropertyMap();
		final Balance user = item.getBalance();

		if (user instanceof Column) {

			// Fail if there is no selected node.
			if (model.getLayout().getSelectedJoint() == null) {
				return;
			}

			model.getLayout().removeJoint((Joint) user);

			// Attach the column to the selected joint.
			model.getLayout().attachColumn((Column) user,
					model.getLayout().getSelectedJoint(), null);
			return;
		}

		// Check if the user selected a story node.
		if (user instanceof Document2) {

			// If so, record it in the property map.
			desktopMap.put(strings[17], user);

			if (model.getLayout().getSelectedJoint() != null) {

				// Attach the story to the selected joint.
				model.getLayout().attachDocument((Document2) user,
						model.getLayout().getSelectedJoint());

			}
		}
	}

	/**
	 * Opens the folder dialog for a calendar unless it is read-only.
	 * 
	 * @param window
	 *            The main frame.
	 * @param pub
	 *            The calendar receiving the folder.
	 */
	public static void openFolderDialog(final MainFrame window,
			final SaveCallback pub) {
		if (!pub.isReadOnly()) {
			// Open a folder dialog.
			final CameraSequenceEditor dialog = new CameraSequenceEditor(
					strings[25], window,
					 pub);
			window.getDataModel().registerFolderDialog(dialog);
			dialog.setVisible(true);
			dialog.pack();
			return;
		}

		// Report failure.
		new JOptionPane();
		JOptionPane.showMessageDialog(window,
				strings[19], strings[35],
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Opens a dialog for editing a story node.
	 * 
	 * @param window
	 *            The main frame.
	 * @param item
	 *            The story node.
	 */
	public static void openDocumentDialog(final MainFrame window, final Account2 item) {
		// Get the relevant objects.
		final Account model = window.getDataModel();
		final SaveCallback folder = item.getRoot();

		if (!folder.isReadOnly()) {
			final AppPaths paths = AppPaths.current();
			final DocumentDialog dialog = new DocumentDialog(window,
					new SessionAppPaths(paths.getName(), paths.getVersion(), paths.getFilePath()), item);
			window.getDataModel().registerDocumentDialog(dialog);
			model.registerDocumentDialog(dialog);
			dialog.setVisible(true);
			dialog.pack();
			return;
		}

		// Report failure.
		new JOptionPane();
		JOptionPane.showMessageDialog(window,
				strings[28], strings[18],
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Lets the user cancel deleting a story.
	 * 
	 * @param window
	 *            The main frame.
	 * @param item
	 *            The story to delete.
	 */
	public static void confirmDeleteDocument(final MainFrame window,
			final Account2 item) {
		// Get the relevant objects.
		final Account model = window.getDataModel();

		// Disallow when read-only.
		if (item.getRoot().isReadOnly()) {

			// Report failure.
			new JOptionPane();
			JOptionPane.showMessageDialog(window,
					strings[9], strings[18],
					JOptionPane.INFORMATION_MESSAGE);

			// Exit now.
			return;
		}

		// Confirm the deletion.
		final int option = JOptionPane.showConfirmDialog(window,
				strings[12], strings[20],
				JOptionPane.YES_NO_OPTION);

		if (option == JOptionPane.YES_OPTION) {

			// Delete the document.
			model.deleteDocument(item);
		}
	}

	/**
	 * Lets the user cancel removing a node.
	 * 
	 * @param window
	 *            The main frame.
	 * @param item
	 *            The node to remove.
	 */
	public static void confirmRemoveItem(final MainFrame window,
			final Account2 item) {
		// Get the data model.
		final Account model = window.getDataModel();
		// Determine whether the user is OK with a removal.
		final int yesNo = JOptionPane.showConfirmDialog(window, strings[11],
				strings[36],
				JOptionPane.YES_NO_OPTION);

		// If so, then remove the node.
		if (yesNo == JOptionPane.YES_OPTION) {
			model.removeItem(item);
		}
	}

	/**
	 * Opens the properties dialog for a node.
	 * 
	 * @param window
	 *            The main frame.
	 * @param item
	 *            The selected node.
	 */
	public static void openPropertiesDialog(final MainFrame window, final Account2 item) {
		// Get the relevant objects.
		final SaveCallback folder = item.getRoot();

		// Create the dialog.
		final PropertiesDialog dialog = new PropertiesDialog(
				strings[3], window, item);

		// Open the dialog.
		dialog.setVisible(true);
		dialog.pack();
	}

	/**
	 * Opens the move dialog for a node.
	 * 
	 * @param window
	 *            The main frame.
	 * @param item
	 *            The selected node.
	 */
	public static void openMoveDialog(final MainFrame window, final Account2 item) {
		// Create the dialog.
		final ScheduleDialog dialog = new ScheduleDialog(strings[16],
				window, item);
		// Set up the list.
		dialog.buildUi();

		// Open the dialog.
		dialog.setVisible(true);
		dialog.pack();
	}

	/**
	 * Opens the settings dialog for a node.
	 * 
	 * @param window
	 *            The main frame.
	 * @param item
	 *            The selected node.
	 */
	public static void openSettingsDialog(final MainFrame window, final Account2 item) {
		// Create the dialog.
		final SettingsPanel dialog = new SettingsPanel(strings[6],
				window, item);

		// Show the dialog.
		dialog.setVisible(true);
		dialog.pack();
	}

	/**
	 * Removes a folder from the account model.
	 * 
	 * @param model
	 *            The account model.
	 * @param pub
	 *            The calendar to remove.
	 */
	public static void removeFolder(final Account model,
			final SaveCallback pub) {
		// Remove the folder.
		final SaveCallback named = model.findItem(pub);
		model.setActive(named, false);
		model.removeFolder(named);
	}

	/**
	 * Exports a publication to a path specified by the user.
	 * 
	 * @param window
	 *            The main frame.
	 * @param pub
	 *            The calendar to export.
	 */
	public static void exportFolder(final MainFrame window, final SaveCallback pub) {
		// Create the path chooser.
		final PathChooser chooser = new PathChooser();
		chooser.setDialogTitle(
				Messages.format(strings[24]));
		chooser.setFileSelectionMode(PathChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(MainFrame.exportFilter);
		chooser.setFileFilter(MainFrame.exportFilter);
		chooser.setSelectedFile(new File(pub.getPath()).getAbsoluteFile());

		// If the user selects a file, then attempt an export.
		if (chooser.showDialog(window, Messages
				.format(strings[22])) == PathChooser.APPROVE_OPTION) {

			// Get the selected file.
			final String path = chooser.getSelectedFile().getAbsolutePath()
					+ strings[14];

			// Attempt to create a stream to that file.
			try (FileOutputStream stream = new FileOutputStream(path)) {

				// Export the file.
				pub.save(new ExportStream(stream), strings[8],
						strings[10], null, false, null);

				// Log the success of the operation.
				System.out.println(strings[1]);
			}
			// If something goes wrong....
			catch (final Exception exception) {

				// Report the error.
				Log.log.error(strings[33] + Log.describe(exception));
			}

			// Set the chooser back to a visible state.
			chooser.setVisible(true);
		}
	}

	/**
	 * Lets the user cancel deleting a folder.
	 * 
	 * @param window
	 *            The main frame.
	 * @param pub
	 *            The calendar to delete.
	 */
	public static void confirmDeleteFolder(final MainFrame window,
			final SaveCallback pub) {
		// Get the relevant objects.
		final Account model = window.getDataModel();

		// Disallow when read-only.
		if (pub.isReadOnly()) {

			// Report failure.
			new JOptionPane();
			JOptionPane.showMessageDialog(window,
					strings[15], strings[18],
					JOptionPane.INFORMATION_MESSAGE);

			// Exit now.
			return;
		}

		// Confirm the deletion.
		final int option = JOptionPane.showConfirmDialog(window,
				strings[32], strings[5],
				JOptionPane.YES_NO_OPTION);

		if (option == JOptionPane.YES_OPTION) {

			// Finally, remove the calendar from the model.
			model.deleteFolder(pub);
		}
	}

	/**
	 * Collapses a calendar and deselects its children.
	 * 
	 * @param window
	 *            The main frame.
	 * @param pub
	 *            The calendar to collapse.
	 */
	public static void collapseFolder(final MainFrame window,
			final SaveCallback pub) {
		// Set the calendar status to "closed."
		pub.setOpen(false);

		window.getClock().detach(pub);

		// Check through the children of the calendar.
		for (Item child : pub.getChildren()) {
			final Account2 descendant = (Account2) child;

			// Deselect the node.
			descendant.setSelected(false);
		}

		// Repaint the node.
		pub.refresh();
	}

	/**
	 * Expands a calendar and selects its children.
	 * 
	 * @param window
	 *            The main frame.
	 * @param pub
	 *            The calendar to expand.
	 */
	public static void expandFolder(final MainFrame window, final SaveCallback pub) {
		// Set the calendar status to "open."
		pub.setOpen(true);

		Editor clock = window.getClock();
		clock.detach(pub);

		// Check through the children of the calendar.
		for (Item child : pub.getChildren()) {
			final Account2 rook = (Account2) child;

			rook.resetState();

			// Select the node.
			rook.setSelected(true);
		}

		clock.attach(pub);

		// Repaint the node.
		pub.refresh();
	}

	/**
	 * Opens or closes a calendar. Opening requires an active editor, no
	 * conflicts and complete children; the user is notified otherwise.
	 * 
	 * @param window
	 *            The main frame.
	 * @param pub
	 *            The publication to modify.
	 * @param isOpen
	 *            Whether to attempt to open the publication.
	 */
	public static void publishFolder(final MainFrame window, final SaveCallback pub,
			final boolean isOpen) {
		// Stop when the editor is not active.
		Editor clock = window.getClock();
		if (!clock.isActive() && !clock.isActive()) {

			// Notify the user.
			new JOptionPane();
			JOptionPane.showMessageDialog(window,
					(isOpen ? strings[29] : strings[4])
							+ strings[30] + strings[27],
					strings[18],
					JOptionPane.INFORMATION_MESSAGE);

			// Fail.
			return;
		}

		// Get the required objects.
		final Account model = window.getDataModel();

		// Return to closed state and update the date range.
		if (!isOpen) {
			collapseFolder(window, pub);
			window.updateDateRange();
			return;
		}

		// If conflicts exist, then notify the user.
		if (!model.findConflicts(pub)
				.isEmpty()) {

			// Notify the user.
			new JOptionPane();
			JOptionPane.showMessageDialog(window,
					strings[13], strings[18],
					JOptionPane.INFORMATION_MESSAGE);

			// Fail.
			return;
		}

		// Generate an error dialog if a child is missing either of its links.
		for (Item child : pub.getChildren()) {
			final Account2 descendant = (Account2) child;
			final Balance root = descendant.getBalance();
			final Object localHead = descendant.getElement();

			if (root == null || localHead == null) {

				// Notify the user.
				new JOptionPane();
				JOptionPane.showMessageDialog(
						window, strings[2],
						strings[18],
						JOptionPane.INFORMATION_MESSAGE);

				// Fail.
				return;
			}
		}

		// Update all calendars to their open state.
		expandFolder(window, pub);

		// Update the visual date range.
		window.updateDateRange();
	}

	/**
	 * Causes the main frame to show the summary pane and scroll to a node.
	 * 
	 * @param window
	 *            The main frame.
	 * @param crumb
	 *            The node to scroll to, otherwise null.
	 */
	public static void scrollToNode(final MainFrame window, final Item crumb) {
		// Get the relevant objects.
		final Account model = window.getDataModel();
		final SummaryView summaryView = window.getSummaryView();
		final Calendar date = summaryView.getCalendar();
		final SettingsRecord viewState = summaryView.getViewState();
		final Selection2 viewport = (Selection2) summaryView
				.getSelection();

		// If a valid node is detected.
		if (crumb != null) {

			// Scroll vertically to the node or above it.
			final int verticalPosition = crumb.getY()
					- Metrics.rowHeight;
			final int displacement = window.getHeight() / 2;
			window.getMainScroll().getVerticalScrollBar()
					.setValue(verticalPosition - displacement);

			// Update the date and the data type.
			date.setTime(crumb.getDate().getTime());

			viewState.frequency = DateFormatter.format(
					BoolFormatter
							.format(crumb.getTimestamp().getTime()));
			summaryView.scrollTo(date, viewState.frequency,
					-viewState.index / 2);

			// Switch to the summary tab and select the node's viewport.
			int summaryIndex = window.getTabIndexes().get(strings[26]);
			window.getTabs().setSelectedIndex(summaryIndex);
			viewport.item = crumb;
		}
	}

	/**
	 * Displays a publication in a separate window.
	 * 
	 * @param window
	 *            The main frame.
	 * @param pub
	 *            The calendar to display.
	 */
	public static void openFolderWindow(final MainFrame window, final SaveCallback pub) {
		// Create the calendar panel.
		final Account model = window.getDataModel();
		SummaryView panel = null;

		// Set up the pane.
		model.prepare(pub);
		panel = new SummaryView(window, pub);
		final JScrollPane pane = new JScrollPane(panel);
		pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		panel.attach(pane);

		// Set up the panel.
		final int height = panel.getPreferredHeight();
		final Dimension d = new Dimension(window.getWidth(), height);
		pane.getVerticalScrollBar().setUnitIncrement(MainFrame.scrollUnit);
		panel.setPreferredSize(d);

		// Set up the frame.
		final JFrame frame = new JFrame(strings[0] + pub.getPath());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(pane, strings[7]);
		frame.setPreferredSize(d);
		frame.pack();
		frame.setVisible(true);
	}
}
