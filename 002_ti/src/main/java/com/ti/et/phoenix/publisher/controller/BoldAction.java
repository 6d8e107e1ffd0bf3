/*
 * Toggles bold on the selected text of the pane behind the text tool bar and records an undo step
 * when there is a selection. The pane is found through the event source's grandparent
 * TextToolBarDialog and its parent component. Its document is copied by a serialize and
 * deserialize round trip before Swing's BoldAction runs.
 */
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
 * BoldAction for bold text in the text tool bar.
 */
public class BoldAction extends NspireAbstractAction
{
    private static final long serialVersionUID = 3085991968525172472L;

    /**
     * BoldAction constructor
     * 
     * @param app is the AppDocument
     * @param text
     */
    public BoldAction(ADocumentApplication app, String text)
    {
        super(app, text);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Swing's BoldAction flips bold based on the current input attributes, applying it to the
        // selection and to text typed next.
        StyledEditorKit.BoldAction boldAction = new StyledEditorKit.BoldAction();

        PublishViewTextPane textPane = (PublishViewTextPane) ((TextToolBarDialog) ((Component) e.getSource())
                .getParent().getParent()).getParentComponent();

        // the initial document
        Document initialDoc = textPane.deserialize(textPane.serialize());

        boldAction.actionPerformed(e);

        // With no selection, Swing's BoldAction changes only the input attributes for the next
        // typed text and leaves the document as it was, so no undo step is recorded.
        if (textPane.getSelectedText() != null)
            textPane.addUndoableEdit(initialDoc, textPane.serialize());
    }

}
