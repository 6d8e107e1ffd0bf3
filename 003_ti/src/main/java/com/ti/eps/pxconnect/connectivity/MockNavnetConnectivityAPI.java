/*
 * Simulates a device on the host: every device path is resolved under a temporary folder that the
 * singleton's private constructor creates once. Each of the three transfers sleeps in two 20 ms
 * steps, polling the caller's PXStatus for a cancel and reporting 0 and then 50 percent. It then
 * copies with FileCopy, sets progress to 100 and appends the source path to a shared history list.
 * The transfer methods are synchronized on the single instance, so concurrent transfers run one
 * after another. The other calls return fixed values or do nothing.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceFileNotFoundException;
import com.ti.eps.pxconnect.app.DeviceFileXferException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.MkDirException;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.app.RenameFileException;
import com.ti.eps.util.FileCopy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 * Mock device backed by a temporary folder on the host.
 */
public class MockNavnetConnectivityAPI implements IConnectivityAPI {

	/**
	 * Status of the latest transfer, replaced at the start of each send, get or copy.
	 */
	private PXStatus mStatus = null;

	/**
	 * Grows with every successful send, get or copy and is emptied only by clearSentFileHistory.
	 */
	protected List<String> mSentFileHistory = new ArrayList<String>();

	/**
	 * The holder class is loaded, and the folder created, only on the first getInstance call.
	 */
	private static class SingletonHolderHelper {
		private static final IConnectivityAPI INSTANCE = new MockNavnetConnectivityAPI();
	}
	public static IConnectivityAPI getInstance() {
		return SingletonHolderHelper.INSTANCE;
	}
	/**
	 * Stays null if createTempFile throws, in which case File(null, path) resolves paths as plain
	 * new File(path).
	 */
	File dummyRoot = null;
	private MockNavnetConnectivityAPI() {
		try {
			File tempFile = File.createTempFile("FMT_DEVICE_ROOT", "");
			String folderPath = tempFile.getAbsolutePath();
			// The temp file only reserves a unique name; it must be removed or mkdir on the same
			// path would fail.
			tempFile.delete();
			dummyRoot = new File(folderPath);
			dummyRoot.mkdir();
			// Registered before any child, so the JVM deletes it last, after the files and folders
			// registered later.
			dummyRoot.deleteOnExit();
		} catch (IOException ioe){
		}
	}
	
	public void shutdown(){
	}
	public void installOS(DeviceAddress deviceAddress, String filePath, PXStatus status)
	{
	}
	/**
	 * @param size
	 * @param userCancelRequestRect
	 * @return generated fake display data
	 * @throws DeviceException
	 */
	public byte[] getDeviceDisplayDataArray(DeviceAddress deviceAddress, int size, PXStatus status, Rectangle userCancelRequestRect)
        throws DeviceException
	{
		byte[] data_array = new byte[size];
		for (int i = 0; i < size; ++i)
		{
			// i % 255 runs 0..254, so values cycle -127..127 with period 255: i=0 gives -127,
			// i=254 gives 127 and i=255 gives -127 again.
			data_array[i] = (byte)((i % 255) - 127);
		}
		return data_array;
	}
	/**
	 * 
	 * @return the root path
	 */
	public String getUserDataPath(DeviceAddress deviceAddress)
	{
		return "/";			
	}
	
	public synchronized FileAttributes[] enumDirectory(DeviceAddress deviceAddress, String folderPath)
	{
		File actualFolder = new File(dummyRoot, folderPath);
		File[] children = actualFolder.listFiles();
		// listFiles returns null for a missing path or a non-directory, so both look like an empty
		// folder.
		if (children == null || children.length == 0){
			return new FileAttributes[0];
		}
		
		FileAttributes[] attrArray = new FileAttributes[ children.length ];
		for (int i = 0; i < children.length; ++i){
			FileAttributes attrs = new FileAttributes();
			// Every entry reports 42 bytes, whatever the real file length.
			attrs.setSize(42);
			attrs.setIsFolder( children[i].isDirectory() );
			attrs.setName( children[i].getName() );
			attrArray[i] = attrs;
		}
		return attrArray;
	}
	
	public synchronized FileAttributes getFileAttributes(DeviceAddress deviceAddress, String fullPath) throws DeviceFileNotFoundException{
		File file = new File(dummyRoot, fullPath);
		if (! file.exists()){
			throw new DeviceFileNotFoundException();
		}
		FileAttributes attrs = new FileAttributes();
		attrs.setSize(42);
		attrs.setIsFolder( file.isDirectory() );
		attrs.setName( file.getName() );
		return attrs;
	}
	

	public synchronized void clearSentFileHistory(DeviceAddress deviceAddress){
		mSentFileHistory.clear();
	}
	public synchronized List<String> getSentFileHistory(DeviceAddress deviceAddress){
		// Returns the live list, so callers see later additions and clears.
		return mSentFileHistory;
	}

	public synchronized void sendFile(DeviceAddress deviceAddress, String srcFullPath, String destFullPath,
										PXStatus status) throws DeviceException {
		mStatus = status;
		System.out.println( "Mock sendFile() called:  srcFullPath=" + srcFullPath + " destFullPath=" + destFullPath );
		// Add some fake delay
		for(int i=0; i < 100; i+=50){
			try { Thread.sleep(20); } catch(InterruptedException ie) {}
			// check for cancels
			if (mStatus.hasBeenCancelled())
			{
				// A cancel ends the call without copying or throwing; the caller learns of it only
				// from the status, which now shows an error, 100 percent and not in progress.
				mStatus.setError("Error.OperationCancelled");
				return;
			}
			else
				mStatus.setProgressPercentage(i);
		}

		
		File srcFile = new File(srcFullPath);		//  <-- host filesystem, not mock root
		File destFile = new File(dummyRoot, destFullPath);	//  <-- mock root
		if (! srcFile.exists()) {
			throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
		} else if (! destFile.getParentFile().exists() ) {
			throw new DeviceFileXferException("Error.DeviceFileXfer.Send.DestMissing");
		}
		
		try {
			FileCopy.copy(srcFile, destFile);
			destFile.deleteOnExit();
		} catch (IOException ioe){
			throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");			
		}
		// Only the progress is set here; the status's in-progress flag stays set until the caller
		// clears it.
		mStatus.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
		
		mSentFileHistory.add( srcFullPath );
	}
	
	synchronized public void getFile(DeviceAddress deviceAddress, String srcFullPath, String destFullPath,
														PXStatus status) throws DeviceException {
		mStatus = status;
		System.out.println( "Mock getFile() called:  srcFullPath=" + srcFullPath + " destFullPath=" + destFullPath );
		// Add some fake delay
		for(int i=0; i < 100; i+=50){
			try { Thread.sleep(20); } catch(InterruptedException ie) {}
			// check for cancels
			if (mStatus.hasBeenCancelled())
			{
				mStatus.setError("Error.OperationCancelled");
				return;
			}
			else
				mStatus.setProgressPercentage(i);
		}
		
		File srcFile = new File(dummyRoot,srcFullPath);	//  <-- mock root
		File destFile = new File(destFullPath);	//  <-- host filesystem, not mock root
		if (! srcFile.exists()) {
			throw new DeviceFileXferException("Error.DeviceFileXfer.Get.BadPath");
		} else if (! destFile.getParentFile().exists() ) {
			throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
		}
		
		try {
			FileCopy.copy(srcFile, destFile);
			// The downloaded host file is also removed when the JVM exits.
			destFile.deleteOnExit();
		} catch (IOException ioe){
			throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
		}
		mStatus.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
		
		// Records the device-side source path in the same history that sendFile uses.
		mSentFileHistory.add( srcFullPath );
	}
	
	synchronized public void copyFile(DeviceAddress deviceAddress, String srcFullPath, String destFullPath,
														PXStatus status) throws DeviceException
	{
		mStatus = status;
		System.out.println( "Mock copyFile() called:  srcFullPath=" + srcFullPath + " destFullPath=" + destFullPath );
		// Add some fake delay
		for(int i=0; i < 100; i+=50){
			try { Thread.sleep(20); } catch(InterruptedException ie) {}
			// check for cancels
			if (mStatus.hasBeenCancelled())
			{
				mStatus.setError("Error.OperationCancelled");
				return;
			}
			else
				mStatus.setProgressPercentage(i);
		}
		
		File srcFile = new File(dummyRoot,srcFullPath);	//  <-- mock root
		File destFile = new File(dummyRoot,destFullPath);	//  <-- mock root
		if (! srcFile.exists()) {
			throw new DeviceFileXferException("Error.DeviceFileXfer.Copy.BadPath");
		} else if (! destFile.getParentFile().exists() ) {
			throw new DeviceFileXferException("Error.DeviceFileXfer.Copy.DestMissing");
		}
		
		try {
			FileCopy.copy(srcFile, destFile);
			destFile.deleteOnExit();
		} catch (IOException ioe){
			// A copy failure reports the same message key as a missing source.
			throw new DeviceFileXferException("Error.DeviceFileXfer.Copy.BadPath");
		}
		mStatus.setProgressPercentage(PXStatus.MAX_OPERATION_PROGRESS);
		
		mSentFileHistory.add( srcFullPath );
	}	

	synchronized public void mkDir(DeviceAddress deviceAddress, String dirFullPath)
										throws DeviceException
	{
		System.out.println( "Mock mkDir( " + dirFullPath + " ) called." );
		File dir = new File(dummyRoot,dirFullPath);
		// Registered even when mkdirs then fails, and only the leaf is registered, not any
		// intermediate folders mkdirs creates.
		dir.deleteOnExit();
		// mkdirs also returns false when the folder already exists, which is reported as
		// MkDirException.
		if (!dir.mkdirs()){
			throw new MkDirException();
		}
	}

	synchronized public void delete(DeviceAddress deviceAddress, String fullPath) 
	throws DeviceException
	{
		System.out.println( "Mock delete() called." );		
		File file = new File(dummyRoot,fullPath);
		// File.delete fails on a missing path and on a non-empty folder; both are reported as not
		// found.
		if (!file.delete()){
			throw new DeviceFileNotFoundException();
		}
	}

	public void rename(DeviceAddress deviceAddress, String fullPath, String newName)
	throws DeviceException
	{
		File file = new File(dummyRoot,fullPath);
		// The new name is placed in the same parent folder, so only the last path segment changes;
		// this method is not synchronized.
		if (!file.renameTo(new File(file.getParentFile(),newName))){
			throw new RenameFileException();
		}
	}
	
	synchronized public void rmDir(DeviceAddress deviceAddress, String fullPath) 
										throws DeviceException
	{
		System.out.println( "Mock rmDir() called." );
		File file = new File(dummyRoot,fullPath);
		// Behaves exactly like delete, so a folder with contents cannot be removed.
		if (!file.delete()){
			throw new DeviceFileNotFoundException();
		}
	}
	
	public void getDeviceInfo(DeviceAddress deviceAddress, DeviceInfo deviceInfo) throws DeviceException
	{
        deviceInfo.setTotalMemoryKB(64000);
        deviceInfo.setAvailableMemoryKB(32000);
        deviceInfo.setBatteryLevel(100);
        deviceInfo.setImageBitsPerPixel(4);
        deviceInfo.setImageWidth(320);
        deviceInfo.setImageHeight(240);
        // 320 by 240 pixels at 4 bits each is 76800 pixels / 2 = 38400 bytes.
        deviceInfo.setDisplaySize(320*240/2);
        // Uses the address handle's string, or "NULL" when the handle is null.
        deviceInfo.setElectronicID(deviceAddress.toString());
	}

	public boolean isDeviceStillResponsive(DeviceAddress deviceAddress) {
		return true;
	}
	
	/**
	 * Listeners are not stored, so no connection event is ever delivered.
	 */
	public synchronized void addNodeNotificationListener(DeviceConnectionListener listener)
	{
	}

	public synchronized void removeNodeNotificationListener(DeviceConnectionListener listener)
	{
	}

	public void identifyDevice(DeviceAddress deviceAddress, boolean enable)
	{
	}
}
