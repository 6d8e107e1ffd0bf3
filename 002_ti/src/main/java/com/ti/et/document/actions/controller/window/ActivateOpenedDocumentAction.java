package com.ti.et.document.actions.controller.window;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * Activates the open document named by the menu item that fired the event. Events from any other
 * source are ignored.
 */
public class ActivateOpenedDocumentAction extends AbstractAction
{
    /**
     * ID for Serialization
     */
    private static final long serialVersionUID = -8886674773949616273L;

    /**
     * The application
     */
    private ADocumentApplication mApp;

    /** The manager of the opened documents */
    private OpenedDocumentsManager mOpenedDocManager;

    /**
     * @param app
     * @param manager
     */
    public ActivateOpenedDocumentAction(ADocumentApplication app, OpenedDocumentsManager manager)
    {
        mApp = app;
        mOpenedDocManager = manager;
    }
    
    /**
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() instanceof JMenuItem)
        {
            //get the source JMenuItem from which the event was generated
            JMenuItem menuItem = (JMenuItem)e.getSource();

            // While a modal state consumes actions, the item is unselected and the active document
            // stays as it was.
            if(NspireModalManager.consumeAction())
            {
                //Unselect the JMenuItem
                menuItem.setSelected(false);
                return;
            }

            //activate the corresponding document using getName();                  
            mApp.getDocViewerManager().setActiveDocument(menuItem.getName());
            // Runs after activation so the menu selection reflects the newly active document.
            mOpenedDocManager.updateSelection();
        }
    }

}
