package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.PinyinCollator;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileCopy;
import com.ti.eps.util.FilePathValidator;
import com.ti.eps.util.FileUtility;
import com.ti.eps.util.NavFileSystemView;
import com.ti.eps.util.ShortcutDirectory;
import com.ti.eps.util.ShortcutParser;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;

/**
 * Wraps a host java.io.File. Several derived values are cached per instance and are not refreshed
 * if the disk changes, except where rename resets them.
 */
public class PXHostFile implements IPXFile {
    public static String BUNDLE_EXTENSION = LessonBundleAPI.LESSON_BUNDLE_EXT;
    public static String PUBLISHER_EXTENSION = ".tnsp";
    private static ImageIcon CAS_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.casOS.icon"));
    private static ImageIcon NONCAS_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.nonCasOS.icon"));
    private static ImageIcon CASCOLOR_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.casColorOS.icon"));
    private static ImageIcon NONCASCOLOR_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.nonCasColorOS.icon"));
    private static ImageIcon CM_NONCAS_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.cmNonCasColorOS.icon"));
    private static ImageIcon CM_CASCOLOR_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.cmCasColorOS.icon"));
    private static ImageIcon LAB_CRADLE_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.labCradleOS.icon"));
    private static ImageIcon LB_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("LessonBundle.Icon"));
    private static ImageIcon DOCUMENT_FILE_TYPE_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("DocumentFileType.Icon"));
    private static ImageIcon PUBLISHER_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("PublisherDocument.Icon"));
    private String mFullPath = "";

    private IPXDevice mDevice = null;
    private long mSize = -1;
    private Icon mIcon = null;
    private String mTypeDescription = null;

    /*
    * Some of the icon and file info from the file will never change.
    * In order to speed up access it is cached here.
    */
    private String mDisplayName = null;
    /**
     * Three states: -1 means not yet checked, 0 means a file and 1 means a folder.
     */
    private byte mIsFolder = -1;
    private long mModifiedDate = -1;
    static NavFileSystemView fileSystemView = new NavFileSystemView();
    private File mFileObject = null;
    /**
     * A .lnk file that is a link to a directory is replaced by a ShortcutDirectory, and its full
     * path becomes the target path. If the target resolves to "\", the .lnk file itself is kept
     * instead.
     */
    public PXHostFile(File fileObj) {
        mFullPath = fileObj.getAbsolutePath();
        mFileObject = fileObj;
        if (mFullPath.endsWith(".lnk")) {
            ShortcutParser sp = new ShortcutParser(fileObj);
            if (sp.isLink() && sp.isDirectory()) {
                mFileObject = new ShortcutDirectory(fileObj.getAbsolutePath());
                mFullPath = sp.getFullPath();
                if (mFullPath.equals("\\")) {
                    mFileObject = fileObj;
                    mFullPath = fileObj.getAbsolutePath();
                }
            }
        }
        // Every host file belongs to the single host device.
        mDevice = PXHost.getInstance();

    }
	
	/*
	 * Public APIS
	 */
	
	/**
	 * Construct a PXHostFile object from a path on the host.
	 * <p>
	 * 
	 * @param path is the path of the file on the host.
	 */
    public PXHostFile(String path) {
        this(new File(path));
    }

    public boolean doesExist() {
        return mFileObject.exists();
    }

    /**
     * Get the device that is associated with this file
     *
     * @return IPXDevice
     */
    public IPXDevice getDevice() {
        return mDevice;
    }

    public String getExtension() {
        String s = getName(), ext = "";
        int i = s.lastIndexOf('.');
        // Requiring i > 0 means a name with only a leading dot, such as ".profile", has no
        // extension. "a.b.tns" gives ".tns", and a name without a dot gives "".
        if (i > 0 && i < s.length()) {
            ext = s.substring(i);
        }
        return ext;
    }

    /**
     * Get the full path on the device that identifies the file.
     *
     * @return string that identifies file.
     */
    public String getFullPath() {
        return mFullPath;
    }

    /**
     * Get the file name, but not its full path.
     *
     * @return string usually used for display purposes.
     */
    public String getName() {
        return mFileObject.getName();
    }

    /**
     * Get a user friendly string that displays the file.  Mainly used for
     * windows.
     *
     * @return string usually used for display purposes.
     */
    public String getDisplayName() {
        // Cached until rename clears it. If the system view throws NullPointerException and the
        // file is missing, the name stays null and is looked up again on the next call.
        if (null == mDisplayName) {
            try {
                mDisplayName = fileSystemView.getSystemDisplayName(mFileObject);
                if (isBundle()) {
                    // Bundles show their name without the last dot suffix, so "x.y" shows as "x".
                    mDisplayName = mDisplayName.substring(0, mDisplayName.lastIndexOf("."));
                }
            } catch (NullPointerException npe) {
                if (mFileObject.exists()) {
                    mDisplayName = mFileObject.getName();
                }
            }
        }
        return mDisplayName;
    }

    /**
     * Get the name that would be displayed in the rename field.
     *
     * @return string
     */
    public String getRenameablePortionOfName() {
        String fileName = getDisplayName();
        // Plain folders keep the whole display name. Files and bundles lose only the last suffix,
        // so "a.b.tns" becomes "a.b".
        if (isFolder() && (!isBundle())) {
            return fileName;
        }
        //The following strips the versioned extensions off of the file
        // name and displays only the prefix of the filename.
        int i = fileName.lastIndexOf('.');
        if (i > 0) {
            fileName = fileName.substring(0, i);
        }
        return fileName;
    }

    /**
     * Find out if this is a file.
     *
     * @return
     */
    public boolean isFile() {
        return !isFolder();
    }

    /**
     * Find out if this is a folder
     *
     * @return
     */
    public boolean isFolder() {

        if (mIsFolder == -1) {
            // Checked once. A later change on disk between file and folder is not seen.
            mIsFolder = (byte) ((mFileObject.isDirectory()) ? 1 : 0);
        }
        return (mIsFolder == 1);
    }

    /**
     * Find out if this is a bundle
     *
     * @return
     */
    public boolean isBundle() {
        return (isFolder() && determineIfFolderIsBundle());
    }

    /**
     * Find out if this is a publisher file
     *
     * @return
     */
    public boolean isPublisher() {
        return (mFileObject.getName().toLowerCase().endsWith(PUBLISHER_EXTENSION));
    }

    private boolean determineIfFolderIsBundle() {
        // Bundles are recognised only after the external API is initialised. Before that, a bundle
        // folder counts as a plain folder.
        if (!PXConnectExternalAPI.getInstance().wasInitialized()) {
            return false;
        }
        else {

            return (mFileObject.getName().toLowerCase().endsWith(BUNDLE_EXTENSION));
        }
    }


    /**
     * Return the stats on the ability to use this file.
     *
     * @return
     */
    public boolean isReadable() {
        return mFileObject.canRead();
    }

    public boolean isWritable() {
        return mFileObject.canWrite();
    }

    /**
     * Returns an array of files under this one.
     *
     * @return
     */
    public IPXFile[] nonThreadedListFiles(boolean filterOutFilesNotSendableToHH) throws DeviceException {
        // A ShortcutDirectory is listed through its target path instead of the .lnk file.
        File fileObj = (mFileObject instanceof ShortcutDirectory) ? new File(mFullPath) : mFileObject;

        List<IPXFile> pxfiles = new ArrayList<IPXFile>();

        if (null != fileObj && fileObj.exists()) {
            File files[] = null;
            try {
                files = fileSystemView.getFiles(fileObj, true);
            } catch (Throwable e) {
                System.out.println("Exception occured during PXHostFile.listFiles(): " + e);
                throw new DeviceFileNotFoundException("Error.CantAccessHostFolder");
            }

            // On the Mac the root listing also shows the mounted volumes.
            File extraFiles[] = null;

            // This is an identity check, so only the exact object returned by getRoot() gets the
            // mounted volumes added, not an equal copy.
            if (PlatformManagement.isMac() && this.getDevice().getRoot() == this) {
                extraFiles = fileSystemView.getFiles(new File("/Volumes"), true);
            }

            if (null != files) {
                for (int i = 0; i < files.length; i++) {
                    // With the filter on, only folders, supported document and OS types, and
                    // publisher files are kept. With it off, every entry is kept.
                    if (!filterOutFilesNotSendableToHH
                            || (isValidPXConnectFile(files[i])) ||
                            (files[i].getName().toLowerCase().trim().endsWith(PUBLISHER_EXTENSION))) {
                        pxfiles.add(new PXHostFile(files[i]));
                    }
                }

                if (extraFiles != null) {
                    // Volumes are added without the filter.
                    for (int i = 0; i < extraFiles.length; i++) {
                        pxfiles.add(new PXHostFile(extraFiles[i]));
                    }
                }

            }
        }
        // A missing folder gives an empty array, never null.
        return  pxfiles.toArray(new IPXFile[0]);
    }

    protected boolean isValidPXConnectFile(File file) {
        if (file.isDirectory()
                || SupportedFileTypes.isDocumentFileTypeSupported(file.toString())
                || SupportedFileTypes.isOSType(file.toString()))
            return true;
        return false;
    }


    private static IPXFile[] currentDirListing = null;
    private static DeviceException currentDirListingException = null;

    private IPXFile[] listFiles(final boolean filterOutFilesNotSendableToHH) throws DeviceException {
        // Results pass through static fields, so every listing in the class is serialised on the
        // class lock. Reading the fields right after start() relies on start() finishing the work
        // before it returns.
        synchronized (this.getClass()) {
            currentDirListing = null;
            currentDirListingException = null;
            CouldTakeAwhile waiter = new CouldTakeAwhile(new Runnable() {
                public void run() {
                    try {
                        // Lesson bundles in a plain folder are extracted first so the listing that
                        // follows includes them.
                        if (isFolder() && !isBundle()) {
                            try {
                                LessonBundleAPI.extractLessonBundlesFromFolder(getFullPath());
                            }
                            catch (IOException e) {
                                // A failed extraction is only printed. The listing still goes
                                // ahead.
                                e.printStackTrace();
                            }
                        }
                        currentDirListing = nonThreadedListFiles(filterOutFilesNotSendableToHH);
                    } catch (DeviceException e) {
                        currentDirListingException = e;
                    }
                }
            });
            waiter.start();

            if (currentDirListingException != null) {
                throw currentDirListingException;
            }

            return currentDirListing;
        }
    }

    public IPXFile[] listFiles() throws DeviceException {
        return listFiles(true);
    }

    public IPXFile[] listAllFiles() throws DeviceException {
        return listFiles(false);
    }

    /**
     * This interface may be implemented in multiple classes where separate
     * instances of equivalent objects may be created.  This method ensures
     * that the external appearance of each object must be equivalent
     *
     * @return String some human readable form of the object.
     */
    @Override
    public String toString() {
        return this.getDevice().getTypeName() + ":" + this.getFullPath();
    }


    /**
     * Get the size of a file in bytes.  May include any metadata (and bundles
     * are folders with multiple files in them).
     *
     * @return long size of file in bytes
     */
    public long getSize() {
        // Bundle size is worked out again on every call. Plain file size is cached after the first
        // read.
        if (isBundle()) {
            LessonBundlePXHostFile lbFile = new LessonBundlePXHostFile(mFileObject);
            return lbFile.getSize();
        }
        else {
            if (mSize == -1) {
                mSize = mFileObject.length();
            }
            return mSize;
        }
    }


    /**
     * Get an array of the folder names that descend from the root device.
     * this can include the root name
     *
     * @return array of strings.
     */
    public String[] getHierarchy() {
        // The separator is escaped for the regex: "\" + "\" matches a single backslash, and "\/"
        // matches "/". "C:\a\b" splits to ["C:", "a", "b"].
        return mFullPath.split("\\" + mDevice.getSeparator());
    }

    /*
     * These provide display and sort information
     */

    /**
     * Get a Collator Instance based on the UI locale
     */
    private static Collator getCollator() {
        // The table is created only to read the UI default locale. All three Chinese locales use
        // pinyin order.
        JTable dummyTable = new JTable();

        if (dummyTable.getLocale().equals(Locale.CHINESE)
                || dummyTable.getLocale().equals(Locale.SIMPLIFIED_CHINESE)
                || dummyTable.getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
            return PinyinCollator.getPinyinCollator();
        }
        else {
            return Collator.getInstance(java.util.Locale.getDefault());
        }

    }

    /**
     * Collator used to determine the sort order for two files.
     */
    private final static java.text.Collator collator = getCollator();

    public int compareTo(Object o) {
        if (o instanceof IPXFile) {
            IPXFile other = (IPXFile) o;
            String thisPrefix = "";
            String otherPrefix = "";

            // Plain folders get "1" and files and bundles get "2", so folders sort first. If a
            // DeviceException occurs, both prefixes stay empty and only the names are compared.
            try {
                //When sorting, always show folders before files
                //i.e. publisher files and bundles are sorted with files
                thisPrefix = ((this.isFolder() && !this.isBundle()) ? "1" : "2");
                otherPrefix = ((other.isFolder() && !other.isBundle()) ? "1" : "2");
            }
            catch (DeviceException e) {

            }
            String prepended = thisPrefix + this.getDisplayName();
            String otherPrepended = otherPrefix + other.getDisplayName();

            // Both strings are lower-cased first, so case does not affect the order.
            return collator.compare(prepended.toLowerCase(), otherPrepended.toLowerCase());

        }
        else {
            // Objects that are not IPXFile are ordered by their toString text.
            return this.toString().compareTo(o.toString());
        }
    }

    /**
     * Get the icon that should be displayed for this file.
     *
     * @return instance of an ImageIcon object.
     */
    public Icon getIcon() {
        if (null == mIcon) {
            if (isBundle()) {
                mIcon = LB_ICON;
            }
            else {
                // The extension is prefixed with "." to match the literals below. The OS
                // extensions are tested before document types, and the publisher extension is
                // tested after them, so that order decides which icon wins.
                String fileExtension = "." + FileUtility.getExtension(mFileObject);
                if ((mFileObject != null) && (fileExtension != null)) {
                    if (fileExtension.equalsIgnoreCase(".tnc")) {
                        mIcon = CAS_OS_ICON;
                    }
                    else if (fileExtension.equalsIgnoreCase(".tno")) {
                        mIcon = NONCAS_OS_ICON;
                    }
                    else if (fileExtension.equalsIgnoreCase(".tcc")) {
                        mIcon = CASCOLOR_OS_ICON;
                    }
                    else if (fileExtension.equalsIgnoreCase(".tco")) {
                        mIcon = NONCASCOLOR_OS_ICON;
                    }
                    else if (fileExtension.equalsIgnoreCase(".tmc")) {
                        mIcon = CM_CASCOLOR_OS_ICON;
                    }
                    else if (fileExtension.equalsIgnoreCase(".tmo")) {
                        mIcon = CM_NONCAS_OS_ICON;
                    }
                    else if (fileExtension.equalsIgnoreCase(".tlo")) {
                        mIcon = LAB_CRADLE_OS_ICON;
                    }
                    else if (SupportedFileTypes.isDocumentFileType(mFileObject.getName())) {
                        mIcon = DOCUMENT_FILE_TYPE_ICON;
                    }
                    else if (fileExtension.equalsIgnoreCase(PUBLISHER_EXTENSION)) {
                        mIcon = PUBLISHER_ICON;
                    }
                    else {
                        // The system icon is the fallback when no known type matches.
                        mIcon = FileSystemView.getFileSystemView().getSystemIcon(mFileObject);
                    }
                }
            }
        }
        return mIcon;
    }

    /*
	 * Create a file in this folder whose name is the given file name with
	 * prefixes, numbered until it does not clash with an existing file.
	 * Returns null if no unique name was found.
	 */

    protected PXHostFile mkUniqueCopyFile(String prefix1, String prefix2,
                                          String filename)
            throws DeviceException {
        PXHostFile file = null;
        int num = 1;
        final int maxNum = 999;
        // Tries num 1 to 998: first "P1 P2 a.tns", then "P1 (2) P2 a.tns", and so on. Returns null
        // when every name exists.
        while ((null == file) && (num < maxNum)) {
            if (num == 1) {
                file = new PXHostFile(getDevice().makeFullPath(getFullPath(), prefix1 + " " + prefix2 + " " + filename));
            }
            else {
                file = new PXHostFile(getDevice().makeFullPath(getFullPath(), prefix1 + " (" + num + ") " + prefix2 + " " + filename));
            }
            if (file.doesExist()) {
                num++;
                file = null;
            }
        }
        return file;
    }

    /*
	 * Copy the source file into this folder.
	 */
    public void copyFromWithNewName(IPXFile srcFile, String alias, PXStatus status) throws DeviceException {
        String destFullPath = getDevice().makeFullPath(getFullPath(), alias);
        copy(srcFile, destFullPath, status);
    }

    public void copyFrom(IPXFile srcFile, PXStatus status) throws DeviceException {
        String destFullPath = getDevice().makeFullPath(getFullPath(), srcFile.getName());
        copy(srcFile, destFullPath, status);
    }

    private void copy(IPXFile srcFile, String destFullPath, PXStatus status)
            throws DeviceException {
        IConnectivityAPI connectAPI = PXConnectApp.getInstance().getConnectAPI();

        // The target must be a folder when it exists. A target that does not exist yet is not
        // rejected here.
        if (this.doesExist() && this.isFolder() == false) {
            status.setError("InternalError.MustCopyToFolder");
        }
        else if (srcFile instanceof PXHostFile) {
            PXHostFile srcHostFile = (PXHostFile) srcFile;
            PXHostFile destHostFile = (PXHostFile) getDevice().getFile(destFullPath);
            // Copying within the same folder would overwrite the source, so a numbered unique name
            // is used instead.
            if (srcFile.getParentPath().equals(this.getFullPath())) {
                // The source and destination are the same folder on the host,
                // so the copy gets a prefixed unique name.
                destHostFile = mkUniqueCopyFile(ResourceManagement.getRes().getString("DuplicateFileName.Prefix1"),
                        ResourceManagement.getRes().getString("DuplicateFileName.Prefix2"),
                        srcFile.getName());
            }
            try {
                FileCopy.copy(srcHostFile.mFileObject, destHostFile.mFileObject);
                // Progress is reported only once, at 100, after the whole copy succeeds.
                status.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
            }
            catch (IOException e) {
                status.setError("Error.DeviceFileXfer.HostIOFailed");
            }
        }
			/*
			 * This takes care of copying between devices
			 */
        else {
            if (srcFile.isFolder()) {
                status.setError("InternalError.CantSendFolder");
            }
            else if (srcFile.getDevice() instanceof PXDevice) {
                // A device already marked non-responsive fails at once, without trying the
                // transfer.
                if (srcFile.getDevice().isNonResponsive()) {
                    throw new DeviceNotConnectedException();
                }
                try {
                    // Only the base name is checked against reserved device names. "COM1.tns" is
                    // refused, while "com10" is allowed.
                    if (isInvalidFileNameOnHost(srcFile.getName())) {
                        throw new DeviceFileXferException("Error.DeviceFileXfer.InvalidFilename");
                    }

                    connectAPI.getFile(((PXDevice) srcFile.getDevice()).getDeviceAddress(),
                            srcFile.getFullPath(), destFullPath, status);
                }
                catch (DeviceNotConnectedException e) {
                    // Marking the device non-responsive makes later transfers fail fast through
                    // the check above.
                    srcFile.getDevice().setNonResponsive();
                    throw e;
                }
            }
            else {
                status.setError("Error.BadSendDestination");
            }
        }
    }

    /**
     * Compared case-insensitively against the base name on non-Mac hosts only.
     */
    private static String[] invalidNames = {"lpt1", "lpt2", "lpt3", "lpt4", "lpt5", "lpt6", "lpt7", "lpt8", "lpt9", "com1", "com2", "com3", "com4", "com5", "com6", "com7", "com8", "com9"};

    private boolean isInvalidFileNameOnHost(String fileName) {
        if(PlatformManagement.isMac())
            return false;
        else{
            int i = fileName.lastIndexOf('.');
            if (i > 0 && i < fileName.length()) {
                fileName = fileName.substring(0, i);
            }
            for (int j = 0; j < invalidNames.length; j++) {
                if (fileName.equalsIgnoreCase(invalidNames[j])) {
                    return true;
                }
            }
            return false;
        }
    }

    public void mkDir() throws DeviceException {
        boolean success = mFileObject.mkdir();
        if (!success) {
            throw new MkDirException();
        }
    }

    public IPXFile mkUniqueChildDir(String prefix)
            throws DeviceException {
        PXHostFile file = null;
        int num = 1;
        final int maxNum = 999;
        while ((null == file) && (num < maxNum)) {
            // Tries prefix1 to prefix998. MkDirException is thrown when all of them exist.
            file = new PXHostFile(getDevice().makeFullPath(getFullPath(), prefix + num));
            if (file.doesExist()) {
                num++;
                file = null;
            }
        }
        if (null == file) {
            throw new MkDirException();
        }
        else {
            file.mkDir();
        }

        return file;
    }

    public IPXFile mkUniqueLessonBundle(String prefix)
            throws DeviceException {
        PXHostFile file = null;
        int num = 1;
        final int maxNum = 999;
        while ((null == file) && (num < maxNum)) {
            // Same numbering as child folders, but each name ends with the lesson bundle
            // extension.
            file = new PXHostFile(getDevice().makeFullPath(getFullPath(), prefix
                    + num + LessonBundleAPI.LESSON_BUNDLE_EXT));

            if (file.doesExist()) {
                num++;
                file = null;
            }
        }
        if (null == file) {
            throw new MkDirException();
        }
        else {
            file.mkDir();
        }

        return file;
    }


    public void delete() throws DeviceException {
        // Moves the file to the recycle bin. hardDelete removes it directly, and File.delete fails
        // on a non-empty folder.
        boolean success = PlatformManagement.send2RecycleBin(mFileObject);
        if (!success) {
            throw new DeleteFileException();
        }
    }

    public void hardDelete() throws DeviceException {
        boolean success = mFileObject.delete();
        if (!success) {
            throw new DeleteFileException();
        }
    }


    public void rename(String newNameMinusExtension) throws DeviceException {
        // A blank new name is ignored.
        if (newNameMinusExtension.trim().length() == 0) {
            return;
        }

        // Both the platform separator and "/" are refused, so the new name cannot move the file
        // elsewhere.
        if (newNameMinusExtension.indexOf(File.separatorChar) != -1
                || newNameMinusExtension.indexOf("/") != -1) {
            throw new RenameFileException("Error.RenameFailedOnHost");
        }

        // The device root can never be renamed.
        if (getDevice().getRoot().equals(this)) {
            throw new RenameFileException();
        }

        // Files and bundles keep their current extension. Plain folders take the new name exactly
        // as given.
        String newName = ((!isFile()) && (!isBundle())) ?
                newNameMinusExtension : newNameMinusExtension + this.getExtension();

        System.out.println(getExtension());


        String newPath = getParentPath() + getDevice().getSeparator() + newName;
        File newFile = new File(newPath);

        FilePathValidator fpv = new FilePathValidator(newFile);
        if (!fpv.isPathLengthValid()) {
            throw new RenameFileException("Error.RenameFailedOnHost");
        }

        // Renaming to the same path does nothing. An existing target is refused, never
        // overwritten.
        if (!newPath.equals(getFullPath())) {
            System.out.println("host file rename: " + newPath);

            if (newFile.exists()) {
                throw new RenameFileException("Error.RenameFailedOnHost");
            }

            boolean success = mFileObject.renameTo(newFile);
            if (!success) {
                throw new RenameFileException("Error.RenameFailedOnHost");
            }
            else {
                // Path, display name and file object are updated. Size, icon, type and the folder
                // flag keep their cached values.
                mFullPath = newPath;
                mDisplayName = null;
                mFileObject = newFile;
            }
        }
    }

    public String getTypeString() {
        if (null == mTypeDescription) {
            mTypeDescription = fileSystemView.getSystemTypeDescription(mFileObject);
        }
        return mTypeDescription;
    }

    /**
     * Get a long representing the time the file was last modified.
     *
     * @return
     */
    public long getModifiedDate() {
        // Paths ending in ":\" are never read, so drive roots report -1.
        if (-1 == mModifiedDate && !mFullPath.endsWith(":\\")) {
            mModifiedDate = mFileObject.lastModified();
        }
        return mModifiedDate;
    }

    /**
     * Get the full path of the parent folder.
     *
     * @return
     */
    public String getParentPath() {
        return mFileObject.getParent();
    }

    public String getParentName() {
        return mFileObject.getParentFile().getName();
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal when their full-path strings match exactly, including case.
        if (obj instanceof PXHostFile && ((PXHostFile) obj).getFullPath().equals(this.getFullPath())) {
            return true;
        }
        return false;
    }

    public IPXFile getParent() {
        return new PXHostFile(mFileObject.getParentFile());
    }

    public void openTIFile() {
        if (SupportedFileTypes.isDocumentFileType(getName())) {
            try {
                PlatformManagement.open(mFileObject);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Used to determine if this file is converted or not
     */
    private boolean mIsConverted = false;

    public boolean isConverted() {
        return mIsConverted;
    }

    public void setIsConverted(boolean isConverted) {
        mIsConverted = isConverted;
    }

    /**
     * Convert this file and save the result at the destination path
     *
     * @param destFullPath full path of the converted file
     * @return instance of converted file
     */
    public IPXFile convert(String destFullPath) throws DeviceException {
        IFileConversionAPI fileConversionAPI = PXConnectApp.getInstance().getFileConversionAPI();
        PXHostFile convertedFile = new PXHostFile(destFullPath);
        fileConversionAPI.convert(this, convertedFile);
        return convertedFile;
    }

    /**
     * Determine if file is of supported ConvertFrom type
     *
     * @return true if file type is of supported ConvertFrom type, false otherwise
     */
    public boolean isConvertibleFromSupported() {
        IFileConversionAPI fileConversionAPI = PXConnectApp.getInstance().getFileConversionAPI();
        return fileConversionAPI.isConvertibleFromSupported(this);
    }

    /**
     * Determine if file is of supported ConvertTo type
     *
     * @return true if file type is of supported ConvertTo type, false otherwise
     */
    public boolean isConvertibleToSupported() {
        IFileConversionAPI fileConversionAPI = PXConnectApp.getInstance().getFileConversionAPI();
        return fileConversionAPI.isConvertibleToSupported(this);
    }

    /**
     * Convert the file object to a temporary file
     *
     * @param newFileExtension Extension of resulting file
     * @return Temporary file
     */
    public IPXFile convertToTempFile(String newFileExtension) throws DeviceException {
        IPXDevice host = PXConnectApp.getInstance().hostAsDevice();
        // The temp name is the renameable part plus the new extension, so "a.tns" with ".x"
        // becomes "a.x" in the temp folder.
        String fullTempPath = host.getTempFolder().getFullPath() + host.getSeparator()
                + getRenameablePortionOfName() + newFileExtension;
        IPXFile convertedFile = convert(fullTempPath);
        if (null != convertedFile && convertedFile.doesExist()) {
            // The converted file is removed when the JVM exits, and only if it existed after
            // conversion.
            new File(convertedFile.getFullPath()).deleteOnExit();
        }
        return convertedFile;
    }
    /**
     * Returns whether file object can be deleted
     * @return true if file object is a bundle or not a folder
     */
    public boolean isDeleteable()
    {
        boolean isDeleteable = false;

        // Bundles are folders but can still be deleted. Plain folders cannot.
        if(isBundle())
            isDeleteable = true;
        else
            isDeleteable = !isFolder();

        return isDeleteable;
    }
}
