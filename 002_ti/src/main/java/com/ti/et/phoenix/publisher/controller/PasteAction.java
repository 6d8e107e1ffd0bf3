package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.event.ActionEvent;

/**
 * PasteAction for pasting text of a PublishViewTextPane.
 */
public class PasteAction extends NspireAbstractAction
{
    private static final long serialVersionUID = 3085991968525172474L;
    /**
     * Not set by the constructor, so it stays null until setPublishViewTextPane is called.
     */
    private PublishViewTextPane publishViewTextPane;
    
    /**
     * PasteAction constructor
     * 
     * @param app is the AppDocument
     * @param text
     */
    public PasteAction(ADocumentApplication app, String text)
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
        publishViewTextPane.paste();
    }
    

    /**
     * Returns the pane set by setPublishViewTextPane, or null if none has been set.
     */
    public PublishViewTextPane getPublishViewTextPane()
    {
        return publishViewTextPane;
    }
    
    /**
     * Set the TextPane whose text is to be copied
     * 
     * @param publishViewTextPane
     */
    public void setPublishViewTextPane(PublishViewTextPane publishViewTextPane)
    {
        // Replaces any earlier pane, so a later paste goes to the pane set last.
        this.publishViewTextPane = publishViewTextPane;
    }

}
