/*
 * Converts the document to a .tns file. The document is handed to a PublishViewTnsCreator, whose
 * conversion starts with the window document's file and a false flag. Runtime failures are logged
 * rather than passed on.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.model.PublishViewTnsCreator;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConvertToTnsAction extends NspireAbstractAction {

    private static final long serialVersionUID = 565685634;
    /**
     * This fixed logger name is also used by ConvertToTnspAction, so both classes log to the same
     * logger.
     */
    private static final Logger LOG = Logger.getLogger("ConverToTnsAction");

    public ConvertToTnsAction(ADocumentApplication app, String name) {
        super(app, name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            PublishViewTnsCreator tnsCretator = new PublishViewTnsCreator(this.mDoc);
            tnsCretator.initConversionProcess(this.mWnd.getDocument().getDocumentFile(), false);
        } catch (RuntimeException e1) {
            LOG.log(Level.SEVERE, "actionPerformed RuntimeException:", e1);
        }
    }

}
