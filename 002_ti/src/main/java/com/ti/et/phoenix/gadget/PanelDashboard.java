/*
 * A one-column dashboard, on a holder that blocks dragging and column resizing, which wraps plain
 * components as PanelGadget entries titled through the resource manager. Each created gadget gets
 * the next grid slot from a running count, and showMyGadget later shows, retitles or hides a
 * gadget by its key.
 */
package com.ti.et.phoenix.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;

import javax.swing.BorderFactory;

public class PanelDashboard extends ProgrammableSingleDashboardHolder {

	private static final long serialVersionUID = 2185737155971925393L;

	private static final int NUM_COLS = 1;

	private int count = 0;

	IResourceManagement resourceManager;

	public PanelDashboard(IResourceManagement resourceMgr, String key, String title) {
		super(key, title, NUM_COLS);
		setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 3));
		
		resourceManager = resourceMgr;

		setOpaque(false);
	}

	public void addGadget(String name, Component c) {
		addGadget(name, c, true);
	}

	public PanelGadget createGadget(String name, Component c, boolean show, boolean isCollapsed) {
		
		// With NUM_COLS at 1, x is always 0 and y equals count; the third gadget created (count 2)
		// goes to column 0, row 2.
		int x = count % NUM_COLS;
		int y = count / NUM_COLS;
		// The count advances even when show is false, so a gadget created hidden still takes its
		// row.
		count++;

		PanelGadget gadget = new PanelGadget(resourceManager, name, c, getGadgetManager());
		getGadgetManager().addGadget(gadget);
		// The collapsed flag is set before showGadget, and PanelGadget.createGadgetComponent
		// applies the stored flag to the pane it builds.
		gadget.setCollapsed(isCollapsed);
		if (show) {
			getGadgetManager().showGadget(gadget, this, x, y);
		}
		return gadget;
	}

	public void addGadget(String name, Component c, boolean show) {
		createGadget(name, c, show, false);
		
	}
	
	/** Show the gadget specified by 'key' or hide it
	 * 
	 * @param key
	 *            name of the gadget
	 * @param b
	 *            true to show gadget, false to hide gadget
	 */
	public void showMyGadget(String key, boolean b, int column, int index) {
		// A key with no registered gadget is ignored.
		Gadget gadget = getGadgetManager().getGadget(key);
		if (gadget == null) {
			return;
		}
		
		if (b) {
			if (!getGadgetManager().isGadgetShown(key)) {
				// Show the hidden (but already created) gadget
				getGadgetManager().showGadget(gadget, this, column, index);
			}else{
				/* force a change of name without needing to reconfigure gadget */
				GadgetComponent c = findGadgetComp(key);
				// An already shown pane is not rebuilt; its title and name are refreshed from the
				// gadget's current name and it is laid out and painted again.
				if(c != null && c instanceof CollapsiblePaneGadget){
					CollapsiblePaneGadget cpg = (CollapsiblePaneGadget)c;
					cpg.setTitle(gadget.getName());
					cpg.setName(gadget.getName());
					cpg.validate();
					cpg.repaint();
				}
			}
		} else {
			// Hide gadget if it is shown
			GadgetComponent c = findGadgetComp(key);
			// Hiding happens only if a component for the key is found among the dashboard's
			// current gadget components.
			if (c != null) {
				getGadgetManager().hideGadget(c);
			}
		}
    		
	}
	
	private GadgetComponent findGadgetComp(String key){
		// Linear search by gadget key; the first match is returned, or null if none.
		GadgetComponent[] comps = getGadgetComponents();
		for(GadgetComponent tmpComp : comps){
			if(tmpComp.getGadget().getKey().equals(key)){
				return tmpComp;
			}
		}
		return null;		
	}

	public boolean containsGadgetComponent(String key) {
		GadgetComponent[] comps = getGadgetComponents();
		for(GadgetComponent tmpComp : comps){
			if(tmpComp.getGadget().getKey().equals(key)){
				return true;
			}
		}
		return false;
	}
}
