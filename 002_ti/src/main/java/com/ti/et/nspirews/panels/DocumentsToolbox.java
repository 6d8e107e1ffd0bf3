/*
 * Dockable container that shows GenericPanels as tabs of one tabbed pane. Tab switches are refused
 * while the modal manager consumes the action, dock frame activation and deactivation are
 * forwarded to the selected tab's panel, and each selection change fires a "visible" property
 * change on the newly selected tab so its listeners can react.
 */
package com.ti.et.nspirews.panels;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.ti.et.components.TITabbedPane;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.view.ILeftPanelToolBox;
import com.ti.et.phoenix.panel.GenericDockablePanel;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The Documents toolbox is the parent of several other panels.
 * Each of them becomes a different tab panel within this parent panel.
 */
public class DocumentsToolbox extends GenericDockablePanel implements PropertyChangeListener, ILeftPanelToolBox
{

	private static final Logger LOG = Logger.getLogger(DocumentsToolbox.class.getSimpleName());

	private static final long serialVersionUID = -2943841557239828758L;
	
	/**
	 * Anonymous subclass intercepts every selection change, whether it comes from a click or from
	 * setSelectedTab.
	 */
	private TITabbedPane tabbedPane= new TITabbedPane("tpaneDocumentsToolbox") {
    	
    	private static final long serialVersionUID = 1680572767970414741L;

			@Override
			public void setSelectedIndex(int index) {
				
				// When consumeAction returns true the new index is not applied and the previously
				// selected tab stays selected.
				if (NspireModalManager.consumeAction()) {
					LOG.finer("Cancelling Switching Tabs in DocumentsToolbox since there is a modal dialog present.");
					return;
				}
				
				super.setSelectedIndex(index);
			}
    };
    
	/**
	 * Constructor will set title bar and create tabbed pane.
	 * 
	 * @param perspective
	 * @param key
	 * @param title
	 * @param icon
	 */
	public DocumentsToolbox(NspirePerspective perspective, String key, String title, Icon icon) {
		
		super(key, title, icon);
				
		// Only changes of the selectedIndex property are delivered to propertyChange.
		tabbedPane.addPropertyChangeListener("selectedIndex",this);
		this.add(tabbedPane);
		
	    // Replaces the inherited panelListener with a handler that passes activation to whichever
	    // tab is selected.
	    removeDockableFrameListener(panelListener);
		addDockableFrameListener(new DockableFrameAdapter() {
			public void dockableFrameActivated(DockableFrameEvent arg0) {
				LOG.fine("dockable frame activated called");
				// Tabs that are not GenericPanels, and a null selection from an empty pane, are
				// skipped.
				if (tabbedPane.getSelectedComponent() instanceof GenericPanel) {
					((GenericPanel)tabbedPane.getSelectedComponent()).activate();
				}
			}

			public void dockableFrameDeactivated(DockableFrameEvent arg0) {
				LOG.fine("dockable frame deactivated called");
				if (tabbedPane.getSelectedComponent() instanceof GenericPanel) {
					((GenericPanel)tabbedPane.getSelectedComponent()).deactivate();
				}
			}
		});
	}
	
	public void addPanelAsTab(GenericPanel panel){
    	
		tabbedPane.addGenericPanelAsTab(panel);
    }
	
	public void insertPanelAsTab(GenericPanel panel, int index){
    	
		tabbedPane.insertGenericPanelAsTab(panel, index);
    }
	
	public int getSelectedTab() {
		return tabbedPane.getSelectedIndex();
	}
	
	public Component getSelectedComponent() {
		return tabbedPane.getSelectedComponent();
	}

	public void setSelectedTab(int index) {
		tabbedPane.setSelectedIndex(index);
	}
	
	public TITabbedPane getTabbedPane() {
    	return tabbedPane;
    }
	
	public void setTabbedPane(TITabbedPane tabbedPane) {
    	this.tabbedPane = tabbedPane;
    }
	
	@Override
	public void propertyChange (PropertyChangeEvent evt){
		// Ignores any other property and any non-Integer new value.
		if(evt.getPropertyName().equals("selectedIndex") && evt.getNewValue() instanceof Integer){
			int index = ((Integer)evt.getNewValue()).intValue();
			try{
				if(tabbedPane.getComponentAt(index) instanceof JComponent){
					JComponent comp = ((JComponent)tabbedPane.getComponentAt(index));
					// The old value is the negation of the current visibility so the two always
					// differ; JComponent does not fire a boolean property change whose old and new
					// values are equal.
					comp.firePropertyChange("visible", !comp.isVisible(), comp.isVisible());
				}
			} catch(IndexOutOfBoundsException exc) {
				//ignore -
				//this exception will occur when the pane has no tabs
			}
		}
	}
}
