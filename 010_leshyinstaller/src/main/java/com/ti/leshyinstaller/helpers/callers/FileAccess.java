package com.ti.leshyinstaller.helpers.callers;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static file helpers of the installer: the log file, the lock file that keeps a second
 * installer from running, resources extracted from the jar and plain file operations.
 */
public class FileAccess {

	/** The lock held on the installer's lock file while it runs. */
	public static FileLock lockOfFile = null;

	/**
	 * Kept open while the lock is held; closing the channel releases the lock.
	 */
	private static FileChannel lockChannel = null;
	/**
	 * The system temp directory until changeLogDir is called.
	 */
	private static String logDir = System.getProperty("java.io.tmpdir");
	private static final String LOG_NAME = "installer.log";

	private FileAccess() {}

	/** Appends a line to the installer's log file. */
	public static synchronized void logInFile(String text) {
		try {
			// Opened in append mode on each call, so lines from earlier calls stay.
			FileWriter writer = new FileWriter(new File(logDir, LOG_NAME), true);
			writer.write(text + System.getProperty("line.separator"));
			writer.close();
		} catch (IOException e) {
			// If the log can't be written, the line goes to standard output instead of being lost.
			System.out.println(text);
		}
	}

	/** The current time, as the prefix of a log line. */
	public static String now() {
		return "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "] ";
	}

	/** Starts a new, empty log file. */
	public static synchronized void createLogFile() {
		try {
			// Opening without append truncates an existing log to zero bytes.
			new FileWriter(new File(logDir, LOG_NAME), false).close();
		} catch (IOException e) {
			System.out.println(now() + "Can't create the log file: " + e.getMessage());
		}
	}

	/** Writes the log into another directory from now on. */
	public static synchronized void changeLogDir(String dir) {
		// Only later lines go to the new directory; the old log file stays where it is.
		logDir = dir;
	}

	public static boolean isOSWindows() {
		// Matches every os.name that begins with "Windows", whatever the version.
		return System.getProperty("os.name").startsWith("Windows");
	}

	/**
	 * Locks the installer's lock file, so that a second installer can't run at the same time.
	 *
	 * @return the channel of the lock file
	 * @throws IOException when the file can't be opened or another installer holds the lock
	 */
	public static FileChannel checkLockFile() throws IOException {
		File file = new File(SystemVariables.TEMP_DIR, SystemProperties.APPLICATION_NAME + ".tmp");
		// The file is created if it is absent; mode "rw" is needed for an exclusive lock.
		FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
		FileLock lock;
		try {
			// tryLock gives null when another process holds the lock. It throws
			// OverlappingFileLockException when this JVM already holds it. Both count as a held
			// lock.
			lock = channel.tryLock();
		} catch (OverlappingFileLockException e) {
			lock = null;
		}
		if (lock == null) {
			// Closed on failure, so no file handle is left open.
			channel.close();
			throw new IOException("The lock file " + file + " is held by another installer.");
		}
		// Both are kept so removeLock can later release the lock and close the channel.
		lockChannel = channel;
		lockOfFile = lock;
		return channel;
	}

	/** Releases the lock and deletes the lock file of the named application. */
	public static void removeLock(String applicationName) {
		try {
			// Each step is skipped if it is already done, so a second call only repeats the
			// delete.
			if (lockOfFile != null && lockOfFile.isValid()) {
				lockOfFile.release();
			}
			if (lockChannel != null && lockChannel.isOpen()) {
				lockChannel.close();
			}
		} catch (IOException e) {
			logInFile(now() + "Can't release the lock: " + e.getMessage());
		}
		// The path comes from the given name, not from the locked channel. A failed delete is not
		// reported.
		new File(SystemVariables.TEMP_DIR, applicationName + ".tmp").delete();
	}

	/** Copies a resource of the jar into the given file. */
	public static boolean extractFileFromJAR(String resource, String destination) {
		// The resource path is relative to the class loader root, with no leading slash.
		InputStream in = FileAccess.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			logInFile(now() + "Resource not found: " + resource);
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(destination);
			try {
				// The destination is created or overwritten, and gets the whole resource.
				in.transferTo(out);
			} finally {
				// Both streams are closed even when the copy fails.
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			logInFile(now() + "Can't extract " + resource + ": " + e.getMessage());
			return false;
		}
	}

	/** The whole text of a file, or an empty string if it can't be read. */
	public static String getContents(File file) {
		try {
			// Decoded with the platform's default charset.
			return new String(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			logInFile(now() + "Can't read " + file + ": " + e.getMessage());
			// An empty file also gives an empty string, so callers can't tell the two cases apart.
			return "";
		}
	}

	/** Writes the data into the file, replacing what it held. */
	public static boolean saveFile(String path, String data) {
		try {
			// A missing file is created, but a missing parent directory makes this fail.
			FileWriter writer = new FileWriter(path, false);
			writer.write(data);
			writer.close();
			return true;
		} catch (IOException e) {
			logInFile(now() + "Can't save " + path + ": " + e.getMessage());
			return false;
		}
	}

	/** Copies a file, replacing the destination. */
	public static boolean copyFile(String source, String destination) {
		try {
			// Fails when the destination's parent directory is missing; an existing destination is
			// replaced.
			Files.copy(new File(source).toPath(), new File(destination).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			logInFile(now() + "Can't copy " + source + " to " + destination + ": " + e.getMessage());
			return false;
		}
	}

	/** Creates the directory and its missing parents. */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		// True when the directory exists or was made; a plain file at the path gives false.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** The size in bytes of a file, or of all files under a directory. */
	public static long getFileSize(File file) {
		if (!file.isDirectory()) {
			// A missing file has length 0.
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles gives null for a directory it can't read, and such a directory counts as 0
		// bytes. Directories add no size of their own.
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * Counts the given file or directory and everything under it.
	 *
	 * @throws IOException when a directory can't be listed
	 */
	public static int countFilesAndDirectories(File file) throws IOException {
		// The file itself counts: a directory holding two files gives 3.
		int count = 1;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// An unreadable directory fails here, while getFileSize counts it as 0.
			if (children == null) {
				throw new IOException("Can't list " + file);
			}
			for (File child : children) {
				count += countFilesAndDirectories(child);
			}
		}
		return count;
	}

	/** The free bytes on the disk of the path, looked up on its nearest existing folder. */
	public static long getFreePathSpace(String path) {
		File dir = new File(path).getAbsoluteFile();
		// Walks up to the nearest existing ancestor, since a folder not yet made can't be asked
		// for space. For /opt/app/new/sub with only /opt present, /opt is asked.
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		// 0 when no ancestor exists at all.
		return dir == null ? 0L : dir.getUsableSpace();
	}

	/** Tells if a file with the extension in the directory is held open by a process. */
	public static boolean fileInUse(String directory, String extension) {
		File[] files = new File(directory).listFiles();
		// A missing or unreadable directory counts as having no file in use.
		if (files == null) {
			return false;
		}
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(extension)) {
				// A rename that fails is taken as the file being held open.
				File moved = new File(file.getPath() + ".lck");
				if (!file.renameTo(moved)) {
					return true;
				}
				// Renames it back; the result of this rename is not checked.
				moved.renameTo(file);
			}
		}
		return false;
	}
}
