/*
 * Presents a lesson bundle as a HostFile that behaves as a folder, whether it sits on disk as a
 * packaged .tilb file or as an unpacked directory. A packaged bundle is unpacked when it is built
 * from a path and again before each listing. Listings wrap the children as LessonBundleChildFile,
 * which lets refresh handling tie them back to the bundle. copyTo copies the contents into a
 * folder or bundle on the host computer, or into a new folder on a handheld; delete and hardDelete
 * remove the tree from disk. Static helpers build a bundle from loose files and add the .tilb
 * extension, and most other overrides simply defer to HostFile.
 */
package com.ti.et.lb.implementation;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.metadata.IMetadataStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

public class LessonBundleHostFile extends HostFile implements ILessonBundleFile {

    private IMetadataStorage metadata = null;
    private static final Logger LOGGER = Logger.getLogger(LessonBundleHostFile.class.getName());

    public LessonBundleHostFile(String fullPath) {
        super(fullPath);
        try {
            File f = new File(fullPath);
            // Unpacking happens only when the path names an existing regular file ending in .tilb,
            // so an already unpacked directory is left alone. A failure is logged and the object
            // is still built.
            if (f.isFile() && f.getName().endsWith(".tilb")) {
                LessonBundleUtil.getInstance().extractLessonBundle(fullPath);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
        }
    }

    /**
     * This constructor does not unpack anything; the listing methods still unpack on demand
     * through extractLessonBundle.
     */
    public LessonBundleHostFile(File file) {
        super(file);
    }

    public IFile convert(String destFullPath) throws FileManagementException {
        // Conversion is not supported.
        throw new UnsupportedOperationException();
    }

    public IFile convertToTempFile(String newFileExtension) throws FileManagementException {
        return super.convertToTempFile(newFileExtension);
    }

    /**
     * The destination is resolved first. A handheld path that does not exist yet becomes a new
     * folder; a bundle is copied into directly; a file stands for its parent folder; and a folder
     * is used as it is. The copy then goes into a child named after this bundle, unless the target
     * is already a bundle.
     */
    public void copyTo(IFile destFile, IProgressObserver progressObserver) {
        IFile destFolder = null, destBundle = null;
        IFile[] filesToCopy = null;

        try {
            // check to see if it is an additional device
            if (destFile.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE && !destFile.doesExist()) {
                destFolder = destFile.getDevice().getFile(destFile.getFullPath());
                destFolder.mkDir();
            } else {
                if (destFile instanceof LessonBundleHostFile) {
                    // destFile is not a folder but a Lesson Bundle
                    destBundle = destFile;
                } else {
                    if (destFile.isFile()) {
                        destFolder = destFile.getDevice().getFile(destFile.getParentPath());
                    } else if (destFile.isFolder()) {
                        destFolder = destFile.getDevice().getFile(destFile.getFullPath());
                    }
                }
            }

            // A host computer receives every non-folder child under getName(), while a handheld
            // receives only what listSupported returns, under getDisplayName(). For example,
            // copying bundle L into host folder /x creates /x/L, named by getName(), if it is
            // absent and copies L's files into it.
            if (destFile.getDevice().getDeviceType() == IDevice.HOST_COMPUTER) {
                // destFile is a folder
                if (destBundle == null) {
                    destBundle = destFolder.getDevice().getFile(destFolder.getFullPath(), getName());
                }

                if (!destBundle.doesExist()) {
                    destBundle.mkDir();
                }

                filesToCopy = listAllNoPackage();
            } else if (destFile.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE) {
                // destFile is a device
                if (destBundle == null) {
                    destBundle = destFolder.getDevice().getFile(destFolder.getFullPath(), getDisplayName());
                }

                if (!destBundle.doesExist()) {
                    destBundle.mkDir();
                }

                filesToCopy = listSupported();
            }

            // The wrapper passes confirm, cancel and error calls to the caller's observer but
            // drops the per-file progress calls of each child copy.
            final IProgressObserver finalProgressObserver = progressObserver;
            for (IFile f : filesToCopy) {
                f.copyTo(destBundle, new IProgressObserver() {

                    @Override
                    public int confirm(IFile file) {
                        return finalProgressObserver.confirm(file);
                    }

                    @Override
                    public boolean hasBeenCanceled() {
                        return finalProgressObserver.hasBeenCanceled();
                    }

                    @Override
                    public void reportError(IFile file, IStatus error) {
                        finalProgressObserver.reportError(file, error);
                    }

                    @Override
                    public void setCurrentFile(IFile currentFile) {
                    }

                    @Override
                    public void setOverallCompletionCount(int itemsDone, int itemsInTotal) {
                    }

                    @Override
                    public void setPercentage(int percentage) {
                    }
                });
            }

        } catch (FileManagementException e) {
            LOGGER.log(Level.SEVERE, "COPY TO ERROR", e);
            // Any FileManagementException while resolving or creating the destination stops the
            // copy and is reported against destFile with its status.
            progressObserver.reportError(destFile, e.getStatus());
        }
    }

    /**
     * Unpacking first means the listing sees the bundle's contents rather than the packed file. If
     * unpacking fails, the failure is logged and whatever is on disk is listed. Folders are left
     * out, and an entry whose folder check throws is skipped.
     */
    private IFile[] listAllNoPackage() {
        try {
            extractLessonBundle();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
        }

        IFile[] listFiles = super.listFiles(false, null);
        ArrayList<LessonBundleChildFile> childArray = new ArrayList<LessonBundleChildFile>();
        for (int i = 0; i < listFiles.length; i++) {
            try {
                if (listFiles[i] instanceof HostFile && !listFiles[i].isFolder()) {
                    childArray.add(new LessonBundleChildFile((HostFile) listFiles[i]));
                }
            } catch (FileManagementException e) {
                LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
            }
        }
        LessonBundleChildFile[] childFiles = new LessonBundleChildFile[childArray.size()];

        return childArray.toArray(childFiles);
    }


    /**
     * Unlike the other listings, this one keeps folders too, since it makes no isFolder check.
     * Every HostFile child is wrapped.
     */
    public IFile[] listAll() {
        try {
            extractLessonBundle();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
        }

        IFile[] listFiles = super.listFiles(false, null);
        ArrayList<LessonBundleChildFile> childArray = new ArrayList<LessonBundleChildFile>();
        for (int i = 0; i < listFiles.length; i++) {
            if (listFiles[i] instanceof HostFile) {
                childArray.add(new LessonBundleChildFile((HostFile) listFiles[i]));
            }
        }
        LessonBundleChildFile[] childFiles = new LessonBundleChildFile[childArray.size()];

        return childArray.toArray(childFiles);
    }

    /**
     * Passing true lets HostFile's filter limit the listing to supported files before folders are
     * dropped; this is what copyTo sends to a handheld.
     */
    public IFile[] listSupported() {
        try {
            extractLessonBundle();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
        }

        IFile[] listFiles = super.listFiles(true, null);
        ArrayList<LessonBundleChildFile> childArray = new ArrayList<LessonBundleChildFile>();
        for (int i = 0; i < listFiles.length; i++) {
            try {
                if (listFiles[i] instanceof HostFile && !listFiles[i].isFolder()) {
                    childArray.add(new LessonBundleChildFile((HostFile) listFiles[i]));
                }
            } catch (FileManagementException e) {
                LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
            }
        }
        LessonBundleChildFile[] childFiles = new LessonBundleChildFile[childArray.size()];

        return childArray.toArray(childFiles);
    }

    /**
     * Only folders are kept, still wrapped as LessonBundleChildFile. The target array is typed
     * HostFile[] but created as LessonBundleChildFile[], which the elements all are.
     */
    public IFile[] listFolders() {
        try {
            extractLessonBundle();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
        }

        IFile[] listFiles = super.listFiles(false, null);
        ArrayList<HostFile> childArray = new ArrayList<HostFile>();
        for (int i = 0; i < listFiles.length; i++) {
            try {
                if (listFiles[i] instanceof HostFile && listFiles[i].isFolder()) {
                    childArray.add(new LessonBundleChildFile((HostFile) listFiles[i]));
                }
            } catch (FileManagementException e) {
                LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
            }
        }
        HostFile[] childFiles = new LessonBundleChildFile[childArray.size()];

        return childArray.toArray(childFiles);
    }

    /**
     * Each subfolder tree is removed through java.io first, and then HostFile deletes the bundle
     * itself. listFolders runs first, so a packaged bundle is unpacked before it is deleted.
     */
    @Override
    public void delete() throws FileManagementException {
        // This is a recursive delete. Make sure all the files are deleted
        // under the bundle to make the delete complete.
        for (IFile folder : this.listFolders()) {
            recursiveDelete(new File(folder.getFullPath()));
        }
        // Delete the bundle itself.
        super.delete();
    }

    /**
     * The whole tree under the bundle's path is removed through java.io, and HostFile's own
     * hardDelete is not called.
     */
    @Override
    public void hardDelete() throws FileManagementException {
        // This is a recursive delete. Make sure all the files are deleted
        // under the bundle to make the delete complete.
        File bundle = new File(this.getFullPath());
        recursiveDelete(bundle);
    }

    /**
     * Children are removed before their directory because File.delete cannot remove a directory
     * that still has entries.
     */
    private void recursiveDelete(File file) {

        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                recursiveDelete(f);
            }
        }

        file.delete();
    }

    @Override
    public IDevice getDevice() {
        return super.getDevice();
    }

    @Override
    public String getDisplayName() {
        return super.getDisplayName();
    }

    @Override
    public String getExtension() {
        // The extension is fixed and does not depend on the actual path.
        return ".tilb";
    }

    @Override
    public String getFullPath() {
        return super.getFullPath();
    }

    @Override
    public String[] getHierarchy() {
        return super.getHierarchy();
    }

    @Override
    public Icon getIcon() throws FileManagementException {

        return super.getIcon();
    }

    @Override
    public long getModifiedDate() throws FileManagementException {
        return super.getModifiedDate();
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public IFile getParent() {
        return super.getParent();
    }

    @Override
    public String getParentName() {
        return super.getParentName();
    }

    @Override
    public String getParentPath() {
        return super.getParentPath();
    }

    @Override
    public String getRenameablePortionOfName() {
        return super.getRenameablePortionOfName();
    }

    @Override
    public long getSize() throws FileManagementException {
        // The size comes from LessonBundleUtil rather than the file length, since a bundle may be
        // a directory.
        return LessonBundleUtil.getInstance().getLessonBundleSize(this);
    }

    @Override
    public String getTypeString() throws FileManagementException {
        return super.getTypeString();
    }

    @Override
    public boolean isConvertibleFromSupported() {
        return super.isConvertibleFromSupported();
    }

    @Override
    public boolean isConvertibleToSupported() {
        return super.isConvertibleToSupported();
    }

    @Override
    public boolean isFile() throws FileManagementException {
        // Any path that is not a directory on disk counts as a file, including a packaged .tilb or
        // a missing path, so isFile and isFolder can both be true.
        File f = new File(this.getFullPath());
        return !f.isDirectory();
    }

    @Override
    public boolean isFolder() {
        // A bundle always reports itself as a folder, so generic file code treats it as a
        // container even while it is packaged.
        return true;
    }

    @Override
    public boolean isReadable() throws FileManagementException {
        return super.isReadable();
    }

    @Override
    public boolean isWritable() throws FileManagementException {
        return super.isWritable();
    }

    @Override
    public boolean isDeleteable() {
        return true;
    }

    @Override
    public IFile[] listFiles(boolean nspireSupportedOnly, IProgressObserver progressObserver) {
        try {
            extractLessonBundle();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
        }

        IFile[] listFiles = super.listFiles(false, progressObserver);
        ArrayList<LessonBundleChildFile> childArray = new ArrayList<LessonBundleChildFile>();
        for (int i = 0; i < listFiles.length; i++) {
            try {
                if (listFiles[i] instanceof HostFile && !listFiles[i].isFolder()) {
                    childArray.add(new LessonBundleChildFile((HostFile) listFiles[i]));
                }
            } catch (FileManagementException e) {
                LOGGER.log(Level.SEVERE, "Unable to extract Lesson Bundle", e);
            }
        }
        LessonBundleChildFile[] childFiles = new LessonBundleChildFile[childArray.size()];

        return childArray.toArray(childFiles);
    }

    @Override
    public void mkDir() throws FileManagementException {
        super.mkDir();
    }

    @Override
    public IFile mkUniqueChildDir(String prefix) throws FileManagementException {
        return super.mkUniqueChildDir(prefix);
    }

    @Override
    public IFile mkUniqueLessonBundle(String prefix) throws FileManagementException {
        return null;
    }

    @Override
    public void rename(String newNameMinusExtension) throws FileManagementException {
        super.rename(newNameMinusExtension);
    }

    @Override
    public boolean isPackaged() {
        return LessonBundleUtil.getInstance().isPackaged(this);
    }

    @Override
    public boolean packageLessonBundle() {
        return LessonBundleUtil.getInstance().packageBundle(this);
    }

    @Override
    public IMetadataStorage getMetadata() {
        return metadata;
    }

    @Override
    public void extractLessonBundle() throws IOException {
        // Unpacking happens only while the bundle is still packaged. Every listing calls this
        // method, so listing a packaged bundle unpacks it on disk first.
        if (isPackaged()) {
            LessonBundleUtil.getInstance().extractLessonBundle(this.getFullPath());
        }
    }

    @Override
    public IPXFile createFromIFile() {
        return super.createFromIFile();
    }

    @Override
    public String getPreviewString() {
        return super.getPreviewString();
    }

    /**
     * Each source is copied into this bundle with an observer that never cancels and discards
     * errors and progress, so a failed copy of one file is not reported to the caller and the
     * remaining files still copy.
     */
    public void addFilesToBundle(IFile[] srcFiles) {
        for (IFile srcFile : srcFiles) {
            srcFile.copyTo(this, new IProgressObserver() {

                @Override
                public int confirm(IFile file) {
                    // Confirmation is disabled; always answers 0.
                    return 0;
                }

                @Override
                public boolean hasBeenCanceled() {
                    return false;
                }

                @Override
                public void reportError(IFile file, IStatus error) {
                }

                @Override
                public void setCurrentFile(IFile currentFile) {
                }

                @Override
                public void setOverallCompletionCount(int itemsDone, int itemsInTotal) {
                }

                @Override
                public void setPercentage(int percentage) {
                }
            });
        }
    }

    /**
     * Create a new lesson bundle from the provided files
     *
     * @param parentDir
     * @param files
     * @return new lesson bundle
     * @throws FileManagementException
     */
    public static IFile createLessonBundleFromFiles(IFile parentDir, IFile[] files) throws FileManagementException {
        IFile lessonBundle = null;
        // Only a HostFile parent gets a bundle; for any other parent this returns null.
        if (parentDir instanceof HostFile) {
            // Create lesson bundle folder in the folder
            lessonBundle = parentDir.mkUniqueLessonBundle(LessonBundleUtil.getInstance().getNewLessonBundlePrefix());
            // The new folder is looked up again by path so that the factory can return a
            // LessonBundleHostFile. If it returns another type, the bundle is returned without the
            // files added.
            lessonBundle = FileManagementFactory.hostFileFactory(lessonBundle.getFullPath());
            if (lessonBundle instanceof LessonBundleHostFile) {
                ((LessonBundleHostFile) lessonBundle).addFilesToBundle(files);
            }
        }

        return lessonBundle;
    }

    /**
     * If necessary, add the ".tilb" extension to the provided name
     *
     * @return name suitable for lesson bundle
     */
    public static String convertToLessonBundleName(String name) {
        // For example, "unit1" becomes "unit1.tilb" and "unit1.tilb" is unchanged. The check is
        // case-sensitive, so "unit1.TILB" becomes "unit1.TILB.tilb".
        String bundleName = name;

        // If the name does not end with ".tilb"
        if (!name.endsWith(".tilb")) {
            bundleName += ".tilb";
        }

        return bundleName;
    }

    /**
     * Checks whether the provided file is a folder; no conversion is performed.
     *
     * @param folderToConvert
     * @throws FileManagementException
     */
    public static void convertToLessonBundle(IFile folderToConvert) throws FileManagementException {
        if (folderToConvert.isFolder()) {

        } else {
        }
    }

}
