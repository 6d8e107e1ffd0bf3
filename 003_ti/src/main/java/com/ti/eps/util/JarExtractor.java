/*
 * Extracts zip archives into folders and builds backup zips from a tree of IPXFile entries. The
 * extract methods open the archive through constructZipFileObj, walk its entries, check each
 * target path with ensureInsideFolder before creating anything, and stream content with copy.
 * CreateBackupZipFile walks folders recursively and names each entry by its path relative to the
 * first source's path, in the form extractBackupFileToTempFolder expects. The URL helpers cut a
 * file: or jar: URL down to the local jar path.
 */
package com.ti.eps.util;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class JarExtractor  {

		/**
		 * Any "!" counts, so "jar:file:/a/b.jar!/x" is embedded, and so is a plain path that
		 * happens to contain "!".
		 */
		public static boolean URLisJarEmbeddedPath(String path) {
			return (path.indexOf("!") != -1);
		}
		protected static String URLFileProtocolString = "file:";
		/**
		 * get the jar file portion of a jar: or file: URL.
		 * @param path URL path
		 * @return the file path before any "!", without the file: prefix and with %20 decoded to blanks
		 */
		public static String getJarPathFromURL(String path) {
			int startIndex = 0;
			int endIndex = path.length();
			// first strip off the protocol string
			int indexOfFileColon = path.indexOf(URLFileProtocolString);
			// Everything up to and including "file:" is skipped, so a "jar:" scheme in front is dropped too.
			if (indexOfFileColon != -1 ) {
				startIndex = indexOfFileColon + URLFileProtocolString.length();
			}
			
			 int indexOfBang = path.indexOf("!");
			 if (indexOfBang != -1)
			 	 endIndex = indexOfBang;
			 // Example: "jar:file:/C:/My%20Apps/x.jar!/res" gives start 9 after "file:" and end at
			 // the "!", so the result is "/C:/My Apps/x.jar". Only %20 is decoded; other escapes
			 // stay as they are.
			 return path.substring(startIndex, endIndex).replaceAll("\\%20", " ");
		}
		
		
        
	/**
	 * 
	 * @param fileZip
	 * @param tempFolder
	 * @return List of the Files in the Zip File extralted
	 * @throws IOException
	 */
	public static List extractZipFileToTempFolder(File fileZip, File tempFolder) throws IOException {
		// Only regular files are listed, not directories. An IOException from any entry, including
		// one whose path escapes the folder, ends the call.
		ArrayList<File> filelist = new ArrayList<File>();
			ZipFile zip;
				zip = constructZipFileObj(fileZip);
				Enumeration e = zip.entries();
				while (e.hasMoreElements()) {
					Object obj = e.nextElement();
					if (obj instanceof ZipEntry) {
						ZipEntry entry = (ZipEntry) obj;
						String path = entry.getName(); 
						String file_path = tempFolder.getAbsolutePath() + File.separator  + path;
						File tempFile = new File(file_path);
						// The check runs before mkdirs or any write, so an entry such as "../x" is
						// rejected with an IOException instead of creating anything outside
						// tempFolder.
						ensureInsideFolder(tempFolder, tempFile);
						if (entry.isDirectory()) {
							tempFile.mkdirs();
							continue;
						}
						InputStream is = zip.getInputStream(entry);
						
						// Extracted files are removed when the JVM exits; the parent folder of a
						// nested entry is created when missing.
						File parentfolder = tempFile.getParentFile();
						if (!parentfolder.exists()) {
							parentfolder.mkdirs();
						}
						tempFile.deleteOnExit();
						OutputStream os =  new FileOutputStream(tempFile);
						copy(is, os);
						os.close();
						filelist.add(tempFile);
					}
				}
				zip.close();			
		return filelist;
	}
	
	/*
	 * Extract the zip file into tempFolder, keeping its folder structure
	 */
	public static boolean extractBackupFileToTempFolder(File fileZip, File tempFolder) {
		boolean f_success = true; 
		ZipFile zip = null;
		try {
			zip = constructZipFileObj(fileZip);
			Enumeration e = zip.entries();
			while (e.hasMoreElements()) {
				Object obj = e.nextElement();
				if (obj instanceof ZipEntry) {					
					String file_path = tempFolder.getAbsolutePath();
					ZipEntry entry = (ZipEntry) obj;
					String path = entry.getName(); 
					if (entry.isDirectory()) {
						// A one-character directory entry such as "/" stands for the archive root
						// and needs no folder.
						if (path.length() == 1) {
							continue;
						}
						// The trailing "/" is dropped and the name is appended with no separator,
						// because folder entries written by RecursiveZipBackupFile start with the
						// separator. Example: "\docs/" becomes tempFolder path + "\docs".
						path = path.substring(0, (path.length() - 1));
						file_path += path;
						File tempFile = new File(file_path);
						ensureInsideFolder(tempFolder, tempFile);
						if (!tempFile.exists()) {
							tempFile.mkdirs();
						}
						continue;
					}
					// File entries carry no leading separator, so one is added here.
					file_path += File.separator  + path;
					File tempFile = new File(file_path);
					ensureInsideFolder(tempFolder, tempFile);
					InputStream is = zip.getInputStream(entry);
					File parentfolder = new File(tempFile.getParent());
					if (!parentfolder.exists() ) {
						parentfolder.mkdirs();
					}
					OutputStream os =  new FileOutputStream(tempFile);
					copy(is, os);
					os.close();
				}
			}
		} catch ( IOException e ) {
			// The first IOException stops extraction; files already written stay in place.
			f_success = false;
		}
		if (zip != null) {
			try {
				zip.close();		
			} catch (IOException e) {
			}
		}
		return f_success;
	}
	
	/**
	 * Writes every entry that isOSMANType accepts into destFolder and returns the last one.
	 * IOExceptions are swallowed, so null means no match was written before the end or an error.
	 */
	public static File getManifestInZipFile(File fileZip, File destFolder) {
		File manifest = null;
		ZipFile zip = null;
		try {
			zip = constructZipFileObj(fileZip);
			Enumeration e = zip.entries();
			while (e.hasMoreElements()) {
				Object obj = e.nextElement();
				if (obj instanceof ZipEntry) {					
					ZipEntry entry = (ZipEntry) obj;
					if (SupportedFileTypes.isOSMANType(entry.getName())) {
						String path = entry.getName(); 
						String file_path = destFolder.getAbsolutePath() + File.separator  + path;
						File tempFile = new File(file_path);
						ensureInsideFolder(destFolder, tempFile);
						InputStream is = zip.getInputStream(entry);
						File parentfolder = new File(tempFile.getParent());
						if (!parentfolder.exists() ) {
							parentfolder.mkdirs();
						}
						OutputStream os =  new FileOutputStream(tempFile);
						copy(is, os);
						os.close();
						manifest = tempFile;
					}
				}
			}
		} catch (IOException e) {
		}
		if (zip != null) {
			try {
				zip.close();		
			} catch (IOException e) {
			}
		}
		return manifest;
	}
	/*
	 * Return the buffersize neccesary to extract the fileZip in bytes
	 */
	public static long getZipFileSize(File fileZip) {
		// Sums the uncompressed entry sizes; if the archive cannot be opened, the result is 0.
		long size = 0;
		try {
			ZipFile zip = constructZipFileObj(fileZip);

			Enumeration e = zip.entries();
			while (e.hasMoreElements()) {
				Object obj = e.nextElement();
				if (obj instanceof ZipEntry) {
					 ZipEntry entry = (ZipEntry)obj;
					// getSize is -1 for unknown sizes, which lowers the total.
					size += entry.getSize();
				}
			}
			zip.close();
		} catch (IOException e) {
		}
		return size;
	}
	

	/**
	 * Canonical paths resolve ".." and links. Comparing against base plus a separator keeps
	 * "/tmp/out2" from passing as inside "/tmp/out".
	 */
	private static void ensureInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target folder: " + file.getPath());
		}
	}

	/**
	 * Streams through a 1 KB buffer until end of input; neither stream is closed here, so callers
	 * close them.
	 */
	private static void copy(InputStream is, OutputStream os) throws IOException {
		int read = 0;
		byte buffer[] = new byte[1024];
		while ((read = is.read(buffer)) != -1) {
			os.write(buffer, 0, read);
		}
		os.flush();
	}
	
	
	
	/**
	 * The first source's full path is the base for all entry names, so sourcefiles must be
	 * non-empty and its first element should be the top-level folder. The destination's parent
	 * folder is created when missing. I/O failures return false.
	 */
	public static boolean CreateBackupZipFile(IPXFile[] sourcefiles, IPXFile dest) {
		boolean f_success = true; 
		String zipFileName = dest.getFullPath();
		File f = new File(zipFileName);
		File parent_folder = f.getParentFile();
		if (!parent_folder.exists()) {
			parent_folder.mkdirs();
		}
		try {
		    ZipOutputStream out = new ZipOutputStream(new
		            FileOutputStream(zipFileName));
		    out.setLevel(Deflater.DEFAULT_COMPRESSION);
		    f_success = RecursiveZipBackupFile(sourcefiles, out, sourcefiles[0].getFullPath());
		    out.close();
		} catch (FileNotFoundException fnfe) {
			f_success = false;
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			f_success = false;
			ioe.printStackTrace();
		}
		return f_success;
	}	

	/**
	 * Shared by all calls of RecursiveZipBackupFile, including nested ones; each use finishes
	 * before the next recursion starts.
	 */
	private static byte[] buf = new byte[1024];

	private static boolean RecursiveZipBackupFile(IPXFile[] sourcefiles,
			ZipOutputStream out, String topLevelFolderPath) {
		boolean f_success = true; 
		String emptyname = "";
		if (out == null) {
			return false;
		}
		if (sourcefiles == null) {
			return false;
		}
		try {
			for (int i = 0; i < sourcefiles.length; i++) {
				if (sourcefiles[i].isFolder()) {
					// The top-level folder maps to an empty relative name and gets no entry; any
					// other folder gets a name ending in "/", which marks a directory entry.
					String tempentryname = getBackupFileEntryName(sourcefiles[i].getFullPath(), topLevelFolderPath);
					if (!tempentryname.equals(emptyname))  {
						String entryname = tempentryname + "/";
						out.putNextEntry(new ZipEntry(entryname));
					}
					out.closeEntry();
					// A failing subfolder marks the whole result false, but the remaining siblings
					// are still zipped.
					if (!RecursiveZipBackupFile(sourcefiles[i].listAllFiles(), out, topLevelFolderPath)) {
						f_success = false;
					}
				} else {
					FileInputStream in = new FileInputStream(sourcefiles[i].getFullPath());
					// File entries keep their path below the top-level folder, without the leading
					// separator, so files at the top keep their bare names.
					String entryname = getBackupFileEntryName(sourcefiles[i].getFullPath(), topLevelFolderPath).substring(1);
					out.putNextEntry(new ZipEntry(entryname));
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					out.flush();
					out.closeEntry();
					in.close();
				}
			}
		} catch (IllegalArgumentException iae ) {
			f_success = false;
			iae.printStackTrace();
		} catch (FileNotFoundException fnfe) {
			f_success = false;
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			f_success = false;
			ioe.printStackTrace();
		}
		catch (DeviceException de){
			f_success = false;
			de.printStackTrace();
		}
		return f_success;	
	}
	
	/**
	 * Removes the top folder's canonical path from the front of the file's canonical path.
	 * Example: file "C:\data\top\a\b.txt" with top "C:\data\top" gives "\a\b.txt". If
	 * canonicalisation throws, the raw strings are used. The file is expected to lie under the top
	 * folder, since only the length of the prefix is cut.
	 */
	protected static String getBackupFileEntryName(String filename, String topLevelFolderPath) {
		String entryname = "";
		int folder_len = 0;
		String canonicalFilename = filename;
		String canonicalTopLevelFolderPath = topLevelFolderPath;
		try {
			canonicalFilename     = (new File(canonicalFilename)).getCanonicalPath();
			canonicalTopLevelFolderPath = (new File(canonicalTopLevelFolderPath)).getCanonicalPath();
		}
		catch(Exception ex) {	
		}
		folder_len = canonicalTopLevelFolderPath.length();	
		entryname  = canonicalFilename.substring(folder_len);
		return entryname;
	}
	
	public static ZipFile constructZipFileObj(File fileZip) throws IOException {
		ZipFile zip = null;
		try {
			zip = new ZipFile(fileZip);
		}
		catch (IOException ioe) {
			// When the archive cannot be opened in place, it is copied to a temporary file with
			// the backup extension, marked for deletion at exit, and opened from there; a second
			// failure propagates to the caller.
			File tempfile = File.createTempFile("PHX", SupportedFileTypes.backupExt);
			FileCopy.copy(fileZip, tempfile);
			tempfile.deleteOnExit();
			zip = new ZipFile(tempfile);
		}
		return zip;
	}

}
