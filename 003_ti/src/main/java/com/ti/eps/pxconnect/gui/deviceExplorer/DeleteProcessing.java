package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class handles the processing submitted to it. So far it handles only
 * deletion.
 */

public class DeleteProcessing
{
	/**
	 * The instance of the DeleteProcessing
	 */
	private static DeleteProcessing sInstance = null;
	
	/**
	 * Contains the user info and propmount for error and warning messages.
	 */
	private static IUserInfoAndPrompt mInfoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
	
	/**
	 * The delete progress dialog
	 */
	private static ProgressDialog mDlgProg = null;
	
	/**
	 * The DeleteProcessing accessor
	 * @return returns the instance of DeleteProcessing
	 */
	public static DeleteProcessing getInstance()
	{
		// Lazy creation with no locking; it expects calls from a single thread.
		if( null == sInstance )
			sInstance = new DeleteProcessing();
		
		return sInstance;
	}
	
	/**
	 * private constructor
	 */
	private DeleteProcessing()
	{
	}
	
	public boolean hasBeenCancelled() 
	{
		// With no dialog created yet, the operation reports itself as cancelled.
		if (mDlgProg != null) 
			return mDlgProg.hasBeenCanceled();
		else
			return true;
	}
	
	/**
	 * The method to call to perform the delete operation.
	 * @param files
	 */
	public void doDeleteProcessing( final IPXFile[] files, IRefreshable refreshable )
	{
		doDeleteProcessing( files, refreshable, false);	
	}	
	
	public void doDeleteProcessing( final IPXFile[] files, IRefreshable refreshable, boolean quiet )
	{
		doDeleteProcessing( files, refreshable, quiet, false);	
	}	

	/**
	 * The method to call to perform the delete operation.
	 * @param files the list of files to be deleted
	 * @param refreshable an object the implements the refresh() method to update itself
	 * @param quiet the flag indicating whether or not to display the message and error dialogs
	 * @param isHardDelete the flag for hard or soft delete, true means delete immediately (don't send to recycle bin)
	 */
	public void doDeleteProcessing( final IPXFile[] files, IRefreshable refreshable, final boolean quiet, boolean isHardDelete)
	{
		if( files.length > 0 )
		{
			// if no recycle bin is available or recycle bin support is removed/not set up, assume hard delete
			final boolean isHardDeleteOperation = isHardDelete || !files[0].getDevice().isRecycleBinAvailable();
		
			if( !quiet )
			{
				String message;
				
				// A single file gets a message naming it; several files get one generic message.
				if( files.length == 1 )
				{
					String textKey = isHardDeleteOperation ? "DeleteFile.Confirmation" : "DeleteFile.recycle.Confirmation";
					message = ResourceManagement.getFormattedString( textKey, new String[] { files[0].getDisplayName() } );
				}
				else
				{
					String textKey = isHardDeleteOperation ? "DeleteFile.ConfirmationMultiple" : "DeleteFile.recycle.ConfirmationMultiple";
					message = ResourceManagement.getRes().getString( textKey );
				}
				
				int rc = mInfoAndPrompt.displayYesNoWarning( message );
				
				if( JOptionPane.YES_OPTION != rc )
					return;
			}
					
			// Modal dialog: setVisible(true) at the end blocks until the worker thread hides it.
			mDlgProg = new ProgressDialog( mInfoAndPrompt.getMainFrame(),
					true, 0, 100 );
			
			mDlgProg.setIndeterminate( true );
			
			// The title
			String title = ResourceManagement.getRes().getString( "DeleteFile.Progress.Title" );
			
			mDlgProg.setTitle( title );
			
			// The image
			mDlgProg.setImage( UIUtilities.createImageIcon( "phx_delete_animation.gif" ) );

			mDlgProg.setSize( 400, 300 );
			
			// Make it cancelable
			mDlgProg.setCancelable( true );
			
			// The worker polls until the modal dialog is showing, so the hide in its finally block
			// cannot run before the dialog appears.
			new Thread()
			{
				@Override
				public void run()
				{
					// Wait for the progress dialog to come up...
					while( !mDlgProg.isVisible() )
						try { Thread.sleep( 100 ); } catch( InterruptedException ie ){}
		
					try
					{
						Vector<IPXFile> expandedFileVector = FileProcessingUtils.expandFoldersInFileArray(files);
						
						int totalNumFilesAndFolders = expandedFileVector.size();
						
						// The progress maximum is the count after folders are expanded, matching
						// the one step per entry in recursiveDelete.
						mDlgProg.setMaximum( totalNumFilesAndFolders );
						mDlgProg.setIndeterminate( false );
						
							// Passes the original array; recursiveDelete expands folders itself.
							recursiveDelete( files, isHardDeleteOperation, mDlgProg );
							
							if( mDlgProg.hasBeenCanceled() )
								mInfoAndPrompt.displayError( ResourceManagement.getRes().getString( "Error.OperationCancelled" ) );

							// Refresh runs on the event thread, and only when a refreshable was
							// passed.
							SwingUtilities.invokeLater( new Runnable() {
								public void run() {
									if( null != refreshable )
										refreshable.refresh(); 
								}
							} );
					}
					catch( DeviceException e )
					{
						if( !quiet )
						{
							mInfoAndPrompt.displayError( ResourceManagement.getRes().getString( e.getMessage() ) );
						}
						
						return;
					}
					finally
					{
						// The dialog is always hidden, even after an error or cancel, which
						// releases the blocked caller.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {								
								mDlgProg.setVisible( false );								
							}});						
					}
				}
			}.start();
	
			// Run the dialog
			mDlgProg.setVisible( true );
		}
	}

	/**
	 * A recursive method to safely remove files and folders from HH
	 * 
	 * @param fileArray The array of files to be deleted.
	 * @param isHardDelete The flag for hard or soft delete, true means delete immediately (don't send to recycle bin)
	 * @param dlgProg The progress dialog associated with this thread
	 * 
	 * @throws DeviceException Any delete error
	 */
	protected void recursiveDelete( IPXFile[] fileArray, boolean isHardDelete, ProgressDialog dlgProg ) throws DeviceException
	{
		// Bail if we get a cancelled flag
		if( !dlgProg.hasBeenCanceled() )
		{
			for( int i = 0; i < fileArray.length; i++ )
			{
				// Folder contents are deleted before the folder itself.
				if( fileArray[i].isFolder() )
					recursiveDelete( fileArray[i].listAllFiles(), isHardDelete, dlgProg );
				
				// Write the deleting message
				String message = ResourceManagement.getFormattedString(
						"DeleteFile.Progress.Message", new String[] { fileArray[i].getDisplayName() } );
				dlgProg.setMessage( message );
				
				// Set the progress
				dlgProg.setProgress( dlgProg.getProgress() + 1 );
				
				// Bail if we've been cancelled
				if( dlgProg.hasBeenCanceled() )
					return;

				// If hard-deleting, delete immediately
				if( isHardDelete )
					fileArray[i].hardDelete();
				// Otherwise, send the delete to recycle bin command
				else
					fileArray[i].delete();
			}
		}
		else
		{
			// If we've been cancelled, hide the dialog
			dlgProg.setVisible( false );
		}
	}
	
	/**
	 * Does the same recursion with no dialog or cancel; a null array is ignored.
	 */
	public static void recursiveDeleteNoFeedback(IPXFile[] fileArray,boolean isHardDelete) throws DeviceException {
		if ( null==fileArray )
			return;
		
		for( int i = 0; i < fileArray.length; i++ )
		{
			if( fileArray[i].isFolder() )
				recursiveDeleteNoFeedback( fileArray[i].listAllFiles(), isHardDelete );
			
			// On a PXDevice the recycle-bin delete is always used, whatever isHardDelete says, and
			// the connected device's root folder is skipped.
			if (fileArray[i].getDevice() instanceof PXDevice) {
				// if it is a root folder, ignore delete.
				String filename = fileArray[i].getFullPath();
				String dev_root_name = PXConnectApp.getInstance().connectedDevice().getRoot().getFullPath();
				if (!filename.equals(dev_root_name))
					fileArray[i].delete();
			}
			// If hard-deleting, delete immediately
			else if( isHardDelete )
				fileArray[i].hardDelete();
			// Otherwise, send the delete to recycle bin command
			else
				fileArray[i].delete();
		}
	}
}
