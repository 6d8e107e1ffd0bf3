/*
 * Moves the preview of the current document forward one page and keeps the action's enabled state
 * in step with page changes. The constructor registers this action as a listener on the shared
 * card iterator. After each forward step the action reads the card count and the current card
 * index from the native document. It then fires an event through that iterator, and its listeners,
 * this action among them, set their enabled state from it. Until setCurrentWnd supplies a document
 * controller, the action only logs.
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

public class NextPageAction extends MyFilesBaseAbstractAction implements PreviewNextPrevCardListener {

	private final static Logger LOG  = Logger.getLogger(NextPageAction.class.getSimpleName());
	private final static long serialVersionUID = 1L;
	/**
	 * Document whose preview is paged; it is set through setCurrentWnd and may stay null.
	 */
	private DocController mWnd;
	private PreviewNextPrevCardIterator mIterator;
	private MyFilesApplication mApp;

	public NextPageAction(MyFilesApplication app, IResourceManagement resourceManagement, String text,
			PreviewNextPrevCardIterator iterator) {
		super(resourceManagement, text);
		this.mApp = app;
		this.mIterator = iterator;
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
				// go to the next page of the document
				ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2002, 0);
				// Both values are read after the command, so the event describes the page now
				// shown.
				int numberOfCards = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CARD_COUNT);
				int currentCard   = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CURRENT_CARD_IDX);

				PreviewNextPrevCardEvent evt = new PreviewNextPrevCardEvent(e.getSource(), e.getID(), currentCard, numberOfCards);					
				mIterator.firePreviewNextPrevCardListener(evt);
			} else {
				LOG.finer("the current Document is null so cannot perform next action");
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
		mWnd = wnd;
	}
	/* (non-Javadoc)
	 * @see com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardListener#upateArrows(com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardEvent)
	 */
	@Override
	public void upateArrows(PreviewNextPrevCardEvent e) {
		// The action is disabled only on the last card: current 5 of 5 turns it off, while 4 of 5
		// keeps it on.
		setEnabled((e.getCurrentCard() != e.getTotalCards()));		
		
	}
}
