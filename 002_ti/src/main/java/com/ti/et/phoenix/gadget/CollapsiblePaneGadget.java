/*
 * Wraps a dashboard gadget in a collapsible pane titled with the gadget's name and icon, padded by
 * an empty border, and hooked to the gadget manager's drag-and-drop mouse and key listeners. For
 * tiled document view, customizeTitlePaneForTileView replaces the title with a rollover title pane
 * carrying maximize and close buttons. Each button first lets the modal manager consume the click,
 * then activates the gadget's window before acting on it. Both handlers cast the gadget to
 * TiledDocumentGadget, so that method needs a pane built around such a gadget.
 */
package com.ti.et.phoenix.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePaneTitleButton;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;
import com.ti.et.phoenix.document.view.tiledViewer.TiledDocumentGadget;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

public class CollapsiblePaneGadget extends CollapsiblePane implements GadgetComponent {
	private static final long serialVersionUID = -8055353816052773304L;
	private Gadget gadget;
	private RolloverTitlePane titlePane;
	/**
	 * Pixels of empty border on each of the four sides of the content pane.
	 */
	public static final int GADGET_COMPONENT_BORDER = 5;
	
	public CollapsiblePaneGadget(Gadget gadget){
		super(gadget.getName());
		this.gadget = gadget;
		setFocusCycleRoot(false);
		setTitleIcon(gadget.getIcon());
		setFocusable(true);
		setRequestFocusEnabled(true);
		setFocusPainted(true);
		setShowExpandButton(true);
		getContentPane().setBorder(BorderFactory.createEmptyBorder(GADGET_COMPONENT_BORDER,GADGET_COMPONENT_BORDER, GADGET_COMPONENT_BORDER, GADGET_COMPONENT_BORDER));
		// One drag-and-drop listener object from the gadget manager is registered for both mouse
		// and mouse-motion events, so presses and drags on the pane reach the same handler.
		addMouseListener(gadget.getGadgetManager().getDragAndDropMouseInputListener());
		addKeyListener(gadget.getGadgetManager().getCancelDragAndDropKeyListener());
		addMouseMotionListener(gadget.getGadgetManager().getDragAndDropMouseInputListener());
	}

	public Gadget getGadget() {
		return gadget;
	}

	/**
	 * The pane keeps no settings of its own, and setSettings ignores what it is given.
	 */
	public Map<String, String> getSettings() {
		return null;
	}

	public void setSettings(Map<String, String> settings) {
		
	}

	/** Replaces the title pane with one carrying maximize and close buttons. */
	public void customizeTitlePaneForTileView() {
		// Stored in the field so getTitlePane can return it; before this method runs, that getter
		// returns null.
		titlePane = new RolloverTitlePane(this);
		titlePane.setRollover(false);

		IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
		IResourceManagement resourceMgr = mApp.getResourceManager();
		
		ImageIcon maximizeIcon = resourceMgr.createImageIcon("gadget_maximize.png");
		CollapsiblePaneTitleButton maximizeButton = new CollapsiblePaneTitleButton(this, maximizeIcon);
		maximizeButton.setToolTipText(resourceMgr.lookupMessage("action.documentMaximize.button.tooltip"));

		maximizeButton.addActionListener(new AbstractAction() {

			private static final long serialVersionUID = 2207371270147693894L;

			public void actionPerformed(ActionEvent e) {
				// If the modal manager consumes the click, the window is neither activated nor
				// switched.
				if (NspireModalManager.consumeAction()) {
					return;
				}
				((TiledDocumentGadget) gadget).getWnd().activate();
				// The event is built only after the switch, so it carries the active viewer and
				// tab state that result from it.
				mApp.getDocViewerManager().switchTabTileDocView();

				DocumentViewerChangedEvent docViewerChangedEvent =
					new DocumentViewerChangedEvent(e.getSource(), e.getID(),
						mApp.getDocViewerManager().getActiveDocViewer(),
						mApp.getDocViewerManager().isActiveViewerTab());
				mApp.focusManager().getDocumentViewerListenerIterator()
					.fireDocumentViewerChanged(docViewerChangedEvent);
			}

		});
	    titlePane.addButton(maximizeButton);
	    
		ImageIcon closeIcon = resourceMgr.createImageIcon("gadget_close.png");
		CollapsiblePaneTitleButton closeButton = new CollapsiblePaneTitleButton(this, closeIcon);
		closeButton.setToolTipText(resourceMgr.lookupMessage("action.documentClose.button.tooltip"));

		closeButton.addActionListener(new AbstractAction() {

			private static final long serialVersionUID = -7010151190151957155L;

			public void actionPerformed(ActionEvent e) {
				// The same modal check as maximize; a consumed click leaves the window open.
				if (NspireModalManager.consumeAction()) {
					return;
				}
				((TiledDocumentGadget) gadget).getWnd().activate();
				((TiledDocumentGadget) gadget).getWnd().close();
			}

		});
	    titlePane.addButton(closeButton);
	    
	    // Set it back on the gadget:
	    setTitleComponent(titlePane);
	}

	public RolloverTitlePane getTitlePane() {
		return titlePane;
	}
}
