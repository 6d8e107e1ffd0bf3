package com.ti.et.phoenix.pagesorter.controller;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.pagesorter.view.PageSorterPanel;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Mouse handler that selects the clicked node, shows the page sorter panel, and opens the card or
 * problem menu.
 */
public class PageSorterPopupListener extends MouseAdapter {

	private CardStackViewer cardStackViewer;
	
	/**
	 * Constructor
	 * @param cardStackViewer CardStackViewer object
	 */
	public PageSorterPopupListener(CardStackViewer cardStackViewer) {
		this.cardStackViewer = cardStackViewer;
	}
	
	/**
	 * MousePressed implementation
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// Handled on both press and release, because the popup trigger fires on press on some
		// platforms and on release on others.
		handlePopup(e);
	}
	
	/**
	 * MouseReleased implementation
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// No popup is shown on release while a modal dialog is open, but the press path still
		// navigates.
		if (ApplWrapper.getModalDialogCount() ==0) {
			handlePopup(e);
		}
	}
	
	/**
	 * Handles popup menus for mouse events
	 * @param e MouseEvent to be handled
	 */
	private void handlePopup(MouseEvent e) {
		// Get the node from the mouse click
		TreePath path = cardStackViewer.getCardStackTree().getClosestPathForLocation(e.getX(), e.getY());
		String actionToExecute[] = new String[] {"action.Rename"};

		// if path is valid, figure out what kind of menu should be there
		if (path != null) {
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode) path.getLastPathComponent();
			// Navigation happens before the menu opens, so the menu items act on the clicked node.
			cardStackViewer.gotoPath(path);
			
			String parentKey = cardStackViewer.getApp().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey()+"pagesorter";
			
			if(parentKey != null) {
				GenericPanel parentPanel = (GenericPanel)cardStackViewer.getApp().getPerspective().getPanel(parentKey);
				
				if (parentPanel != null) {
					cardStackViewer.getApp().getFocusManager().setCurrentFocusedComponent(parentPanel);
					if (parentPanel instanceof PageSorterPanel) {
						PageSorterPanel panel = (PageSorterPanel) parentPanel;
						panel.switchToPageView();
					}
				}
			}
			
			if (tn.getUserObject() instanceof MiniCardPanel) {
				// Set the correct look and feel
				cardStackViewer.focusCardInViewer();	
				
				cardStackViewer.setLastFocusedComponent(cardStackViewer.getCardStackTree());
				cardStackViewer.updateCurrentCardIndex();
				cardStackViewer.updateMenuState();	    

				// on popup triggers show the menu
				if (e.isPopupTrigger()) {
					JPopupMenu popup = cardStackViewer.getCardTreeMenu();
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
		    } else {
		    	// if a problem, show the problem menu
		    	
		    	// Expand on double-click if possible
		    	if (e.getClickCount() == 2) {
		    		if (!cardStackViewer.getCardStackTree().isCollapsed(path)) {
		    			cardStackViewer.getCardStackTree().collapsePath(path);
		    		} else {
		    			cardStackViewer.getCardStackTree().expandPath(path);
		    		}
		    	}
		    	
		    	cardStackViewer.setLastFocusedComponent(cardStackViewer.getCardStackTree());
				cardStackViewer.updateMenuState();

		    	if (e.isPopupTrigger()) {
		    		// show the problem menu
		    		JPopupMenu popup = cardStackViewer.getProblemTreeMenu();
		    		popup.show(e.getComponent(), e.getX(), e.getY());
		    	}
		    	
		    	// This runs after the menu is shown, on every press or release that lands on a
		    	// problem.
		    	cardStackViewer.focusProblemInViewer(true);
		    }
		}
	}
}
