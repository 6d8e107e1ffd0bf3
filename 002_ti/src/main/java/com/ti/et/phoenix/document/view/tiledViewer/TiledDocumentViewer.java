/*
 * Shows documents as tiles on a TiledViewerDashboard instead of tabs, and is itself no Swing
 * component. A scroll pane around the dashboard is the viewer component and the drop target. Each
 * controller gets an NspireTileDocComponent gadget added to the dashboard under the controller's
 * name. The active document is the focus manager's current controller, and next and previous
 * follow the application's window order.
 */
package com.ti.et.phoenix.document.view.tiledViewer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.DocumentViewer;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;

import java.awt.Component;
import java.awt.dnd.DropTarget;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class TiledDocumentViewer implements DocumentViewer {
	JPanel pane;
	TiledViewerDashboard dashboard;
	JComponent viewerComponent;
	private DropTarget dropTarget;
	static final String DASHBOARD_NAME = "Framework:DocumentViewer";
	private IDocumentApplication mApp;

	public TiledDocumentViewer(IDocumentApplication app) {
		mApp = app;
		dashboard = new TiledViewerDashboard(DASHBOARD_NAME, DASHBOARD_NAME);
		 
		// The scroll pane, not the dashboard, is what callers place in the window, and it is what
		// gets revalidated after adding or removing tiles.
		JComponent main = new JScrollPane(dashboard);
		viewerComponent = main;
		viewerComponent.setAutoscrolls(true);
		
		dropTarget = new DropTarget(viewerComponent, new NspireDropTargetAdapter());
		viewerComponent.setDropTarget(dropTarget);
	}
	
	
	public void unregisterListeners() {
		dashboard.unregisterListeners();
	}
	public TiledViewerDashboard getDashboard() {
		return dashboard;
	}

	public int getInsetSize() {
		return 0;
	}

	public Component getViewerComponent() {
		return viewerComponent;
	}
	
	public void setActiveDocument(String key) {
		// The gadget is activated and the dashboard redrawn first; activation of the controller
		// waits for the event queue.
		dashboard.activateGadget(key);
		viewerComponent.revalidate();
		dashboard.validate();
		dashboard.repaint();
		
        /*
         * Wait for the AWT thread to render the Gadget first 
         * before activating the document 
         */
        SwingUtilities.invokeLater(new Runnable() {
			// Activates whatever controller is current when this runs, skipping it if that
			// controller has closed.
			public void run() {
				DocController mWnd = mApp.focusManager().getCurrentDocController();
				if (!mWnd.isClosed())
					mWnd.activate();
			}});
	}

	public void removeDocWnd(DocController docWnd) {
		// Removes the gadget under the controller's name, clears the link, then revalidates and
		// repaints; removeDocComponent below does the same without the redraw.
		closeDocument((NspireTileDocComponent)docWnd.getDocComponent());
		docWnd.setDocComponent(null);
		viewerComponent.revalidate();
		viewerComponent.repaint();
	}
	
	public void removeDocComponent(DocController docWnd) {
		closeDocument((NspireTileDocComponent)docWnd.getDocComponent());
		docWnd.setDocComponent(null);
	}

	public void closeDocument(NspireTileDocComponent  docCompGadget) {
		 dashboard.removeGadgetFromDashboard(docCompGadget.getName(), docCompGadget);
	}

	public boolean isDocumentOpened(String key) {
		return true;
	}

	public void addDocWnd(DocController docWnd) {
		// The card is resized before the gadget is built, since the gadget takes the card viewer's
		// content pane and sizes itself from the card resolution.
		docWnd.getCardViewer().resizeCard();
		IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
		// The gadget is built with the document application from the Application singleton, not
		// with the mApp field.
		NspireTileDocComponent dc = new NspireTileDocComponent(mApp, docWnd);
		docWnd.setDocComponent(dc);
		openDocument(dc);
		/* borders have better updating if we revalidate the viewer component instead of the
		 * dashboard */
		viewerComponent.revalidate();
	}

	public void openDocument(NspireTileDocComponent docCompGadget) {
		dashboard.addGadgetToDashboard(docCompGadget.getName(), docCompGadget);
	}

	public String getActiveDocumentName() {
		// Reads the current controller's name directly, so a current controller must exist when
		// next or previous is requested.
		return mApp.focusManager().getCurrentDocController().getName();
	}
	public String getNextDocument(String currDoc)
	{
		String nextDoc = mApp.getNextWindow(currDoc);
		
		return nextDoc;
	}
	
	public String getPreviousDocument(String currDoc)
	{
		return mApp.getPrevWindow(currDoc);
	}
	public void showNextDocument()
	{
		String doc = getNextDocument(getActiveDocumentName());
		
		if(doc == null) 
			return;
		
		setActiveDocument(doc);
	}
	
	public void showPrevDocument() 
	{
		String doc = getPreviousDocument(getActiveDocumentName());
		
		if(doc == null) 
			return;
		
		setActiveDocument(doc);
	}
	
	public void setDocumentEnabled(String name, boolean enabled) {
		// Disabling also makes the gadget and its title unfocusable, so the tile cannot gain focus
		// and trigger the focus-driven activation in TiledDocumentGadget.
		dashboard.getGadgetFromKey(name).gadget.setEnabled(enabled);
		dashboard.getGadgetFromKey(name).gadget.setFocusable(enabled);
		dashboard.getGadgetFromKey(name).gadget.getTitleComponent().setFocusable(enabled);
	}
}
