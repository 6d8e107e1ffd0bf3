package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.awt.event.ActionEvent;

/**
 * "bring to front" a NspirePopupMenu menu.
 */
public class BringToFrontAction extends NspireAbstractAction
{
    private static final long serialVersionUID = 2813560380958451973L;
    private IDocFocusManager focusManager;     // to get nspire selected object to bring to front
    /**
     * "bring to front" a NspirePopupMenu menu
     * 
     * @param app AppDocument
     */
    public BringToFrontAction(ADocumentApplication app, String resourceKey) 
    {
        super(app, resourceKey);
        this.focusManager = app.focusManager();
    }
    
    /**
     * "bring to front" action on nspire objects
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        // Only a focused PublishViewComponent is moved; any other focus makes this a no-op.
        if (this.focusManager.getCurrentFocusedComponent() instanceof PublishViewComponent) {
            PublishViewComponent resizableComponent = (PublishViewComponent) this.focusManager
                    .getCurrentFocusedComponent();

            // determine if nspire object or multimedia, then get needed info for the undoredoactionitem
            PagePanel.CompTypeForUndoRedoSpace compType;
            int param1; // page number or problem number
            int param2; // index in page or card number
            // Undo entries identify Nspire objects by problem and card number, and multimedia
            // objects by page number and index in the page.
            if (resizableComponent.getCompToResize() instanceof NspireObject) {
                CardViewer cardViewer = resizableComponent.getCardViewer();
                compType = PagePanel.CompTypeForUndoRedoSpace.NSPIRE_OBJECT;
                param1 = resizableComponent.getProblemNumber();
                param2 = cardViewer.getCardNumber();
            } else { // multimedia object
                compType = PagePanel.CompTypeForUndoRedoSpace.MULTIMEDIA;
                param1 = resizableComponent.getDrawPanel().getPageNumber();
                param2 = resizableComponent.getIndexInPage();
            }
                        
            if (resizableComponent != null) 
            {
                DrawPanel drawPanel = resizableComponent.getDrawPanel();
                int zOrder = zOrder(drawPanel);
                // The undo entry is recorded before the z-order changes, so it keeps the previous
                // position.
                resizableComponent.getComponentListener().getPopUp()
                        .addUndoRedoAction(resizableComponent, zOrder, compType, param1, param2);
                
                // perform operation
                drawPanel.getLayeredPane().setComponentZOrder(resizableComponent, zOrder);
                drawPanel.arrangeZOrder();
            }            
        }
    }  
    
    /**
     * The z-order the object moves to: 0, the topmost position in the layered pane.
     */
    protected int zOrder(DrawPanel drawPanel)
    {
        return 0;
    }
}
