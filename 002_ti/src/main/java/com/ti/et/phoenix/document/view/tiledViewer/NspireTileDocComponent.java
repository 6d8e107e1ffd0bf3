package com.ti.et.phoenix.document.view.tiledViewer;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.view.NspireDocComponent;
import com.ti.et.phoenix.gadget.CollapsiblePaneGadget;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Tile-mode wrapper for a DocController. It caches the title, tooltip and icon so the gadget can
 * display them once it has been created.
 */
public class NspireTileDocComponent extends TiledDocumentGadget implements NspireDocComponent, DocumentListenerInterface {

	private String name;
	private String toolTipText = "";
	private String titleText = "";
	private Icon tileIcon;
	private DocController mWnd;
	private IDocumentApplication mApp;

	//Constructor
	public NspireTileDocComponent(IDocumentApplication app, DocController wnd) {
		super(wnd);
		mApp = app;
		name = wnd.getName();
		mWnd = wnd;
		update();
		addListeners();
	}

	/**
	 * Registers this component as a document listener.
	 * Called early, in the constructor, before the component is added to the viewer.
	 */
	public void addListeners() {
		mApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
	}
	
	/**
	 * This adds the document listener again on top of the one added in the constructor, and also
	 * hooks the gadget's focus listener.
	 */
	@Override
	public void registerListeners() {
		mApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
		super.registerListeners();
	}
	
	@Override
	public void unregisterListeners() {
		mApp.focusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
		super.unregisterListeners();
	}

	@Override
	public String getName() {
		return name;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public String getTitleText() {
		return titleText;
	}

	public Icon getIcon() {
		return tileIcon;
	}
	
	/**
	 * Only a true argument has an effect: it detaches the listeners because the tile is being
	 * closed. A false argument does nothing.
	 */
	public void setAllowClosing(boolean allowClosing) {
		
		if(allowClosing) {
			/**
			 * Unregister listeners once the doc comp is closed,
			 * so this component stops listening to doc changes.
			 */
			unregisterListeners();
		}
	}
	
	public void update() {
		/*
		 *  Cache the title, tool tip and icon of the document so the
		 *  CollapsiblePaneGadget can use these wrapper values.
		 */
		titleText = mWnd.getTitle();
		toolTipText = mWnd.getDescription();
		tileIcon = mWnd.getIcon();
		
		/*
		 *  Set the ToolTip, title and icon on the gadget, if it has been created.
		 */
		
		CollapsiblePaneGadget gadget = super.getCollasibleGadget();
		
		if(gadget != null){
			gadget.setToolTipText(toolTipText);
			gadget.setTitle(titleText);
			gadget.setTitleIcon(tileIcon);
		}
	}
	
	/**
	 * Both branches use the same width, so switching the highlight on or off never changes the
	 * gadget's size.
	 */
	public void setBorderHighlighted(boolean b) {
		if (b)
			gadget.setBorder(BorderFactory.createMatteBorder(GADGET_HIGHLIGHT_BORDER, GADGET_HIGHLIGHT_BORDER, 
					GADGET_HIGHLIGHT_BORDER, GADGET_HIGHLIGHT_BORDER, UIManager.getColor("textHighlight")));
		else		
			gadget.setBorder(BorderFactory.createEmptyBorder(GADGET_HIGHLIGHT_BORDER, GADGET_HIGHLIGHT_BORDER, 
					GADGET_HIGHLIGHT_BORDER, GADGET_HIGHLIGHT_BORDER));
	}

	public void documentChanged(DocumentChangedEvent e) {
		
	}

	public void documentClosed(DocumentClosedEvent e) {
		if (!mWnd.isClosed())
			update();
		
	}

	public void documentOpened(DocumentOpenedEvent e) {
		update();
		
	}
	
	

}
