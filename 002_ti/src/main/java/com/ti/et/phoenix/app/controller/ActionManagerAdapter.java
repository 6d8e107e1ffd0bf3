/*
 * Maps string keys to actions and changes their enabled state in batches on the Swing event
 * thread. enableActions and disableActions build an all-true or all-false array and pass it to
 * updateActions. Both updateActions overloads look up each key, record the action and its value in
 * one static pending map shared by every instance, and then ask the updater to queue a single
 * invokeLater task. While that task is still queued, the onQueue flag stops further tasks from
 * being queued, and values added meanwhile are applied by the queued task. Subclasses fill
 * actionsMap through the initActions and addActionsToVector hooks, which are empty here.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class ActionManagerAdapter implements IActionManager
{
    /**
     * Key-to-action registry that every lookup here reads. A key that was never put yields a null
     * action.
     */
    public HashMap<String, MasterBaseAbstractAction> actionsMap = new HashMap<String, MasterBaseAbstractAction>();
    
    private static final Logger LOG = Logger.getLogger(ActionManagerAdapter.class.getSimpleName());
    
    private static UpdateActionsEventDispatchThread updater = new UpdateActionsEventDispatchThread();
    
    /**
    
     * Collects pending enabled-state changes of actions and applies them
    
     * together on the Event Dispatch Thread.
    
     */
    
    private static class UpdateActionsEventDispatchThread
    
    {
        /**
         * True from the moment a task is queued until that task finishes, so that at most one
         * flush task is pending at a time.
         */
        private static boolean onQueue = false;
        
        /**
         * Static pending state shared by every manager instance, and used as the lock by both the
         * recording thread and the event thread.
         */
        private static HashMap<MasterBaseAbstractAction, Boolean> actionsMap = new HashMap<MasterBaseAbstractAction, Boolean>();
        
        public void updateAction(MasterBaseAbstractAction action, boolean value)
        
        {
            synchronized (actionsMap)
            {
                if (actionsMap.containsKey(action))
                {
                    actionsMap.remove(action);
                }
                
                // A later value for the same action replaces a pending earlier one. For example,
                // enable(A) followed by disable(A) before the flush leaves A disabled, set once.
                actionsMap.put(action, value);
            }
        }
        
        public void update()
        
        {
            // If a flush is already queued, nothing more is scheduled, because that flush reads
            // the map only when it runs and picks up entries added since.
            if (!onQueue)
            {
                onQueue = true;
                
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            synchronized (actionsMap)
                            {
                                for (MasterBaseAbstractAction action : actionsMap.keySet())
                                {
                                    // A null action, stored when a key was not registered, is
                                    // skipped here and dropped when the map is cleared.
                                    if (action != null)
                                    {
                                        action.setEnabled(actionsMap.get(action));
                                    }
                                }
                                
                                // Emptying the map after applying it makes the next batch start
                                // fresh. If setEnabled throws, this line is skipped and the
                                // remaining entries are applied again by the next flush.
                                actionsMap.clear();
                            }
                        }
                        catch (Exception e)
                        {
                            LOG.log(Level.SEVERE, "Unable to update actions", e);
                        }
                        finally
                        {
                            // Runs even after a failure, so that later update calls can still
                            // schedule a flush.
                            onQueue = false;
                        }
                    }
                });
            }
        }
    }
    
    @Override
    public void disableActions(String[] tagAction)
    {
        // An array of the same length guarantees that the length check in the array overload
        // passes.
        boolean[] tagStatus = new boolean[tagAction.length];
        Arrays.fill(tagStatus, false);
        updateActions(tagAction, tagStatus);
    }
    
    @Override
    public void enableActions(String[] tagAction)
    {
        boolean[] tagStatus = new boolean[tagAction.length];
        Arrays.fill(tagStatus, true);
        updateActions(tagAction, tagStatus);
    }
    
    public void updateActions(Hashtable<String, Boolean> actionDict)
    {
        for (String actionKey : actionDict.keySet())
        {
            // The iteration order of the Hashtable is unspecified, but it does not matter because
            // each action keeps only its last value.
            updater.updateAction(actionsMap.get(actionKey), actionDict.get(actionKey));
            
        }
        
        // Scheduled once, after all entries are recorded, so the whole table is applied in one
        // event-thread task.
        updater.update();
    }
    
    @Override
    public void updateActions(String[] tagActions, boolean[] value)
    {
        // With mismatched lengths, for example 3 keys and 2 values, nothing at all is recorded.
        if (tagActions.length != value.length)
        {
            LOG.log(Level.SEVERE, "updateActions: Array Length does not match");
            return;
        }
        
        for (int i = 0; i < tagActions.length; i++)
        {
            updater.updateAction(actionsMap.get(tagActions[i]), value[i]);
        }
        
        updater.update();
    }
    
    public MasterBaseAbstractAction getAction(String actiontag)
    {
        return actionsMap.get(actiontag);
    }
    
    /**
     * Hook that subclasses use to construct their actions. It is empty here, so subclasses can
     * call super safely.
     */
    @Override
    public void initActions()
    {
    }
    
    public void addActionsToVector()
    {
    }
    
    /**
     * Calls updateProperties on each named action, in array order.
     */
    public void updatePropertiesActions(String tagActions[])
    {
        for (int i = 0; i < tagActions.length; i++)
        {
            MasterBaseAbstractAction tempAction = actionsMap.get(tagActions[i]);
            tempAction.updateProperties();
        }
    }
    
}
