/*
 * Splits a path into an archive part, ending at a .tip, .tig or .zip name that is not a directory
 * on disk, and an entry part, then reads the archive through a ZipInputStream over
 * ArchiveInputStream. isNormalFile is true when neither isArchiveFile nor isArchiveChild is, and
 * isArchiveFileOrChild is its complement. getFile and getFiles scan the entries in order, compare
 * names with '/' separators, and wrap matches in ArchiveFile objects carrying each entry's
 * directory flag, size and time. The remaining helpers copy an archive stream to disk and prepare
 * a temporary directory.
 */
package com.ti.eps.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ArchiveFileUtilities {

    public static final Logger m_logger = Logger.getLogger(ArchiveFileUtilities.class.getName());
    
    public static final String TEMP_ROOT_DIR = "TINavTemp";
    public static final String TIP_FILE_EXTENSION = ".tip";
    public static final String TIG_FILE_EXTENSION = ".tig";
    public static final String ZIP_FILE_EXTENSION = ".zip";

    /**
     * Matched case-insensitively, since the path is lower-cased before each comparison; where
     * several extensions occur, the first one in this order is used.
     */
    protected static final String[] VALID_EXTENSIONS = { TIP_FILE_EXTENSION, TIG_FILE_EXTENSION, ZIP_FILE_EXTENSION }; 

    /**
     * Example: C:\x\Data.ZIP\ loses its trailing separator, ends in .zip after lower-casing, and
     * is an archive unless a directory with that path exists.
     */
    static public boolean isArchiveFile(String filename) {
        String s = removeEndingSeparator(filename);
        boolean found = false;
        for (int i = 0; i < VALID_EXTENSIONS.length; i++) {
            if (s.toLowerCase().endsWith(VALID_EXTENSIONS[i])) {
                if (!new File(s).isDirectory()) {
                    found = true;
                }
                break;
            }
        }
        return found;
    }

    static public boolean isPartOfArchiveFile(File f) {
        if (f == null) {
            return false;
        }
        return isPartOfArchiveFile(f, File.separator);
    }

    static public boolean isPartOfArchiveFile(File f, String separator) {
        if (f == null) {
            return false;
        }
        String s = f.getAbsolutePath();
        return isPartOfArchiveFile(s, separator);
    }

    /**
     * Only looks for an extension followed by the given separator, with no disk check, so a.tig/b
     * with "/" is true even when a.tig is a folder.
     */
    static public boolean isPartOfArchiveFile(String s, String separator) {
        if (s == null) {
            return false;
        }

        int dot = -1;
        for (int i = 0; i < VALID_EXTENSIONS.length; i++) {
            dot = s.toLowerCase().indexOf(VALID_EXTENSIONS[i] + separator);
            if (dot != -1) {
                break;
            }
        }
        
        if (dot == -1) {
            return false;
        }
        return true;
    }

    static public boolean isNormalFile(File f) {
        return isNormalFile(f.getAbsolutePath());
    }

    static public boolean isNormalFile(String s) {
        return !isArchiveFile(s) && !isArchiveChild(s);
    }

    static public boolean isArchiveFileOrChild(File f) {
        return isArchiveFileOrChild(f.getAbsolutePath());
    }

    static public boolean isArchiveFileOrChild(String s) {
        return !isNormalFile(s);
    }

    /**
     * The loop index i is kept after the break to size the archive prefix. For
     * C:\d\pkg.tip\a\b.txt, dot points at .tip\ and the prefix is C:\d\pkg.tip; if that prefix is
     * a directory on disk the path is not an archive child.
     */
    static public boolean isArchiveChild(String s) {
        int dot = -1;
        int i = 0;
        for (i = 0; i < VALID_EXTENSIONS.length; i++) {
            dot = s.toLowerCase().indexOf(VALID_EXTENSIONS[i] + File.separator);
            if (dot != -1) {
                break;
            }
        }
        
        if (dot == -1) {
            return false;
        }

        File f = new File(s.substring(0, dot + VALID_EXTENSIONS[i].length()));
        if (f.isDirectory()) {
            return false;
        }

        return true;
    }

    static public Boolean isDirInArchive(File f) {
        return Boolean.FALSE;
    }

    /**
     * Climbs parent by parent until a path passes isArchiveFile, so C:\d\pkg.tip\a\b.txt gives
     * C:\d\pkg.tip. Past the root the parent is null, isArchiveFile throws, and the catch turns
     * that into null, meaning no archive component.
     */
    static public String getArchivePart(String s) {
        try {
            if (isArchiveFile(s))
                return s;
            return getArchivePart(ArchiveFile.createFile(s).getParent());
        } catch (Exception e) {
            return null;
        }
    }

    static public String getEntryPart(String s) {
        return getEntryPart(s, true);
    }

    /**
     * The entry part already uses '/', then File.separator and the name are appended; with
     * fixSeparators, C:\d\pkg.tip\a plus b.txt gives a/b.txt.
     */
    static public String getEntryPart(String s, String file, boolean fixSeparators) {
        String s1 = getEntryPart(s);
        if (!s1.equals("")) s1 += File.separator;
        s1 += file;
        if (fixSeparators) s1 = s1.replace(File.separatorChar, '/');
        return s1;
    }

    static public String getEntryPart(String s, boolean fixSeparators) {
        String arcPart = getArchivePart(s);
        String filePart;
        if (arcPart == null) {
            filePart = s;
        } else {
            int len = arcPart.length() + 1;  // plus one for the file separator
            // The archive path itself is one character shorter than len, so it maps to an empty
            // entry part.
            if (len <= s.length()) {
                filePart = s.substring(len);
            } else {
                filePart = "";
            }
        }
        if (fixSeparators) filePart = filePart.replace(File.separatorChar, '/');
        return filePart;
    }

    /**
     * Removes exactly one trailing '/', so a/b// becomes a/b/.
     */
    static protected String removeEndingSeparator(String name) {
        String newName = name.replace(File.separatorChar, '/');
        if (newName.endsWith("/")) {
            newName = newName.substring(0, newName.lastIndexOf("/"));
        }
        return newName;
    }

    /**
     * An empty name stays empty so that, as a directory prefix in isInDirectory, it matches every
     * entry name.
     */
    static protected String addEndingSeparator(String name) {
        String newName = name.replace(File.separatorChar, '/');

        if (!newName.equals("") && !newName.endsWith("/")) {
            newName += "/";
        }
        return newName;
    }

    static public String getEntryName(String name) {
        return new File(name).getName();
    }

    static public File getFile(File file) throws FileNotFoundException {

        String arcPart = getArchivePart(file.getAbsolutePath());
        String entryPart = getEntryPart(file.getAbsolutePath());
        
        // An empty entry part means the path names the archive itself; resolve it from its parent.
        if (entryPart.equals("")) {
            // Example: for C:\d\pkg.tip the parent has no archive part, so entryPart becomes
            // C:/d/pkg.tip and the existence check below runs on the disk path.
            arcPart = getArchivePart(file.getParentFile().getAbsolutePath());
            entryPart = removeEndingSeparator(getEntryPart(file.getParentFile().getAbsolutePath() + File.separator) + file.getName());
        }
        
        // If there is no archive component in the path then assume it is a regular file.
        if (arcPart == null) {
            File f = new File(entryPart);
            if (f.exists()) {
                return file;
            } 
            throw new FileNotFoundException(f.getAbsolutePath());
        }

        // The first entry whose name, minus a trailing '/', equals entryPart is returned;
        // ZipEntry.getSize may be -1 when the stream has not yet seen the size. An IOException
        // ends the scan quietly and the stream is closed in every case.
        ZipInputStream zis = new ZipInputStream(new ArchiveInputStream(arcPart));
        ZipEntry zipEntry = null;
        try {
            while (true) {
                zipEntry = zis.getNextEntry();

                if (zipEntry == null) {
                    break;
                }
                if (removeEndingSeparator(zipEntry.getName()).equals(entryPart)) {
                    return ArchiveFile.createFile(new File(arcPart, removeEndingSeparator(zipEntry.getName())), zipEntry.isDirectory(), zipEntry.getSize(), zipEntry.getTime());
                }
            }
        } catch (IOException ex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                zis.close();
            } catch (IOException e) {
            }
        }
        throw new java.io.FileNotFoundException(file.getAbsolutePath());
    }

    /**
     * For the archive itself entryPart is empty, so every top-level entry is listed; each child is
     * named from dir plus the entry's last name segment.
     */
    static public File[] getFiles(File dir) {

        String arcPart = getArchivePart(dir.getAbsolutePath());
        String entryPart = getEntryPart(dir.getAbsolutePath());

        ZipInputStream zis = new ZipInputStream(new ArchiveInputStream(arcPart));
        ZipEntry zi = null;
        ArrayList list = new ArrayList();

        try {
            while (true) {
                zi = zis.getNextEntry();

                if (zi == null) {
                    break;
                }
                if (isInDirectory(entryPart, zi.getName())) {
                    list.add(ArchiveFile.createFile(new File(dir, getEntryName(zi.getName())), zi.isDirectory(), zi.getSize(), zi.getTime()));
                }
            }
        } catch (IOException ex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                zis.close();
            } catch (IOException e) {
            }
        }
        return (File[])list.toArray(new File[list.size()]);
    }

    /**
     * Keeps direct children only: with dirName docs, docs/a.txt and docs/sub/ pass because their
     * last '/' sits at index 4 as in docs/, while docs/sub/b.txt fails.
     */
    static private boolean isInDirectory(String dirName, String entryName) {
        String fixedDirName = addEndingSeparator(dirName);
        String fixedEntryName = removeEndingSeparator(entryName);
        
        if (!fixedEntryName.startsWith(fixedDirName)) {
            return false;
        }
        if (fixedDirName.lastIndexOf("/") != fixedEntryName.lastIndexOf("/")) {
            return false;
        }
        return true;
    }

    /**
     * Walks up parents until a path is normal, so C:\d\pkg.tip\a gives C:\d.
     */
    static public String getFileSystemDirectory(String s) {
        File af = ArchiveFile.createFile(s);
        while (isArchiveFileOrChild(af)) {
            af = af.getParentFile();
        }
        return af.getAbsolutePath();
    }

    /**
     * Copies the whole ArchiveInputStream for path into dir under the last name segment of path,
     * replacing an existing file, 1024 bytes at a time; an IOException gives null.
     */
    static public File extractFileFromArchive(String path, String dir) {
        ArchiveInputStream ais = new ArchiveInputStream(path);
        try {
            File tempFile = new File(dir, (new File(path)).getName());
            if (tempFile.exists()) {
            	tempFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = ais.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            ais.close();
            fos.close();
            return tempFile;
        } catch (IOException ex) {
        }
        return null;
    }
    
    static public String createTempDir(String dir) {
        // The directory name is appended to java.io.tmpdir, adding a separator when tmpdir does not
        // end with one.
        StringBuffer sb = new StringBuffer(System.getProperty("java.io.tmpdir"));
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar) {
            sb.append(File.separatorChar);
        }
        sb.append(dir);
        File f = new File(sb.toString());
        // mkdir creates only the last level, so a missing tmpdir makes this return null.
        if (!f.exists()) {
        	System.out.println("Creating temp directory: " + sb);
            boolean status = f.mkdir();
            if (! status) {
            	System.out.println("Error creating temporary root directory " + f.getPath());
            	return null;
            }
        }
        // Registered on every call, even for an existing directory; File.deleteOnExit removes a
        // directory only if it is empty at exit.
        f.deleteOnExit();
        return sb.toString();
    }
}
