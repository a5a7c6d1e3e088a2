package unnamed;

import java.util.ArrayList;

/** The data of an account: its categories, balances and the legs that are saved with it. */
public class Account {

	private final ArrayList<Category> categories = new ArrayList<Category>();
	private final ArrayList<Balance> balances = new ArrayList<Balance>();
	private final ArrayList<SaveCallback> legs = new ArrayList<SaveCallback>();
	private final ArrayList<Category> savedCategories = new ArrayList<Category>();

	private final WindowManager windowManager = new WindowManager();

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}

	public ArrayList<Balance> getBalances() {
		return balances;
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
}
