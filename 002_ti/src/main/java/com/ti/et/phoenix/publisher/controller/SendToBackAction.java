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
 * "send to back" a NspirePopupMenu menu.
 */
public class SendToBackAction extends NspireAbstractAction
{
    private static final long serialVersionUID = 2813560380958451974L;
    private IDocFocusManager focusManager;     // to get nspire selected object to send to back
    /**
     * "send to back" a NspirePopupMenu menu
     * 
     * @param app AppDocument
     */
    public SendToBackAction(ADocumentApplication app, String resourceKey) 
    {
        super(app, resourceKey);
        this.focusManager = app.focusManager();
    }
    
    /**
     * "send to back" action on nspire objects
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
                // The undo entry is recorded before the z-order changes, so it keeps the previous
                // position.
                DrawPanel drawPanel = resizableComponent.getDrawPanel();
                // The highest z-order index is the bottom position in the layered pane.
                int bottom = drawPanel.getLayeredPane().getComponentCount() - 1;
                resizableComponent.getComponentListener().getPopUp()
                        .addUndoRedoAction(resizableComponent, bottom, compType, param1, param2);
                
                // perform operation
                drawPanel.getLayeredPane().setComponentZOrder(resizableComponent, bottom);
                drawPanel.arrangeZOrder();
            }            
        }
    }  
    
}
