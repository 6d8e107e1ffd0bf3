package com.ti.et.phoenix.pagesorter.controller;

import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Logger;

import javax.swing.JTree;

/**
 * PageSorterFocusListener.java
 * 
 *  This listener will re-establish a select or focused element whenever the 
 *  Card Stack Viewer looses focus and then gains focus again.
 */
public class PageSorterFocusListener implements FocusListener {
	private ACardStackViewer cardStackViewer;
	
	/**
	 * The logger is named by a plain string and not by the class name.
	 */
	final static Logger LOG = Logger.getLogger("PageSorterFocusListener"); 
	
	/**
	 * Constructor
	 * @param cardStackViewer ACardStackViewer object
	 */
	public PageSorterFocusListener(ACardStackViewer cardStackViewer) {
		this.cardStackViewer = cardStackViewer;
	}
	
	/**
	 * Focus Gained implementation. Any time this component gains focus,
	 * reassert the focus on the previously selected element (either a problem or a card)
	 */
	public void focusGained(FocusEvent e) {
		// We don't want to select the parent element, so we wrap in an if statement
		if ( cardStackViewer.getLastFocusedComponent() instanceof JTree) {
			// A card selection is restored as a card, and anything else is restored as its
			// problem.
			if (cardStackViewer.isCardSelected()) {
				cardStackViewer.focusCardInViewer();
			} else {
				cardStackViewer.focusProblemInViewer(true);
			}
		}
		cardStackViewer.updateMenuState();
	}
	
	/**
	 * FocusLost implementation. Any time this component loses focus, 
	 * we will re-establish the focus on the appropriate problem/card
	 * when the component gains focus again.
	 */
	public void focusLost(FocusEvent e) {
		// Nothing is saved here; focusGained works out what to restore from the viewer's own
		// state.
		LOG.finest("focus lost in cardstackviewer");
	}

}
