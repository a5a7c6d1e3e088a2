package unnamed;

/** Opens the address of the licence link label, as LinkClickListener does for the key's. */
class SecondLinkClickListener extends LinkClickListener {

	SecondLinkClickListener(ProfileInfoDialog dialog, String fingerprint) {
		// The fingerprint is passed unchanged to LinkClickListener.
		super(dialog, fingerprint);
	}
}
