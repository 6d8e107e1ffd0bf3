/*
 * Handles clicks on a preview. Any click moves keyboard focus to the preview, and a double click
 * acts on the item the listener was built for. For a file item, it asks the preview for its
 * selected file and hands that file to the application to open, showing a wait cursor meanwhile.
 * For a link item, it opens the link's path through the desktop utilities. Other item types are
 * ignored.
 */
package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.phoenix.utils.DesktopUtils;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

public class PreviewMouseListener extends MouseAdapter {

	private static final Logger LOG = Logger.getLogger(PreviewMouseListener.class.getSimpleName());
	
	private GenericPreview mPreview;
	private MyFilesApplication mApp;
	private ISelectable mSelectable;

	public PreviewMouseListener( MyFilesApplication app, GenericPreview preview, ISelectable selectable) {
		mApp = app;
		mPreview = preview;
		mSelectable = selectable;
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent evt) {
		
		// Focus is requested before the type check, so single clicks and unhandled item types
		// still focus the preview.
		mPreview.requestFocusInWindow();
		int type = mSelectable.getType();
		switch ( type) {
			// file
			case ISelectable.TYPE_IFILE:
			{
				if ( evt.getClickCount() == 2) {

					LOG.finer("calling to open current file");
					
					final IFile[] filesToOpen = new IFile[] { mPreview.getSelectedFile() } ;
					
					// The cursor is reset right after openFiles returns, so the wait cursor shows
					// only for the duration of that call.
					mApp.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					mApp.openFiles(filesToOpen);
					mApp.getMainFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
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

			default:
		}
	}
}
