package com.ti.et.phoenix.document.view.tiledViewer;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.gadget.CollapsiblePaneGadget;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

/**
 * Dashboard gadget that hosts a document's card content pane in a fixed-size, non-collapsible
 * pane. Gaining focus activates the document.
 */
public class TiledDocumentGadget extends AbstractGadget implements FocusListener {

	private Component component;
	private GadgetManager manager;
	/**
	 * This stays null until createGadgetComponent runs. registerListeners, unregisterListeners and
	 * setBorderHighlighted all depend on it being set.
	 */
	protected CollapsiblePaneGadget gadget;
	private DocController mWnd;
	static final Logger LOG = Logger.getLogger("TiledDocumentGadget");
	
	/* border highlight width - ensure same as that used in NspireTileDocComponent */
	public static final int GADGET_HIGHLIGHT_BORDER = 3;

	public TiledDocumentGadget(DocController wnd) {
		super(wnd.getName());
		Component c;
		if (wnd.isPublishView()) {
			c = wnd.getPublishViewPanel().getContentPane();
		}
		else {
			c = wnd.getCardViewer().getContentPane();
		}
		component = c;
		mWnd = wnd;
	}
	
	public CollapsiblePaneGadget getCollasibleGadget() {
		return gadget;
	}
	
	public DocController getWnd() {
		return mWnd;
	}
	
	@Override
	public CollapsiblePaneGadget createGadgetComponent() {

		CollapsiblePaneGadget gadget = new CollapsiblePaneGadget(this);

		/* setBorder with FocusEvent (in setBorderHighLighted) is not working
		 * without this. */
		gadget.setBorder(BorderFactory.createEmptyBorder(GADGET_HIGHLIGHT_BORDER, GADGET_HIGHLIGHT_BORDER, 
				GADGET_HIGHLIGHT_BORDER, GADGET_HIGHLIGHT_BORDER));

		gadget.getContentPane().setLayout(new BorderLayout());
		gadget.getContentPane().add(component);

		configureGadget(gadget);
		this.gadget= gadget;

		return gadget;

	}

	public GadgetManager getGadgetManager() {
		return manager;
	}

	public void setGadgetManager(GadgetManager mgr) {
		manager = mgr;
	}

	public void disposeGadgetComponent(GadgetComponent component) {
	}
	/**
	 * For example, a card width of 320 gives 320 + 10 + 6 = 336.
	 */
	public static int getGadgetWidth() {
		/* card width plus a border of 10 and the highlight border on both sides */
		int width = ApplWrapper.getCardResolution().getWidth() + 10
		                                      + (GADGET_HIGHLIGHT_BORDER*2);

		return width;
		
	}
	/**
	 * For example, a card height of 240 gives 240 + 10 + 6 + 20 = 276.
	 */
	public static int getGadgetHeight() {
		/* card height plus a border of 10 and the highlight border on both sides,
		 * plus 20 for the gadget title
		 */
		return ApplWrapper.getCardResolution().getHeight() + 10 
		                                      + (GADGET_HIGHLIGHT_BORDER*2)+ 20;
		
	}

	private void configureGadget(CollapsiblePaneGadget component) {
		Dimension size = new Dimension(getGadgetWidth(), getGadgetHeight());

		component.setMinimumSize(size);

		component.getContentPane().setPreferredSize(size);
		component.getContentPane().setMinimumSize(size);
		
		// These casts require that each instance is an NspireTileDocComponent, the only subclass
		// that supplies the tooltip and title.
		String tooltip = ((NspireTileDocComponent)this).getToolTipText();
		String title = ((NspireTileDocComponent)this).getTitleText();
		
		component.setTitle(title);  // set the title for the gadget
		component.setToolTipText(tooltip); 
		component.setCollapsible(false);
		component.setShowExpandButton(false);
		/* Try a compressed title pane size  */
		component.customizeTitlePaneForTileView();

		/* Add focus listener and requester for keysheet events */
		component.setFocusable(true);
		component.addFocusListener(this); 
	}
	
	public void focusGained(FocusEvent e) {
		
		//whenever there is a focus event the current card should be recognized and activated
		LOG.fine("Document Tile comp activated for wnd (requesting focus on card): "+mWnd.getName());
		IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
		// The previously current controller is deactivated before this one is activated, so only
		// one card is active at a time. This assumes that a current controller exists.
		if (mApp.focusManager().getCurrentDocController() != mWnd) {	
			mApp.focusManager().getCurrentDocController().deactivate();
			mWnd.activate();
		}
		// Focus is requested on the card later, after focus handling for the gadget has finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {				
				mWnd.getCardViewer().requestFocusInWindow();
			}});
		
		/* Ensure that the gadget area is scrolled into view */ 		
		if (mApp.getDocViewerManager().getActiveDocViewer() instanceof TiledDocumentViewer) {
			TiledDocumentViewer viewer = (TiledDocumentViewer)(mApp.getDocViewerManager().getActiveDocViewer());				
			TiledViewerDashboard dashboard = viewer.dashboard;
			/* Shift shown Gadget area to current gadget area */
			dashboard.scrollRectToVisible(new Rectangle(getCollasibleGadget().getLocation(), 
					getCollasibleGadget().getSize()));
		}
	}

	public void focusLost(FocusEvent e) {
		LOG.fine("focus gained on gadget: "+e.getComponent().getName());
	}
	
	public void registerListeners() {
		gadget.addFocusListener(this);
	}
	
	public void unregisterListeners() {
		gadget.removeFocusListener(this);
	}
}
