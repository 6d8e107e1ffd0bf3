/*
 * Wraps one document controller as a tab in the tabbed document pane and keeps the tab in step
 * with it. The constructor fills the controller's card area with either the publish view or the
 * card viewer's content, copies the title, tooltip and icon onto the tab, and registers for both
 * tab events and application document events. Activating a tab activates its controller later on
 * the event thread. Closing a tab is sent through the controller unless the viewer started the
 * removal. Moving a tab rewrites the application's window order to match the tab order.
 */
package com.ti.et.phoenix.document.view.tabbedViewer;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.DocumentComponentListener;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.NspireDocComponent;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class TabDocComponent extends DocumentComponent implements NspireDocComponent, DocumentComponentListener, DocumentListenerInterface{

	private String name;
	private String toolTipText = "";
	private String titleText = "";
	private Icon tabIcon;
	private DocController mWnd;
	private boolean canCloseWnd = true;
	private ADocumentApplication mApp;
	private IDocFocusManager mFocusManager;
	
	static final Logger LOG = Logger.getLogger(TabDocComponent.class.getSimpleName());
	
	/**
	 * Order matters here: mWnd and mFocusManager must be set before update() and
	 * registerListeners() read them, and the internal component must be set before the card area
	 * is used as the default focus component.
	 */
	public TabDocComponent(ADocumentApplication app, DocController wnd) {
		super(wnd.getCardArea(), wnd.getName());		
		if (wnd.isPublishView()) {
			wnd.getCardArea().setInternalComponent(wnd.getPublishViewPanel());
		}
		else {
			wnd.getCardArea().setInternalComponent(wnd.getCardViewer().getContentPane());
		}
		JComponent component = wnd.getCardArea();
		mApp = app;
		mFocusManager = app.focusManager();
		mWnd = wnd;
		name = wnd.getName();
		update();
		setDefaultFocusComponent(component);
		registerListeners();
	}
	
	public void registerListeners() {
		addDocumentComponentListener(this);
		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
	}
	
	public void unregisterListeners() {
		removeDocumentComponentListener(this);
		mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
	}

	public String getName() {
		return name;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public String getTitleText() {
		return titleText;
	}

	/**
	 * Re-reads the labels from the controller each time, so it is safe to call again after any
	 * document event, and it also sets the cached title, tooltip and icon fields.
	 */
	public void update() {			
		titleText = mWnd.getTitle();
		toolTipText = mWnd.getDescription();
		tabIcon = mWnd.getIcon();
		setTooltip(toolTipText);
		setTitle(titleText);
		setIcon(tabIcon);
	}
	
	/* Empty method to satisfy the interface call which only gets
	 * used in Tiled mode.
	 */
	public void setBorderHighlighted(boolean b) {
					
	}

	public void documentComponentActivated(DocumentComponentEvent e) {			
		LOG.log(Level.FINE,"Document tab component activated called for wnd  (requesting focus on card): "+name);
		
		// Deferred to the event queue, so the controller may have closed by the time it runs; the
		// closed check skips activation in that case. The event argument is never read, which is
		// why the viewer can pass null.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!mWnd.isClosed()) {
					mWnd.activate();

					if (mWnd.getCardViewer() instanceof CardViewer) {
						mWnd.getCardViewer().resizeCard();
					}
				}
			}});
		
	}

	public void documentComponentClosed(DocumentComponentEvent e) {		
		// Unregisters both listeners so a closed tab no longer reacts to application document
		// events.
		unregisterListeners();	
	}


	/* Added flag to check if doc components has been already closed,		
	 * after user click on close
	 */
	public void setCanCloseWnd(boolean canCloseWnd) {
		this.canCloseWnd = canCloseWnd;
	}

	public void documentComponentClosing(DocumentComponentEvent e) {
		
		LOG.log(Level.FINE, "documentComponentClosingcalled for wnd: "+name);
		// canCloseWnd is false only after the viewer's removeDocComponent, so that removal and
		// closes of already closed controllers finish without calling close again.
		if(mWnd.isClosed()||  !canCloseWnd)
		{
			return;
		}	
		
		// For a tab that is not the current document, the pane's own close is turned off, the tab
		// is made active, and only then is the controller closed; the current document's
		// controller is closed directly.
		if (mWnd != mFocusManager.getCurrentDocController() ){	
			setAllowClosing(false);
		
			mApp.getDocViewerManager().getActiveDocViewer().setActiveDocument(mWnd.getName());
			mWnd.close();	
		}
		else{
			mWnd.close();		
		}
	
	}

	public void documentComponentDeactivated(DocumentComponentEvent e) {
		
		if(mWnd.getCardViewer() instanceof CardViewer){
			mWnd.deactivate();	
		}
	}

	public void documentComponentDocked(DocumentComponentEvent e) {

	}

	public void documentComponentFloated(DocumentComponentEvent e) {

	}

	public void documentComponentMoved(DocumentComponentEvent e) {
		LOG.log(Level.FINE, "Document component moved called for wnd: "+name);	
		// Locked on the application so the window list is not rebuilt by two moves at once. If the
		// tab count differs from the window count the order is left unchanged.
		synchronized (mApp) {
			TabbedDocumentViewer viewer = (TabbedDocumentViewer)(mApp.getDocViewerManager().getActiveDocViewer());
			String[]wndNames = viewer.getDocumentNames();
			DocController[] arrayOfWnds =  new DocController[mApp.getWindowCount()];
			Vector<DocController> orderedWndVector = new Vector<DocController>();
					
			if(wndNames.length != mApp.getWindowCount() )
			{
				LOG.log(Level.WARNING,"DocumentComponentMoved mistmatch in window count.");
				return;
			}
			
			// getDocIndex gives each name its position across all groups, for example the second
			// tab of the second group after a group of three tabs lands at index 4, so the array
			// holds the windows in visible tab order.
			for(String wndName:wndNames)
			{
				int index = viewer.getDocIndex(wndName);
				DocController tmpWnd = mApp.getWindowFromName(wndName);
				arrayOfWnds[index] = tmpWnd;
			}
			
			for(int z =0;z<arrayOfWnds.length;z++)
			{
				orderedWndVector.add(arrayOfWnds[z]);
			}
			
			mApp.setWindows(orderedWndVector);
			
		}
	}

	public void documentComponentMoving(DocumentComponentEvent e) {

	}

	public void documentComponentOpened(DocumentComponentEvent e) {

	}

	public void documentChanged(DocumentChangedEvent e) {

	}

	public void documentClosed(DocumentClosedEvent e) {
		// Refreshes the labels after another document closes, but not once this tab's own
		// controller is closed.
		if (!mWnd.isClosed()){
			update();
		}
	}

	public void documentOpened(DocumentOpenedEvent e) {
		update();
	}


	

}
