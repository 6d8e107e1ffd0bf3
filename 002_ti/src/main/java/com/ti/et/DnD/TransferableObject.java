/*
 * Carries a list of files through drag-and-drop or the clipboard, held internally as a List of
 * IFile. One constructor takes a list of java.io.File or IFile objects; the other reads an
 * incoming Transferable. On export, the device type of the first file decides which flavors are
 * offered and supported: a Java file list for host files, a device file list for anything not on a
 * web server, and the IFile list in every case. Only the first element is ever checked, so a list
 * is treated as coming from a single device.
 */
package com.ti.et.DnD;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceFileList;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class TransferableObject implements Transferable {

    private static final Logger LOG = Logger.getLogger("TransferableObject");
    /**
     * A DataFlavor built from a Class has that class as its representation class, so this flavor
     * carries IFile objects within the JVM.
     */
    public static final DataFlavor IFILE_FLAVOR = new DataFlavor(
            IFile.class, "IFile");
    /**
     * Stays null when no input could be read, so every reader has to allow for null.
     */
    private List<IFile> fileList = null;

    /**
     * The first element alone decides how the whole list is read, so all elements must share its
     * type; an empty list or an element of any other type leaves fileList null.
     */
    public TransferableObject(List inputFileList) {
        if (inputFileList.size() > 0) {
            if (inputFileList.get(0) instanceof File) {
                fileList = new ArrayList<IFile>();
                for (int i = 0; i < inputFileList.size(); i++) {
                    File file = (File) inputFileList.get(i);
                    fileList.add(FileManagementFactory.hostFileFactory(file.getAbsolutePath()));
                }
            } else if (inputFileList.get(0) instanceof IFile) {
                // The caller's list is stored as is, not copied, so later changes to it show up
                // here.
                fileList = inputFileList;
            } else {
                LOG.severe("Does not support this");
            }
        }
    }

    public TransferableObject(Transferable tr) {
        // Flavours are tried in order: device list, then Java file list, then IFile list; the
        // first one that can be read wins (the system clipboard cannot hand over a device list
        // of files that do not serialize).
        if (tr.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)) {
            try {
                fileList = new ArrayList<IFile>();
                java.util.List devicefileList = (java.util.List) tr.getTransferData(DeviceFileList.deviceFileListFlavor);
                for (int i = 0; i < devicefileList.size(); i++) {
                    IPXFile file = (IPXFile) devicefileList.get(i);
                    fileList.add(FileManagementFactory.getFileManagement().createFromIPXFile(file));
                }
            } catch (UnsupportedFlavorException e) {
                // On a read failure fileList becomes null and the next flavours are tried.
                LOG.finer("Unsupported Flavor, not an DeviceFileList " + e);
                fileList = null;
            } catch (IOException e) {
                LOG.finer("IO Exception " + e);
                fileList = null;
            }
        }
        // Because this is an else-if, the IFile flavor is tried only when the source does not
        // offer a Java file list; if reading the Java file list fails, fileList ends up null.
        if (null == fileList && tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            try {
                fileList = new ArrayList<IFile>();
                java.util.List javafileList = (java.util.List) tr.getTransferData(DataFlavor.javaFileListFlavor);
                // A null list from the source leaves an empty, non-null fileList, which also stops
                // any further flavor from being tried.
                if (javafileList != null) {
                    for (int i = 0; i < javafileList.size(); i++) {
                        File file = (File) javafileList.get(i);
                        fileList.add(FileManagementFactory.hostFileFactory(file.getAbsolutePath()));
                    }
                }
            } catch (UnsupportedFlavorException e) {
                LOG.finer("Unsupported Flavor, not an JavaFileList " + e);
                fileList = null;
            } catch (IOException e) {
                LOG.finer("IO Exception " + e);
                fileList = null;
            }

        } else if (null == fileList && tr.isDataFlavorSupported(IFILE_FLAVOR)) {
            // Unlike the branches above, a read failure here only prints the stack trace and
            // leaves fileList as the empty list created on this line.
            try {
                fileList = new ArrayList<IFile>();
                java.util.List<IFile> iFileList = (java.util.List<IFile>) tr.getTransferData(IFILE_FLAVOR);
                for (IFile file: iFileList) {
                    fileList.add(file);
                }
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // The host-file list is rebuilt from each file's full path; for example, two host files
        // give a list of two java.io.File objects.
        if (flavor.equals(DataFlavor.javaFileListFlavor) && fileList.size() > 0 && fileList.get(0).getDevice().getDeviceType() == IDevice.HOST_COMPUTER) {
            List<File> javafileList = new ArrayList<File>(fileList.size());
            for (int i = 0; i < fileList.size(); i++) {
                javafileList.add(new File(fileList.get(i).getFullPath()));
            }

            return javafileList;

        } else if (flavor.equals(DeviceFileList.deviceFileListFlavor) && fileList.size() > 0 && fileList.get(0).getDevice().getDeviceType() != IDevice.WEB_SERVER) {

            java.util.List<IPXFile> ipxfilelist = new ArrayList<IPXFile>();
            for (int i = 0; i < fileList.size(); i++) {
                ipxfilelist.add(fileList.get(i).createFromIFile());
            }

            return ipxfilelist;
        } else if (flavor.equals(IFILE_FLAVOR)) {
            // Hands out the internal list itself, not a copy.
            return fileList;
        }
        // Any other flavor, or one whose device-type condition fails, gets null here instead of an
        // UnsupportedFlavorException.
        return null;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Transferable lists flavors in order of preference. Handheld files leave out the Java
        // file list; in every other case it is offered first.
        if (fileList != null && fileList.size() > 0 && fileList.get(0).getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE) {
            return new DataFlavor[]{
                        IFILE_FLAVOR,
                        DeviceFileList.deviceFileListFlavor
                    };
        } else {
            return new DataFlavor[]{
                        DataFlavor.javaFileListFlavor,
                        IFILE_FLAVOR,
                        DeviceFileList.deviceFileListFlavor
                    };
        }
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // && binds tighter than ||, so this is three separate alternatives, and IFILE_FLAVOR is
        // always supported. For example, if the first file is on a web server, both
        // device-dependent tests are false and only the IFile flavor is accepted.
        if (flavor.equals(DataFlavor.javaFileListFlavor) && (fileList != null && fileList.get(0).getDevice().getDeviceType() == IDevice.HOST_COMPUTER) ||
                flavor.equals(DeviceFileList.deviceFileListFlavor) && (fileList != null && fileList.get(0).getDevice().getDeviceType() != IDevice.WEB_SERVER) ||
                flavor.equals(IFILE_FLAVOR)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the internal list, which may be null.
     */
    public List<IFile> getFileList() {
        return fileList;
    }
}
