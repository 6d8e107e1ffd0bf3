/*
 * Moves the preview of the current document back one page and keeps the action's enabled state in
 * step with page changes. The constructor registers this action as a listener on the shared card
 * iterator. After each backward step the action reads the card count and the current card index
 * from the native document. It then fires an event through the iterator so that every registered
 * listener can update itself. Until setCurrentWnd supplies a document controller, the action only
 * logs.
 */
package com.ti.et.myfilesws.actions.controller.preview;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardEvent;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardIterator;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardListener;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PrevPageAction extends MyFilesBaseAbstractAction implements PreviewNextPrevCardListener {

	private final static Logger LOG  = Logger.getLogger(PrevPageAction.class.getSimpleName());
	
	private final static long serialVersionUID = 1L;
	/**
	 * Document whose preview is paged; it is set through setCurrentWnd and may stay null.
	 */
	private DocController mWnd;
	private PreviewNextPrevCardIterator mIterator;
	private MyFilesApplication mApp;

	public PrevPageAction(MyFilesApplication app, IResourceManagement resourceManagement, String text, 
			PreviewNextPrevCardIterator iterator) {
		super(resourceManagement, text);
		this.mApp = app;
		mIterator = iterator;
		mIterator.addPreviewNextPrevCardListener(this);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The finally block restores the default cursor even when a native call throws.
			mApp.getParentApp().setWaitCursor();
			if(mWnd != null) {
				// go to the previous page of the document
				ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2001, 0);
				// Both values are read after the command, so the event describes the page now
				// shown.
				int numberOfCards = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CARD_COUNT);
				int currentCard   = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CURRENT_CARD_IDX);
				
				PreviewNextPrevCardEvent evt = new PreviewNextPrevCardEvent(e.getSource(), e.getID(), currentCard, numberOfCards);					
				mIterator.firePreviewNextPrevCardListener(evt);	
				
			} else {
				LOG.finer("the current Document is null so cannot perform previows action");
			}
		}catch (Exception ex) {
			// Failures are logged, not rethrown, so a failed step fires no event and leaves the
			// arrows as they were.
			LOG.log(Level.SEVERE, ex.getMessage(), ex);
		}finally{
			mApp.getParentApp().setDefaultCursor();
		}
		
	}
	
	public void setCurrentWnd(DocController wnd) {
		this.mWnd = wnd;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardListener#upateArrows(com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardEvent)
	 */
	@Override
	public void upateArrows(PreviewNextPrevCardEvent e) {
		// The action is enabled only past the first card: current 2 turns it on, while current 1
		// or below turns it off.
		setEnabled((e.getCurrentCard() >1));
		
	}

}
