/*
 * Downloads a software package into a file of the same name in the platform temp directory, then
 * copies it to the target file unless cancelled. It runs on WebConnection's thread, which calls
 * open, sendRequest and readResponse in order; sendRequest sends nothing here, so readResponse
 * does the reading, writing and copying. Progress is reported as a percentage of the expected size
 * taken from the software's download info. The temp file is marked for deletion at exit when it
 * differs from the target or the software is a TIDeviceOS.
 */
package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.logging.Level;

/**
 * Downloads a software package
 */
public class SoftwareDownloadConnection extends WebConnection {


	/**
	 * Buffer size in bytes for each read from the server stream.
	 */
	private static final int DOWNLOAD_RATE = 10000;
	private File upgradeFile;
	private File tmpFile;
	private long size;
	/**
	 * Starts true only for TIDeviceOS software; readResponse also sets it when the temp file is
	 * not the target itself.
	 */
	private boolean deleteOnExit;
	
	/**
	 * Create a new SoftwareDownloadConnection.
	 *
	 * @param software the software
	 * @param file the file
	 */
	protected SoftwareDownloadConnection(TISoftware software, File file){
		// The URL and expected size both come from download info already stored on the software,
		// so that info must be present before this connection is created.
		super( software.getUpgradeServerInfo().getDownloadInfo().getDownloadServiceUrl());
		size = software.getUpgradeServerInfo().getDownloadInfo().getFileSize();
		upgradeFile = file;
		// When the target already sits in the temp directory, tmpFile equals upgradeFile and
		// readResponse makes no copy.
		tmpFile = new File ( PlatformManagement.getTmpDir(), file.getName());
		deleteOnExit = software instanceof TIDeviceOS ? true : false;
	}

	/**
	 * Get the request
	 */
	protected String getRequest() {
		// Returns null because the overridden sendRequest and readResponse never call it.
		return null;
	}

	/**
	 * Get the response.
	 *
	 * @return the response
	 */
	protected WebResponse getResponse() {
		return null;
	}

	/**
	 * Requests sendRequest()
	 */
	@Override
	protected void sendRequest() throws Exception {
	}

	/**
	 * Tests writability by really creating and deleting a temp file; a null or non-directory
	 * folder, or a failed create, gives false.
	 */
	private boolean canWriteOnFolder(File folder){
		boolean canWrite = false;
		if( null != folder && folder.isDirectory() ){
			try{
				File tmpFile = File.createTempFile("tmp", null, folder);
				canWrite = tmpFile.exists();
				tmpFile.delete();
			}catch( IOException e){
				canWrite = false;
			}
		}
		return canWrite;
	}
	
	/**
	 * Reads response()
	 */
	@Override
	protected void readResponse() throws Exception {
		File parentFile = upgradeFile.getParentFile();
		// A missing or unwritable target folder fails before anything is read; the connection
		// thread records the IOException.
		if( null ==  parentFile  || !canWriteOnFolder( parentFile ) ){
				throw new IOException();
		}else{
			InputStream stream = connection.getInputStream();
			byte [] array = new byte[DOWNLOAD_RATE];
			long offset = 0;
			int ret = 0;
			FileOutputStream file = new FileOutputStream(tmpFile);
			// Stops at end of stream, when read returns -1, or when cancel sets the flag between
			// reads.
			while( !hasBeenCancelled && ret >= 0){
				ret = stream.read(array, 0, DOWNLOAD_RATE);
				if ( -1 != ret ){
					file.write(array, 0, ret);
					offset += ret;
					// Multiplying first in long keeps precision: 2,500,000 bytes of a 10,000,000
					// size gives 100*2500000/10000000 = 25.
					long value = 100*offset/size;
					setProgress( (int)value);
				}
			}
			LOG.log(Level.INFO,"Downloading complete, closing streams...");
			stream.close();
			file.close();
			// After a cancel the partial temp file is not copied but is still marked for deletion
			// below.
			if( !tmpFile.equals( upgradeFile ) ){
				if( !hasBeenCancelled ){
					FileChannel srcChannel = new FileInputStream(tmpFile).getChannel();
					FileChannel dstChannel = new FileOutputStream(upgradeFile).getChannel();
					LOG.log(Level.INFO,"Copying " + tmpFile.getName() + " from " +  tmpFile.getParent()
							+ " to " 
							+ upgradeFile.getParent());
					dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
					srcChannel.close();
					dstChannel.close();
				}
				deleteOnExit = true;
			}
			LOG.log(Level.INFO,(deleteOnExit?"":"Not ")+"marking tmp "+tmpFile.getName()+" to be deleted on exit");
			if( deleteOnExit )
				tmpFile.deleteOnExit();
		}
	}

}
