package unnamed;

/** What the button of an item does. */
public enum ActionKind implements ItemKey {
	SHOWNAME,
	LOCALIZE,
	REMOVE
}
