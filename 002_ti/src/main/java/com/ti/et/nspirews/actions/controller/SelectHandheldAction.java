/*
 * Wraps the select-handheld action from the PXConnect external API and forwards execution,
 * property values, enabled state and the status label to it. The inner action is fetched lazily,
 * and only after the API reports it was initialized; until then every forwarding method returns
 * null or false, or does nothing. On the first fetch a listener is attached that sends each change
 * of the inner action's enabled property to the application's action manager under
 * action.selectHandheldAction. init sends the current state once.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.nspirews.NspireApplication;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This class is for the action that selects a handheld; it delegates to the
 * PXConnect select-handheld action.
 */
public class SelectHandheldAction
    extends NspireAbstractAction
{
    private static final long serialVersionUID = 3351744285379198064L;

    /**
     * Cached once found. It stays null while the PXConnect API is uninitialized, and each accessor
     * tries again then.
     */
    private  com.ti.eps.pxconnect.ext.SelectHandheldAction innerAction = null;
    
    private PropertyChangeListener listener = null;

    /**
     * Creates and initializes the Action.
     * 
     * @param app
     *            The Application this Action is associated with.
     */
    public SelectHandheldAction(NspireApplication app, String resourceKey)
    {
        super(app, resourceKey);
        com.ti.eps.pxconnect.ext.SelectHandheldAction action = this.getInnerAction(); 
        if (action == null)
    	{
    		return;
    	}
        // Copies the inner action's state into the inherited enabled flag; isEnabled below still
        // reads the inner action directly.
        super.setEnabled(action.isEnabled());
        
    }
    
    
    public void init()
    {
    	this.informNewEnableState();
    }
    
    /**
     * The action is performed by the inner action.
     * 
     * @param e
     *            the ActionEvent passed on to the inner action
     */
    public void actionPerformed(ActionEvent e)
    {
    	com.ti.eps.pxconnect.ext.SelectHandheldAction action = this.getInnerAction(); 
        if (action == null)
    	{
    		return;
    	}
        action.actionPerformed(e);
    }
    
    /**
     * Every key, SMALL_ICON for getToolBarIcon included, is read from the inner action, so values
     * put on this action itself are not returned.
     */
    public Object getValue(String key) {
    	com.ti.eps.pxconnect.ext.SelectHandheldAction action = this.getInnerAction(); 
        if (action == null)
    	{
    		return null;
    	}
    	return action.getValue(key);
    }
    
    public ImageIcon getToolBarIcon() {
    	return (ImageIcon)this.getValue(Action.SMALL_ICON);	
    }
    
    public boolean isEnabled() {
    	com.ti.eps.pxconnect.ext.SelectHandheldAction action = this.getInnerAction(); 
        if (action == null)
    	{
    		return false;
    	}
    	return action.isEnabled();
    }  
    
    public JLabel getLabel() {
    	com.ti.eps.pxconnect.ext.SelectHandheldAction action = this.getInnerAction(); 
    	if (action == null)
    	{
    		return null;
    	}
    	return action.getSelectHandheldStatusLabel();
    }
    
    private void informNewEnableState() {
    	com.ti.eps.pxconnect.ext.SelectHandheldAction action = this.getInnerAction(); 
    	if (action == null)
    	{
    		return;
    	}
    	String actionKey[] = {"action.selectHandheldAction"};
    	boolean state[] = {action.isEnabled()};
    	mApp.getActionManager().updateActions(actionKey, state);	
    }
    
    /**
     * Synchronized so that concurrent callers cannot fetch the action or add the listener twice.
     * The null check on listener makes registration happen only once, even when the action was
     * found on an earlier call.
     */
    private synchronized com.ti.eps.pxconnect.ext.SelectHandheldAction getInnerAction() {
    	if (this.innerAction == null) {
        	if (PXConnectExternalAPI.getInstance().wasInitialized() == true)
        	{
        		this.innerAction = PXConnectExternalAPI.getInstance().getSelectHandheldAction();
        	}
    	}
    	
    	if (this.innerAction != null && this.listener == null) {
    		this.listener = new PropertyChangeListener() {
    			public void propertyChange(PropertyChangeEvent evt) {
    				if (evt.getPropertyName().equals("enabled") ) {
    					informNewEnableState();
    				}
    			}
    		};
    		this.innerAction.addPropertyChangeListener(this.listener);
    	}
    	return this.innerAction;
    }
}
