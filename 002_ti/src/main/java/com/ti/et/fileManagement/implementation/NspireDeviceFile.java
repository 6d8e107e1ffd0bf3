/*
 * Wraps a device-side PXFile as an IFile, passing most queries to it and turning each
 * DeviceException into a FileManagementException whose Status holds the exception message. copyTo
 * refuses folders and hands files to copy, which picks one of three paths by destination type: a
 * copy on the same handheld, a fetch to a host file, or a bad-destination error. Each transfer
 * runs on a worker thread, while the calling thread polls a shared PXStatus every 50 ms to pass
 * progress or cancellation to the observer. Parent, child and new-folder results are wrapped with
 * the same device reference.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceNotConnectedException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.factory.FileManagementFactory;

import java.util.logging.Logger;

import javax.swing.Icon;

public class NspireDeviceFile implements IFile {
	/**
	 * Device given at construction; getDevice returns it, and every wrapper built from this one
	 * (parent, children, new folders) shares it.
	 */
	NspireDevice mDevice = null;

	final static Logger LOGGER = Logger.getLogger(NspireDeviceFile.class.getName());

	/**
	 * Holds the path and does all device work; every query below is answered by this object.
	 */
	private PXFile delegateInstance = null;

	/**
	 * Static call on PXFile, so the override applies to every PXFile rather than only to this
	 * wrapper.
	 */
	static void setConnectivityAPI(IConnectivityAPI conAPI) {
		PXFile.setConnectivityAPIOverride(conAPI);
	}

	public NspireDeviceFile(NspireDevice device, String fullPath) {
		mDevice = device;
		// The PXFile is built from the device's own delegate, so the device must already have one.
		delegateInstance = new PXFile(device.getDelegateInstance(), fullPath);
	}

	/**
	 * Wraps a PXFile the library has already built; getParent, listFiles and mkUniqueChildDir use
	 * it so that no new path lookup is needed.
	 */
	private NspireDeviceFile(NspireDevice device, PXFile pxFile) {
		mDevice = device;
		delegateInstance = pxFile;
	}

	// Creates a new PXFile for the same device and path as the wrapped one
	public IPXFile createFromIFile() {
		return new PXFile(delegateInstance.getDevice(), delegateInstance.getFullPath());
	}

	public IFile convert(String destFullPath) throws FileManagementException {
		return this;
	}

	public IFile convertToTempFile(String newFileExtension) throws FileManagementException {
		return this;
	}

	/**
	 * Failures are reported to the observer rather than thrown; a FileManagementException from
	 * isFolder or copy ends up in the catch below.
	 */
	public void copyTo(IFile destFile, final IProgressObserver progressObserver) {
		try {
			if (isFolder()) {
				LOGGER.severe("Can't send a folder via IFile.copyTo()");
				progressObserver.reportError(this, new Status("InternalError.CantSendFolder"));
			} else {
				copy(this, destFile, progressObserver);
			}
		} catch (FileManagementException fme) {
			progressObserver.reportError(this, fme.getStatus());
		}
	}

	/**
	 * Copies the source file to the destination file or folder.
	 * 
	 * @param destFile
	 *            destination file/directory.
	 */
	private void copy(final NspireDeviceFile srcFile, IFile destFile, final IProgressObserver progressObserver) {
		// The status object is shared between the worker thread, which fills it, and the polling
		// loop on the calling thread, which reads and cancels through it.
		final IConnectivityAPI connectAPI = FileManagementFactory.getFileManagement().getConnectAPI();
		final PXStatus status = new PXStatus();

		if (destFile instanceof NspireDeviceFile) {
			// Only copies within one device are done here; a different Nspire device gets
			// Error.BadSendDestination and nothing is sent.
			if (!destFile.getDevice().equals(srcFile.getDevice())) {
				LOGGER.severe("INTERNAL ERROR - Cannot copy a file [ " + srcFile.getFullPath()
						+ " ] from an Nspire Device to a different Nspire device via " + "IFile.copyTo.");
				progressObserver.reportError(srcFile, new Status("Error.BadSendDestination"));
				return;
			}

			try // to send (copy on device) sourceFile to destFile
			{
				final NspireDeviceFile destNspireFile;

				// If we are sending to... a directory
				if (destFile.isFolder()) {
					// When source directory is the same as destination directory,
					// create a uniquely named copy of the source.
					if (srcFile.getParentPath().equals(destFile.getFullPath())) {
						destNspireFile = (NspireDeviceFile) FileManagementUtils.mkUniqueCopyFile(destFile,
								FileManagementFactory.getFileManagement().getResourceManagement()
										.lookupMessage("DuplicateFileName.Prefix1"),
								FileManagementFactory.getFileManagement().getResourceManagement()
										.lookupMessage("DuplicateFileName.Prefix2"),
								srcFile.getName());
					}
					// Create a file with the name of the source
					else {
						// Otherwise the target is the source's name inside the destination folder,
						// obtained through the device so that the result is an NspireDeviceFile.
						destNspireFile = (NspireDeviceFile) destFile.getDevice().getFile(destFile.getFullPath(),
								srcFile.getName());
					}
				}
				// Else we are sending to... a file
				else {
					destNspireFile = (NspireDeviceFile) destFile;
				}

				// The finally block clears the in-progress flag on success and on any exception,
				// which is what lets the polling loop below finish.
				Thread t = new Thread("connectAPI.copyFile") {
					public void run() {
						try {
							connectAPI.copyFile(((NspireDevice) destNspireFile.getDevice()).getDeviceAddress(),
									srcFile.getFullPath(), destNspireFile.getFullPath(), status);
						} catch (DeviceException e) {
							// mark the device as not responding
							if ((Object) e instanceof DeviceNotConnectedException) {
								destNspireFile.getDevice().setNonResponsive();
							}
							status.setError(e.getMessage());
							return;
						} finally {
							status.setOpInProgress(false);
						}
					}
				};
				t.start();

				// After a cancel the loop keeps polling until the worker clears the flag; while
				// cancelling, percentages are no longer forwarded.
				while (status.inProgress()) {
					if (progressObserver.hasBeenCanceled()) {
						status.cancel();
					} else {
						progressObserver.setPercentage(status.progressPercentage());
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException ie) {
					}
				}
				// 100 is reported whether the copy succeeded, failed or was cancelled; any error
				// is then reported against the source file.
				progressObserver.setPercentage(100);
				if (status.errorOccured()) {
					progressObserver.reportError(srcFile, new Status(status.getError()));
				}
			} catch (FileManagementException de) {
				progressObserver.reportError(srcFile, de.getStatus());
			}
		}
		// if we have a HostFile destination, we fetch the file from the device
		else if (destFile instanceof HostFile) {
			try {
				final HostFile destHostFile;
				
				if (destFile.isFolder()) {
					// A host folder destination becomes a file with the source's name inside it; a
					// host file destination is written to as given.
					destHostFile = (HostFile) destFile.getDevice().getFile(destFile.getFullPath(), srcFile.getName());
				} else {
					destHostFile = (HostFile) destFile;
				}

				Thread t = new Thread("connectAPI.getFile") {
					public void run() {
						try {
							connectAPI.getFile(((NspireDevice) srcFile.getDevice()).getDeviceAddress(),
									srcFile.getFullPath(), destHostFile.getFullPath(), status);
						} catch (DeviceException e) {
							if ((Object) e instanceof DeviceNotConnectedException) {
								srcFile.getDevice().setNonResponsive();
							}
							status.setError(e.getMessage());
							return;
						} finally {
							status.setOpInProgress(false);
						}
					}
				};
				t.start();

				while (status.inProgress()) {
					if (progressObserver.hasBeenCanceled()) {
						status.cancel();
					} else {
						progressObserver.setPercentage(status.progressPercentage());
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException ie) {
					}
				}
				progressObserver.setPercentage(100);
				if (status.errorOccured()) {
					progressObserver.reportError(srcFile, new Status(status.getError()));
				}
			} catch (FileManagementException de) {
				progressObserver.reportError(srcFile, de.getStatus());
			}
		}
		// if we have any other destination, return a bad destination error
		else {
			// Any destination that is neither an Nspire file nor a host file is rejected without
			// starting a transfer.
			progressObserver.reportError(srcFile, new Status("Error.BadSendDestination"));
		}
	}

	/**
	 * The same pattern recurs below: call the PXFile, and rethrow a DeviceException as
	 * FileManagementException with its message as the Status.
	 */
	public void delete() throws FileManagementException {
		try {
			delegateInstance.delete();
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}
	}

	public void hardDelete() throws FileManagementException {
		// No separate hard delete exists for device files; it behaves exactly like delete.
		delete();
	}

	public boolean isDeleteable() {
		return true;
	}

	public boolean doesExist() throws FileManagementException {
		try {
			return delegateInstance.doesExist();
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}
	}

	public IDevice getDevice() {
		return mDevice;
	}

	public String getDisplayName() {
		return delegateInstance.getDisplayName();
	}

	public String getExtension() {
		return delegateInstance.getExtension();
	}

	public String getFullPath() {
		return delegateInstance.getFullPath();
	}

	public String[] getHierarchy() {
		return delegateInstance.getHierarchy();
	}

	public Icon getIcon() throws FileManagementException {
		Icon icon = null;
		try {
			icon = delegateInstance.getIcon();
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}

		return icon;
	}

	public long getModifiedDate() throws FileManagementException {
		long modifiedDate = 0;
		try {
			modifiedDate = delegateInstance.getModifiedDate();
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}

		return modifiedDate;
	}

	public String getName() {
		return delegateInstance.getName();
	}

	public IFile getParent() {
		// The cast assumes the library returns a PXFile as the parent; the wrapper keeps this
		// file's device.
		return new NspireDeviceFile(mDevice, (PXFile) delegateInstance.getParent());
	}

	public String getParentName() {
		return delegateInstance.getParentName();
	}

	public String getParentPath() {
		return delegateInstance.getParentPath();
	}

	public String getPreviewString() {
		String retval = null;

		return retval;
	}

	public String getRenameablePortionOfName() {
		return delegateInstance.getRenameablePortionOfName();
	}

	public long getSize() throws FileManagementException {
		long size = 0;
		try {
			size = delegateInstance.getSize();
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}

		return size;
	}

	public String getTypeString() throws FileManagementException {
		String typeString = null;
		try {
			typeString = delegateInstance.getTypeString();
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}

		return typeString;
	}

	public boolean isConvertibleFromSupported() {
		return false;
	}

	public boolean isConvertibleToSupported() {
		return false;
	}

	public boolean isFile() throws FileManagementException {
		// Built on isFolder, so a device error there propagates from here too.
		return (!isFolder());
	}

	public boolean isFolder() throws FileManagementException {
		boolean isFolder = false;
		try {
			isFolder = delegateInstance.isFolder();
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}

		return isFolder;
	}

	public boolean isReadable() throws FileManagementException {
		// Unlike most getters, this and isWritable call the delegate with no DeviceException
		// conversion.
		return delegateInstance.isReadable();
	}

	public boolean isWritable() throws FileManagementException {
		return delegateInstance.isWritable();
	}

	/**
	 * On a device error the observer, if given, gets the message with a null file, and an empty
	 * array is returned.
	 */
	public IFile[] listFiles(boolean NspireSupportedOnly, IProgressObserver progressObserver) {
		IPXFile[] pxfiles = new IPXFile[0];
		try {
			pxfiles = delegateInstance.nonThreadedListFiles();
		}

		catch (DeviceException de) {
			if (progressObserver != null) {
				progressObserver.reportError(null, new Status(de.getMessage()));
			}
		}

		IFile[] files = new IFile[pxfiles.length];
		for (int i = 0; i < pxfiles.length; i++) {
			// Each child is wrapped with this file's device and reported as the current file, so
			// the observer sees every entry as it is listed.
			files[i] = new NspireDeviceFile(mDevice, (PXFile) pxfiles[i]);
			// update the progress indicator
			if (progressObserver != null) {
				progressObserver.setCurrentFile(files[i]);
			}
		}
		return files;
	}

	public IFile[] listFilesPerSearchCriteria(boolean NspireSupportedOnly, IProgressObserver progressObserver, ISearchCriteria searchCriteria) {
		return null;
	}

	public void mkDir() throws FileManagementException {
		try {
			delegateInstance.mkDir();
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}
	}

	public IFile mkUniqueChildDir(String prefix) throws FileManagementException {
		try {
			// The new folder is created on the device first; only the resulting PXFile is wrapped.
			return new NspireDeviceFile(mDevice, (PXFile) delegateInstance.mkUniqueChildDir(prefix));
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}
	}

	public IFile mkUniqueLessonBundle(String prefix) throws FileManagementException {
		return null;
	}

	public void rename(String newNameMinusExtension) throws FileManagementException {
		try {
			delegateInstance.rename(newNameMinusExtension);
		}

		catch (DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}
	}

	public String toString() {
		// Uses the display name, so lists that print the object show the same text as
		// getDisplayName.
		return getDisplayName();
	}
}
