package com.ti.eps.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a file whose path may lead into archives, such as "C:\a.zip\docs\b.zip\c.txt": the
 * enclosing archives are read one inside the other down to the entry. A path outside any archive
 * is read as a plain file. The file is opened on the first read.
 */
public class ArchiveInputStream extends InputStream {

	private final String mPath;
	private InputStream mIn = null;

	/**
	 * Nothing is opened here, so a missing file shows up on the first read.
	 */
	public ArchiveInputStream(String path) {
		mPath = path;
	}

	public ArchiveInputStream(File file) {
		this(file.getAbsolutePath());
	}

	private static InputStream open(String path) throws IOException {
		// The archive part is a prefix of the path, and the rest is the entry name. For
		// "C:\a.zip\docs\b.zip\c.txt" the entry "c.txt" is sought in b.zip, which itself opens as
		// the entry "docs/b.zip" of a.zip.
		String parent = new File(path).getParent();
		String archive = parent == null ? null : ArchiveFileUtilities.getArchivePart(parent);
		if (archive == null) {
			return new FileInputStream(path);
		}
		// Zip entry names always use '/', whatever the platform's separator.
		String entryName = path.substring(archive.length() + 1).replace(File.separatorChar, '/');
		ZipInputStream zis = new ZipInputStream(open(archive));
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			String name = entry.getName();
			// Folder entries end in '/', which is dropped so that a folder path matches too.
			if (name.endsWith("/")) {
				name = name.substring(0, name.length() - 1);
			}
			if (name.equals(entryName)) {
				// The stream is positioned at the entry's data and reports end of stream where the
				// entry ends. Closing it closes the enclosing streams as well.
				return zis;
			}
		}
		// The whole chain is closed before the failure is reported.
		zis.close();
		throw new FileNotFoundException(path);
	}

	private InputStream in() throws IOException {
		if (mIn == null) {
			mIn = open(mPath);
		}
		return mIn;
	}

	@Override
	public int read() throws IOException {
		return in().read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return in().read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		// Closing before the first read opens nothing.
		if (mIn != null) {
			mIn.close();
		}
	}
}
