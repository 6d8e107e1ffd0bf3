package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.TextToolBarDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;

/**
 * This class represents an action for applying the underline style to selected text within a PublishViewTextPane.
 * 
 */
public class UnderlineAction extends NspireAbstractAction {

    private static final long serialVersionUID = 3085991968525172475L;

    /**
     * Constructor for the class.
     * @param app - The document application instance
     * @param name - The name of the action
     */
    public UnderlineAction(ADocumentApplication app, String name) {
        super(app, name);
    }

    /**
     * @see com.ti.et.nspirews.actions.controller.NspireAbstractAction#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Swing's action toggles underline on the styled editor it finds for the event.
        StyledEditorKit.UnderlineAction underlineAction = new StyledEditorKit.UnderlineAction();
        
        // The event source must sit two levels below a TextToolBarDialog whose parent component is
        // the text pane being edited; any other source fails this cast.
        PublishViewTextPane textPane = (PublishViewTextPane) ((TextToolBarDialog) ((Component) event.getSource()).getParent().getParent()).getParentComponent();
        //Keep a copy of the document before the change for the undo/redo queue
        Document initialDoc = textPane.deserialize(textPane.serialize());
        //Now we can add the change to its document
        underlineAction.actionPerformed(event);         
        // An undo entry is recorded only when text is selected, because applying underline without a
        // selection does not change the stored text.
        if(textPane.getSelectedText() != null) {
            textPane.addUndoableEdit(initialDoc, textPane.serialize());
        }
    }
}
