package unnamed;

/** Starts the settings panel on a new main frame, for a new account in a new folder. */
class SettingsLauncher implements Runnable {

	public void run() {
		try {
			Folder folder = new Folder();
			Account2 account = new Account2(null);
			account.setName("");
			account.setFolder(folder);
			folder.getItems().add(account);
			SettingsPanel frame = new SettingsPanel("", new MainFrame(), account);
			frame.setVisible(true);
		}
		catch(Exception e) {
			// A failure while building is only logged at debug level, and no window is shown.
			Log.log.debug(Log.format(e));
		}
	}
}
