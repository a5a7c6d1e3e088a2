package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/** Shows Swing file choosers for the program's dialogs, with filters given as extension filters. */
public class FileDialogs {

	public static FileDialog2 choose(DialogMode2 mode, File initial, List<ExtensionFilter> filters) {
		return show(mode, initial, "", filters, null, null);
	}

	/** Shows a chooser in the mode, at the initial file or folder, and returns what was chosen. */
	public static FileDialog2 show(DialogMode2 mode, File initial, String name, List<ExtensionFilter> filters,
			ExtensionFilter selected, Messages title) {
		PathChooser chooser = new PathChooser();
		if (initial != null) {
			if (initial.isDirectory()) {
				chooser.setCurrentDirectory(initial);
			} else {
				// Anything that is not a folder, even a file not there yet, is preselected.
				chooser.setSelectedFile(initial);
			}
		}
		if (name != null && !name.isEmpty()) {
			// A name, where given, replaces the preselected file and is placed in the chooser's
			// current folder.
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
		}
		if (title != null) {
			chooser.setDialogTitle(title.toString());
		}
		chooser.setMultiSelectionEnabled(mode == DialogMode2.OPEN_MULTIPLE);
		List<ExtensionFilter> given = filters == null ? new ArrayList<>() : filters;
		List<FileFilter> swingFilters = new ArrayList<>();
		for (ExtensionFilter filter : given) {
			FileFilter swingFilter = toSwing(filter);
			swingFilters.add(swingFilter);
			chooser.addChoosableFileFilter(swingFilter);
			// Compared by identity, so selected must be the very object in the list.
			if (filter == selected) {
				chooser.setFileFilter(swingFilter);
			}
		}
		// With no selection the first filter is in force; a selection that is not in the list
		// leaves the chooser's own choice.
		if (selected == null && !swingFilters.isEmpty()) {
			chooser.setFileFilter(swingFilters.get(0));
		}
		// Only SAVE_ONE shows a save dialog; every other mode shows an open dialog.
		int answer = mode == DialogMode2.SAVE_ONE ? chooser.showSaveDialog(null) : chooser.showOpenDialog(null);
		if (answer != JFileChooser.APPROVE_OPTION) {
			// Cancelling or closing gives an empty, unapproved result.
			return new FileDialog2(false, null, null);
		}
		List<File> files = mode == DialogMode2.OPEN_MULTIPLE ? new ArrayList<>(Arrays.asList(chooser.getSelectedFiles()))
				: new ArrayList<>();
		// Single-selection modes, and a multiple one with an empty list, fall back to the one
		// selected file.
		if (files.isEmpty() && chooser.getSelectedFile() != null) {
			files.add(chooser.getSelectedFile());
		}
		// Mapped back by position, as both lists were filled in the same order; the accept-all
		// filter gives -1 and so null.
		int index = swingFilters.indexOf(chooser.getFileFilter());
		return new FileDialog2(true, files, index < 0 ? null : given.get(index));
	}

	/** Shows a chooser with the program's own filters, as {@link #show(DialogMode2, File, String, List, ExtensionFilter, Messages)}. */
	public static FileDialog2 show(DialogMode2 mode, File initial, String name, List<FileFilter2> filters,
			FileFilter2 selected, Messages title) {
		List<ExtensionFilter> given = new ArrayList<>();
		for (FileFilter2 filter : filters)
			given.add(filter.toExtensionFilter());
		return show(mode, initial, name, given, selected == null ? null : selected.toExtensionFilter(), title);
	}

	/** A Swing filter accepting folders and the files that match one of the filter's patterns ("*.ext"). */
	static FileFilter toSwing(ExtensionFilter filter) {
		return new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Folders are always accepted so that the user can browse into them.
				if (file.isDirectory()) {
					return true;
				}
				String fileName = file.getName().toLowerCase();
				for (String pattern : filter.getExtensions()) {
					String p = pattern.toLowerCase();
					// Patterns are matched on the end of the name, ignoring case; "*" and "*.*"
					// accept every file.
					if (p.equals("*") || p.equals("*.*") || (p.startsWith("*") && fileName.endsWith(p.substring(1)))) {
						return true;
					}
				}
				return false;
			}

			@Override
			public String getDescription() {
				return filter.getDescription();
			}
		};
	}

	/** Shows a chooser in the mode (one of DialogMode2's) with the title; the file chosen, or null where none is. */
	public static File choose(DialogMode mode, File initial, Messages title) {
		// The mode is matched by name, so each DialogMode needs a DialogMode2 of the same name;
		// with null filters, none are offered.
		FileDialog2 dialog = show(DialogMode2.valueOf(mode.name()), initial, "", (List<ExtensionFilter>) null, null, title);
		return dialog.selectedFile();
	}
}
