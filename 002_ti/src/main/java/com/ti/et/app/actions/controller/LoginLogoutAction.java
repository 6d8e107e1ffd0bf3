/*
 * Toggles a class session through a single action: when logged in it confirms and sends a logout,
 * otherwise it shows a dialog for picking a discovered class and entering credentials. Class
 * sessions reported by the comm proxy are added to or removed from one shared combo-box model,
 * which the login dialog displays and which manual host lookups also feed. A successful login
 * installs a LoggedInClientModule as the network's event-processing handler and registers it with
 * ApplWrapper, and logout undoes both and reinstalls the NotLoggedInClientModude made in the
 * constructor. Saved hosts are read from admin and user preference files as one separator-joined
 * property, and a host found by hand is appended to the user file. After each change,
 * updateProperties relabels the action.
 */
package com.ti.et.app.actions.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideComboBox;
import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.client.ClientLoginException;
import com.ti.education.nav.shiny.client.IClientHandler;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.sda.SDAUtil;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.network.ILoginLogoutHandler;
import com.ti.et.phoenix.network.LoggedInClientModule;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.network.NotLoggedInClientModude;
import com.ti.et.phoenix.network.support.DiscoveredClass;
import com.ti.et.phoenix.statusBar.ClassLoginStatusBarItem;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class LoginLogoutAction extends MasterBaseAbstractAction implements ILoginLogoutHandler{
	/**
	 * Separator between hosts in the saved-hosts property. It is used to split on read and to join
	 * on write, so both sides must use the same value.
	 */
	private static final String SAVED_HOSTS_SEPARATOR = ";";
	
	/**
	 * Property key under which both the admin and the user preference files keep the joined host
	 * list.
	 */
	private static final String SAVED_HOSTS_PROPERTY_KEY = "preferred.hosts";

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger("action.loginLogoutAction");
	private Application mApp;
	private final JFrame frame;

	/**
	 * Combo model shared with LoginDialog. The session runners, login(),
	 * cleanManualDiscoveredClasses and the dialog all read or change it, and the runners and the
	 * cleanup lock on it while they iterate.
	 */
	private MutableComboBoxModel hostComboBoxModel;
	
	private final String KEY_NO_CONNECTION = "dialog.loginDialog.error.noconn";
	
	/**
	 * Set only after a successful login and cleared by logout(). While it is set it is registered
	 * with ApplWrapper, so logout must remove the listener before dropping the reference.
	 */
	private LoggedInClientModule loggedInClientModude;
	/**
	 * Handler installed whenever no session is active: after logout, and whenever a client comm
	 * proxy becomes available.
	 */
	private final NotLoggedInClientModude notLoggedInClientModude;
	
	/**
	 * Built once in the constructor and reused. Its username and selection persist between
	 * showings; only the password is cleared by setVisible(true).
	 */
	private LoginDialog loginDialog;
	
	
	/**
	 * The listeners registered here outlive the call: class-session events feed hostComboBoxModel,
	 * and interface availability resets the event handler. The model must exist before the dialog,
	 * because the dialog's combo box is built on it.
	 */
	public LoginLogoutAction(Application app, String text){
		super(app.getResourceManager(), text);
		this.hostComboBoxModel = new DefaultComboBoxModel();
		mApp = app;
		this.frame = mApp.getMainFrame();
		ICommProxy comm = CommProxyMux.getInstance();
		comm.addClassSessionListener(new CommClassSessionListener());
		this.notLoggedInClientModude = new NotLoggedInClientModude();
		this.notLoggedInClientModude.setLoginLogoutHandler(this);
		mApp.getNetwork().addNspireNetworkInterfaceAvailabilityListener(new MyNspireNetworkInterfaceAvailabilityListener());
		loginDialog = new LoginDialog(frame, hostComboBoxModel);
	}
	
	/**
	 * Hosts listed in the admin preference file, or an empty list when the file or its key is
	 * missing.
	 */
	private List<String> getSavedHostsByAdmin() {
		List<String> savedHosts = new LinkedList<String>();
		savedHosts = getSavedHostsInFile(SDAUtil.getAdminPrefsFile());
		return savedHosts;
	}
	
	/**
	 * Hosts listed in the current user's preference file, read the same way as the admin list.
	 */
	private List<String> getSavedHostsByUser() {
		List<String> savedHosts = new LinkedList<String>();
		savedHosts = getSavedHostsInFile(SDAUtil.getUserPrefsFile());
		return savedHosts;
	}

	/**
	 * Resolves the path to a file, loads it, and extracts the host list. Read errors show up only
	 * as an empty list.
	 */
	private List<String> getSavedHostsInFile(String filePath) {
		List<String> savedHosts = new LinkedList<String>();
		File propertiesFile = new File(filePath);
		Properties properties = this.getPropertiesFromFile(propertiesFile);
		
		savedHosts = getSavedHostsFromProperties(properties);
		return savedHosts;
	}

	/**
	 * Splits the property on the separator, so "a;b" gives ["a","b"]. The Arrays.asList result is
	 * fixed-size, so callers must not add to it or remove from it. A missing key yields an empty
	 * list.
	 */
	private List<String> getSavedHostsFromProperties(Properties properties) {
		List<String> savedHosts = new LinkedList<String>();
		String savedHostsString = properties.getProperty(SAVED_HOSTS_PROPERTY_KEY);
		if(null != savedHostsString){
			String[] hostsAsArray = savedHostsString.split(SAVED_HOSTS_SEPARATOR);
			savedHosts = Arrays.asList(hostsAsArray);
		}
		return savedHosts;
	}

	/**
	 * Any exception while opening or loading is swallowed. The caller therefore always gets a
	 * Properties object, which may be empty or only partly loaded.
	 */
	private Properties getPropertiesFromFile(File file) {
		Properties properties = new Properties();
		BufferedInputStream bis = null;
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);
			properties.load(bis);
		} catch(Exception e){
			//	A missing or unreadable file yields empty properties.
		} finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException ioe) {
				}
				fis = null;
			}
			if(bis != null){
				try {
					bis.close();
				} catch (IOException ioe) {
				}
				bis = null;
			}
		}
		return properties;
	}

	/**
	 * Fills in the dialog as a user would and clicks login programmatically, on a new thread so
	 * the caller does not wait. The class is matched by name, ignoring case, and the first match
	 * wins; if none matches, the current selection stays.
	 */
	public void login(final String className, final String userName, final String password) {
		new Thread(){
			@Override
			public void run() {
				for (int i=0; i<hostComboBoxModel.getSize(); i++){
					DiscoveredClass iClass = (DiscoveredClass) hostComboBoxModel.getElementAt(i);
					if(iClass.getClassName().equalsIgnoreCase(className)){
						hostComboBoxModel.setSelectedItem(iClass);
						break;
					}
				}
				loginDialog.usernameField.setText(userName);
				loginDialog.passwordField.setText(password);
				// doClick runs LoginButtonAction synchronously, so the updateProperties call below
				// sees the outcome of the login attempt.
				loginDialog.loginButton.doClick();
				updateProperties();
			}
		}.start();	
	}

	/**
	 * Restores the status bar to the logged-in class and user name. It does nothing when the
	 * network has no client module.
	 */
	public void hostBack() {
		IClientHandler clientHandler = mApp.getNetwork().getClientModule();
		if(null != clientHandler){
			ClassLoginStatusBarItem.setLoginText(clientHandler.getHostClassName(), clientHandler.getUserName());
		}
	}

	/**
	 * Resets the session locally without contacting the host; attempt2Logout calls it after the
	 * remote logout. The listener is removed before the reference is cleared, and the
	 * not-logged-in handler is installed before the status bar and the action label are refreshed.
	 */
	public void logout(){
		ApplWrapper.removeClientResponseChangedListener(this.loggedInClientModude);
		this.loggedInClientModude = null;
		
		// set the nspire to not logged in mode
		mApp.getNetwork().setEventProcessingClientHandler(notLoggedInClientModude);
		
		// update the status bar
		ClassLoginStatusBarItem.setLogoutText();
		updateProperties();
		// Manually found classes do not survive a session; only auto-discovered entries stay in
		// the list.
		this.cleanManualDiscoveredClasses();
	}
	
	/**
	 * Collects entries first and removes them afterwards, so indexes do not shift during the scan.
	 * Holding the model's lock stops the session runners, which lock the same object, from
	 * changing it mid-pass.
	 */
	private void cleanManualDiscoveredClasses() {
		List<DiscoveredClass> manualDiscoveredClasses = new LinkedList<DiscoveredClass>();
		synchronized (this.hostComboBoxModel) {
			for (int i=0; i<this.hostComboBoxModel.getSize(); i++){
				DiscoveredClass discoveredClass = (DiscoveredClass)this.hostComboBoxModel.getElementAt(i);
				if(!discoveredClass.wasAutoDiscovered()){
					manualDiscoveredClasses.add(discoveredClass);
				}
			}
			for (DiscoveredClass manualDiscoveredClass : manualDiscoveredClasses) {
				this.hostComboBoxModel.removeElement(manualDiscoveredClass);
			}
		}
	}

	/**
	 * Precondition: the network must have a client module, because its host class name is read
	 * directly to show in error style on the status bar.
	 */
	public void hostLost(){
		// update the status bar
		ClassLoginStatusBarItem.setErrorText(mApp.getNetwork().getClientModule().getHostClassName());
	}

	/**
	 * Any reported activity closes an open login dialog. dispose hides it, but the instance is
	 * kept and can be shown again.
	 */
	public void activity(){
		// make sure no login dialog is opened
		if (null != loginDialog) {
	        	loginDialog.dispose();
	        }
	}
	
	
	/**
	 * When logged in, this confirms and logs out; otherwise it resets the class list and shows the
	 * login dialog. The wait cursor and the action label are restored in finally, so any Throwable
	 * is only logged and never leaves the handler.
	 */
	public void actionPerformed(ActionEvent e) {
		 try{
	         mApp.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));   
			
			 IClientHandler cm = mApp.getNetwork().getClientModule();
			 if(null != cm && cm.isLoggedIn()){
				 this.attempt2Logout();
			 } else {
				 //	Clean manually discovered classes:
				this.cleanManualDiscoveredClasses();
				
				showLoginDialog(frame);
			 }
		 } catch(Throwable t){
	            log.log(Level.WARNING,"error login-logout user",t);
	     } finally {
	    	 mApp.getMainFrame().setCursor(Cursor.getDefaultCursor());
	    	 updateProperties ();
	     }
	}
	
	/**
	 * Returns false only when the user cancels the confirmation. It returns true both after OK and
	 * when nobody is logged in. The remote logout runs through CouldTakeAwhile, and the local
	 * cleanup in finally runs even if the host call throws.
	 */
	public boolean attempt2Logout() {
	boolean logout = true;
	IClientHandler cm = mApp.getNetwork().getClientModule();
	if(null != cm && cm.isLoggedIn()){
	String confirmLogoutTitle = mApp.getResourceManager().lookupMessage(
	    "dialog.logout.text");
	String confirmLogoutMessage = mApp.getResourceManager().lookupMessage(
	    "dialog.logout.desc");
	int answer = JOptionPane.showConfirmDialog(frame, confirmLogoutMessage,
	    confirmLogoutTitle, JOptionPane.OK_CANCEL_OPTION);
	if (answer == JOptionPane.OK_OPTION) {
		   final Network network = mApp.getNetwork();
		   Runnable logoutRunnable = new Runnable(){
			   public void run(){
				    try {
						log.log(Level.INFO, "Logging out...");
						
						// The node comes from the client module captured before the confirmation,
						// so the logout goes to the host this session was opened with.
						INodeID nodeID = cm.getHostConnected2();
						ClientShinyCommProxy cscp = network.getClientShinyCommProxyIfAvailable();
						cscp.logout(nodeID);
					} catch (Exception ex){
						log.log(Level.SEVERE, "Exception while logging out... : " + ex.getMessage());
					} finally {
						//	Clean:
						LoginLogoutAction.this.logout();
						// Quick polling is stopped on the same captured module, after the local
						// state has been reset.
						cm.stopQuickPoll();
					}
			   }
		   };
		   new CouldTakeAwhile(logoutRunnable).start();
	} else{
		logout = false;
	}
	}
	return logout;
	}

	/**
	 * A missing client module counts as logged out.
	 */
	private boolean isLoggedIn() {
		//	Check if the client-module is logged in yo the host:
		boolean isLoggedIn = false;
		IClientHandler cm = mApp.getNetwork().getClientModule();
		if(null != cm){
			isLoggedIn = cm.isLoggedIn(); 
		}
		return isLoggedIn;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.app.actions.controller.MasterBaseAbstractAction#updateProperties()
	 */
	@Override
	public void updateProperties() {
		// Re-reads the login state and applies the login or logout resources to this action, so
		// its text follows the session. It runs after every login, logout and action run.
		if (!isLoggedIn()) {
              setupProperties(mApp.getResourceManager(),
                  this, "action.login");
              log.fine("Setting action.login");
          } else {
              setupProperties(mApp.getResourceManager(),
                  this, "action.logout");
              log.fine("Setting action.logout");
          }
	}


	/**
	 * Shows the dialog only if the proxy reports local-host use, or if the machine's address
	 * differs from the loopback one; any exception in the check leads to the no-connection
	 * message. Each admin-listed host, then each user-saved host, is probed with findHost, and
	 * failures are ignored. Nothing here adds to the model directly, so entries appear only
	 * through session events.
	 */
	private void showLoginDialog(JFrame parentFrame) {
		String addressString = null;
		boolean showDialog = true;
		try {
			if(!ShinyCommProxy.getInstance().isUsingLocalHost()){
				InetAddress lh = InetAddress.getLocalHost();
				addressString = lh.getHostAddress();
				if(addressString.equalsIgnoreCase(InetAddress.getByName("localhost").getHostAddress())) {
					showDialog = false;
				}
			}
		} catch (Exception e) {
			//	Don't show the dialog:
			showDialog = false;
		}
		if(showDialog){
		    
		    //	Scan and detect admin listed hosts:
			List<String> savedHosts = this.getSavedHostsByAdmin();
			for (String host : savedHosts) {
				try{
					((ClientShinyCommProxy) ShinyCommProxy.getInstance()).findHost(host);
				} catch(Exception e){
					//	Host not be found...
				}
			}
		    
		    //	Load user's saved hosts into the combo-box:
		    savedHosts = this.getSavedHostsByUser();

			for (String host : savedHosts) {
			    try{
					((ClientShinyCommProxy) ShinyCommProxy.getInstance()).findHost(host);
				} catch(Exception e){
					//	Host not be found...
				}
			}
			loginDialog.setLocationRelativeTo(parentFrame);
			// Set before each showing so that Enter stays bound to login.
			loginDialog.getRootPane().setDefaultButton(loginDialog.loginButton);
			loginDialog.setVisible(true);
		} else {
			//	For no connection // KEY_NO_CONNECTION
			String msgTitle =  mApp.getResourceManager().lookupMessage( "dialog.loginDialog.error.noconn.ttl" );
			String msgText = mApp.getResourceManager().lookupMessage( "dialog.loginDialog.error.noconn.msg" );
			JOptionPane.showMessageDialog(parentFrame, msgText, msgTitle, JOptionPane.ERROR_MESSAGE);
			LOG.info(Application.getINSTANCE().getResourceManager().lookupMessage("dialog.loginDialog.error.noconn.logerr"));
		}
	}
	
	/**
	 * Runs the runner directly when already on the event thread; otherwise it queues it without
	 * waiting, so callers off that thread return before the model changes.
	 */
	private void runSwing(Runnable runner) throws InterruptedException,
			InvocationTargetException {
		if (SwingUtilities.isEventDispatchThread()) {
			runner.run();
		} else {
			SwingUtilities.invokeLater(runner);
		}
	}

	/**
	 * Shared by a login that fails with result -3 and by a manual find that returns no class name.
	 */
	private void showClassNotAvailableError() {
		String KEY_NO_CLASS =  "dialog.loginDialog.error.classns";
		String msgTtl = Application.getINSTANCE().getResourceManager().lookupMessage( KEY_NO_CLASS + ".ttl" ).trim();
		String msgMsg = Application.getINSTANCE().getResourceManager().lookupMessage( KEY_NO_CLASS + ".msg" ).trim();
		      JOptionPane.showMessageDialog(
		              loginDialog, 
		              msgMsg, 
		              msgTtl, 
		              JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Receives discovery events on whatever thread reports them and passes the model changes to
	 * runSwing, so they happen on the event thread.
	 */
	private class CommClassSessionListener implements ICommClassSessionListener{
		public void classSessionFound(String className, String classDisplayName, INodeID node) {
			try {
				runSwing(new AddClassSessionRunner(className, classDisplayName, node));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void classSessionLost(String className, String classDisplayName, INodeID node) {
			try {
				runSwing(new RemoveClassSessionRunner(className, classDisplayName, node));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Adds a discovered class unless DiscoveredClass.equals matches an entry already in the model,
	 * then selects the new entry.
	 */
	private class AddClassSessionRunner implements Runnable{
		private final String name;
		private final String displayName;
		private final INodeID nodeID;
		
		private AddClassSessionRunner(String className, String classDisplayName, INodeID nodeID) {
			this.name = className;
			this.displayName = classDisplayName;
			this.nodeID = nodeID;
		}

		public void run() {
			boolean foundExisting = false;
			DiscoveredClass tmpClassFound = new DiscoveredClass(nodeID, this.name, this.displayName);
			synchronized (LoginLogoutAction.this.hostComboBoxModel) {
				for (int i=0; i<LoginLogoutAction.this.hostComboBoxModel.getSize(); i++){
					DiscoveredClass iClass = (DiscoveredClass) LoginLogoutAction.this.hostComboBoxModel.getElementAt(i);
					if(tmpClassFound.equals(iClass)){
						foundExisting = true;
						break;
					}
				}
				if(!foundExisting){
					LoginLogoutAction.this.hostComboBoxModel.addElement(tmpClassFound);
					// Selecting the new entry fires contentsChanged, so the dialog's listener
					// enables the text fields.
					LoginLogoutAction.this.hostComboBoxModel.setSelectedItem(tmpClassFound);
				}
			}
		}
		
	}
	
	/**
	 * Removes only the first entry equal to the lost session, so at most one entry goes per event.
	 * The removal fires intervalRemoved, and the dialog then rechecks its fields.
	 */
	private class RemoveClassSessionRunner implements Runnable{
		private final String name;
		private final String displayName;
		private final INodeID nodeID;
		
		private RemoveClassSessionRunner(String className, String classDisplayName, INodeID nodeID) {
			this.name = className;
			this.displayName = classDisplayName;
			this.nodeID = nodeID;
		}

		public void run() {
			DiscoveredClass tmpClassRemoved = new DiscoveredClass(nodeID, this.name, this.displayName);;
			synchronized (LoginLogoutAction.this.hostComboBoxModel) {
				for (int i=0; i<LoginLogoutAction.this.hostComboBoxModel.getSize(); i++){
					DiscoveredClass iClass = (DiscoveredClass) LoginLogoutAction.this.hostComboBoxModel.getElementAt(i);
					if(tmpClassRemoved.equals(iClass)){
						LoginLogoutAction.this.hostComboBoxModel.removeElement(iClass);
						break;
					}
				}
			}
		}
		
	}
	
	/**
	 * Carries the login arguments into a background run and holds the result. The handle stays 0
	 * when login throws, and the exception is kept through setError for the caller.
	 */
	private class LoginRunnable extends MyRunnable{
		
		private final Network network;
		private final INodeID host;
		private final String className;
		private final String username;
		private final String password;
		private int handle;
		
		public LoginRunnable(Network network, INodeID host, String className, String username, String password) {
			this.network = network;
			this.host = host;
			this.className = className;
			// Only the copies sent to the host are trimmed; the dialog keeps its own values.
			this.username = username.trim();
			this.password = password.trim();
			
			//	Init fields:
			this.handle = 0;
		}
		public void run() {
			try {
				ClientShinyCommProxy cscp = this.network.getClientShinyCommProxyIfAvailable();
				this.handle = cscp.login(this.host, className, username, password);
			} catch (Exception e) {
				this.setError(e);
			}
		}
		public int getHandleValue() {
			return this.handle;
		}
		
	}
	/**
	 * Modal dialog for choosing a class and entering credentials. The text fields are enabled only
	 * while a class is selected, and the login button only while the class, username and password
	 * are all non-blank.
	 */
	private class LoginDialog extends JDialog {

		private static final long serialVersionUID = 1L;
		private static final int LOGIN_BUTTON_MIN_SIZE = 20;
		private static final int USERNAME_WIDTH = 350;

		/**
		 * Both Escape and the cancel button come here. Disposing hides the dialog, but
		 * LoginLogoutAction keeps the instance.
		 */
		private class CloseDialogAction extends MasterBaseAbstractAction {
			private static final long serialVersionUID = 1L;

			private LoginDialog lgdg;

			public CloseDialogAction(LoginDialog loginD, String Name) {
				super( Application.getINSTANCE().getResourceManager(), "dialog.loginDialog.action.cancel" );
				lgdg = loginD;
			}

			public void actionPerformed(ActionEvent e) {
				lgdg.dispose();
			}
		}

		/**
		 * Runs the login from the button press on the calling thread and, on success, sets up the
		 * session.
		 */
		class LoginButtonAction extends MasterBaseAbstractAction {
			private static final long serialVersionUID = 1L;

			private final LoginDialog loginDialog;

			private final JComboBox hostField;

			private final JTextField usernameField;

			private final JPasswordField passwordField;

			private final String KEY_CONN_LOST = "dialog.loginDialog.error.connlost";

			private final Vector<String> ERROR_MSG;

			public LoginButtonAction(LoginDialog parent, JComboBox hostField, JTextField usernameField, JPasswordField passwordField) {
				super( Application.getINSTANCE().getResourceManager(), "dialog.loginDialog.action.login" );
				Application app = Application.getINSTANCE();
				this.loginDialog = parent;
				this.hostField = hostField;
				this.usernameField = usernameField;
				this.passwordField = passwordField;

				// Filling error message box
				ERROR_MSG = new Vector<String>();
				this.ERROR_MSG.add( app.getResourceManager().lookupMessage( "dialog.loginDialog.error.wrong" ) );
				this.ERROR_MSG.add( app.getResourceManager().lookupMessage( "dialog.loginDialog.error." ) );
				this.ERROR_MSG.add( app.getResourceManager().lookupMessage( "dialog.loginDialog.error.noconn" ) );
			}

			/**
			 * Does nothing when no class is selected. A handle above zero is the only case treated
			 * as success.
			 */
			public void actionPerformed(ActionEvent e){
				DiscoveredClass hostSelection = (DiscoveredClass)(this.hostField.getSelectedItem());
				
				if(hostSelection != null){
					INodeID nodeID = hostSelection.getNodeID();
					String className = hostSelection.getClassName();
					String username = this.usernameField.getText();
					String password = new String(this.passwordField.getPassword());
					
					boolean loggedIn = false;
					int handle = 0;
					try {
						Network network = mApp.getNetwork();
						LoginRunnable loginRunnable = new LoginRunnable(network, nodeID, className, username, password);
						// The runnable's error and handle are read as soon as start() returns.
						new CouldTakeAwhile(loginRunnable).start();
						
						if (loginRunnable.errorOccurred()) {
							// Rethrowing sends the stored exception into the catch blocks below,
							// which choose the message by exception type and result code.
							throw loginRunnable.getError();
						}
						handle = loginRunnable.getHandleValue();
						if (handle > 0) {
							loggedIn = true;
						} 
						} catch (ClientLoginException e1) {
							// A result of -1 is handled as a full classroom, -3 as the class not
							// being available, and any other value as wrong credentials.
							int cause = e1.getResult();
							if(cause == -1){
							//For login session full 
								LOG.severe("Exception - Student is trying to reach a Classroom that is alredy full.");
								LOG.severe( e1.getMessage() );
								String KEY_SEATS_FULL =  "dialog.loginDialog.error.allststkn";
								String errMsg = Application.getINSTANCE().getResourceManager().lookupMessage( KEY_SEATS_FULL + ".msg" ).trim();
								String errTtl = Application.getINSTANCE().getResourceManager().lookupMessage( KEY_SEATS_FULL + ".ttl" ).trim();
								JOptionPane.showMessageDialog( loginDialog, errMsg, errTtl, JOptionPane.ERROR_MESSAGE );
							}else if (cause == -3){
								showClassNotAvailableError();
							}else{
								LOG.severe( "Exception - Wrong user name or password." );
								LOG.severe( e1.getMessage() );
								String KEY_CRED_TKN = "dialog.loginDialog.error.wrongcredentials";
								String errMsg = Application.getINSTANCE().getResourceManager().lookupMessage(KEY_CRED_TKN + ".msg").trim();
								String errTtl = Application.getINSTANCE().getResourceManager().lookupMessage(KEY_CRED_TKN + ".ttl").trim();
								JOptionPane.showMessageDialog(loginDialog, errMsg, errTtl, JOptionPane.ERROR_MESSAGE);
							}
						} catch (Exception e1) {
							LOG.severe( "Exception - Student is trying to reach a host that lost communication..." );
							LOG.severe( e1.getMessage() );
							e1.printStackTrace();
							
							String errMsg = Application.getINSTANCE().getResourceManager().lookupMessage( KEY_CONN_LOST + ".msg" ).trim();
							String errTtl = Application.getINSTANCE().getResourceManager().lookupMessage( KEY_CONN_LOST + ".ttl" ).trim();
							JOptionPane.showMessageDialog( 
									loginDialog, 
									errMsg, 
									errTtl,
									JOptionPane.ERROR_MESSAGE);
						}
						if (loggedIn) {
							// Built with the credentials as typed, the selected node and class,
							// and the handle returned by the host.
							loggedInClientModude = new LoggedInClientModule(username, password, nodeID, className, handle);

							//	Configure the incoming folder per student and per class:
							File incommingRoot = new File( PlatformManagement.getApplicationDocumentsFolder() );
							incommingRoot.mkdirs();
							if(null != className){
								File incommingRootPerRequirement = new File(incommingRoot, className);
								incommingRootPerRequirement.mkdirs();
							}
							loggedInClientModude.setIncommingRoot(incommingRoot);
							loggedInClientModude.setLoginLogoutHandler(LoginLogoutAction.this);
							// Registers the module with ApplWrapper and makes it the event
							// handler; logout() undoes both steps.
							ApplWrapper.addClientResponseChangedListener(loggedInClientModude);
							mApp.getNetwork().setEventProcessingClientHandler(loggedInClientModude);
							

							String ttl = Application.getINSTANCE().getResourceManager().lookupMessage( "dialog.login.loginok.ttl" ).trim();
							String text = Application.getINSTANCE().getResourceManager().lookupMessage( "dialog.login.loginok.msg" ).trim();

							JOptionPane.showMessageDialog(this.loginDialog, text, ttl, JOptionPane.INFORMATION_MESSAGE);

							// The dialog is hidden rather than disposed, and then the action label
							// and status bar are refreshed for the new session.
							loginDialog.setVisible(false);
							updateProperties();
							hostBack();
						}
				}
			}
		}

		/**
		 * Wraps findHost for CouldTakeAwhile. FindHostAction treats a null class name with no
		 * error as the class not being available.
		 */
		class FindHostRunnable extends MyRunnable {
			private final String hostAddrAndPort;
			private String classNameInHost;
			
			public FindHostRunnable(String hostAddrAndPort) {
				this.hostAddrAndPort = hostAddrAndPort;
			}
			
			public void run() {
				try{
					this.classNameInHost = ((ClientShinyCommProxy) ShinyCommProxy.getInstance()).findHost(this.hostAddrAndPort);
				} catch(Exception e){
					this.setError(e);
				}
			}

			public String getClassNameInHost() {
				return this.classNameInHost;
			}

			/**
			 * Converts every stored error to NodeNotResponsiveException, wrapping any other type,
			 * so FindHostAction's cast and its single catch cover all failures.
			 */
			@Override
			public Exception getError() {
				Exception error2Return = super.getError();
				if(null != error2Return && !(error2Return instanceof NodeNotResponsiveException)){
					error2Return = new NodeNotResponsiveException(error2Return);
				}
				return error2Return;
			}
			
		}
		/**
		 * Asks for a host location and probes it. On success it appends the location to the user
		 * preference file, so showLoginDialog probes it again next time.
		 */
		class FindHostAction extends AbstractAction {
			private static final long serialVersionUID = 1L;

			private LoginDialog loginDialog;

			public FindHostAction(LoginDialog loginDialog) {
				this.loginDialog = loginDialog;
				this.putValue("Name", "?");

			}

			public void actionPerformed(ActionEvent e) {
				Application app = Application.getINSTANCE();

				String location = JOptionPane.showInputDialog(this.loginDialog,
				    app.getResourceManager().lookupMessage("dialog.findHostDialog.message"),
				    app.getResourceManager().lookupMessage("dialog.findHostDialog.title"),
				    JOptionPane.QUESTION_MESSAGE);

				// A cancelled input dialog returns null, and nothing happens.
				if (location != null) {
					try{
						FindHostRunnable findHostRunnable = new FindHostRunnable(location);
						new CouldTakeAwhile(findHostRunnable).start();
						if(findHostRunnable.errorOccurred()){
							throw (NodeNotResponsiveException)findHostRunnable.getError();
						}
						String ClassName = findHostRunnable.getClassNameInHost();
						if(ClassName == null){
								showClassNotAvailableError();
						}else{
							//	Save to the user location:
							try{
			                	
								String userPrefFilePath = SDAUtil.getUserPrefsFile();
								File userPrefFile = new File(userPrefFilePath);
								//	Create parent directories if necessary:
								File userPrefFileParent = userPrefFile.getParentFile();
								userPrefFileParent.mkdirs();
								//	Create file if necessary:
								if(!userPrefFile.exists()){
									userPrefFile.createNewFile();
								}
								// Read-modify-write: existing keys are loaded and written back, so
								// only the host list changes. With "a;b" stored and "c" entered,
								// the value becomes "a;b;c". Duplicate hosts are not checked.
								Properties p = getPropertiesFromFile(userPrefFile);
								String savedHosts = p.getProperty(SAVED_HOSTS_PROPERTY_KEY);
								if(null == savedHosts){
									savedHosts = new String();
								}
								savedHosts += SAVED_HOSTS_SEPARATOR + location;
								p.setProperty(SAVED_HOSTS_PROPERTY_KEY, savedHosts);
								FileOutputStream  fos = null;
								try{
									fos = new FileOutputStream(userPrefFile);
									p.store(fos, "Last updated by Login - Logout Action...");
								} finally{
									if(null != fos){
										// The stream is closed in finally even if store fails, and
										// that failure is then logged by the outer catch.
										fos.close();
									}
								}
						} catch(Exception ex){
							MasterBaseAbstractAction.LOG.log(Level.SEVERE, "Exception while trying to save the host foun '" + location
									+ "' to user pref file : " + ex.getMessage());
						}
					}
					} 
					catch(NodeNotResponsiveException nnre){
						// Every find failure ends here, because getError wraps all errors as this
						// type.
						MasterBaseAbstractAction.LOG.severe("Student is trying to access a host that dis not available.");
			          	
						String KEY_NO_HOST =  "dialog.loginDialog.error.hostnf";
						String msgTtl = app.getResourceManager().lookupMessage( KEY_NO_HOST + ".ttl" ).trim();
						String msgMsg = app.getResourceManager().lookupMessage( KEY_NO_HOST + ".msg" ).trim();
						JOptionPane.showMessageDialog(
								this.loginDialog, 
								msgMsg, 
								msgTtl, 
								JOptionPane.ERROR_MESSAGE);
		          	}
				}

			}
		}

		private final JideComboBox hostComboBox;

		/**
		 * The username field's natural size, with its width forced to USERNAME_WIDTH. The combo
		 * box shares this object and the password field gets a copy, so all three line up.
		 */
		private final Dimension usernameDimension;

		private final JLabel hostLabel;

		private final JLabel passwordLabel;

		private final JLabel usernameLabel;

		private final JPanel buttonPanel;

		private final JComponent rootPane;

		private final JButton findHostButton;

		private final JButton loginButton;

		private final JButton cancelButton;

		private final JPasswordField passwordField;

		private final JTextField usernameField;

		private final Application app;

		
		/**
		 * The title passed to super is replaced at once by the resource title. The username
		 * listener refers to loginButton before the button exists, which works only because the
		 * listener fires later. updateTextFieldsState runs last, once every component exists.
		 */
		LoginDialog(JFrame parentFrame, MutableComboBoxModel hostComboBoxModel) {
	        super(parentFrame, "Marker");
	        	        
	        setModal(true);
	        this.setName("dlgSelectClassAndLogin");
	        
	        app = Application.getINSTANCE();
		
	       String dialogTitle = app.getResourceManager().lookupMessage( "dialog.loginDialog.title" );
		   super.setTitle(dialogTitle);
		   
		   
	        rootPane = (JComponent) getContentPane();
	    
        JPanel dPane=new JPanel();
        
        // Five columns (margin, labels, fields, find button, margin) and six rows (margin, host,
        // username, password, buttons, margin). The cc.xy(column,row) calls below follow this
        // grid, so the host is at row 2 and the buttons at row 5.
        FormLayout flayout=new FormLayout("center:5dlu, left:pref:grow, center:pref:grow, center:pref:grow, center:5dlu", "center:5dlu, center:30dlu:grow(0.8), center:30dlu:grow(0.8), center:30dlu:grow(0.8), center:30dlu:grow(0.8), center:5dlu");
        dPane.setLayout(flayout);
        CellConstraints cc= new CellConstraints();
        
        usernameField = new JTextField();
        usernameField.setName("fldUsername");
        usernameLabel = new JLabel(app.getResourceManager().lookupMessage( "dialog.loginDialog.username.label" ) ); 
        usernameLabel.setHorizontalAlignment( JLabel.RIGHT );
        usernameDimension = usernameField.getPreferredSize();
        
        usernameField.getDocument().addDocumentListener(new DocumentListener() {

				public void insertUpdate(DocumentEvent arg0) {
					loginButton.setEnabled(validateForm());
				}

				public void changedUpdate(DocumentEvent arg0) {
					loginButton.setEnabled(validateForm());
				}

				public void removeUpdate(DocumentEvent arg0) {
					loginButton.setEnabled(validateForm());
				}
			});
		// Only the width is overwritten; the field's natural height is kept.
		usernameDimension.width=USERNAME_WIDTH;
		usernameField.setPreferredSize(usernameDimension);
		
		usernameField.setEnabled(true);
		
		dPane.add(usernameLabel, cc.xy(2,3));
	    dPane.add(usernameField, cc.xy(3,3));

		hostComboBox = new JideComboBox(hostComboBoxModel); 
		hostComboBox.setName("comboClassName");
		// Any model change, including those from session events, enables or clears the fields
		// again.
		hostComboBox.getModel().addListDataListener(new ListDataListener(){
			public void intervalRemoved(ListDataEvent arg0) {
				updateTextFieldsState();
			}
			public void intervalAdded(ListDataEvent arg0) {
				updateTextFieldsState();
			}
			public void contentsChanged(ListDataEvent arg0) {
				updateTextFieldsState();
			}
		});
		hostComboBox.setPreferredSize(usernameDimension);

		hostLabel = new JLabel(app.getResourceManager().lookupMessage( "dialog.loginDialog.host.label" ) ); 
		hostLabel.setHorizontalAlignment( JLabel.LEFT );
		
		findHostButton = new JButton();
		findHostButton.setName("butnManuallyAddClass");
		findHostButton.setAction( new FindHostAction(this) );
		
	    dPane.add(hostComboBox, cc.xy(3,2));
	    dPane.add(findHostButton, cc.xy(4,2));
	    dPane.add(hostLabel, cc.xy(2,2));

	    passwordField = new JPasswordField();
		passwordField.setName("fldPassword");
		passwordField.setPreferredSize(new Dimension(usernameDimension));
		passwordField.getDocument().addDocumentListener(new DocumentListener() {
		public void insertUpdate(DocumentEvent arg0) {
			updateLoginButtonState();
		}

		public void changedUpdate(DocumentEvent arg0) {
			updateLoginButtonState();
		}

		public void removeUpdate(DocumentEvent arg0) {
			updateLoginButtonState();
		}
	});
		passwordLabel = new JLabel(app.getResourceManager().lookupMessage( "dialog.loginDialog.password.label" ) );
		passwordLabel.setHorizontalAlignment( JLabel.LEFT );
		
		passwordField.setEnabled(true);
		dPane.add(passwordLabel, cc.xy(2,4));
	    dPane.add(passwordField, cc.xy(3,4));

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

		
		loginButton = new JButton();
		loginButton.setName("butnOK");
		loginButton.setAction( new LoginButtonAction(this, hostComboBox, usernameField, passwordField) );
		loginButton.setMinimumSize( new Dimension(LOGIN_BUTTON_MIN_SIZE,LOGIN_BUTTON_MIN_SIZE) );
		loginButton.setEnabled(false);
	    buttonPanel.add(loginButton);
		
		cancelButton = new JButton();
		cancelButton.setName("butnCancel");
		cancelButton.setAction( 
				new CloseDialogAction(
						this, 
						app.getResourceManager().lookupMessage( "dialog.loginDialog.cancelbutton.caption" )
				) );
		cancelButton.setMinimumSize( new Dimension(LOGIN_BUTTON_MIN_SIZE,LOGIN_BUTTON_MIN_SIZE) );
		cancelButton.setEnabled(true);
		
		buttonPanel.add(cancelButton);
		
	    dPane.add(buttonPanel, cc.xy(3,5));

	    //	Escape closes the dialog through the cancel action:
	    this.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
	            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	            cancelButton.getAction().getValue( "Name" ) );
	        
	    // The cancel action's Name value is the key in both the input map and the action map, and
	    // that shared key is what binds Escape to it.
	    this.getRootPane().getActionMap().put(cancelButton.getAction().getValue( "Name" ), cancelButton.getAction());
	        
	    rootPane.add(dPane);
	    
        // Set again in showLoginDialog before each showing.
        getRootPane().setDefaultButton( loginButton );

	    pack();
		
	    
	    this.setLocationRelativeTo(parentFrame);
	    this.updateTextFieldsState();
	    
	    this.setResizable(false);
	}
	
		/**
		 * Each showing starts with an empty password, while the username and the selection are
		 * kept.
		 */
		@Override
		public void setVisible( boolean b ){
   	   if( b ){
             //reset password..
             this.passwordField.setText( "" );
       
   	   }

   	   super.setVisible(b);
        }
		
		private void updateLoginButtonState(){
			this.loginButton.setEnabled(this.validateForm());
		}
		
		/**
		 * With no selection, the fields are disabled and cleared, which in turn leaves the login
		 * button disabled.
		 */
		private void updateTextFieldsState(){
			boolean shouldEnable = false;
			Object item = this.hostComboBox.getSelectedItem();
			if(null != item){
				shouldEnable = true;
			}
			passwordField.setEnabled(shouldEnable);
			usernameField.setEnabled(shouldEnable);
			if(!shouldEnable){
				//	Clear fields:
				this.passwordField.setText("");
				this.usernameField.setText("");
			}
			this.updateLoginButtonState();
		}
		
		/**
		 * True only if a class is selected and both texts are non-blank after trimming. For
		 * example, a password of three spaces keeps the button disabled.
		 */
		private boolean validateForm(){
			boolean formFull = true;
			//	Host:
			formFull &= this.hostComboBox.getItemCount() != 0 && this.hostComboBox.getSelectedIndex() > -1;
			//	Username:
			formFull &= this.usernameField.getText().trim().length() > 0;
			//	Password:
			formFull &= new String(this.passwordField.getPassword()).trim().length() > 0;
			return formFull;
		}
	}

	/**
	 * INetwork interface availability listener:
	 *
	 */
	private class MyNspireNetworkInterfaceAvailabilityListener implements NspireNetworkInterfaceAvailabilityListener{
		/**
		 * Only a client-side proxy resets the handler to the not-logged-in module; other proxy
		 * types are ignored.
		 */
		public void nspireNetworkInterfaceAvailable(ICommProxy availableInstance) {
			if(availableInstance instanceof ClientShinyCommProxy){
				LoginLogoutAction.this.mApp.getNetwork().setEventProcessingClientHandler(LoginLogoutAction.this.notLoggedInClientModude);
			}
		}

		public void nspireNetworkInterfaceInitException(byte[] supportedNodesTypeCodes, Throwable cause) {

		}
		
	}

}
