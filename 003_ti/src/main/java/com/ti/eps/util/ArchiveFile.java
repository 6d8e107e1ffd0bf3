/*
 * Answers File queries about archive paths from the archive instead of the disk. The static
 * createFile methods test the path with ArchiveFileUtilities.isArchiveFileOrChild and build an
 * ArchiveFile only when it matches, returning a plain File otherwise. Existence, directory and
 * readability checks go through getType, which classifies the path and, for entries, has
 * ArchiveFileUtilities.getFile scan the archive. Size, time and the directory flag come from the
 * metadata constructors, which getFile and getFiles call with ZipEntry values.
 */
package com.ti.eps.util;

import java.io.File;

/**
 * A file whose path may point at a .tip, .tig or .zip archive or at an entry inside one.
 */
public class ArchiveFile extends File implements VirtualFile {
    
    /**
     * Path categories returned by getType and switched on by isDirectory; only their distinctness
     * matters.
     */
    protected static final int TYPE_NON_EXISTS = 0;
    protected static final int TYPE_NORMAL = 10;
    protected static final int TYPE_ARCHIVE = 11;
    protected static final int TYPE_DIRECTORY_IN_ARCHIVE = 12;
    protected static final int TYPE_FILE_IN_ARCHIVE = 13;
    
    /**
     * Null means not yet known; set by the metadata constructor or filled once by
     * isArchiveDirectory and reused after that.
     */
    private Boolean m_isArchiveDirectory = null;
    /**
     * Both stay -1 unless the metadata constructor set them, because length and lastModified
     * return them without any disk or archive lookup.
     */
    private long m_fileSize = -1L;
    private long m_modTime = -1L;
    
    /**
     * A path such as C:\d\pkg.tip\a.txt yields an ArchiveFile, but if pkg.tip is a directory on
     * disk the path counts as normal and a plain File comes back; null input gives null.
     */
    public static File createFile(String pathname) {
        if (pathname == null) {
            return null;
        } else if(ArchiveFileUtilities.isArchiveFileOrChild(pathname)) {
            return new ArchiveFile(pathname);
        }
        return new File(pathname);
    }
    
    public static File createFile(File file) {
        if (file == null) {
            return null;
        } else if (ArchiveFileUtilities.isArchiveFileOrChild(file.getAbsolutePath())) {
            return new ArchiveFile(file);
        }
        return file;
    }
    
    public static File createFile(String parent, String child) {
        if (ArchiveFileUtilities.isArchiveFileOrChild(new File(parent, child).getAbsolutePath())) {
            return new ArchiveFile(parent, child);
        }
        return new File(parent, child);
    }

    /**
     * When the path is not archive-related the given File is returned as is and the supplied
     * metadata is dropped.
     */
    public static File createFile(File file, boolean isDirectory, long size, long time) {
        if (file == null) {
            return null;
        } else if(ArchiveFileUtilities.isArchiveFileOrChild(file.getAbsolutePath())) {
            return new ArchiveFile(file, isDirectory, size, time);
        }
        return file;
    }

    public static File createFile(String parent, String child, boolean isDirectory, long size, long time) {
        if (ArchiveFileUtilities.isArchiveFileOrChild(new File(parent, child).getAbsolutePath())) {
            return new ArchiveFile(parent, child, isDirectory, size, time);
        }
        return new File(parent, child);
    }

    public static File createFile(String pathname, boolean isDirectory, long size, long time) {
        if(ArchiveFileUtilities.isArchiveFileOrChild(pathname)) {
            return new ArchiveFile(pathname, isDirectory, size, time);
        }
        return new File(pathname);
    }
    
    protected ArchiveFile(String pathname) {
        super(pathname);
    }
    
    /**
     * An absolute File keeps its full path, while a relative one is reduced to its last name
     * segment, so a relative dir/a.zip becomes a.zip.
     */
    protected ArchiveFile(File f) {
        this(f.isAbsolute() ? f.getAbsolutePath() : f.getName());
    }
    
    protected ArchiveFile(String parent, String child) {
        this(parent + separatorChar + child);
    }

    protected ArchiveFile(File f, boolean isDirectory, long size, long time) {
        this(f.isAbsolute() ? f.getAbsolutePath() : f.getName(), isDirectory, size, time);
    }
    
    protected ArchiveFile(String parent, String child, boolean isDirectory, long size, long time) {
        this(parent + separatorChar + child, isDirectory, size, time);
    }

    /**
     * Called with values read from a ZipEntry; storing the directory flag here spares
     * isArchiveDirectory a later archive scan.
     */
    protected ArchiveFile(String pathname, boolean isDirectory, long size, long time) {
        this(pathname);
        m_isArchiveDirectory = new Boolean(isDirectory);
        m_fileSize = size;
        m_modTime = time;
    }
   
    /**
     * Existence is checked first, so a missing path never reaches the archive tests, and a path is
     * treated as an entry only after failing both the normal and the archive-file tests.
     */
    protected int getType() {
        if (!exists()) {
            return ArchiveFile.TYPE_NON_EXISTS;
        } else if (ArchiveFileUtilities.isNormalFile(getAbsolutePath())) {
            return ArchiveFile.TYPE_NORMAL;
        } else if (ArchiveFileUtilities.isArchiveFile(getAbsolutePath())) {
            return ArchiveFile.TYPE_ARCHIVE;
        } else if (isArchiveDirectory()) {
            return ArchiveFile.TYPE_DIRECTORY_IN_ARCHIVE;
        } else {
            return ArchiveFile.TYPE_FILE_IN_ARCHIVE;
        } 
    }
    
    public long lastModified() {
        return m_modTime;
    }
    
    public long length() {
        return m_fileSize;
    }
    
    /**
     * An archive file itself reports true so it can be listed like a folder; normal paths defer to
     * the disk.
     */
    public boolean isDirectory() {
        switch (getType()) {
            case ArchiveFile.TYPE_NORMAL:
                return super.isDirectory();
            case ArchiveFile.TYPE_ARCHIVE:
                return true;
            case ArchiveFile.TYPE_DIRECTORY_IN_ARCHIVE:
                return true;
            case ArchiveFile.TYPE_FILE_IN_ARCHIVE:
                return false;
            case ArchiveFile.TYPE_NON_EXISTS:
                return false;
            default:
                return false;
        }
    }

    public boolean superIsDirectory() {
        return super.isDirectory();
    }

    /**
     * Defined as the negation of isDirectory, so any path that is not a directory, including one
     * that does not exist, answers true.
     */
    public boolean isFile() {
        return !isDirectory();
    }
    
    /**
     * Looks the entry up with getFile and caches the directory flag of the returned object; any
     * failure, such as FileNotFoundException, is cached as false.
     */
    protected boolean isArchiveDirectory() {
        if (m_isArchiveDirectory == null) {
            File f = null;
            try {
                f = ArchiveFileUtilities.getFile(this);
                m_isArchiveDirectory = new Boolean(f.isDirectory());
            } catch (Exception ex) {
                m_isArchiveDirectory = new Boolean(false);
            }
        }
        return m_isArchiveDirectory.booleanValue();
    }

    public void deleteOnExit() {
        super.deleteOnExit();
    }
    
    /**
     * The disk is tried first; otherwise the path exists only if getFile finds a matching archive
     * entry without throwing.
     */
    public boolean exists() {
        if (super.exists()) {
            return true;
        }
        try {
            ArchiveFileUtilities.getFile(this);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Archive paths are reported read-only, and readable exactly when they exist.
     */
    public boolean canWrite() {
        if (!ArchiveFileUtilities.isArchiveFileOrChild(getAbsolutePath())) {
            return super.canWrite();
        } else {
            return false;
        }
    }
    
    public boolean canRead() {
        if (!ArchiveFileUtilities.isArchiveFileOrChild(getAbsolutePath())) {
            return super.canRead();
        } else {
            return exists();
        }
    }
    
}
