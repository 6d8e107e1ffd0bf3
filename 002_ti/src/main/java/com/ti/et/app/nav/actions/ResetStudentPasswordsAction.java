/*
 * Lets a teacher clear the stored passwords of selected students who are not logged in. A click
 * asks for confirmation on the class application's main frame. The selection is then re-read, and
 * every student without a user session in the current class session is cleared. updateEnableState
 * uses the same test, so the action is enabled only when the selection holds people and at least
 * one could be reset. With no session at all, every selected student qualifies.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ResetStudentPasswordsAction extends NavigatorBaseAbstractAction
{

    private IResourceManagement mResourceManager;
    /**
     * Looked up again on every click rather than once in the constructor.
     */
    private ClassApplication mClassApp;
    
    private static final long serialVersionUID = 1L;

    public ResetStudentPasswordsAction(IResourceManagement resourceManagement, String resourceKey)
    {
        super(resourceManagement, resourceKey);
        mResourceManager = resourceManagement;
        
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        int result;
        String confirmText;
        String confirmTitle;

        mClassApp = (ClassApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.CLASS_APP);

        confirmTitle = mResourceManager.lookupMessage("warning.resetPasswordsConfirm.title");
        confirmText = mResourceManager.lookupMessage("warning.resetPasswordsConfirm.text");
        // The dialog is parented to the main frame of the class application's parent, so it
        // centres over the main window.
        result = JOptionPane.showConfirmDialog(mClassApp.getParentApp().getMainFrame(), confirmText, confirmTitle,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

        // Cancel, or closing the dialog, returns a value other than OK_OPTION, so no passwords
        // change.
        if (result == JOptionPane.OK_OPTION)
        {
            resetPasswords();
        }
    }

    /**
     * Enabled when students are selected and at least one of them is not logged in
     * (or no class session is running).
     */
    @Override
    public void updateEnableState()
    {
        // Any selection that is null or not a PersonSelection leaves the action disabled.
        boolean enabled = false;
        Selection selection = NavCompLocator.getInstance().getAppSelectionManager().getSelection();
        if (selection != null)
        {
            if (selection instanceof PersonSelection)
            {
                ClassSession cs = ClassSession.getCurrent();
                if (cs != null)
                {
                    // Stops at the first selected student with no user session. A PersonSelection
                    // with no students, while a session runs, stays disabled.
                    for (Student student : ((PersonSelection) selection).getStudents())
                    {
                        UserSession sess = cs.findUserSessionByUserName(student.getUserInfo().getUserName());
                        if (sess == null)
                        {
                            enabled = true;
                            break;
                        }
                    }
                }
                else
                {
                    // Without a running session nobody is logged in, so any person selection
                    // enables the action, even an empty one.
                    enabled = true;
                }
            }
        }
        setEnabled(enabled);
    }

    /**
     * Clears the password of every selected student who is not logged in.
     */
    public void resetPasswords()
    {
        // The selection is read at confirm time, not when the button was enabled.
        Selection selection = NavCompLocator.getInstance().getAppSelectionManager().getSelection();
        if (selection != null)
        {
            if (selection instanceof PersonSelection)
            {
                ClassSession cs = ClassSession.getCurrent();
                // A null session clears every selected student; otherwise only students whose user
                // name has no user session are cleared.
                for (Student student : ((PersonSelection) selection).getStudents())
                {
                    if (cs == null || cs.findUserSessionByUserName(student.getUserInfo().getUserName()) == null)
                    {
                        student.getUserInfo().setPasswordCipherText("");
                    }
                }
            }
        }
    }

}
