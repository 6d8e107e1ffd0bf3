/*
 * Handles keys in a spinner's formatted text field, reaching the JSpinner by walking up from the
 * field through its NumberEditor. keyTyped consumes the key when the spinner's dialog belongs to a
 * ConfigPanel and NspireModalManager.consumeAction() returns true. keyPressed commits the typed
 * value on Enter and calls the parent dialog's default callback, and on Escape calls its escape
 * callback. For other keys with a defined character, it calls doCallback on the PhxPanel that
 * contains the spinner.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.nspirews.view.NspireModalManager;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

class SpinnerKeyListener
    extends KeyAdapter    
{
    private static final Logger LOG = Logger.getLogger("PhxPanel");
    
    @Override
    public void keyTyped(KeyEvent evt)
    {
        JSpinner sp = null;
        if( evt.getSource() instanceof JFormattedTextField )
        {
            // The casts require the field's parent to be a NumberEditor inside a JSpinner, and
            // PhxPanel.getParentDialog must find a dialog for the spinner.
            sp = (JSpinner)((JSpinner.NumberEditor)((JFormattedTextField)evt.getSource()).getParent()).getParent();
            //Gets rid of key strokes queued up by modal dialog
            if( PhxPanel.getParentDialog(sp).getParentComponent() instanceof ConfigPanel && NspireModalManager.consumeAction() )
            {
                evt.consume();
                return;
            }
        }
    }
    
    @Override
    public void keyPressed(KeyEvent evt)
    {
        char ch = evt.getKeyChar();
        JSpinner sp = null;
        if( evt.getSource() instanceof JFormattedTextField )
            sp = (JSpinner)((JSpinner.NumberEditor)((JFormattedTextField)evt.getSource()).getParent()).getParent();
        // The Enter key char '\n' equals VK_ENTER (10), and the Escape char equals VK_ESCAPE (27),
        // so the key char can be compared with these key-code constants directly.
        if (ch == KeyEvent.VK_ENTER)
        {
            LOG.finer("ENTER key pressed in spinner");
            if( sp != null )
            {
                try
                {
                    // On a ParseException the model keeps its previous value, yet the default
                    // callback still runs.
                    sp.commitEdit();
                } catch( ParseException pe )
                {
                    LOG.finer("ParseException");
                }
                PhxUI pd = PhxPanel.getParentDialog(sp);
                pd.doDefaultCallback(sp,85003);
            }
        } else if (ch == KeyEvent.VK_ESCAPE)
        {
            LOG.finer("ESCAPE key pressed in spinner");
            if( sp != null )
            {
                PhxUI pd = PhxPanel.getParentDialog(sp);    
                pd.doEscapeCallback(sp,85003);
            }
        } else if (ch != KeyEvent.CHAR_UNDEFINED)
        {
            LOG.finer("Key pressed:"+ch);
            if( sp != null )
            {
                LOG.finer("Key pressed...doing callback");
                ((PhxPanel)sp.getParent()).doCallback(sp,85005);
            }
        }
    }  
}
