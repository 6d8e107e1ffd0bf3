/*
 * Base class for Phoenix-device auto-login actions. actionPerformed first checks that a class
 * session is active. It then checks that the selection dialog leaves at least one student without
 * a session, and stores those names in studentSet. Only then does it call the subclass's
 * logInDevices. The static getAction picks the subclass from the product and comm-proxy
 * configuration, and autoLoginThreads lets other code ask whether a login thread for a device is
 * still running.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.SessionUtils;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class AutoLoginPhoenixDeviceAction extends BaseAbstractAction {

	private static final long serialVersionUID = -4210838232478626218L;

	public static final Logger LOGGER = Logger.getLogger(
			AutoLoginPhoenixDeviceAction.class.getSimpleName());

	protected String username = null;
	protected INodeID deviceID = null;
	protected final JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
	private ClassSession classSession = null;

	protected Set<String> studentSet = null;
	/**
	 * Static, so it is shared by all instances. It is null until a real-device login run creates
	 * it, and each such run replaces it.
	 */
	protected static HashMap<String,Thread> autoLoginThreads = null;

	protected AutoLoginPhoenixDeviceAction(String message ) {
		super(message);
	}

	/**
	 * Defaults to the dummy action. A laptop-enabled configuration selects AutoLoginSEAction.
	 * Otherwise, a comm proxy other than DummyNodeCommProxy selects the real-device action.
	 */
	public static AutoLoginPhoenixDeviceAction getAction() {
		AutoLoginPhoenixDeviceAction action = new AutoLoginDummyPhoenixDeviceAction();
		if(ProductConfig.isLaptopEnabled()) {
			action = new AutoLoginSEAction();
		} else if(NavCompLocator.getInstance().getCommProxy().getClass() != DummyNodeCommProxy.class) {
			action = new AutoLoginRealPhoenixDeviceAction();
		}
		return action;
	}

	// true if a login thread registered for this device is still running
	public static boolean isAutoLoginThreadAlive(INodeID deviceID){
        	if(null!=deviceID){
        		if (null!=autoLoginThreads){
        			// Looked up by deviceID.toString(). The method returns false for a null id,
        			// for a map that does not exist yet, or for a device that has no entry.
        			Thread t = autoLoginThreads.get(deviceID.toString());
        			if(null != t)
        				return t.isAlive();
        			return false;
        		}
        		return false;
        	}
        	return false;
    }

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		if (validateAttemptToLogIn())
		{
			logInDevices();
		}
	}

	protected abstract void logInDevices();

	private boolean isClassSessionActive()
	{
		classSession = ClassSession.getCurrent();

		if (classSession == null)
		{
			String message = MessageUtils.lookupMessage("error.noClassSession"); //$NON-NLS-1$
			String title = MessageUtils.lookupMessage("action.autoLogin.noSession.title"); //$NON-NLS-1$
			JOptionPane.showMessageDialog(frame, message, title, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		else
			return true;
	}

	private boolean areStudentsSelected()
	{
		// gather the students
		Person[] students = selectStudents(classSession);
		
		// A null selection ends validation, so logInDevices is not called.
		if(null == students)
			return false;

		studentSet = getUsernameSet(students);

		if (studentSet.isEmpty())
		{
			return false;
		}

		// remove students who already have sessions
		studentSet.removeAll(SessionUtils.getSessionUserNames());

		if (studentSet.isEmpty())
		{
			return false;
		}

		return true;
	}

	protected boolean validateAttemptToLogIn() {
		// The order matters: isClassSessionActive sets classSession, which areStudentsSelected
		// reads. The && also skips the student dialog when there is no session.
		return isClassSessionActive() && areStudentsSelected();
	}

	private Person[] selectStudents(ClassSession classSession)
	{
		Person[] students = NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();
		ClassPeriod period = classSession.getPeriod();
		SelectParticipantsDialog dialog = new SelectParticipantsDialog(
				NavCompLocator.getInstance().getAppUtils().getAppFrame(),
				period, students);
		dialog.setTitle(MessageUtils.lookupMessage("action.autoLogin.selectStundets.title")); //$NON-NLS-1$
		// If the dialog is not confirmed, the application's current selection is kept and used.
		if (dialog.showDialog())
			students = dialog.getBiasedStudentSelection(ClassSession.getCurrent());

		return students;
	}

	private Set<String> getUsernameSet(Person[] students)
	{
		Set<String> studentSet = new HashSet<String>();
		for (Person element : students)
		{
			studentSet.add(element.getUserInfo().getUserName());
		}
		return studentSet;
	}
}
