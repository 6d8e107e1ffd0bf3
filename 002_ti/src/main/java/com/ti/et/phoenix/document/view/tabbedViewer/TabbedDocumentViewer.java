/*
 * Tabbed document pane that shows one TabDocComponent per document controller, with tabs at the
 * bottom and a close button on each tab. The review application turns off document groups and gets
 * no drop target; every other application accepts drops through NspireDropTargetAdapter. Next and
 * previous navigation follow the application's window order and then force activation on the
 * chosen tab. Each inherited close, group, move and orientation action is skipped while the modal
 * manager consumes actions. getDocIndex flattens positions across groups for TabDocComponent's
 * move handling.
 */
package com.ti.et.phoenix.document.view.tabbedViewer;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.swing.JideTabbedPane;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.DocumentViewer;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;

import java.awt.Component;
import java.awt.Insets;
import java.awt.dnd.DropTarget;

import javax.swing.SwingConstants;

public class TabbedDocumentViewer extends DocumentPane implements DocumentViewer {

	private static final long serialVersionUID = 2204644410466442676L;
	private DropTarget dropTarget;
	public TabbedPaneCustomizer tabbedPaneCustomizer;
	private ADocumentApplication mApp;

	public TabbedDocumentViewer(ADocumentApplication app) {
		mApp = app;
		// Layout of this pane is saved and restored under the "documents" profile key.
		getLayoutPersistence().setProfileKey("documents");
		setTabPlacement(SwingConstants.BOTTOM);

		tabbedPaneCustomizer = new TabbedPaneCustomizer() {

			public void customize(JideTabbedPane tabbedPane) {
				tabbedPane.setShowCloseButton(true);
				tabbedPane.setUseDefaultShowCloseButtonOnTab(false);					
				tabbedPane.setShowCloseButtonOnTab(true);
				tabbedPane.setTabInsets(new Insets(2, 10, 2, 10));
				tabbedPane.setName("Document");
			}
		};

		setTabbedPaneCustomizer(tabbedPaneCustomizer);
		setFloatingAllowed(false);
		// Without groups, tabs in the review application cannot be split into groups or moved
		// between them.
		if (mApp.getName().equals(Application.REVIEW_APP) ) {
			//Disallow grouping and moving of windows
			setGroupsAllowed(false);
		}
		else {
			dropTarget = new DropTarget(this, new NspireDropTargetAdapter());
			setDropTarget(dropTarget);
		}
		
	}

	
	
	public Component getViewerComponent() {
		return this;
	}

	
	public int getInsetSize() {
		// Get the height of the tab from the JideTabbedPane of the first DocumentGroup,
		// then add a buffer of 10 for tab support
		int tabHeight=30;
		// Falls back to 30 with no documents; otherwise it is the first group's tab height plus
		// 10, so a tab height of 22 gives 32.
		if(getDocumentCount()>0)
			tabHeight=((JideTabbedPane) getDocumentGroupAt(0)).getTabHeight()+10;
		return tabHeight;
	}

	public void showNextDocument() {
		String docCompName;
		if (mApp.focusManager().getCurrentDocController() != null) {
			// Nothing happens when there is no current controller or the application has no next
			// window name.
			docCompName = mApp.getNextWindow(mApp.focusManager().getCurrentDocController().getName());
			if (docCompName != null) {
				setActiveDocument(docCompName);
				DocumentComponent doc = getDocument(docCompName);
				// Activation is called by hand only when the pane really made this document
				// active, so the controller and card follow the tab even if the pane fires no
				// activation event.
				if (doc != null && docCompName.equals(getActiveDocumentName())) {
					// Manually call documentComponentActivated to make sure the card really gets activated 
					((TabDocComponent)doc).documentComponentActivated(null);
				}
			}
		}
	}

	public void showPrevDocument() {
		String docCompName;
		if (mApp.focusManager().getCurrentDocController() != null) {
			docCompName = mApp.getPrevWindow(mApp.focusManager().getCurrentDocController().getName());
			if (docCompName != null) {
				setActiveDocument(docCompName);
				DocumentComponent doc = getDocument(docCompName);
				if (doc != null && docCompName.equals(getActiveDocumentName())) {
					// Manually call documentComponentActivated to make sure the card really gets activated 
					((TabDocComponent)doc).documentComponentActivated(null);
				}
			}
		}
	}
	
	public void addDocWnd(DocController docWnd) {
		// The controller gets its component before openDocument, so code run while the tab opens
		// can already reach it through the controller.
		TabDocComponent dc = new TabDocComponent(mApp, docWnd);
		docWnd.setDocComponent(dc);
		openDocument(dc);
	}
	
	

	public void removeDocWnd(DocController docWnd) {
		// The pane closes the tab first, which runs documentComponentClosing; the link is cleared
		// afterwards.
		closeDocument(docWnd.getName());
		docWnd.setDocComponent(null);
	}
	/*
	 * closeDocument or removeDocument makes call to documentComponentClosing(...)
	 * which does a dc.getDocWnd().close()
	 * There's a potential infinite loop.  So I put a close flag in TabDocComponent
	 * to prevent it from calling the propagating the close message back to the viewer.
	 */
	public void removeDocComponent(DocController docWnd) {
		((TabDocComponent)docWnd.getDocComponent()).setCanCloseWnd(false);
		removeDocWnd(docWnd);
	}
	public int getPrevGroupsDocCounts(int groupIndex)
	{
		// Sums the documents in all groups before groupIndex; an index past the last group returns
		// 0. With groups of 3 and 2 documents, index 1 gives 3 and index 2 gives 0.
		int groupCount = getDocumentGroupCount();
		int count =0;

		if(groupIndex > (groupCount -1))
		{
			return count;
		}
		else
		{	for(int i =0;i<groupIndex;i++)
			{
				IDocumentGroup group = getDocumentGroupAt(i);
				int docsPerGroupCount = group.getDocumentCount();
				count += docsPerGroupCount;
				
			}
		}
		return count;
	}
	public int getDocIndex(String docName)
	{
		int index = 0;
		int indexOfDocInGroup = indexOfDocument(docName);
		index = indexOfDocInGroup;
		// Adds the documents of earlier groups to the position inside the group; a document in the
		// first group keeps its in-group index.
		int indexOfGroupInViewer = indexOfDocumentGroup(getDocumentGroup(docName));
		if(indexOfGroupInViewer > 0)
		{
			index += getPrevGroupsDocCounts(indexOfGroupInViewer);
		}
		return index;
	}

	/*
	 * Overrides container methods
	 */
	@Override
	/**
	 * @see com.jidesoft.document.DocumentPane#closeAll()
	 */
	public void closeAll() {
		// When the modal manager reports it consumed the action, the close is dropped; the same
		// guard stands before each overridden pane action below.
		if (NspireModalManager.consumeAction())
			return;
		super.closeAll();
	}
	
	@Override
	/**
	 * @see com.jidesoft.document.DocumentPane#closeAllButThis(String)
	 */
	public void closeAllButThis(String documentName) {
		if (NspireModalManager.consumeAction())
			return;
		super.closeAllButThis(documentName);
	}
	
	@Override
	/**
	 * @see com.jidesoft.document.DocumentPane#closeSingleDocument(String)
	 */
	public void closeSingleDocument(String name) {
		if (NspireModalManager.consumeAction())
			return;
		super.closeSingleDocument(name);
	}
	
	@Override
	/**
	 * @see com.jidesoft.document.DocumentPane#newDocumentGroup(String, int, int)
	 */
	public void newDocumentGroup(String name,int groupIndex, int orientation) {
		if (NspireModalManager.consumeAction())
			return;
		super.newDocumentGroup(name, groupIndex, orientation);
	}
		
	@Override
	/**
	 * @see com.jidesoft.document.DocumentPane#moveDocument(String, int)
	 */
	public void moveDocument(String name, int groupIndex) {
		if (NspireModalManager.consumeAction())
			return;
		super.moveDocument(name, groupIndex);
	}	
	
	@Override
	/**
	 * @see com.jidesoft.document.DocumentPane#setOrientation(int)
	 */
	public void setOrientation(int orientation) {
		if (NspireModalManager.consumeAction())
			return;
		super.setOrientation(orientation);
	}	
	
	public void unregisterListeners() {
		//Still need to complement the registeration in TabDocComponent.registerListeners().
	}

	@Override
	public void setDocumentEnabled(String name, boolean enabled) {
		 super.setDocumentEnabled(name, enabled);
	}
		
}
