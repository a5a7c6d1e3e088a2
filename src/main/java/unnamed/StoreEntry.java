package unnamed;

/** Something the application's store keeps for the session. */
public interface StoreEntry {
}
