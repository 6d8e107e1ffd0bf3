/*
 * Drives a toolbar action that pauses or resumes the running class. The constructor subscribes the
 * action to ClassSession and PauseManager events and leaves it disabled. Opening a class period
 * enables it, and closing one disables it. classPaused flips the static actionStatus and swaps the
 * label and mnemonic between the pause and resume texts. actionPerformed calls the class actions
 * button only when actionStatus agrees with PauseManager's own state.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.PauseManager;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.view.ClassActionsButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class PauseResumeClassAction extends NavigatorBaseAbstractAction implements ClassSession.Listener, PauseManager.Listener{
	 private static final long serialVersionUID = 4935956654842508015L;
	 private static final Logger logger = Logger.getLogger(PauseResumeClassAction.class.getName());
	 /**
	  * PAUSE_MNEMONIC and RESUME_MNEMONIC are the indexes into mnemonicValues for the pause and
	  * resume entries.
	  */
	 private static final int PAUSE_MNEMONIC = 0;
	 private static final int RESUME_MNEMONIC = 1;
	 /**
	  * Holds the character code of the first letter of each mnemonic message, as built by
	  * getMnemonicValues in the constructor.
	  */
	 private int[] mnemonicValues;
	 public static enum ActionState{
		 PAUSE_CLASS,
		 RESUME_CLASS
	 }
	 
	 /**
	  * Static, so every instance shares this one state. It starts as PAUSE_CLASS to match the
	  * pause label set in the constructor.
	  */
	 private static ActionState actionStatus = ActionState.PAUSE_CLASS;
	 /**
	  * Static and overwritten by each constructed instance. getMnemonicValues reads it, so it must
	  * be assigned before that call.
	  */
	 private static IResourceManagement mResourceManager;

	public PauseResumeClassAction(IResourceManagement resourceManagement, String resourceKey) {
		super(resourceManagement, resourceKey);
		 mResourceManager = resourceManagement;
		 // Must follow the assignment above, because getMnemonicValues reads mResourceManager.
		 mnemonicValues = getMnemonicValues();
		 putValue(NAME, resourceManagement.lookupMessage("action.navigatorws.classroom.pauseResumeClass.pause.text"));
		 // Stores the character as an int code. For a message beginning with 'P', the key becomes
		 // 80.
		 putValue(MNEMONIC_KEY, mnemonicValues[PAUSE_MNEMONIC]);// setting Mnemonic
		 ClassSession.addListener(this);
		 PauseManager.addListener(this);
		 // Stays disabled until a class period is opened.
		 setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		  final NavigatorApplication navApp = (NavigatorApplication) Application.getINSTANCE()
                  .getAppDelegateManager()
                  .getDelegate(Application.NAV_APP);
		  final ClassActionsButton actionsButton = navApp.getGlobalToolBar().getClassActionsButton();
		  // A click does nothing while the button reports an idle class.
		  if (ClassActionsButton.ClassState.CLASS_IDLE == actionsButton.getClassState()) return; 
		  // Both checks must pass. If the label says pause but PauseManager is not RUNNING, or it
		  // says resume but PauseManager is not PAUSED, the click is ignored.
		  if((ActionState.PAUSE_CLASS == actionStatus) && (PauseManager.RUNNING == PauseManager.getInstance().getState())){
			  logger.finer("The class is about to be paused...");
			  actionsButton.classActionPause();
		  } else if ((ActionState.RESUME_CLASS == actionStatus) && (PauseManager.PAUSED == PauseManager.getInstance().getState())){
			  logger.finer("The class is about to be resumed...");
			  actionsButton.classActionResume();
		  }
	}
	
	/**
	 * Changes only the shared state. The name and mnemonic are updated solely by classPaused, so
	 * they can disagree with the state after this call.
	 */
	public static void setActionStatus(ActionState aState){
		actionStatus = aState;
	}
	
	/**
	 * This method returns the mnemonic keys for both pause and resume actions
	 */
	public int[] getMnemonicValues() {
		// charAt(0) throws StringIndexOutOfBoundsException if either looked-up message is empty.
		int[] mnemonicKeys = new int[2];
		String pause = mResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.pause.mnemonic");
		mnemonicKeys[PAUSE_MNEMONIC] = pause.charAt(0);
		String resume = mResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.resume.mnemonic");
		mnemonicKeys[RESUME_MNEMONIC] = resume.charAt(0);
		return mnemonicKeys;
	}

	@Override
	public void addUserSession(UserSession userSession) {
	}

	@Override
	public void close() {
	}

	@Override
	public void closed() {
		setEnabled(false);
	}

	@Override
	public void open(ClassPeriod period) {
		setEnabled(true);
	}

	@Override
	public void removeUserSession(UserSession userSession) {
	}

	@Override
	public void classPaused(boolean classIsPaused) {
		// A paused class offers resume, and a running class offers pause. Label, mnemonic and
		// state change together so that actionPerformed picks the matching branch.
		if (classIsPaused) {
			actionStatus = ActionState.RESUME_CLASS;
			putValue(NAME, mResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.resume.text"));
			putValue(MNEMONIC_KEY, mnemonicValues[RESUME_MNEMONIC]);
		} else {
			actionStatus = ActionState.PAUSE_CLASS;
			putValue(NAME, mResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.pause.text"));
			putValue(MNEMONIC_KEY, mnemonicValues[PAUSE_MNEMONIC]);
		}
	}

}
