package unnamed;

/** What a sequence drives. */
public enum SequenceKind {
	/**
	 * Renaming these constants changes what name() gives and what valueOf accepts.
	 */
	Sequenceur_Camera, Sequenceur_Objet
}
