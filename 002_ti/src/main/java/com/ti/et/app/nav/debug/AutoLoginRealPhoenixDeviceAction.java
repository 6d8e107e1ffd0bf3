/*
 * Logs selected students into connected Phoenix devices through remote key actions. Each student
 * is paired with one device, and each login runs on its own LoginDevice thread, registered in the
 * shared autoLoginThreads map. A failure inside a thread is reported to the user in an error
 * dialog chosen by the type of the exception.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JOptionPane;

class AutoLoginRealPhoenixDeviceAction extends AutoLoginPhoenixDeviceAction {

	private static final long serialVersionUID = 1L;

	protected AutoLoginRealPhoenixDeviceAction() {
		super("Auto Login connected phoenix devices");
	}

	@Override
	protected void logInDevices() {
		INodeID[] connectedDevices = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();

		// With no connected devices, an error dialog is shown and no thread is started.
		if (connectedDevices.length == 0)
		{
			JOptionPane.showMessageDialog(frame,
					MessageUtils.lookupMessage("autologin.dialog.message.error"),
					MessageUtils.lookupMessage("autologin.dialog.title.error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		Iterator<String> it  = null;

		// Takes the smaller of the two counts. Example: 5 students and 3 devices give 3 logins;
		// which 2 students are left out follows the HashSet order.
		int numberOfStudents = (studentSet.size() <= connectedDevices.length) ? studentSet.size() : connectedDevices.length;

		it = studentSet.iterator();
		// A new map on each run, so threads started by earlier runs are no longer found by
		// isAutoLoginThreadAlive.
		autoLoginThreads = new HashMap<String, Thread>();

		for (int i = 0; i < numberOfStudents; i++)
		{
			username = it.next();
			deviceID = connectedDevices[i];
			LOGGER.log(Level.INFO, " Loggin Student: " + username + "; Device ID: " + connectedDevices[i].getIDDisplayString()); //$NON-NLS-1$

			// The user name is passed as the password too.
			new LoginDevice(deviceID, username, username).start();
		}
	}

	class LoginDevice extends Thread
	{
		private String username = null;
		private String password = null;
		private RemoteDeviceActions rda = null;

		public LoginDevice(INodeID deviceId, String username, String password)
		{
			this.username = username;
			this.password = password;
			// rda comes from the outer deviceID field, which the loop sets to this device just
			// before the constructor runs. The thread is registered before start, so a liveness
			// check finds it at once.
			rda = RemoteDeviceActions.getInstanceForDevice(deviceID);
			autoLoginThreads.put(deviceId.toString(), this);
		}

		public void start()
		{
			super.start();
		}

		public void run()
		{

			try
			{
				// Opens the login screen, types the user name, tabs to the next field, types the
				// password and presses Enter.
				rda.goToLoginScreen();
				rda.sendStringToDevice(username);
				rda.doTab();
				rda.sendStringToDevice(password);
				rda.doEnter();

			}
			catch (Exception e) 
			{
				// NodeNotResponsiveException is tested before NodeCommException, so it gets its
				// own message even if it is also a NodeCommException.
				if (e instanceof NodeNotResponsiveException)
				{
					//Handle no response error
					String[] args = { username.toString() };
					JOptionPane.showMessageDialog(
									NavCompLocator.getInstance().getAppUtils().getAppFrame(),
									MessageUtils.formatMessage("autologin.dialog.message.noresponseerror", args),  //$NON-NLS-1$
									MessageUtils.lookupMessage("autologin.dialog.title.noresponseerror"),
									JOptionPane.ERROR_MESSAGE);
										
				}
				else if (e instanceof NodeCommException)
				{
					//Handle no communication error
					String[] args = {username.toString(), String.valueOf(e.getMessage())};
					JOptionPane.showMessageDialog(
							NavCompLocator.getInstance().getAppUtils().getAppFrame(), 
							MessageUtils.formatMessage("autologin.dialog.message.nocommerror", args), //$NON-NLS-1$
							MessageUtils.lookupMessage("autologin.dialog.title.nocommerror"), 
							JOptionPane.ERROR_MESSAGE);
					
				}
				else
				{
					//Handle other error
					String[] args = { username.toString(), String.valueOf(e.getMessage()) };
					JOptionPane.showMessageDialog(
							NavCompLocator.getInstance().getAppUtils().getAppFrame(), 
							MessageUtils.formatMessage("autologin.dialog.message.unabletologerror", args),  //$NON-NLS-1$
							MessageUtils.lookupMessage("autologin.dialog.title.unabletologerror"), 
							JOptionPane.ERROR_MESSAGE);
					
					
				}

			}
		}
	}

}
