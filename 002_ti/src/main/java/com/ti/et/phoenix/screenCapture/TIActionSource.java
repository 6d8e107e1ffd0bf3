package com.ti.et.phoenix.screenCapture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * TIActionSource is the class providing capability to an object to be a
 * source of ActionEvent.
 * 
 * 
 */
public class TIActionSource {
    /**
     * Add an action listener to this action source.
     * 
     * @param listner
     *            an action listener to add
     */
    public void addActionListener(ActionListener listner)
    {
        m_actoinListner.add(listner);
    }

    /**
     * Remove an action listener from this action source.
     * 
     * @param listner
     *            an action listener to remove
     */
    public void removeActionListener(ActionListener listner)
    {
        m_actoinListner.remove(listner);
    }

    /**
     * Fire an action event to all listeners, stopping once a source key event is consumed.
     * @param event an action event to fire
     */
    public void fireActionPerformed(ActionEvent event)
    {
        Iterator i = m_actoinListner.iterator();
        Object src = event.getSource();
        // Delivery stops before the next listener once a KeyEvent source has been consumed. Any
        // other source reaches every listener.
        while (i.hasNext() && (!(src instanceof KeyEvent) || !((KeyEvent) src).isConsumed()))
        {
            Object temp = i.next();
            // The list is untyped, so non-listener entries are skipped.
            if (temp instanceof ActionListener)
            {
                ((ActionListener) temp).actionPerformed(event);
            }
        }
    }

    private ArrayList m_actoinListner = new ArrayList();
}
