/*
 * Action that saves the focused document and sends its file to the host the client module is
 * logged in to. It needs a logged-in client module, then takes the document controller from the
 * focus manager of the delegate registered under NSPIRE_APP. It saves through a handler set to
 * show the save dialog, and only after a successful save does it hand the file's absolute path to
 * a send runnable started via CouldTakeAwhile. Every failure sets one flag, so a single error
 * dialog with looked-up title and text appears at the end.
 */
package com.ti.et.app.actions.controller;

import com.ti.education.nav.shiny.client.IClientHandler;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.network.Network;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * A Send file to teacher action
 * 
 *         <p>
 *         Action to support sending the current document to the user's
 *         registered host
 *         </p>
 */
public class SendFileToTeacherAction
                                    extends MasterBaseAbstractAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * Will call master constructor with the resource key
     * 
     * @param app
     * @param text
     */
    public SendFileToTeacherAction ( Application app, String text )
    {
        super ( app.getResourceManager (), text );
        this.app = app;
    }

    /**
     * The application is kept for the delegate manager, the resource lookups and the dialog's
     * parent frame.
     */
    private final Application app;

    /**
     * Does the following: 1 - Checks if we are currently logged in to a teacher
     * 2 - Save the current document 3 - Finally send the current document
     * 
     * Logs any problems and shows an error dialog
     */
    public void actionPerformed ( ActionEvent e )
    {
        final Network nw = Network.getInstance ();
        final IClientHandler cm = nw.getClientModule ();
        // This one flag gathers every failure path so the error dialog is shown in one place; a
        // user declining the save does not set it.
        boolean somethingWentWrong = false;
        if ( ( null != cm ) && cm.isLoggedIn () )
        {
            // The cast requires the delegate registered under NSPIRE_APP to be an
            // NspireApplication; any other type throws ClassCastException.
            final NspireApplication nspireApp = ( NspireApplication ) app.getAppDelegateManager ().getDelegate (
                                                                                                                Application.NSPIRE_APP );
            // Now try to save current document
            final DocController currentDocController = nspireApp.focusManager ().getCurrentDocController ();
            if ( null != currentDocController )
            {
                final Document currentDoc = currentDocController.getDocument ();
                final SaveDocumentHandler saveDocHandler = new SaveDocumentHandler ( currentDoc );
                saveDocHandler.setShowFileSaveDialog ( true );
                // False means the document was not saved. That case is logged at INFO and produces
                // no dialog and no send.
                boolean saved = saveDocHandler.saveDocument ();
                if ( saved )
                {
                    // Now try to send current document (but only if user
                    // actually saves it)

                    final SendFile2TeacherRunnable sendFile2TeacherRunnable = 
                                                        new SendFile2TeacherRunnable ( nw, 
                                                                                cm.getHostConnected2 (), 
                                                                                currentDoc
                                                                                        .getDocumentFile ()
                                                                                        .getAbsolutePath () );
                    // The runnable's error flag is read once, directly after start returns.
                    new CouldTakeAwhile ( sendFile2TeacherRunnable ).start ();

                    if ( sendFile2TeacherRunnable.errorOccurred () )
                    {
                        // Only the stored exception's message is logged, not its stack trace,
                        // before the flag is set for the dialog.
                        LOG.log ( Level.SEVERE, "SendFileToTeacherAction - Exception while sending file to host.. : "
                                                        + sendFile2TeacherRunnable.getError ().getMessage () );
                        somethingWentWrong = true;
                    }

                }
                else
                {
                    LOG.log ( Level.INFO, "SendFileToTeacherAction - User did not save the blank document, "
                                                  + "therefore not doing anything." );

                }
            }
            else
            {
                LOG.log ( Level.SEVERE, "SendFileToTeacherAction - Null currentDocController "
                                                + "while sending file to teacher" );
                somethingWentWrong = true;
            }
        }
        else
        {
            // Not logged in, or no client module: nothing is logged, and only the error dialog
            // below tells the user.
            somethingWentWrong = true;
        }

        if ( somethingWentWrong )
        {
            String title = app.getResourceManager ().lookupMessage ( "action.sendfile2class.error.title" );
            String text = app.getResourceManager ().lookupMessage ( "action.sendfile2class.error.text" );
            // popup error screen
            JOptionPane.showMessageDialog ( app.getMainFrame (), text, title, JOptionPane.ERROR_MESSAGE );

        }
    }

}
