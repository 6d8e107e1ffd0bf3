/*
 * Shows the preview's context menu on the platform's popup gesture and marks the preview as
 * focused. On Mac the check runs on both press and release, elsewhere on release only, because
 * MouseEvent sets the popup-trigger flag on different events per platform. Each handled event
 * first moves keyboard focus to the source component, or to its parent when the source cannot take
 * focus.
 */
package com.ti.et.myfilesws.previewpane.controller;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class PreviewPopupMouseListener extends MouseAdapter {

	private static final Logger LOG = Logger.getLogger(PreviewPopupMouseListener.class.getSimpleName());
	private GenericPreview mPreview;
	private MyFilesFocusManager mFocusManager;

	public PreviewPopupMouseListener(MyFilesFocusManager fm, GenericPreview preview) {
		mPreview = preview;
		mFocusManager = fm;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent event) {
		if (PlatformManagement.isMac()) {
			this.handlePopup( event);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
		this.handlePopup( event);
	}
	
	
	private void handlePopup(final MouseEvent evt) {
			
		LOG.finer( "The source of the click event is..." + evt.getSource() );
		if ( ((JComponent) evt.getSource()).isFocusable() ) {
			((JComponent) evt.getSource()).requestFocusInWindow();
		} else {
			((JComponent) evt.getSource()).getParent().requestFocusInWindow();
		}
		
		// The trigger test and menu display are deferred to a later event-thread turn, so the
		// focus request above has a chance to be processed first; getItemPopup may return null,
		// and then nothing is shown.
		SwingUtilities.invokeLater( new Runnable() {

			public void run() {
				if ( evt.isPopupTrigger() ) {
					JPopupMenu menu = mPreview.getItemPopup( evt );
					if ( menu != null ) {
						menu.show( evt.getComponent(), evt.getX(), evt.getY() );
					}
				} 	
			}
		});
		
		LOG.finer( "Setting current preview focused panel " + mPreview  );
		// Set on every handled event, whether or not a menu appears.
		mFocusManager.setCurrentFocusedComponent( mPreview );
	}
}
