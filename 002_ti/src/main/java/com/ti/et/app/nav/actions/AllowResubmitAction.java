/*
 * Turns a toggle menu item's click into an AllowResubmitState event. It broadcasts that event to
 * the quick poll options listeners through the quick poll controller of the application given at
 * construction.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIToggleButtonMenuItem;
import com.ti.et.app.actions.view.ToggleAbstractAction;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.quickpoll.AllowResubmitState;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class AllowResubmitAction extends MasterBaseAbstractAction implements ToggleAbstractAction {

    private static final long serialVersionUID = 1L;
    private NavigatorApplication mApp;

    public AllowResubmitAction(IResourceManagement resourceMgr, String key, NavigatorApplication App) {
        super(resourceMgr, key);
        setEnabled(true);
        mApp = App;
    }

    public void actionPerformed(ActionEvent ae) {
        JTIToggleButtonMenuItem source = (JTIToggleButtonMenuItem) ae.getSource();
        // The item's state, read at event time, becomes the event value: a checked item fires true
        // and an unchecked one fires false.
        boolean state = source.getState();
        AllowResubmitState resubmitEvent = new AllowResubmitState(state);
        
        //fire the event.
        mApp.getQuickPollController().getQuickPollOptionsListenerIterator().fireAllowResubmitState(resubmitEvent);
    }

	public void setToggleState(boolean state) {
		
	}

	public boolean getToggleState() {
		return false;
	}
}
