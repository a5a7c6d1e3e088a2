package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The data of an account: its categories, balances and the legs that are saved with it. */
public class Account {

	private final ArrayList<Category> categories = new ArrayList<Category>();
	private final ArrayList<SaveCallback> legs = new ArrayList<SaveCallback>();
	private final ArrayList<Category> savedCategories = new ArrayList<Category>();

	private final WindowManager windowManager = new WindowManager();

	private final ArrayList<Shelf> shelves = new ArrayList<Shelf>();

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}

	/** What keyframes can move: the columns of the program's documents. */
	public ArrayList<Balance> getBalances() {
		return new ArrayList<Balance>(Document2.flatten(AppContext4.getConnectOptions().getLayout().getDefaultRoot()));
	}

	public ArrayList<SaveCallback> getLegs() {
		return legs;
	}

	public void addCategory(Category category) {
		if (!categories.contains(category))
			categories.add(category);
	}

	/** Marks the category as saved: it stands among the saved ones once, with its current state. */
	public void saveCategory(Category category) {
		savedCategories.remove(category);
		savedCategories.add(category);
	}

	public ArrayList<Category> getSavedCategories() {
		return savedCategories;
	}

	/** Drops the saved marks of categories that no longer belong to this account. */
	public void update() {
		savedCategories.retainAll(categories);
	}

	/** The application context that shows this account's data. */
	public AppContext2 getContext() {
		return AppContext2.getInstance();
	}

	/** Tells the parts that show the model that the sequence changed. */
	public void applyChanges(SaveCallback sequence) {
		getContext().fireModelChanged(new ModelEvent2(ChangeType.STRUCTURE_MODIFIED, false));
	}

	/** The sequences saved with the account: its legs. */
	public ArrayList<SaveCallback> getSequenceList() {
		return legs;
	}

	public void addSequence(SaveCallback sequence) {
		if (!legs.contains(sequence))
			legs.add(sequence);
	}

	public void updateSequence(SaveCallback sequence) {
		applyChanges(sequence);
	}

	/** The shelves of books that the sequences are put into. */
	public ArrayList<Shelf> getShelves() {
		return shelves;
	}

	/** How the program's documents and columns stand in one another: its layout. */
	public Layout getLayout() {
		return AppContext4.getConnectOptions().getLayout();
	}

	/** Lets the window manager know when the sequence's editor has the focus. */
	public void registerFolderDialog(CameraSequenceEditor dialog) {
		register(dialog);
	}

	/** Lets the window manager know when the document dialog has the focus. */
	public void registerDocumentDialog(DocumentDialog dialog) {
		register(dialog);
	}

	private void register(Window window) {
		window.addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent e) {
				windowManager.windowActivated(window);
			}

			public void windowLostFocus(WindowEvent e) {
				windowManager.windowDeactivated(window);
			}
		});
	}

	/** Takes the entry out of its sequence and out of the entry above it. */
	public void removeItem(Account2 entry) {
		if (entry.getRoot() != null)
			entry.getRoot().getItems().remove(entry);
		if (entry.getParent() != null)
			entry.getParent().removeChild(entry);
	}

	/** Removes the entry, and the file it was read from or saved to, where it has one. */
	public void deleteDocument(Account2 entry) {
		removeItem(entry);
		if (entry.getPath() != null)
			try {
				Files.deleteIfExists(entry.getPath());
			} catch (IOException e) {
				Log.log.error(Log.describe(e));
			}
	}

	/** The account's sequence with the key of the given one, or null. */
	public SaveCallback findItem(SaveCallback sequence) {
		for (SaveCallback leg : legs)
			if (leg == sequence || leg.getKey() != null && leg.getKey().equals(sequence.getKey()))
				return leg;
		return null;
	}

	/** Opens or closes the sequence: an open one is what other sequences are checked against for conflicts. */
	public void setActive(SaveCallback sequence, boolean active) {
		sequence.setOpen(active);
	}

	public void removeFolder(SaveCallback sequence) {
		legs.remove(sequence);
	}

	/** Removes the sequence from the account and from the books it is in. */
	public void deleteFolder(SaveCallback sequence) {
		removeFolder(sequence);
		for (Shelf shelf : shelves)
			for (Book book : shelf.getBooks())
				book.getFolders().remove(sequence);
	}

	/** The other open sequences of the account that move a balance that an entry of the sequence moves too. */
	public List<SaveCallback> findConflicts(SaveCallback sequence) {
		Set<Balance> moved = new HashSet<Balance>();
		for (Item item : sequence.getItems())
			if (item instanceof Account2 && ((Account2) item).getBalance() != null)
				moved.add(((Account2) item).getBalance());
		List<SaveCallback> conflicts = new ArrayList<SaveCallback>();
		for (SaveCallback leg : legs)
			if (leg != sequence && leg.isOpen())
				for (Item item : leg.getItems())
					if (item instanceof Account2 && moved.contains(((Account2) item).getBalance())) {
						conflicts.add(leg);
						break;
					}
		return conflicts;
	}

	/** Makes the sequence one of the account's, its entries placed, before it is shown. */
	public void prepare(SaveCallback sequence) {
		addSequence(sequence);
		sequence.refresh();
	}
}
