/*
 * Carries out welcome-screen links by driving the Nspire document application and the perspective
 * manager. Some links open a new empty document and then add a widget or a question to it. Others
 * close the welcome dialog and select a node in the MyFiles left panel, or switch to the portfolio
 * or class perspective. Both application references are read when an instance is created.
 */
package com.ti.et.phoenix.WelcomeScreen.Actions;

import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.questionPicker.view.QuestionPickerDialog;

import javax.swing.SwingUtilities;

/**
 * Handle the link actions inside the welcome screen
 */
public class WelcomeScreenActions {
	private static final long serialVersionUID = 1L;
	/**
	 * Document id stored by addAction and read later by its deferred command.
	 */
	private int idDocument;
	private Application mApp = Application.getINSTANCE();
	private NspireApplication nspire_app = (NspireApplication) mApp.getAppDelegateManager().getDelegate(
			Application.NSPIRE_APP);

    public void addAction(int commandId) {
        final int command = commandId;
        nspire_app.openDocument(null);
        DocController wnd = ((IDocFocusManager) nspire_app.getFocusManager()).getCurrentDocController();
        // Skipped when no document controller has focus after the open.
        if (wnd != null) {
            idDocument = wnd.getExecContext().getId();
            // The widget command is queued on the event thread, so it runs after events already
            // pending from opening the document.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {                	
                	ApplWrapper.DoCommand(idDocument, CommandClass.CMD_ADD_WIDGET, command);
                }
            });
            wnd.getCardViewer().setFirstFocusGained(false);
        }
    }
	
	public void addNewDocument(){
		nspire_app.openDocument(null);
	}

	public void viewContentAction() {
		executeAction("LeftPanel.myContentNode.text");
	}

	public void manageHandheldsAction() {
		executeAction("LeftPanel.connectedDevicesNode.text");
	}

	public void viewClassPortfolioAction() {
		mApp.getMainFrame().getPerspectiveManager().switchPerspective(Application.PORTFOLIO_PERSPECTIVE);
	}
	
	public void viewClassesAndStudentsAction() {
		mApp.getMainFrame().getPerspectiveManager().switchPerspective(Application.CLASS_PERSPECTIVE);
	}
	
	public void transferDocumentsAction() {
		executeAction("LeftPanel.launchTransfer");
	}

	private void executeAction(String key) {
		IPerspectiveManager perspectiveManager = mApp.getMainFrame().getPerspectiveManager();
		
		Application.getINSTANCE().getWelcomeManager().closeDialog();
		
		if (perspectiveManager != null) {
			String currentPerspective = perspectiveManager.getCurrentPerspectiveKey();

			// Switches only when a current perspective is known and it is not MyFiles, compared
			// without regard to case; a null key leaves the perspective unchanged.
			if (currentPerspective != null && !currentPerspective.equalsIgnoreCase(Application.MYFILES_PERSPECTIVE)) {
				perspectiveManager.switchPerspective(Application.MYFILES_PERSPECTIVE);
			}

			MyFilesPerspective myFilesPerspective = (MyFilesPerspective) perspectiveManager
					.getPerspective(Application.MYFILES_PERSPECTIVE);

			MyFilesApplication app = myFilesPerspective.getMyFilesApplication();
			if (app != null) {
				// The key names the left-panel node to select, e.g. "LeftPanel.launchTransfer" for
				// transferDocumentsAction.
				app.getLeftViewer().selectNodeFromWelcome(key);
			}
		}
	}

	public void addQuestion() {
		ADocumentApplication mADocumentApp = (ADocumentApplication) mApp.getAppDelegateManager().getDelegate(
				Application.NSPIRE_APP);

		// The question picker opens only if creating the new document succeeds, and it is given
		// the same Nspire delegate, typed as ADocumentApplication.
		if (nspire_app.openDocument(null)) {
			DocController wnd = ((IDocFocusManager) nspire_app.getFocusManager()).getCurrentDocController();
			new QuestionPickerDialog(mADocumentApp).showDialog();
			wnd.getCardViewer().setFirstFocusGained(false);

		}
	}
}
