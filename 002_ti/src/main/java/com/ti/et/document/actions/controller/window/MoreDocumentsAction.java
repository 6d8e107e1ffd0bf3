/*
 * Opens a MoreDocumentsDialog each time the action fires, unless the modal manager consumes the
 * action first. The constructor keeps the application so every dialog is built for it.
 */
package com.ti.et.document.actions.controller.window;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.gui.MoreDocumentsDialog;

import java.awt.event.ActionEvent;

public class MoreDocumentsAction extends NspireAbstractAction
{
    
    /**
     * ID for Serialization
     */
    private static final long serialVersionUID = -8886674773949616273L;

    /** Store the application */
    private IDocumentApplication mApp;
    
    /**
     * @param app
     * @param resourceKey
     */
    public MoreDocumentsAction(ADocumentApplication app, String resourceKey)
    {
        super(app, resourceKey);
        // The application is stored here as IDocumentApplication because that is the type the
        // dialog constructor below receives.
        mApp = app;
    }
    
    /**
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The check comes before anything is created, so a consumed action opens no dialog.
        if(NspireModalManager.consumeAction())
        {
            return;
        }
        
        // A new dialog is built on every activation rather than reused, and showDialog() displays
        // it.
        MoreDocumentsDialog mdd = new MoreDocumentsDialog(mApp);
        mdd.showDialog();
    }

}
