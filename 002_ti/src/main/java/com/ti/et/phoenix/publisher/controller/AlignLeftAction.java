/*
 * Left-aligns the paragraphs of the PublishViewTextPane behind the text tool bar and records the
 * change for undo. The pane is found by going from the event source up two parents to a
 * TextToolBarDialog and asking for its parent component. The document is copied by a serialize and
 * deserialize round trip before Swing's alignment action runs, then paired with the serialized
 * result.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.TextToolBarDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * AlignLeftAction for left alignment in the text tool bar.
 */
public class AlignLeftAction extends NspireAbstractAction
{
    private static final long serialVersionUID = 3085991968525172472L;

    /**
     * AlignLeftAction constructor
     * 
     * @param app is the AppDocument
     * @param text
     */
    public AlignLeftAction(ADocumentApplication app, String text)
    {
        super(app, text);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Swing's alignment action works on the event source when it is a text component, and
        // otherwise on the most recently focused text component.
        StyledEditorKit.AlignmentAction leftAction = new StyledEditorKit.AlignmentAction("alignmentAction",
                StyleConstants.ALIGN_LEFT);
        
        PublishViewTextPane textPane = (PublishViewTextPane) ((TextToolBarDialog) ((Component) e.getSource())
                .getParent().getParent()).getParentComponent();

        // the initial document
        Document initialDoc = textPane.deserialize(textPane.serialize());

        // The copy above must already exist here; otherwise the undo edit would hold the
        // left-aligned document as its starting state.
        leftAction.actionPerformed(e);

        // add undoable edit for alignment
        textPane.addUndoableEdit(initialDoc, textPane.serialize());
    }

}
