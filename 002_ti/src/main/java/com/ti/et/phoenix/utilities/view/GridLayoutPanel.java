/*
 * Serves as the base for grid-style catalog views and as their drag source: it holds the help box,
 * the wizard checkbox and the last highlighted button, and implements the drag listeners and
 * Transferable. A drag recognizer calls dragGestureRecognized, which starts a drag that offers
 * this panel as the data. dragOver records the dragged CatalogButton, and getTransferData hands
 * that button reference out under the JVM-local object flavor. When the drop ends, focus returns
 * to the current document's card viewer unless a publish view is current.
 */
package com.ti.et.phoenix.utilities.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class GridLayoutPanel extends JPanel implements DragGestureListener, DragSourceListener, Transferable {

	private static final long serialVersionUID = -4606188104920430182L;

	public static enum GridType {
        
        /**
         * the Math gateway type
         */
		Math_Symbols,
		Math_Templates,
		General_Symbols,
		Generic;
    }

/**
 * Single flavor filled in by the static block; if creating it throws, the exception is printed and
 * the slot stays null.
 */
static final DataFlavor[] supportedFlavors = {
	    null
	};
static {
	try {
	    supportedFlavors[0] = new DataFlavor("application/x-java-jvm-local-objectref");
	} catch(Exception ex) { ex.printStackTrace(); };
    }
	 /**
	  * Button being dragged, set by dragOver and returned by getTransferData; each listener
	  * instance keeps its own.
	  */
	 CatalogButton object;
    /**
     * Reference to help box for this view
     */
    protected CatalogHelpBox mHelpBox;

    /**
     * Highlighted button; setLastFocused clears the previous one before storing the new one.
     */
    protected CatalogButton lastFocused;

    /**
     * The object with wizard informations
     */
    protected JCheckBox mSelectWizard;


    /**
     * Turns a character code into a one-character String.
     */
    public static String convertID(int id) {
	// The cast keeps the low 16 bits of the code, so 65 gives "A".
	return ""+(char)id;
    }


    public void updateHelpBox(String aString) {
	mHelpBox.changeContent(aString);
    }


    /**
     * aButton must not be null, since it is colored right after being stored.
     */
    public void setLastFocused(CatalogButton aButton) {
	if (null != lastFocused) {
	    lastFocused.setSelected(false);
	    lastFocused.setBackground(Color.white);
	}
	lastFocused = aButton;
	lastFocused.setBackground(new Color(220,240,255));
    }


    public void focusHelpBox() {
	mHelpBox.requestFocusInWindow();
	mHelpBox.requestFocusInWindow();
    }


    public void focusWizard() {
	mSelectWizard.requestFocusInWindow();
    }


    public void dragGestureRecognized(DragGestureEvent aEvent) {
	// A null cursor leaves the cursor choice to the drag system; this panel is both the
	// transferable and the drag listener.
	aEvent.startDrag(null, this, this);
    }


    public void dragDropEnd(DragSourceDropEvent aEvent) {
	repaint();

        IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
        DocController mWnd = ((IDocFocusManager) doc_app.getFocusManager()).getCurrentDocController();
        // Focus goes back to the card viewer only outside publish view and only when a document
        // controller is current.
        if (!PublishViewUtilities.isCurrentDocPublishView()) {
    	    if (null != mWnd)
    		mWnd.getCardViewer().requestFocusInWindow();
        }
    }


    public void dragEnter(DragSourceDragEvent aEvent) {
	//do nothing
    }


    public void dragExit(DragSourceEvent aEvent) {
	//do nothing
    }


    public void dragOver(DragSourceDragEvent aEvent) {
	// This fires repeatedly during a drag; only CatalogButton sources are recorded, focused and
	// highlighted.
	if (aEvent.getDragSourceContext().getComponent()
	    instanceof CatalogButton) {
	    object = (CatalogButton)aEvent.getDragSourceContext().getComponent();
	    object.requestFocus();
	    setLastFocused(object);
	}
    }


    public void dropActionChanged(DragSourceDragEvent aEvent) {
	//do nothing
    }




	@Override
	public Object getTransferData(DataFlavor aFlavor)
			throws UnsupportedFlavorException, IOException {
		// Any other flavor gets null rather than an UnsupportedFlavorException.
		if(aFlavor.isMimeTypeEqual("application/x-java-jvm-local-objectref"))
			return object;
			return null;
	}
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}
	@Override
	public boolean isDataFlavorSupported(DataFlavor aFlavor) {
		return aFlavor.isMimeTypeEqual("application/x-java-jvm-local-objectref");
	}
}
