/*
 * Converts the document to a .tnsp through a PublishViewTnspCreator. The creator's static
 * conversion-in-process flag is true for the length of the call and is set false again on both
 * normal return and runtime failure. The creator itself is kept in a public static field.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.model.PublishViewTnspCreator;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConvertToTnspAction extends NspireAbstractAction {

    private static final long serialVersionUID = 56563485634L;
    private static final Logger LOG = Logger.getLogger("ConverToTnsAction");

    public ConvertToTnspAction(ADocumentApplication app, String name) {
        super(app, name);
    }
    
    /**
     * Static, so it is shared by all instances and holds the creator of the latest run, replaced
     * each time the action runs.
     */
    public static PublishViewTnspCreator tnspCretator;

    @Override
    public void actionPerformed(ActionEvent e) {
       	if (NspireModalManager.consumeAction())
       		return;
        try {
            // Flag the conversion as running until it has finished
            PublishViewTnspCreator.setConversionInProcess(true);
            tnspCretator = new PublishViewTnspCreator(this.mDoc);
            tnspCretator.initConversionProcess(this.mWnd.getDocument().getDocumentFile(), false);
            PublishViewTnspCreator.setConversionInProcess(false);
        } catch (RuntimeException e1) {
            // Cleared here as well, so a conversion that throws does not leave the flag set.
            PublishViewTnspCreator.setConversionInProcess(false);
            LOG.log(Level.SEVERE, "actionPerformed RuntimeException:", e1);
        }
    }
}
