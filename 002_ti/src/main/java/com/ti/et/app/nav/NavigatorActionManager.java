/*
 * Builds the action map of the navigator application's classroom. The constructor runs initActions
 * at once. That creates each action on the application's resource manager and stores it under its
 * resource key. Actions that act on the application get it in their constructor. The start/stop
 * poll action is also kept in a field, so callers can reach that same instance through
 * getStartStopPollAction without a map lookup.
 */
package com.ti.et.app.nav;

import com.ti.et.app.nav.actions.AllowDocumentAccessAction;
import com.ti.et.app.nav.actions.AllowResubmitAction;
import com.ti.et.app.nav.actions.BeginEndClassAction;
import com.ti.et.app.nav.actions.CaptureClassAction;
import com.ti.et.app.nav.actions.DisplayNameAction;
import com.ti.et.app.nav.actions.FullNameAction;
import com.ti.et.app.nav.actions.HideStudentNamesAction;
import com.ti.et.app.nav.actions.InstallDictionaryAction;
import com.ti.et.app.nav.actions.LastNameFirstNameAction;
import com.ti.et.app.nav.actions.LaunchTransferToolAction;
import com.ti.et.app.nav.actions.MonitorDocumentAction;
import com.ti.et.app.nav.actions.NetworkManagerAction;
import com.ti.et.app.nav.actions.PauseResumeClassAction;
import com.ti.et.app.nav.actions.QuickPollAction;
import com.ti.et.app.nav.actions.ResetStudentPasswordsAction;
import com.ti.et.app.nav.actions.ScreenCaptureAction;
import com.ti.et.app.nav.actions.SelectClassAction;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.app.nav.actions.StartStopPollAction;
import com.ti.et.app.nav.actions.StudentIDAction;
import com.ti.et.app.nav.actions.UserNameAction;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * Makes the actions of the classroom and registers them under their resource keys.
 */
public class NavigatorActionManager extends ActionManagerAdapter {

	/**
	 * The owning application. It gives the resource manager and is handed to the actions that need
	 * it.
	 */
	private final NavigatorApplication mApp;
	/**
	 * Set by initActions, which the constructor runs, so it is set once the manager is built.
	 */
	private StartStopPollAction startStopPollAction;

	public NavigatorActionManager(NavigatorApplication app) {
		mApp = app;
		initActions();
	}

	@Override
	public void initActions() {
		// All actions share this one resource manager, and each reads its name, icons and keys
		// from it under the key it is given.
		IResourceManagement res = mApp.getResourceManager();
		put(new BeginEndClassAction(res, "action.navigatorws.classroom.beginEndClass"));
		put(new PauseResumeClassAction(res, "action.navigatorws.classroom.pauseResumeClass"));
		put(new SelectClassAction(res, "action.navigatorws.classroom.selectClass"));
		put(new ResetStudentPasswordsAction(res, "action.navigatorws.classroom.resetStudentPasswords"));
		put(new HideStudentNamesAction(res, "action.navigatorws.classroom.hideStudentNames"));
		put(new LastNameFirstNameAction(res, "action.navigatorws.classroom.lastNameFirstName"));
		put(new FullNameAction(res, "action.navigatorws.classroom.fullName"));
		put(new DisplayNameAction(res, "action.navigatorws.classroom.displayName"));
		put(new UserNameAction(res, "action.navigatorws.classroom.userName"));
		put(new StudentIDAction(res, "action.navigatorws.classroom.studentID"));
		put(new SendFilesAction(res, "action.navigatorws.tools.sendToClass"));
		// Stored directly under its resource key, not through put, so its key does not depend on
		// what its getName returns.
		actionsMap.put("action.navigatorws.file.sendToClass", new SendSelectedFilesAction(res, "action.navigatorws.file.sendToClass", mApp));
		put(new LaunchTransferToolAction(res, "action.navigatorws.file.launchTT"));
		put(new NetworkManagerAction(res, "action.navigatorws.file.networkMgr"));
		put(new QuickPollAction(res, "action.navigatorws.file.quickPoll", mApp));
		// Kept in the field before registration, so the getter and the map hold the same instance.
		startStopPollAction = new StartStopPollAction(res, "action.navigatorws.file.startStopPoll", mApp);
		put(startStopPollAction);
		put(new AllowDocumentAccessAction(res, "action.navigatorws.tools.allowDocumentAccess", mApp));
		put(new AllowResubmitAction(res, "action.navigatorws.tools.allowResubmit", mApp));
		put(new CaptureClassAction(res, "action.navigatorws.tools.captureClassWindow"));
		put(new ScreenCaptureAction(res, "action.navigatorws.window.screenCapture"));
		put(new InstallDictionaryAction(res, "action.navigatorws.tools.installDictionary"));
		put(new MonitorDocumentAction(res, "action.navigatorws.tools.monitorDocument"));
	}

	private void put(MasterBaseAbstractAction action) {
		// The key is the action's own name. The action is found by the resource key it was built
		// with only if getName returns that key, and a later action of the same name replaces an
		// earlier one.
		actionsMap.put(action.getName(), action);
	}

	public StartStopPollAction getStartStopPollAction() {
		return startStopPollAction;
	}
}
