package com.ti.et.document.actions.controller.tools;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

public class InstallOSAction extends MasterBaseAbstractAction
{
	private static final long serialVersionUID = 3351744285379198064L;

	/**
	 * The inner action is fetched lazily because the external API may not be initialized when this
	 * action is built.
	 */
	private Action innerAction = null;

	/**
	 * This listener listens to changes in the innerAction's enabled state.
	 * If this state changes we need to inform and enable or disable this
	 * action
	 */
	private PropertyChangeListener listener = null;
	
	private Application mApp;

	/**
     * Constructor
     *
     * @param app
     *            The main application object
     */
    public InstallOSAction(Application app, String iResourceKey)
    {
        super(app.getResourceManager(), iResourceKey);
        mApp = app;
		Action action = getInnerAction();
		// If the external API is not ready yet, the enabled state is left as it is; isEnabled
		// still reports false.
		if (action == null)
			return;

		setEnabled(action.isEnabled());
    }
    
    /**
	 * Initializes the component for use
	 */
	public void init()
	{
		informNewEnableState();
	}
	
	/**
	 * Forwards the event to the inner action, if there is one
	 */
	public void actionPerformed(ActionEvent e)
	{
		Action action = getInnerAction();
		if(action != null)
		{
			action.actionPerformed(e);
		}
	}
	
	/**
	 *
	 * Overrides the default implementation to return false if there is no
	 * action handler
	 *
	 * @see javax.swing.Action#isEnabled()
	 */
	@Override
	public boolean isEnabled()
	{
		// With no inner action this always reports disabled, whatever setEnabled was given.
		boolean isEnabled = false;

		Action action = getInnerAction();
		if (null != action)
		{
			isEnabled = action.isEnabled();
		}

		return isEnabled;
	}
	
	/**
	 * Passes the inner action's enabled state to the action manager
	 */
	private void informNewEnableState()
	{
		Action action = getInnerAction();
		if (action == null)
			return;

		// The action manager is updated under the fixed key "action.installOS", so that key must
		// match its registration.
		String[] actionKey =
		{ "action.installOS" };
		boolean[] state =
		{ action.isEnabled() };
		mApp.getActionManager().updateActions(actionKey, state);
	}
	
	/**
	 * This is synchronized so that two callers cannot both fetch the inner action or attach two
	 * listeners.
	 */
	private synchronized Action getInnerAction()
	{
		if (innerAction == null && PXConnectExternalAPI.getInstance().wasInitialized())
		{
			innerAction = PXConnectExternalAPI.getInstance().getInstallOSAction();
		}
		
		// The listener is attached only once, on the first call that finds an inner action.
		if (innerAction != null && listener == null)
		{
			listener = new PropertyChangeListener() 
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					// Only "enabled" changes are forwarded; other property changes are ignored.
					if (evt.getPropertyName().equals("enabled"))
						informNewEnableState();
				}
			};
			
			innerAction.addPropertyChangeListener(listener);
		}
		
		return innerAction;
	}
}
