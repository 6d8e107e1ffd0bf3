/*
 * Keeps a list of listeners and delivers an ActionEvent to each of them in the order they were
 * added.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

public class TIActionSource 
{
	    public void addActionListener(ActionListener listener)
	    {
	           actionListeners.add(listener);
	    }
	    public void removeActionListener(ActionListener listener)
	    {
	           actionListeners.remove(listener);
	    }
	    public void fireActionPerformed(ActionEvent event)
	    {
	        Iterator listenerIterator = actionListeners.iterator();
            Object actionSource = event.getSource();
            while(listenerIterator.hasNext())
	        {
            	// When the event's source is a KeyEvent, its consumed flag is checked before each
            	// listener, so a listener that consumes the key stops delivery to the ones after
            	// it.
            	if(actionSource instanceof KeyEvent)
            	{
            		if(((KeyEvent)actionSource).isConsumed())
            			break;
            	}
	               Object nextListener = listenerIterator.next();
	               // The list is untyped, so entries that are not ActionListeners are skipped.
	               if(nextListener instanceof ActionListener)
	               {
	                  ((ActionListener)nextListener).actionPerformed(event);
	               }
	        }
	}
	    
	private ArrayList actionListeners = new ArrayList();
}
