/*
 * A debug action that sends an autologin event to devices that have not yet authenticated.
 * Students come from the inherited studentSet and are paired in order with the unauthenticated
 * nodes from ShinyCommProxy, so the first student gets the first node. Each pairing starts its own
 * LoginSE thread, which builds an AutologinEvent from the current class period name and the
 * username, used as the password too, and sends it to that node. Send failures are only logged, so
 * the loop never stops on a failed device.
 */
package com.ti.et.app.nav.debug;

import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.events.AutologinEvent;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeID;

import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JOptionPane;

class AutoLoginSEAction extends AutoLoginPhoenixDeviceAction {
	private static final long serialVersionUID = 1L;

	protected AutoLoginSEAction() {
		super("Attempt to Login Available SE");
	}

	@Override
	protected void logInDevices() {
		INodeID[] nonAuthenticatedNodes = ShinyCommProxy.getInstance().getUnAuthenticatedNodes();
		// With no unauthenticated nodes, an error dialog is shown and nothing is sent.
		if(nonAuthenticatedNodes.length == 0) {
			JOptionPane.showMessageDialog(frame, "No Available SE for this operation...", MessageUtils.lookupMessage("autologin.dialog.title.error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// pair each student with one unauthenticated node, as far as both last
		int numberOfStudents =  (studentSet.size() <= nonAuthenticatedNodes.length) ?  studentSet.size() : nonAuthenticatedNodes.length;
		Iterator<String> it = studentSet.iterator();
		for(int i = 0 ; i < numberOfStudents; i++) {
			// The inherited username and deviceID fields are overwritten on each pass, so after
			// the loop they hold the last pairing.
			username = it.next();
			deviceID = nonAuthenticatedNodes[i];
			
		    LOGGER.log(Level.INFO," Loggin Student: "+ username + "; Device ID: " + nonAuthenticatedNodes[i].getIDDisplayString());
		    ClassSession classSession = ClassSession.getCurrent();
		    ClassPeriod cp = classSession.getPeriod();
		    String classPeriodName = cp.getNameString();

			// The username is passed twice, as both login name and password. Each login runs on
			// its own thread, so a slow node does not hold up the loop.
			new LoginSE(deviceID, classPeriodName, username, username).start();
		}
	}
	private class LoginSE extends Thread {
		private final INodeID nodeID;
		private final String className;
		private final String username;
		private final String password;
		public LoginSE(INodeID nodeID, String className, String username, String password) {
			this.nodeID=nodeID;
			this.className=className;
			this.username=username;
			this.password=password;
		}
		@Override
		public void run() {
		    IEvent autologinEvent = new AutologinEvent(className, username, password);
		    try {
		    	// Any exception from the send is caught and logged as SEVERE with the node, and
		    	// the thread then ends.
		    	ShinyCommProxy.getInstance().sendEventToNode(nodeID, autologinEvent);
		    } catch (Exception e) {
		    	LOGGER.log(Level.SEVERE,"Exception while sending autologinEvent to Node "+nodeID);
		    }
		}
	}
}
