/*
 * Provides a fixed-height white panel that holds a read-only PublishViewTextPane and serves as the
 * base for page sections such as the footer. An inner listener watches the panel's own focus and
 * mouse events. Losing focus to anything other than a DocumentData or its text pane refreshes the
 * current page's components. Mouse presses, releases, drags and moves go to the page panel while
 * its space bar is alive or a zombie. The panel is its own drop target and rejects every drag and
 * drop.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.model.ScreenManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/**
 * This class is used to represent a document data panel. It holds a text area
 */
public class DocumentData extends JPanel implements DropTargetListener {

	private static final long serialVersionUID = 8292013829747112336L;
	/**
	 * These sizes are converted from inches once, when the class loads, through the ScreenManager
	 * singleton; TEXTFIELD_HEIGHT (one inch) fixes the panel height in setDocumentDataWidth.
	 */
	public static final int TEXTFIELD_HEIGHT = ScreenManager.getInstance().inchesToPixels(1.0);
	public static final int SPACE_HEIGHT = ScreenManager.getInstance().inchesToPixels(0.25);
	public static final int SPACE_WIDTH = ScreenManager.getInstance().inchesToPixels(0.75);
	public static final int FOOTER_HEIGHT = ScreenManager.getInstance().inchesToPixels(0.4);
	
	public PublishViewTextPane textField;
	public DocumentDataListener documentDataListener;
	
	private DropTarget dropTarget;

	public DropTarget getDropTarget() {
		return dropTarget;
	}

	/**
	 * Keeps the local field in step with the component's drop target; the DropTarget built in the
	 * constructor also registers itself through this method.
	 */
	public void setDropTarget(DropTarget dropTarget) {
		super.setDropTarget(dropTarget);
		this.dropTarget = dropTarget;
	}
	
	/**
	 * Focus and mouse listener registered on the DocumentData panel.
	 */
	private class DocumentDataListener implements FocusListener, MouseInputListener {

    	public void focusGained(FocusEvent e) {
    		
    	}

    	public void focusLost(FocusEvent e) {
						    	
    		// The opposite component is the one receiving focus and is null when focus leaves the
    		// window; then both checks below are false and the page is refreshed.
    		boolean isDocumentDataTextField = false;
    		if(e.getOppositeComponent() instanceof PublishViewTextPane && e.getOppositeComponent().getParent() instanceof DocumentData)
    			isDocumentDataTextField = true;
			
    		
    		// Focus moving to another DocumentData, or to a text pane held by one, leaves the page
    		// alone; anything else makes the current document's page listener update its
    		// components with both flags false.
    		if(!isDocumentDataTextField & !(e.getOppositeComponent() instanceof DocumentData)){

    			DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
    			PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
    			publishViewPanel.getPagePanel().getReportPage().getPublishViewPageListener().updateComponents(false, false);
    	   		 
    		}
    		

	    }
    	
    	public void mouseClicked(MouseEvent e) {
    		
    	}

    	public void mouseEntered(MouseEvent e) {
    		
    	}

    	public void mouseExited(MouseEvent e) {
    		
    	}

    	public void mousePressed(MouseEvent e) {
    		
    		// The return value makes no difference here, because nothing else runs after the call.
    		if(processDocumentDataMouseEvent(e))return;
    		
    	}

    	public void mouseReleased(MouseEvent e) {

    		if(processDocumentDataMouseEvent(e))return;
    		
    	}
    	
    	public void mouseDragged(MouseEvent e) {

    		if(processDocumentDataMouseEvent(e))return;
    		
    	}

    	public void mouseMoved(MouseEvent e){
    		
    		if(processDocumentDataMouseEvent(e))return;
    		
    	}
    	
	}	
	
	public DocumentData(int width, int typeData, PublisherViewDirHandler publisherViewDirHandler){
		super(new BorderLayout());
		
		textField = getPVTextPane(typeData, publisherViewDirHandler);
		textField.setEditable(false);
		textField.setBackground(Color.WHITE);
		this.setDocumentDataWidth(width);
		setBackground(Color.WHITE);
		setFocusable(true);
		
		// One listener object takes focus, click and motion events, so every mouse path ends in
		// processDocumentDataMouseEvent.
		documentDataListener = new DocumentDataListener();
		addFocusListener(documentDataListener);
		addMouseListener(documentDataListener);
		addMouseMotionListener(documentDataListener);
		dropTarget = new DropTarget(this, this);
	}
	
	public PublishViewTextPane getPVTextPane(int typeData, PublisherViewDirHandler publisherViewDirHandler){
		
		return new PublishViewTextPane("", typeData, publisherViewDirHandler);

	}
	
	public PublishViewTextPane getTextField() {
		return textField;
	}
	
	/**
	 * Equal preferred, maximum and minimum sizes pin the panel at the given width and one inch of
	 * height under layouts that honour these bounds.
	 */
	public void setDocumentDataWidth(int width) {
	 
		this.setPreferredSize(new Dimension(width, TEXTFIELD_HEIGHT));		
		this.setMaximumSize(new Dimension(width, TEXTFIELD_HEIGHT));
		this.setMinimumSize(new Dimension(width, TEXTFIELD_HEIGHT));
	 
	}
	
	/**
	 * Finds the page panel of the document that has focus. While a space bar is alive or a zombie,
	 * it passes the event's coordinates, which are relative to this panel, to the page panel
	 * together with this panel, and returns true. A null event also returns true but forwards
	 * nothing. False means the event was left alone.
	 */
	public boolean processDocumentDataMouseEvent(MouseEvent e){
		
		IFocusManager focusManager = Application.getINSTANCE().getDocumentApp().getFocusManager();	
		DocController currentWnd = ((IDocFocusManager)focusManager).getCurrentDocController();
		PublishViewPanel publishPanel = currentWnd.getPublishViewPanel();
		PagePanel pagePanel = publishPanel.getPagePanel();

		if(pagePanel.isSpaceBarAlive() || pagePanel.isSpaceBarZombie()){
			if(e == null) return true;
			int xPos = e.getX();
	   		int yPos = e.getY();
	   		pagePanel.processMouseInputEvent(xPos, yPos, this, e);	 		
	   		return true;
		}
		
		return false;
		
	}
	
	/*
	 * Drop methods for the DocumentData panel; all drops are rejected.
	 */
	
	// DropTargetListener
	public void dragEnter(DropTargetDragEvent dtde) {
		// Rejecting on enter and on every dragOver shows that no drop is possible; drop rejects as
		// well, so nothing is ever dropped here.
		dtde.rejectDrag();
	}

	public void dragOver(DropTargetDragEvent dtde) {
		dtde.rejectDrag();
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		;
	}

	public void dragExit(DropTargetEvent dte) {
		;
	}

	public void drop(DropTargetDropEvent dtde) {
		dtde.rejectDrop();
	}


}
