package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.event.ActionEvent;

/**
 * CutAction for cutting text of a PublishViewTextPane.
 */
public class CutAction extends NspireAbstractAction
{
    private static final long serialVersionUID = 3085991968525172472L;
    private PublishViewTextPane publishViewTextPane;    
    
    /**
     * CutAction constructor
     * 
     * @param app is the AppDocument
     * @param text
     */
    public CutAction(ADocumentApplication app, String text)
    {
        super(app, text);
    }

    /**
     * setPublishViewTextPane must be called before this action runs, because the pane is never set
     * in the constructor.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        publishViewTextPane.cut();
    }
    

    /**
     * Returns the pane set by setPublishViewTextPane, or null if none has been set.
     */
    public PublishViewTextPane getPublishViewTextPane()
    {
        return publishViewTextPane;
    }
    
    /**
     * Set the TextPane whose text is to be cut
     * 
     * @param publishViewTextPane
     */
    public void setPublishViewTextPane(PublishViewTextPane publishViewTextPane)
    {
        this.publishViewTextPane = publishViewTextPane;
    }

}
