package com.ti.et.phoenix.document.view.tiledViewer;

import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetContainer;
import com.jidesoft.dashboard.GadgetEvent;
import com.jidesoft.dashboard.GadgetListener;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.gadget.CollapsiblePaneGadget;
import com.ti.et.phoenix.gadget.CollapsiblePaneGroup;
import com.ti.et.phoenix.gadget.ProgrammableSingleDashboardHolder;
import com.ti.et.phoenix.gui.ManualFocusPolicy;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * It abstracts much of the process of having to interact with JIDE's Gadget features
 * Interfaces:
 *  1) getGadgetManager to get the manager.
 *  2) addGadgetToDashboard to add a NspireTileDocComponent to the dashboard
 *  3) activateGadget to display a TiledDocumentGadget on the scrolling window. 
 *
 */
public class TiledViewerDashboard extends ProgrammableSingleDashboardHolder implements  GadgetListener{
	
	private static final long serialVersionUID = -7708677664138584441L;
	private int numDocuments = 0;
	private Vector<NspireTileDocComponent> mGadgets = new Vector<NspireTileDocComponent>();
	static final Logger LOG = Logger.getLogger("TiledViewerDashboard");

	private final CollapsiblePaneGroup group;
	
	
	/** @see ProgrammableSingleDashboardHolder **/
	public TiledViewerDashboard(String key, String title) {
		super(key,title);
		//Add this class as a GadgetListener
		getGadgetManager().addGadgetListener(this);
		//Set the autoscroll in order to see new gadgets or have scroll bars.
		setAutoscrolls(true);
		//The collapsible pane group is a custom class that allows all gadget's within
		//such a group to be collapsed or opened.
		group = new CollapsiblePaneGroup();
				
		// The manual policy, combined with being a focus cycle root, keeps Tab traversal inside
		// this dashboard.
		policy = new ManualFocusPolicy();
		setFocusTraversalPolicy(policy);
		setFocusTraversalPolicyProvider(true); 
		setFocusCycleRoot(true);

		// One column with a left FlowLayout in dashboard 0's first container places the tiles in a
		// single flow. This assumes that dashboard exists right after super().
		getGadgetManager().getDashboard(0).setColumnCount(1);
		getGadgetManager().getDashboard(0).getGadgetContainer(0).setLayout(new FlowLayout(FlowLayout.LEFT));
	}
	
	/**
	 * Must be true or the pane will not fill to the size of the scroll
	 */
	public boolean getScrollableTracksViewportWidth(){
		// Returning true makes the panel track the viewport width, so tiles wrap instead of
		// scrolling horizontally.
		return true;
	}
	
	public void unregisterListeners() {
		//Remove this class as a GadgetListener
		getGadgetManager().removeGadgetListener(this);
	}

	
	
	
	@Override
	/**
	 * We override this method to add a container listener too. This listener will allow us to listen for
	 * new CollapsiblePaneGadgets (NspireTileDocumentGadgets) and add them to the group. If they're not added
	 * to the group then they won't resize with collapse. 
	 */
	protected JPanel createSubpanel()
	{
		// The listener is attached to every subpanel the holder creates. Collapsible gadgets added
		// later join the shared group and leave it when removed.
		JPanel panel = super.createSubpanel();
		
		panel.addContainerListener(new ContainerListener(){

			/**
			 * If a child is removed from this panel, it is removed from the group
			 */
			public void componentRemoved(ContainerEvent e) {
				 Component child = e.getChild();
				 if( child instanceof CollapsiblePaneGadget )
				 {
					 group.remove((CollapsiblePaneGadget)child);
				 }
				
			}

			/**
			 * If a child is added to this panel, it is added to the group
			 */
			public void componentAdded(ContainerEvent e) {
				 Component child = e.getChild();
				 if( child instanceof CollapsiblePaneGadget )
				 {
					 group.add((CollapsiblePaneGadget)child);
				 }
			}
			
		});
		
		return panel;
	}
	
	/**
	 * The JIDE Gadget is added using the GadgetManager. 
	 * @see showGadget
	 * @param name
	 * @param c
	 */
	public void addGadgetToDashboard(String name, NspireTileDocComponent c) {
		//Set the gadget manager to get scrolling
		c.setGadgetManager(getGadgetManager());
		//Add the gadget to the gadget manager
		getGadgetManager().addGadget(c);
		//Set dimensions and set visible.
		getGadgetManager().showGadget(c, this, 0, numDocuments);
		//Increment the number of gadgets
		numDocuments++;
		//And add to vector
		mGadgets.add(c);
		//Finally, we mod the focus transversal policy. If we don't, shortcuts aren't
		//fully enabled.
		setTransversalPolicy(c.getCollasibleGadget());
		
		this.validate();
		this.repaint();
	}
	
	/**
	 * Removing Ctrl+Tab and Ctrl+Shift+Tab from both traversal sets lets those keystrokes reach
	 * key bindings instead of moving focus. The sets are copied first because the returned set
	 * cannot be modified.
	 */
	private void setTransversalPolicy(Component c) {

		KeyStroke CTRLTAB = KeyStroke.getKeyStroke("control TAB");
		KeyStroke CTRLSHIFTTAB = KeyStroke.getKeyStroke("control shift TAB");
		
		Set<AWTKeyStroke> ctset = new HashSet<AWTKeyStroke>(c.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		ctset.remove(CTRLTAB);
		ctset.remove(CTRLSHIFTTAB);
		c.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, ctset);

		ctset = new HashSet<AWTKeyStroke>(c.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
		ctset.remove(CTRLTAB);
		ctset.remove(CTRLSHIFTTAB);
		c.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, ctset);
	}
	
	/**
	 * Removes the given gadget from the Dashboard
	 * @param name
	 * @param c
	 */
	public void removeGadgetFromDashboard(String name, NspireTileDocComponent c) {
		//Since we have used the collasible pane to create a reference here,
		//we have to get to the jide gadget wrapper from that.
		//don't forget about this or else jide won't be able to get the actual
		//gadget you want to remove (can fail).
		CollapsiblePaneGadget gadget  = c.getCollasibleGadget();
		//Drop it from the vector so name lookups no longer find it
		mGadgets.remove(c);
		//Remove the gadget
		removeGadget(this, gadget);
		//Finally remove the GadgetFromDashboard :D
		getGadgetManager().removeGadget(c.getName());
	}
	
	/**
	 * getGadgetFromKey from mGadgets
	 * @param gadgetName
	 * @return the gadget named gadgetName, or null
	 */
	TiledDocumentGadget getGadgetFromKey(String gadgetName)
	{
		if( gadgetName == null )
		{
			return null;
		}
		
		if( gadgetName != null )
		{
			// This is a linear search over mGadgets by name, and the first match wins if names
			// repeat. Names are compared against gadgets added through addGadgetToDashboard only.
			for( NspireTileDocComponent gadget : mGadgets )
			{
				TiledDocumentGadget tmp = gadget;
				if( tmp.getName().equals(gadgetName))
				{
					return tmp;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Focuses the gadget given by gadgetName and scrolls to it.
	 */
	public void activateGadget(String gadgetName)
	{
		LOG.finest("activateGadget: gadget name: " + gadgetName);
		TiledDocumentGadget gadget = getGadgetFromKey(gadgetName);
		if( gadget != null ) { 
			gadget.getCollasibleGadget().requestFocusInWindow();
			//scroll to this gadget (whammo)
			scrollToActiveGadget(gadgetName);
		}
	}
	
	/**
	 * scrolls to the active Gadget given by gadgetName
	 * 
	 * @param gadgetName
	 */
	public void scrollToActiveGadget(String gadgetName) {
		TiledDocumentGadget gadget = getGadgetFromKey(gadgetName);
		if( gadget != null ) { 
			// Scrolls to the wrapper's bounds. The wrapper's location is taken in its parent's
			// coordinates.
			this.scrollRectToVisible(new Rectangle(gadget.getCollasibleGadget().getLocation(), gadget.getCollasibleGadget().getSize()));
			this.validate();
			this.repaint();
		}
	}
	
	/**
	 * Removes this gadget from the dashboard
	 * @param gadget
	 * @param dashboard
	 */
	public void removeGadget(Dashboard dashboard, GadgetComponent gadget) {
		// Only dashboards whose first child is a JPanel are searched. Every JPanel column is
		// scanned, and the gadget is removed from each GadgetContainer found there.
		if (dashboard.getComponentCount() > 0 && dashboard.getComponent(0) instanceof JPanel) {
			for (int j = 0; j < dashboard.getComponentCount(); j++) {
				JPanel pane = ((JPanel) dashboard.getComponent(j));

				GadgetContainer gadgetContainer = null;
				if (pane != null) {
					for (int i = 0; i < pane.getComponentCount(); i++) {
						Component tmpComp = pane.getComponent(i);
						if(tmpComp != null && tmpComp instanceof GadgetContainer) {
							gadgetContainer = (GadgetContainer) pane.getComponent(i);
							if(gadgetContainer!=null && gadget != null ) {
								gadgetContainer.remove((Component)gadget);
							}
						}
					}
				}
			}
		}
	}

	
	ManualFocusPolicy policy;

	private void reorderDocuments() {

		IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp(); 

		// Holding the document app's lock keeps the window count, the lookups and setWindows
		// consistent with each other.
		synchronized(mApp) {

			int wndcount = mApp.getWindowCount();

			// The gadget list only mirrors the window list when both have the same count. While an
			// add or remove is half done, the counts differ and reordering waits for a later
			// event.
			if(wndcount != this.getGadgetComponents().length) {
				return;
			}

			GadgetComponent[] orderedGadgets = this.getGadgetComponents();

			Vector<DocController> orderedWndVector = new Vector<DocController>();
			DocController tmpWnd;

			// Gadget components come back in on-screen order, so the windows are rebuilt in that
			// order. Null slots are skipped, which can leave the vector shorter than wndcount.
			for(int i=0;i<orderedGadgets.length;i++) {
				if(orderedGadgets[i]!=null) {
					tmpWnd = mApp.getWindowFromName(orderedGadgets[i].getGadget().getName());
					orderedWndVector.add(tmpWnd);
				}
			}

			mApp.setWindows(orderedWndVector); 
		}
	}

	public void eventHappened(GadgetEvent e) { 

		String gadgetName = e.getGadget().getName(); 

		// Cases have no break until GADGET_COMPONENT_DISPOSED, so each case also runs every case
		// below it. For GADGET_ADDED, GADGET_REMOVED and GADGET_COMPONENT_SHOWN, the document
		// windows are reordered and the gadget is activated. For 13207, only activation runs. Every
		// ID then logs through to GADGET_COMPONENT_DISPOSED before leaving the switch.
		switch(e.getID()) {
		//The gadget has been added to the dashboard 
		case GadgetEvent.GADGET_ADDED: 
			LOG.fine("Gadget Event GADGET_ADDED: " + gadgetName);
		case GadgetEvent.GADGET_REMOVED: 
			LOG.fine("Gadget Event GADGET_REMOVED: " + gadgetName);
		case GadgetEvent.GADGET_COMPONENT_SHOWN: 
			LOG.fine("Gadget Event GADGET_COMPONENT_SHOWN: " + gadgetName);
			reorderDocuments();
		case 13207:
			LOG.fine("Gadget Event GADGET_COMPONENT_RESIZED: " + gadgetName);
			activateGadget(gadgetName);
		case GadgetEvent.GADGET_COMPONENT_HIDDEN:
			LOG.fine("Gadget Event GADGET_COMPONENT_HIDDEN: " + gadgetName);

		case GadgetEvent.GADGET_COMPONENT_DISPOSED:
			LOG.fine("Gadget Event GADGET_COMPONENT_DISPOSED: " + gadgetName);
			break;

		default:
			break;
		}
		LOG.fine("GadgetEvent fired: default case for gadget: " + gadgetName);
	}
}
