/*
 * Shows the current problem and page as "problem.page" in a label, with the problem name as its
 * tooltip. The item listens to the focus manager for both document events and status bar page
 * events. On either, it refreshes its cached problem, page and name strings from the document the
 * event carries, then rewrites the label. The label is blanked in the publish view, when no
 * document is focused, and when a closed document leaves nothing open.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;

public class ProblemAndPageNumberStatusBarItem extends StatusBarItem
		implements DocumentListenerInterface, StatusBarItemListenerInterface {

	private static final long serialVersionUID = 5267094391191413732L;
	private static final String DOT = ".";
	private static final String DEFAULT_PROBLEM_NAME = MessageUtils.lookupMessage("statusBar.problemAPageItem.defaultProblemName");
	/**
	 * These start at "1", so the label reads "1.1" before any event arrives.
	 */
	private String mProblemNumber = "1";
	private String mPageNumber = "1";
	private String mProblemNameToolTip = DEFAULT_PROBLEM_NAME;
	
	private JLabel mPageProblemNumberLabel = new JLabel();
	private IDocFocusManager mFocusManager;
	private IDocumentApplication mApp;

	public ProblemAndPageNumberStatusBarItem(IDocumentApplication app) {
		mApp = app;
		mFocusManager = mApp.focusManager();
		
		registerListeners();
		
		setLayout(new JideBoxLayout(this));
		setPreferredWidth(35);
		setPageProbNumber();
		setToolTip();
		mPageProblemNumberLabel.putClientProperty("JComponent.sizeVariant", "small");
		Dimension space = new Dimension(4,4);
		add(Box.createRigidArea(space));
		add(mPageProblemNumberLabel);
		add(Box.createRigidArea(space));

		putClientProperty("setOpaqueRecursively.excluded", false);
	}

	/**
	 * unregisterListeners removes both subscriptions made here.
	 */
	public void registerListeners() {
		mFocusManager.getDocumentListenerIterator()
				.addDocumentListenerInterface(this);
		mFocusManager.getStatusBarItemListenerIterator()
				.addStatusBarItemListenerInterface(this);
	}

	public void unregisterListeners() {
		mFocusManager.getDocumentListenerIterator()
				.removeDocumentListenerInterface(this);
		mFocusManager.getStatusBarItemListenerIterator()
				.removeStatusBarItemListenerInterface(this);
	}

    public String getItemName() {
        return null;
    }

	@Override
	public void documentChanged(DocumentChangedEvent e) {
		// The focus manager's controller decides which branch runs, but the numbers are read from
		// the document carried by the event.
		DocController wnd = mApp.focusManager().getCurrentDocController();
		// the publish view shows no page/problem number
		if( wnd!=null && wnd.getDocumentDesktopView().getCurrentDocDesktopView()==DocumentDesktopView.PUBLISH_VIEW )
		{
			  // Only the label is cleared; the cached strings keep their last values until the
			  // next refresh. revalidate lets the layout respond to the empty text.
			  mPageProblemNumberLabel.setText("");
			  mPageProblemNumberLabel.setToolTipText("");
			  this.revalidate();
		}
		else if( wnd!=null && wnd.getDocument()!=null)
		{
			Document currentDocument = e.getCurrentNspireWindow().getDocument();
			mProblemNumber = String.valueOf(currentDocument.getProblemId());
			mPageNumber = String.valueOf(currentDocument.getPageId());
			mProblemNameToolTip = currentDocument.getProblemName(currentDocument.getProblemId());
			// An empty problem name is replaced by the localized default name for the tooltip.
			if(mProblemNameToolTip.equals("")) {
				mProblemNameToolTip = DEFAULT_PROBLEM_NAME;
			}
			setPageProbNumber();
			setToolTip();
			this.repaint();
		}
		else
		{
		    // Used when no controller is focused or the focused controller has no document.
		    mPageProblemNumberLabel.setText("");
		    mPageProblemNumberLabel.setToolTipText("");
		}
	}
	
	private void setPageProbNumber() {
		// Problem 2, page 3 is shown as "2.3".
		mPageProblemNumberLabel.setText(mProblemNumber + DOT + mPageNumber);
	}
	
	private void setToolTip() {
		mPageProblemNumberLabel.setToolTipText(mProblemNameToolTip);
	}

	@Override
	public void documentClosed(DocumentClosedEvent event) {
		// The label is cleared only when no controller is focused or the focused controller has no
		// document. Otherwise the display is kept as it is.
		DocController mWnd = mFocusManager.getCurrentDocController();
		if (mWnd != null) {
			if (mWnd.getDocument() == null) {
				mPageProblemNumberLabel.setText("");
				mPageProblemNumberLabel.setToolTipText("");
			}
		} else {
			mPageProblemNumberLabel.setText("");
			mPageProblemNumberLabel.setToolTipText("");
		}
	}

	@Override
	public void documentOpened(DocumentOpenedEvent e) {
		// not used
	}

	@Override
	public void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated event) {
		// This is the same refresh as documentChanged but without the publish view check, so this
		// event fills the label even in that view.
		Document currentDocument = event.getCurrentDoc();
		mProblemNumber = String.valueOf(currentDocument.getProblemId());
		mPageNumber = String.valueOf(currentDocument.getPageId());
		mProblemNameToolTip = currentDocument.getProblemName(currentDocument.getProblemId());
		if(mProblemNameToolTip.equals("")) {
			mProblemNameToolTip = DEFAULT_PROBLEM_NAME;
		}
		setPageProbNumber();
		setToolTip();
		this.repaint();
	}

	@Override
	public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated evt) {
		// unused
	}

	@Override
	public void statusBarApplicationStateItemUpdated(
			StatusBarApplicationStateItemUpdated e) {
		// unused
	}

	@Override
	public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated e) {
		// unused
	}

	@Override
	public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated e) {
		// unused
	}

}
