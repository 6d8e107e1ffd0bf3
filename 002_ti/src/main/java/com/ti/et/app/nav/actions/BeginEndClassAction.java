/*
 * Drives one toolbar action that starts or ends a class, switching its label and mnemonic as class
 * sessions open and close. The constructor registers with ClassSession and ClassPicker, so open
 * and closed flip the shared state, while updated enables the action only when the roster holds
 * class periods. A click reads that state. When starting, it first checks that the transfer tool
 * is hidden and the network is up, then hands off to the class actions button.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.utils.ClassUtilities;
import com.ti.et.classws.utils.IClassUtilities;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class BeginEndClassAction extends NavigatorBaseAbstractAction implements ClassSession.Listener, ClassPicker.Listener {

    private static final long serialVersionUID = -3661060189519341287L;
    private static final int START_MNEMONIC = 0;
    private static final int STOP_MNEMONIC = 1;
    /**
     * Two key codes, indexed by START_MNEMONIC and STOP_MNEMONIC, read once at construction.
     */
    private int[] mnemonicValues;

    // button face constants!
    private static enum ActionState {
        START_CLASS,
        STOP_CLASS;
    }
    /**
     * This field is static, so the start/stop state is shared by every instance of this action. It
     * changes only through setActionStatus, which open and closed call; a click never changes it.
     */
    private static ActionState actionStatus = ActionState.START_CLASS;
    private IResourceManagement mResourceManager;

    public BeginEndClassAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);

        // This must be assigned before getMnemonicValues runs, because that method reads
        // mResourceManager.
        mResourceManager = resourceManagement;
        mnemonicValues = getMnemonicValues();
        putValue(Action.NAME, resourceManagement.lookupMessage("action.navigatorws.classroom.beginEndClass.beginClass.text"));
        putValue(Action.MNEMONIC_KEY, mnemonicValues[START_MNEMONIC]);

        
        ClassSession.addListener(this);
        ClassPicker.addListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {

        // load our friends
        NavigatorApplication navApp = (NavigatorApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP);

        // In the STOP_CLASS state the else branch ends the class. The label and mnemonic stay as
        // they are until the session's closed callback resets them.
        if (ActionState.START_CLASS == actionStatus) {

    		// If the transfer tool is open or the network is not available, show an error instead
    		IClassUtilities classUtilities = ClassUtilities.getInstance();
    		
    		if (TransferTool.getInstance().isVisible()) {
    			
				JOptionPane.showMessageDialog(
						navApp.getMainFrame(), 
    					mResourceManager.lookupMessage("dialog.class.started.error.transfer.tool"), 
    					mResourceManager.lookupMessage("dialog.error.text"), 
    					JOptionPane.ERROR_MESSAGE);

    			return;
    		}
    		    		
    		if (classUtilities.isNetworkAvailable()) {
                navApp.getGlobalToolBar().getClassActionsButton().classActionStart();
    		} else {
    			// The no-network key from the class utilities gets ".title" and ".text" appended
    			// to form the dialog's two message keys. These are looked up through the
    			// application's resource manager, not through mResourceManager.
    			String msgTitle = navApp.getResourceManager().lookupMessage(classUtilities.getNoNetworkAvailableResorceKey() + ".title");
    			String msgText = navApp.getResourceManager().lookupMessage(classUtilities.getNoNetworkAvailableResorceKey() + ".text");
    			
    			JOptionPane.showMessageDialog(navApp.getMainFrame(), msgText, msgTitle, JOptionPane.ERROR_MESSAGE);
    			
    			return;
			}
            
        } else {
            navApp.getGlobalToolBar().getClassActionsButton().classActionEnd();
        }

    }

    public void setActionStatus(ActionState aStatus) {
        actionStatus = aStatus;
    }

	public void open(ClassPeriod period) {
		setActionStatus(ActionState.STOP_CLASS);
        putValue(Action.NAME, mResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.endClass.text"));
        putValue(Action.MNEMONIC_KEY, mnemonicValues[STOP_MNEMONIC]);
	}

	public void close() {
		
	}

	public void closed() {
		setActionStatus(ActionState.START_CLASS);
        putValue(Action.NAME, mResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.beginClass.text"));
        putValue(Action.MNEMONIC_KEY, mnemonicValues[START_MNEMONIC]);
	}

	public void removeUserSession(UserSession us) {
		
	}

	public void addUserSession(UserSession us) {
		
	}
	
	public int[] getMnemonicValues() {
		int[] mnemonicKeys = new int[2];
		
		// Each mnemonic is the first character of its looked-up message; an empty message makes
		// charAt(0) throw StringIndexOutOfBoundsException.
		mnemonicKeys[START_MNEMONIC] = mResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.begin.mnemonic").charAt(0);
		mnemonicKeys[STOP_MNEMONIC] = mResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.end.mnemonic").charAt(0);
		
		return mnemonicKeys;
	}

	@Override
	public void updated() {
		HostModelManager hostModelManager = NavCompLocator.getInstance().getHostModelManager();
		Roster roster = hostModelManager.getRoster();
		List<ClassPeriod> classList = roster.getClassPeriods();
		// A null or empty class period list disables the action; one or more periods enable it.
		if((classList != null) && (classList.size() != 0))
		{
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}
	}

}
