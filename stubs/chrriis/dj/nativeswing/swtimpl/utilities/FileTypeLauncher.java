/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.utilities.FileTypeLauncher (DJ Native Swing file
 * launchers): opens a file with the desktop's own handler for it, through java.awt.Desktop.
 */
package chrriis.dj.nativeswing.swtimpl.utilities;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileTypeLauncher {

	private static final Logger LOG = Logger.getLogger(FileTypeLauncher.class.getSimpleName());

	private static final FileTypeLauncher DESKTOP = new FileTypeLauncher();

	private FileTypeLauncher() {
	}

	private static boolean canOpen() {
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
	}

	/** The launchers known: the desktop's, when the desktop can open files. */
	public static FileTypeLauncher[] getLaunchers() {
		return canOpen() ? new FileTypeLauncher[] { DESKTOP } : new FileTypeLauncher[0];
	}

	/** The launcher for the file, or null when there is none. */
	public static FileTypeLauncher getLauncher(String fileName) {
		return canOpen() ? DESKTOP : null;
	}

	/** Opens the file with the desktop's handler for its type. */
	public void launch(String fileName) {
		try {
			Desktop.getDesktop().open(new File(fileName));
		} catch (IOException | IllegalArgumentException | UnsupportedOperationException e) {
			LOG.log(Level.WARNING, "Could not open " + fileName, e);
		}
	}
}
