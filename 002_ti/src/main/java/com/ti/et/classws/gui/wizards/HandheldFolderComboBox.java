package com.ti.et.classws.gui.wizards;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.PropertyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;

/**
 * The folder of the handhelds that files are sent to: an editable list of the folders used
 * recently, kept in the classroom settings.
 */
public class HandheldFolderComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(HandheldFolderComboBox.class.getName());

	private static final String RECENT_FOLDERS = "recent.handheld.folders";
	/**
	 * Older folders beyond this count are dropped from the front-first list.
	 */
	private static final int MAX_RECENT = 10;
	/** Characters a folder name on a handheld may not hold. */
	private static final String INVALID_CHARS = ":*?\"<>|";

	/**
	 * One instance for the whole program, so every panel shares the same recent folders and the
	 * same selection.
	 */
	private static HandheldFolderComboBox instance;

	private final List<String> recent = new ArrayList<String>();

	private HandheldFolderComboBox() {
		setEditable(true);
		refreshList();
	}

	public static synchronized HandheldFolderComboBox getInstance() {
		if (instance == null) {
			instance = new HandheldFolderComboBox();
		}
		return instance;
	}

	/** Reloads the recent folders from the settings. */
	public void refreshList() {
		recent.clear();
		String saved = properties().getProperty(RECENT_FOLDERS, "");
		// Stored one folder a line; empty lines, including the one after the last folder, are
		// skipped.
		for (String f : saved.split("\n")) {
			if (f.length() > 0) {
				recent.add(f);
			}
		}
		removeAllItems();
		// The first item is empty, so by default no folder is chosen.
		addItem("");
		for (String f : recent) {
			addItem(f);
		}
		setSelectedIndex(0);
	}

	private static PropertyManager properties() {
		return NavCompLocator.getInstance().getPropertyManager();
	}

	/** The folder typed or chosen. */
	public String getDestinationFolder() {
		// Reads the editor because typed text does not become the selected item until it is
		// committed.
		Object item = isEditable() && getEditor() != null ? getEditor().getItem() : getSelectedItem();
		return item == null ? "" : item.toString().trim();
	}

	/** Puts a folder first in the recent folders. */
	public void addFolder(String folder) {
		if (folder == null || folder.length() == 0) {
			return;
		}
		// Removing first keeps each folder in the list once, now at its front.
		recent.remove(folder);
		recent.add(0, folder);
		while (recent.size() > MAX_RECENT) {
			// Kept in memory only until persistListOfRecentFolders is called.
			recent.remove(recent.size() - 1);
		}
	}

	public void persistListOfRecentFolders() {
		StringBuilder sb = new StringBuilder();
		for (String f : recent) {
			sb.append(f).append('\n');
		}
		properties().setProperty(RECENT_FOLDERS, sb.toString());
		try {
			properties().saveAppProperties();
		} catch (java.io.IOException e) {
			LOG.log(Level.WARNING, "cannot save the recent handheld folders", e);
		}
		// Reloading resets the selection to the empty first item.
		refreshList();
	}

	/** The folder names of a path typed by the user, those that a handheld takes. */
	public static List<String> fileDirNames(String path) {
		List<String> names = new ArrayList<String>();
		// Both '/' and '\' split the path. For example, " a\\b:c/ d " gives "a" and "d": the empty
		// parts are dropped, and so is "b:c" for its ':'.
		for (String part : path.split("[/\\\\]")) {
			String name = part.trim();
			if (name.length() == 0) {
				continue;
			}
			boolean valid = true;
			for (int i = 0; i < name.length(); i++) {
				// Any character below a space, that is any control character, also makes a name
				// invalid; such a name is dropped whole rather than cleaned.
				if (INVALID_CHARS.indexOf(name.charAt(i)) >= 0 || name.charAt(i) < ' ') {
					valid = false;
				}
			}
			if (valid) {
				names.add(name);
			}
		}
		return names;
	}

	/** A path typed by the user as a path on the handhelds: its folder names joined by '/'. */
	public static String toPathOnDevice(String path) {
		StringBuilder sb = new StringBuilder();
		// Null is taken as empty and gives "". "a\\b/c" gives "a/b/c".
		for (String name : fileDirNames(path == null ? "" : path)) {
			if (sb.length() > 0) {
				sb.append('/');
			}
			sb.append(name);
		}
		return sb.toString();
	}
}
