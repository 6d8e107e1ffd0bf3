package com.ti.et.phoenix.gui;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This class neutralizes behavior in Swing's JTextArea.  The code assumes that,
 * by default, the Tab key should cause focus to move to the next user-interface component, and that
 * Shift-Tab should cause the focus to move to the control which appears earlier in the layout.
 * 
 * Neutralize this class once you don't want Tab to work that way anymore.
 */
class TabTransfersFocus extends KeyAdapter
{
    private Component comp;

    public TabTransfersFocus (Component component)
    {
        this.comp = component;
        // The listener registers itself here; neutralize undoes this.
        comp.addKeyListener(this);
    }
    
    public void neutralize ()
    {
        comp.removeKeyListener (this);
    }
    
    @Override
    public void keyPressed (KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_TAB)
        {
            // Any modifier, not only Shift, sends focus backward.
            if (e.getModifiers() > 0)
                comp.transferFocusBackward();
            else
                comp.transferFocus();
            // Consuming the event keeps the component from also acting on Tab, such as inserting a
            // tab character.
            e.consume();
        }
    }
}
