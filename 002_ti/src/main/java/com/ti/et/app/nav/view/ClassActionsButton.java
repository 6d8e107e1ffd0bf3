package com.ti.et.app.nav.view;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.classws.utils.ClassUtilities;
import com.ti.et.classws.utils.IClassUtilities;
import com.ti.et.components.JSplitButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Special button used to control the class state.
 * The class state can be Idle, Started, Paused or None Selected and the button main function is based 
 * on the class state as follows:
 * 1- Idle: to start the class
 * 2- Started: to pause the class, or to end it when laptop mode is enabled
 * 3- Paused: to resume the class
 * The button extends from JSplitButton where an additional menu is added and depending on the current/previous
 * class state some of the menu options are available.
 *
 */
public class ClassActionsButton extends JSplitButton implements ChangeListener, ActionListener, ClassSession.Listener
{

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = 2471451859746347293L;

	/** Logger */
	private static final Logger LOG = Logger.getLogger("ClassActionsButton");
	
	/**
	 * Static, so the latest instance replaces them and all instances share the same menu items and
	 * state.
	 */
	private static JMenuItem classSelect = null;
	private static JMenuItem classStart = null;
	private static JMenuItem classEnd = null;
	private static JMenuItem classPause = null;
	private static JMenuItem classResume = null;
	/**
	 * Indexes into the popup menu's sub-elements; they match only the order the items are added in
	 * the constructor.
	 */
	private static final int CLASS_SELECT = 0;
	private static final int CLASS_START = 1;
	private static final int CLASS_PAUSE = 2;
	private static final int CLASS_RESUME = 3;
	private static final int CLASS_END = 4;
	
	/**
	 * Static; a second button replaces the toolbar used by every instance.
	 */
	private static GlobalToolBar parentToolBar = null;
	/**
	 * Application instance
	 */
	private NavigatorApplication mApp;
	
	/**
	 * There is always one resourceManagement to be shared.
	 */
	private static IResourceManagement resourceManagement = Application.getINSTANCE().
	getAppDelegateManager().getDelegate(Application.NAV_APP).
	getResourceManager();
	
	/**
	 * NONE_SELECTED disables the button; isClassIdle treats it like CLASS_IDLE.
	 */
	public enum ClassState {NONE_SELECTED,CLASS_IDLE,CLASS_STARTED,CLASS_PAUSED}
	/**
	 * Shared across instances; the constructor resets it to NONE_SELECTED.
	 */
	private static ClassState classStatus = ClassState.CLASS_IDLE;	
	
	/**
	 * @param app
	 * @param aParent
	 */
	public ClassActionsButton(IApplication app, GlobalToolBar aParent){
		// The button label doubles as its action key: the click handlers compare it with these
		// same message texts.
		super(app.getResourceManager().lookupMessage("class.actionsButton.startClass.text"));
		super.getButton().setName(app.getResourceManager().lookupMessage("class.actionsButton.name"));
		mApp = (NavigatorApplication) app;
		parentToolBar = aParent;
		
		classSelect = new JMenuItem(mApp.getResourceManager().lookupMessage("class.actionsButton.selectClass.text"));
		classStart = new JMenuItem(mApp.getResourceManager().lookupMessage("class.actionsButton.startClass.text"));
		classEnd = new JMenuItem(mApp.getResourceManager().lookupMessage("class.actionsButton.endClass.text"));
		classPause = new JMenuItem(mApp.getResourceManager().lookupMessage("class.actionsButton.pauseClass.text"));
		classResume = new JMenuItem(mApp.getResourceManager().lookupMessage("class.actionsButton.resumeClass.text"));
		
		classSelect.setName(mApp.getResourceManager().lookupMessage("class.actionsButton.selectClass.name"));
		classStart.setName(mApp.getResourceManager().lookupMessage("class.actionsButton.startClass.name"));
		classEnd.setName(mApp.getResourceManager().lookupMessage("class.actionsButton.endClass.name"));
		classPause.setName(mApp.getResourceManager().lookupMessage("class.actionsButton.pauseClass.name"));
		classResume.setName(mApp.getResourceManager().lookupMessage("class.actionsButton.resumeClass.name"));
		
	    // This order must match the CLASS_* index constants used to look items up.
	    getPopupMenu().add(classSelect);
		getPopupMenu().add(classStart);
	    getPopupMenu().add(classPause);
	    getPopupMenu().add(classResume);
		getPopupMenu().add(classEnd);
		
		// classSelect gets no listener here; choosing it falls into the no-action branch.
		getButton().addActionListener(this);
		classStart.addActionListener(this);
		classEnd.addActionListener(this);
		classPause.addActionListener(this);
		classResume.addActionListener(this);
		
		// A new button starts with no class chosen and only the select item showing.
		classStatus = ClassState.NONE_SELECTED;
		//at first time only select menu item is shown
		MenuElement[] menuItems = getPopupMenu().getSubElements(); 
		menuItems[CLASS_SELECT].getComponent().setVisible(true);
		menuItems[CLASS_START].getComponent().setVisible(false);
		menuItems[CLASS_PAUSE].getComponent().setVisible(false); 
		menuItems[CLASS_RESUME].getComponent().setVisible(false);  
		menuItems[CLASS_END].getComponent().setVisible(false);
		
		// Session open and closed events drive the started and idle states rather than the menu
		// actions.
		ClassSession.addListener(this);
	}
	
	/**
	 * Actions to do when the Class Start option is selected.
	 */
	public void classActionStart(){
		LOG.finer("Class selected to be started...");
		// The state moves to started only when the session listener's open fires, not here.
		parentToolBar.getClassPicker().startSelectedClassPeriod();
	}
	
	/**
	 * Actions to do when the Class End option is selected.
	 * Asks for confirmation when a quick poll or a transfer is active, then ends the selected class period.
	 */
	public void classActionEnd(){
		// An active quick poll takes priority: its warning is shown and the transfer check is
		// skipped.
		if(QuickPollManager.getInstance().isActiveQuickPoll())
		{
			if (mApp.getQuickPollController().showEndClassStopQuickPollWarningDialog()){
				parentToolBar.getClassPicker().endSelectedClassPeriod();
			}
		}
		else {			
			// Ends only if the user confirms, otherwise the class stays running.
			if (hasActiveTransfers()){
				if (showActiveTransferWarningDialog()){
					parentToolBar.getClassPicker().endSelectedClassPeriod();
				}				
			}else{
				LOG.finer("Class selected to be ended...");
				parentToolBar.getClassPicker().endSelectedClassPeriod();
			}
		}
	}
	
	/**
	 * Actions to do when Class Pause option is selected.
	 */
	public void classActionPause(){
		LOG.finer("Class selected to be paused...");
		// If the picker refuses the pause, the button and menu stay unchanged.
		if(!parentToolBar.getClassPicker().pauseSelectedClassPeriod())
			return;
		classStatus = ClassState.CLASS_PAUSED;
		setText(mApp.getResourceManager().lookupMessage("class.actionsButton.resumeClass.text"));
		MenuElement[] menuItems = getPopupMenu().getSubElements(); 
		menuItems[CLASS_SELECT].getComponent().setVisible(false);
		menuItems[CLASS_START].getComponent().setVisible(false);
		// The end item stays available while paused.
		menuItems[CLASS_END].getComponent().setVisible(true);
		
		// Pause and resume menu items are only offered when laptop mode is disabled
		if (!ProductConfig.isLaptopEnabled())
		{		
			// In laptop mode the pause and resume items are left as they were.
			menuItems[CLASS_PAUSE].getComponent().setVisible(false); 
			menuItems[CLASS_RESUME].getComponent().setVisible(true);   
		}	
	}
	
	/**
	 * Actions to do when Class Resume option is selected.
	 */
	public void classActionResume(){
		LOG.finer("Class selected to be resumed...");
		// A failed resume leaves the paused state and menus as they are.
		if(!parentToolBar.getClassPicker().resumeSelectedClassPeriod())
			return;	
		classStatus = ClassState.CLASS_STARTED;
		MenuElement[] menuItems = getPopupMenu().getSubElements(); 
		menuItems[CLASS_SELECT].getComponent().setVisible(false);
		menuItems[CLASS_START].getComponent().setVisible(false);
		menuItems[CLASS_END].getComponent().setVisible(true);
		
		// In laptop mode there is no pause and resume
		if (ProductConfig.isLaptopEnabled())
		{
			// Laptop mode offers only End, so the button is relabelled to end the class.
			setText(mApp.getResourceManager().lookupMessage("class.actionsButton.endClass.text"));
		}
		else
		{
			setText(mApp.getResourceManager().lookupMessage("class.actionsButton.pauseClass.text"));
			menuItems[CLASS_PAUSE].getComponent().setVisible(true); 
			menuItems[CLASS_RESUME].getComponent().setVisible(false);   
		}	
	}
	
	/**
	 * Switches the button to the Idle class state.
	 */
	public void changeToClassIdle(){
		// Unlike closed, this does not reset the button label.
		classStatus = ClassState.CLASS_IDLE; 
		setEnabled(true);
		
		MenuElement[] menuItems = getPopupMenu().getSubElements(); 
		menuItems[CLASS_SELECT].getComponent().setVisible(false);
		menuItems[CLASS_START].getComponent().setVisible(true);
		menuItems[CLASS_END].getComponent().setVisible(false);
		menuItems[CLASS_PAUSE].getComponent().setVisible(false);
		menuItems[CLASS_RESUME].getComponent().setVisible(false);
	}
	
	/**
	 * Switches the button to the None Selected class state.
	 */
	public void changeToNoneSelected(){
		classStatus = ClassState.NONE_SELECTED;
		// Disabled so neither the main button nor the menu can act until a class is picked.
		setEnabled(false);
		
		MenuElement[] menuItems = getPopupMenu().getSubElements(); 
		menuItems[CLASS_SELECT].getComponent().setVisible(true);
		menuItems[CLASS_START].getComponent().setVisible(false);
		menuItems[CLASS_END].getComponent().setVisible(false);
		menuItems[CLASS_PAUSE].getComponent().setVisible(false);
		menuItems[CLASS_RESUME].getComponent().setVisible(false);
	}
	
	/**
	 * Gets the current class status.
	 * @return
	 */
	public ClassState getClassState(){
		return classStatus;
	}
	
	
	/**
	 * Dispatches the same way as actionPerformed but skips the transfer tool and network checks
	 * before starting.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		String classActionText = getButton().getText();
		
		if (!e.getSource().equals(getButton())){
			if ((JMenuItem) e.getSource() == classStart){
				classActionStart();
			} else if ((JMenuItem) e.getSource() == classEnd){
				classActionEnd();
			} else if ((JMenuItem) e.getSource() == classPause){
				classActionPause();
			} else if ((JMenuItem) e.getSource() == classResume){
				classActionResume();
			} else {
				LOG.finer("This option doesn't have an action...");
			}
		} else {
			// Matched by label text, so the label must have been set from these same message keys.
			if (classActionText.equals(mApp.getResourceManager().lookupMessage("class.actionsButton.startClass.text"))){
				classActionStart();
			} else if (classActionText.equals(mApp.getResourceManager().lookupMessage("class.actionsButton.endClass.text"))){
				classActionEnd();
			} else if (classActionText.equals(mApp.getResourceManager().lookupMessage("class.actionsButton.pauseClass.text"))){
				classActionPause();
			} else if (classActionText.equals(mApp.getResourceManager().lookupMessage("class.actionsButton.resumeClass.text"))){
				classActionResume();
			} else {
				LOG.finer("This option doesn't have an action...");
			}
		}
	}

	/**
	 * Handle button clicked action.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		String classActionText = getButton().getText();
		IClassUtilities classUtilities = ClassUtilities.getInstance();
		
		// Menu items are matched by identity, the main button by its current label.
		if (!e.getSource().equals(getButton()))
		{
			if ((JMenuItem) e.getSource() == classStart)
			{
				// If the tranfer tool is open, a start class can never be initialized.
				if (TransferTool.getInstance().isVisible())
				{
					JOptionPane.showMessageDialog(
							mApp.getMainFrame(), 
							mApp.getResourceManager().lookupMessage(
									"dialog.class.started.error.transfer.tool"),
							mApp.getResourceManager().lookupMessage(
									"dialog.error.text"),
							JOptionPane.ERROR_MESSAGE);	
					return;
				}
				// Without a network, start is refused with an error built from the utility's
				// resource key plus ".title" and ".text".
				if (classUtilities.isNetworkAvailable())
				{
					classActionStart();
				}
				else
				{
					String msgTitle = mApp.getResourceManager().lookupMessage(classUtilities.getNoNetworkAvailableResorceKey()+".title");
					String msgText = mApp.getResourceManager().lookupMessage(classUtilities.getNoNetworkAvailableResorceKey()+".text");
					JOptionPane.showMessageDialog (mApp.getMainFrame(), msgText, msgTitle, JOptionPane.ERROR_MESSAGE); // show an alert and ask for network connection
				}			
			} 
			else if ((JMenuItem) e.getSource() == classEnd)
			{
				classActionEnd();

			} 
			else if ((JMenuItem) e.getSource() == classPause)
			{
				classActionPause();
			} 
			else if ((JMenuItem) e.getSource() == classResume)
			{
				classActionResume();
			} 
			else
			{
				LOG.finer("This option doesn't have an action...");
			}
		} 
		else
		{
			// The label reflects the state, so clicking the main button runs the action it
			// currently shows.
			if (classActionText.equals(mApp.getResourceManager().lookupMessage("class.actionsButton.startClass.text")))
			{
				// If the tranfer tool is open, a start class can never be initialized.
				if (TransferTool.getInstance().isVisible())
				{
					JOptionPane.showMessageDialog(
							mApp.getMainFrame(), 
							mApp.getResourceManager().lookupMessage(
									"dialog.class.started.error.transfer.tool"),
							mApp.getResourceManager().lookupMessage(
									"dialog.error.text"),
							JOptionPane.ERROR_MESSAGE);	
					return;
				}
				if(classUtilities.isNetworkAvailable())
				{
					classActionStart();
				} 
				else
				{
					String msgTitle = mApp.getResourceManager().lookupMessage(classUtilities.getNoNetworkAvailableResorceKey()+".title");;
					String msgText = mApp.getResourceManager().lookupMessage(classUtilities.getNoNetworkAvailableResorceKey()+".text");
					JOptionPane.showMessageDialog (mApp.getMainFrame(), msgText, msgTitle, JOptionPane.ERROR_MESSAGE); // show an alert and ask for network connection
				}
			} 
			else if (classActionText.equals(mApp.getResourceManager().lookupMessage("class.actionsButton.endClass.text")))
			{
				classActionEnd();
			} 
			else if (classActionText.equals(mApp.getResourceManager().lookupMessage("class.actionsButton.pauseClass.text")))
			{
				classActionPause();
			} 
			else if (classActionText.equals(mApp.getResourceManager().lookupMessage("class.actionsButton.resumeClass.text")))
			{
				classActionResume();
			} else
			{
				LOG.finer("This option doesn't have an action...");
			}
		}
	}
	
	/**
	 * Checks to see if there are any active transfers.
	 * 
	 * @return True if there is an active transfer
	 */
	private boolean hasActiveTransfers()
	{
		boolean hasActiveTransfers = false;
		ClassQueueHistoryModel cqhm = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
		Iterator<ClassQueueHistoryElement> iterator = cqhm.getQueueHistory().iterator();
		while (iterator.hasNext())
		{
			// Stops at the first match; an empty history means no active transfers.
			ClassQueueHistoryElement cqhe = iterator.next();
			
			// state 1 is an active entry; action 12 is not counted as a transfer
			if (cqhe.getState() == ClassQueueHistoryElement.STATE_ACTIVE
					&& cqhe.getAction() != ClassQueueHistoryElement.ACTION_QUICK_POLL)
			{
				hasActiveTransfers = true;
				break;
			}
		}
		return hasActiveTransfers;
	}	
	
	/**
	 * a warning dialog if there are any open transfers
	 */
	private boolean showActiveTransferWarningDialog() 
	{

		// The second option is the default and the cancel choice.
		Object[] options = {	resourceManagement.lookupMessage("class.navigatorws.dialog.stopSessionConfirmationDialog"+".remove"),
								resourceManagement.lookupMessage("class.navigatorws.dialog.stopSessionConfirmationDialog"+".cancel")};

		int n = JOptionPane.showOptionDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(),
				resourceManagement.lookupMessage("class.navigatorws.dialog.stopSessionConfirmation.text"), 
				resourceManagement.lookupMessage("class.navigatorws.dialog.stopSessionConfirmation.title"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);
		
		// closing the dialog counts as cancel
		if(n < 0 || options[n] == options[1]) 
			return false;
		
		return true;
	}
	
	/**
	 * Determines if the class is in the Idle state.
	 * @return true if the class state is Idle
	 */
	public boolean isClassIdle(){
		return ((classStatus == ClassState.CLASS_IDLE) || (classStatus == ClassState.NONE_SELECTED));
	}
	
	// -------------------------------------------------------------------------
	// ClassSession.Listener implementation
	// -------------------------------------------------------------------------
	@Override
	public void open(ClassPeriod period)
	{
		LOG.finer("Start Class CONFIRMED!");
		// The class picker confirmed the start; only now is the state set to started.
		classStatus = ClassState.CLASS_STARTED;
		
		// When working on a laptop the start should display only End
		if (ProductConfig.isLaptopEnabled())
		{
			setText(mApp.getResourceManager().lookupMessage("class.actionsButton.endClass.text"));
		}	
		else
		{		
			setText(mApp.getResourceManager().lookupMessage("class.actionsButton.pauseClass.text"));
		}	
		MenuElement[] menuItems = getPopupMenu().getSubElements();
		menuItems[CLASS_SELECT].getComponent().setVisible(false);
		menuItems[CLASS_START].getComponent().setVisible(false);
		menuItems[CLASS_END].getComponent().setVisible(true);
		
		// Pause and resume are offered only outside laptop mode.
		if (!ProductConfig.isLaptopEnabled())
		{
			menuItems[CLASS_PAUSE].getComponent().setVisible(true); 
			menuItems[CLASS_RESUME].getComponent().setVisible(false);
		}	
		}

	/**
	 * Nothing to do before a close; the state changes only once closed is reported.
	 */
	@Override
	public void close() 
	{}

	@Override
	public void closed()
	{
		LOG.finer("End Class CONFIRMED!");
		// Returns to idle with Start as the main action whatever state the class was in.
		classStatus = ClassState.CLASS_IDLE;
		setText(mApp.getResourceManager().lookupMessage("class.actionsButton.startClass.text"));
		MenuElement[] menuItems = getPopupMenu().getSubElements();
		menuItems[CLASS_SELECT].getComponent().setVisible(false);
		menuItems[CLASS_START].getComponent().setVisible(true);
		menuItems[CLASS_END].getComponent().setVisible(false);
		menuItems[CLASS_PAUSE].getComponent().setVisible(false);
		menuItems[CLASS_RESUME].getComponent().setVisible(false);
	}

	@Override
	public void removeUserSession(UserSession us) {}

	@Override
	public void addUserSession(UserSession us) {}
	

}
