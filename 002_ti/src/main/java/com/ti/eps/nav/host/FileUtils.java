package com.ti.eps.nav.host;

import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.integration.NavCompLocator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * File helpers of the classroom host: its temporary and record folders, copying and deleting.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/** The folder of the files in transfer to and from the handhelds. */
	public static File getTransfersTmpRootLocation() {
		return new File(NavCompLocator.getInstance().getAppUtils().getTmpDir(), "transfers");
	}

	/** The folder of the class records (collected files, polls). */
	public static File getRecordsRootLocation() {
		return new File(NavCompLocator.getInstance().getNavDataStoreHelper().getDatastoreDataDirectory(), "records");
	}

	/** Makes a new empty folder under the transfers folder. */
	public static File generateUniqueTmpFolder() {
		// A random UUID name keeps concurrent transfers from sharing a folder.
		File dir = new File(getTransfersTmpRootLocation(), UUID.randomUUID().toString());
		// mkdirs also makes the transfers folder if it does not exist yet.
		dir.mkdirs();
		return dir;
	}

	/** Copies a file, or a folder with all it holds. */
	public static void copyFiles(File src, File dest) throws IOException {
		if (src.isDirectory()) {
			dest.mkdirs();
			File[] children = src.listFiles();
			// listFiles gives null on an I/O error; such a folder is copied as empty.
			if (children != null) {
				for (File c : children) {
					copyFiles(c, new File(dest, c.getName()));
				}
			}
		} else {
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			// An existing destination file is overwritten.
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Deletes a folder with all it holds. */
	public static void deleteDirTree(File dir) {
		// For a plain file listFiles gives null, so only the delete below runs.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteDirTree(c);
			}
		}
		// Children are deleted first, as a folder must be empty before it can be deleted.
		dir.delete();
	}

	/** The extension of a file path without the dot, or "" when it has none. */
	public static String getExtension(String filePath) {
		String name = new File(filePath).getName();
		int dot = name.lastIndexOf('.');
		// Only the last name counts: "x.tar.gz" gives "gz".
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static String filePathWithoutExtension(String filePath) {
		String name = new File(filePath).getName();
		int dot = name.lastIndexOf('.');
		// For "dir/quiz.tns": length 12, name "quiz.tns" of length 8, dot at 4, so 12 - 8 + 4 = 8
		// keeps "dir/quiz".
		return dot < 0 ? filePath : filePath.substring(0, filePath.length() - name.length() + dot);
	}

	public static Person getPerson(UserSession us) {
		// A null session gives a null person.
		return us == null ? null : us.getPerson();
	}
}
