/*
 * A debug action that makes selected logged-in students' devices send an unprompted file by
 * replaying key presses on each device. actionPerformed first checks for a class session, which
 * fills classSession, then asks for students, which fills studentSet. It maps each student to a
 * UserSession and asks for a delay. A background thread disables the action, starts one
 * SendUnprompted runnable per session with that delay between starts, waits for the last started
 * one to finish, and then enables the action again.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeInfo;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AutoSendUnpromptedFiles extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private ClassSession classSession;
	private List<Person> studentSet;
	protected final JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
	/**
	 * Devices whose reported major version is at least this value use a different final menu key.
	 */
	private static int IRIS_DEVICE_MAJOR_BUILD_NUMBER = 2;
	
	public AutoSendUnpromptedFiles() {
		super("Send Unprompted Files");
	}

	private boolean isClassSessionActive(){
		// Refreshes the shared field on each call, so areStudentsSelected must run after this
		// check, as the short-circuit && in actionPerformed ensures.
		classSession = ClassSession.getCurrent();
		if(classSession == null) {
			String message = "No class session started";
			JOptionPane.showMessageDialog(frame, message);
			return false;
		} else {
			return true;
		}
	} 
	
	private boolean areStudentsSelected() {
		Person[] students = selectStudents(classSession);  
		// A fixed-size list view of the array; it is only read afterwards.
		studentSet = Arrays.asList(students);
		return !studentSet.isEmpty();
	}
	
	/**
	 * Lets the user choose the students to target, starting from the current selection.
	 * 
	 * @param classSession the current class session
	 * @return the chosen students
	 */
	private Person[] selectStudents(ClassSession classSession) {
		Person[] students = NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();
		ClassPeriod period = classSession.getPeriod();
	    SelectParticipantsDialog dialog = new SelectParticipantsDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), period, students);
	    dialog.setTitle("Students to send unprompted [Only Logged in will be targeted]");
	    if (dialog.showDialog())	{
	    	// If the dialog is confirmed, its result replaces the selection; otherwise the
	    	// students already selected in the app are kept.
	    	students = dialog.getBiasedStudentSelection(ClassSession.getCurrent());
	    }
		return students;
	}
	
	public void actionPerformed(ActionEvent e) {
		if(isClassSessionActive() && areStudentsSelected()) {
			List<UserSession> targets = new LinkedList<UserSession>();
			for(Person person : studentSet) {
				// Students with no user session, that is not logged in, are skipped, so targets
				// can be smaller than studentSet.
				UserSession us = classSession.findUserSessionByUserName(person.getUserInfo().getUserName());
				if(null != us) {
					targets.add(us);
				}
			}
			if(!targets.isEmpty()) {
				String value = JOptionPane.showInputDialog(frame, "Please make sure the devices do not have \u00ecunsaved\u00ee documents. \n Please provide the time in ms you want to see \nbetween devices sending unprompted files", "0");
				// A null value means the input dialog was cancelled, and then nothing is sent.
				if(null != value) {
					Integer valueAsInt = null;
					try{
						// The parsed value becomes the gap in ms: "250" gives 250, "20000" is
						// capped to 10000, and "0", "-5" or "abc" give null, which means no pause
						// between devices.
						valueAsInt = new Integer(value);
						if(valueAsInt <= 0) valueAsInt = null;
						if(null != valueAsInt && valueAsInt > 10000) valueAsInt = new Integer(10000);  
					} catch(Exception ex) {
						valueAsInt = null;
					}
				
					AutoSendUnpromptedThread autoSendUnpromptedThread = new AutoSendUnpromptedThread(targets, valueAsInt);
					autoSendUnpromptedThread.start();
				} 
			} else {
				String message = "No Logged in Students Selected";
				JOptionPane.showMessageDialog(frame, message);
			}
		} 
	}
	
	private class AutoSendUnpromptedThread extends Thread {

		List<UserSession> userSessions;
		Integer delay;
		AutoSendUnpromptedThread(List<UserSession> userSessions, Integer delay) {
			this.userSessions = userSessions;
			this.delay = delay;
		}
		
		@Override
		public void run() {
			try {
				  // invokeAndWait runs the enable change on the event thread and blocks until it
				  // is done, so the button is disabled before any device is driven.
				  SwingUtilities.invokeAndWait(new Runnable() {
			          public void run() {
			        	  AutoSendUnpromptedFiles.this.setEnabled(false);
			       }});
			} catch (Exception e) {}
			Thread lastThread = null;
			for(UserSession us : userSessions) {
				
		        SendUnprompted su = new SendUnprompted(us);
		        Thread sut = new Thread(su);
		        sut.start();
		        lastThread = sut;
		        if(null != delay) {
			        try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
					}
		        }
			}
			// Polls every 100 ms until the last started sender ends, and only then re-enables the
			// action.
			if(null != lastThread) {
				while (lastThread.isAlive()) {
					try {
						sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
			try {
				  SwingUtilities.invokeAndWait(new Runnable() {
			          public void run() {
			        	  AutoSendUnpromptedFiles.this.setEnabled(true);
			       }});
			} catch (Exception e) {}
		}
	}
	
	private class SendUnprompted implements Runnable {
		
		private UserSession userSession;
		
		SendUnprompted(UserSession userSession) {
			this.userSession = userSession;
		}

		void sleep(int ms){
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {}
		} 
		
		public void run() {
			try {
				RemoteDeviceActions rda = RemoteDeviceActions.getInstanceForDevice(userSession.getNodeID());   
				String sendKey = "5";
				INodeInfo devInfo =  NavCompLocator.getInstance().getCommProxy().getNodeInfoCached(userSession.getNodeID());
				// newer devices use a different menu entry for sending
				if(devInfo.getVersion().getMajor() >= IRIS_DEVICE_MAJOR_BUILD_NUMBER){
					sendKey = "6";
				}
				// Each step is followed by a 50 ms pause so the device can process it. The
				// sequence opens a new document, enters the student's username, opens Tools, then
				// picks 1 and the version-dependent send key before a final Enter.
				rda.goToNewDocScreen();
				sleep(50);
				rda.doEnter();
				sleep(50);
				rda.sendStringToDevice(userSession.getUserName());
				sleep(50);
				rda.goToTools();
				sleep(50);
				rda.sendStringToDevice("1");
				sleep(50);
				rda.sendStringToDevice(sendKey);
				rda.doEnter();
			}catch (Exception e1) {
				String message = "Exception " + e1.getMessage();
				// Any failure for one device is reported in an error dialog carrying the exception
				// message; other devices are unaffected.
				JOptionPane.showMessageDialog(frame, message, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
