/*
 * Turns a toggle menu item's click into an AllowDocumentAccessState event. It broadcasts that
 * event to the quick poll options listeners through the quick poll controller of the application
 * given at construction.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIToggleButtonMenuItem;
import com.ti.et.app.actions.view.ToggleAbstractAction;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.quickpoll.AllowDocumentAccessState;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class AllowDocumentAccessAction extends MasterBaseAbstractAction implements ToggleAbstractAction {

    private static final long serialVersionUID = 1L;
    private NavigatorApplication mApp;

    public AllowDocumentAccessAction(IResourceManagement resourceMgr, String key, NavigatorApplication App) {
        super(resourceMgr, key);
        setEnabled(true);
        mApp = App;
    }

    public void actionPerformed(ActionEvent ae) {
        // The event source is cast to JTIToggleButtonMenuItem, so this handler must be bound only
        // to such an item; any other source throws ClassCastException.
        JTIToggleButtonMenuItem source = (JTIToggleButtonMenuItem) ae.getSource();
        boolean state = source.getState();
        AllowDocumentAccessState docAccessEvent = new AllowDocumentAccessState(state);
        
        //fire the event.
        mApp.getQuickPollController().getQuickPollOptionsListenerIterator().fireAllowDocumentAccessState(docAccessEvent);
    }

	public void setToggleState(boolean state) {
		
	}

	public boolean getToggleState() {
		return false;
	}
}
