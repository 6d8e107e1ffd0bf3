/*
 * Declares lookup of actions by string key and changes to their enabled state, given as a list of
 * keys, as parallel key and value arrays, or as a key-to-boolean table.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

import java.util.Hashtable;

public interface IActionManager
{
    MasterBaseAbstractAction getAction(String idtxtRes);
    
    /** * Add custom behavior to the actions **/
    void initActions();
    
    void disableActions(String[] actiontag);
    
    void enableActions(String[] actiontag);
    
    void updateActions(String[] actiontag, boolean[] value);
    
    void updateActions(Hashtable<String, Boolean> actionDict);
}
