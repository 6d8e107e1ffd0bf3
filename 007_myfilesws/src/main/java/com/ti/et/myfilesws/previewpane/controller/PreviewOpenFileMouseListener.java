/*
 * Handles clicks in a preview and keeps two focus trackers current. A click on a title label
 * records that label in the preview's own focus manager. Any other source takes keyboard focus and
 * clears that record. A double click opens the file or link the listener was built for, and every
 * click finally marks the preview as the application's focused component.
 */
package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.utils.PreviewTitleLabel;
import com.ti.et.myfilesws.previewpane.view.PreviewUnsupportedFileAndFolder;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.utils.DesktopUtils;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;

public class PreviewOpenFileMouseListener extends MouseAdapter {

	private static final Logger LOG = Logger.getLogger(PreviewOpenFileMouseListener.class.getSimpleName());
	private GenericPreview mPreview;
	private MyFilesApplication mApp;
	private ISelectable mSelectable;

	public PreviewOpenFileMouseListener( MyFilesApplication app, GenericPreview preview, ISelectable selectable) {
		mApp = app;
		mPreview = preview;
		mSelectable = selectable;
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent evt) {
		
		// Title labels implement ItemSelectionListener, which is what lets the cast on the next
		// line succeed.
		if ( ((JComponent) evt.getSource()) instanceof PreviewTitleLabel) {
			mPreview.getPreviewFocusManager().setCurrentFocusedComponent((ItemSelectionListener) ((JComponent) evt.getSource()));
		
		} else {
			
			LOG.finer( "The source of the click event is..." + evt.getSource() );
			((JComponent) evt.getSource()).requestFocusInWindow();
			mPreview.getPreviewFocusManager().setCurrentFocusedComponent( null );
		}
		
		int type = mSelectable.getType();
		switch ( type) {
			// file
			case ISelectable.TYPE_IFILE:
			{
				if ( evt.getClickCount() == 2) {
					
					// For an unsupported-file preview of a file on a handheld device, opening is
					// delegated to the handheld content pane's tree table, which opens its own
					// current selection rather than the preview's selected file.
					if ( mPreview instanceof PreviewUnsupportedFileAndFolder && mSelectable.getIFile().getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE) {
						
						((FileTreeTable) mApp.getContentPaneManager().getContentPane( ContentPaneManager.HandheldCP).getTreeTable()).doOpenSelected();
						
					} else {

						LOG.finer("calling to open current file");
						
						// Other files are opened from the preview's selected file, with a wait
						// cursor shown only while openFiles runs.
						final IFile[] filesToOpen = new IFile[] { mPreview.getSelectedFile() } ;
						
						mApp.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
						mApp.openFiles(filesToOpen);
						mApp.getMainFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					
					}
				}
				
				break;
			}
			
			// link
			case ISelectable.TYPE_LINK:
			{
				if ( evt.getClickCount()  == 2) {
					
					// Open HREF
					DesktopUtils.openURL(mSelectable.getLink().getPath());	
				}
				
				break;
			}
		}
		
		
		// This runs after the switch, so single clicks and unhandled item types also update the
		// application-wide focus.
		LOG.finer( "Setting current preview focused panel " + mPreview  );
		((MyFilesFocusManager) mApp.getFocusManager()).setCurrentFocusedComponent( mPreview );
	}
}
