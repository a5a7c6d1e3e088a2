package unnamed;

/** Whether a view draws itself again on every change or only when asked. */
public enum RefreshMode {
	MANUAL
}
