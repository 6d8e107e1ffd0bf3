/*
 * Shows modal Swing message and prompt dialogs whose titles, button labels and parent component
 * come from abstract getters that a subclass fills in. Every display method first calls
 * setUIManagerLAF, which, on the first call under a look and feel, installs Left/Right arrow
 * bindings that move focus between buttons. That setup is skipped on Mac. The bindings are stored
 * in the shared UIManager defaults, so they apply to every option pane, not only to those opened
 * here. The button-choice prompts either return JOptionPane's own result or turn the clicked
 * button index into the result codes of IUserInfoAndPrompt.
 */
package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;

public abstract class UserInfoAndPrompt implements IUserInfoAndPrompt
{
    public static IUserInfoAndPrompt mInstance = null;
    /**
     * Set by setUIManagerLAF to a new option pane each time it installs the arrow-key bindings; it
     * stays null on Mac.
     */
    public static JOptionPane panel;

    /**
     * Titles for the dialog kinds; errors, warnings and information messages each use their own,
     * and all the choice prompts share getPromptTitle.
     */
    abstract public String getErrorTitle();
    abstract public String getWarningTitle();
    abstract public String getInfoTitle();
    abstract public String getPromptTitle();
    
    /**
     * Button labels; the option dialogs place them in array order, so the order also fixes the
     * index a dialog returns.
     */
    abstract public String getYesText();
    abstract public String getNoText();
    abstract public String getCancelText();
    abstract public String getYesToAllText();
    
    /**
     * Owner of every dialog here except the file format prompt, which always passes null.
     */
    abstract public Component getParent();

    @Override
    public void displayError( String message )
    {
        setUIManagerLAF();
        // DEFAULT_OPTION shows a single OK button; the result is dropped, so the caller cannot
        // tell whether the dialog was confirmed or closed.
        JOptionPane.showConfirmDialog(getParent(), message, getErrorTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void displayInfo( String message )
    {
        setUIManagerLAF();
        JOptionPane.showConfirmDialog(getParent(), message, getInfoTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public int displayOKCancelPrompt( String message )
    {
        setUIManagerLAF();
        // Returns JOptionPane.OK_OPTION or CANCEL_OPTION, or CLOSED_OPTION (-1) when the window is
        // closed without a button.
        return JOptionPane.showConfirmDialog(getParent(), message, getPromptTitle(), JOptionPane.OK_CANCEL_OPTION);
    }

    @Override
    public int displayYesNoPrompt( String message )
    {
        setUIManagerLAF();
        // The returned value is the clicked index (0 = Yes, 1 = No) or -1 when the window is
        // closed; passing options[1] as the initial value gives No the focus, so Enter answers No.
        Object[] options = {getYesText(), getNoText()};
        return JOptionPane.showOptionDialog(getParent(), message, getPromptTitle(), 
                JOptionPane.YES_NO_OPTION, 
                JOptionPane.INFORMATION_MESSAGE, 
                null, 
                options, 
                options[1]);
    }
    
    @Override
    public int displayYesNoCancelPrompt( String message )
    {
        setUIManagerLAF();
        // Indices are 0 = Yes, 1 = No, 2 = Cancel, or -1 on close; No is again the default button.
        Object[] options = {getYesText(), getNoText(), getCancelText()};
        return JOptionPane.showOptionDialog(getParent(), message, getPromptTitle(), 
                JOptionPane.YES_NO_CANCEL_OPTION, 
                JOptionPane.INFORMATION_MESSAGE, 
                null, 
                options, 
                options[1]);
    }

    @Override
    public int displayYesNoWarning( String message )
    {
        setUIManagerLAF();
        Object[] options = {getYesText(), getNoText()};
        
        if (UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap") == null)
        {
            setUIManagerLAF();
        }

        // Same Yes/No layout and No default as displayYesNoPrompt, but with the warning icon and
        // the warning title.
        return JOptionPane.showOptionDialog(getParent(), message, getWarningTitle(), 
                JOptionPane.YES_NO_OPTION, 
                JOptionPane.WARNING_MESSAGE, 
                null, 
                options, 
                options[1]);        
     }

    @Override
    public int displayYesYesToAllNoCancelPrompt( String message )
    {
        setUIManagerLAF();
        Object[] options = {getYesText(), getYesToAllText(), getNoText(), getCancelText()};
        // All four labels are shown because an explicit options array overrides the button set of
        // the option type; here Yes (index 0) is the default.
        int rc = JOptionPane.showOptionDialog(getParent(), message, getPromptTitle(), 
                JOptionPane.YES_NO_CANCEL_OPTION, 
                JOptionPane.INFORMATION_MESSAGE, 
                null, 
                options, 
                options[0]);
        // map the button index to the prompt result code
        if (rc == 0)
            rc = YES;
        else
        if (rc == 1)
            rc = YESTOALL;
        else
        if (rc == 2)
            rc = NO;
        else
            rc = CANCEL;
        // Closing the window returns -1, which reaches the final else, so a dismissed dialog
        // reports CANCEL; a click on the second button (index 1) reports YESTOALL.
        return rc;
    }
    
    @Override
    public int displayReplaceReplaceAllSkipCancelPrompt( String message )
    {
        setUIManagerLAF();
        // Labels come from the shared resource bundle, so their index order (Replace, Replace All,
        // Skip, Cancel) is what the mapping below relies on.
        Object[] options = {
             ResourceManagement.getRes().getString("ScreenCapture.Replace"),
             ResourceManagement.getRes().getString("ScreenCapture.ReplaceAll"),
             ResourceManagement.getRes().getString("ScreenCapture.Skip"),
             ResourceManagement.getRes().getString("ScreenCapture.Cancel")};
        
        // Skip (index 2) is the default, so pressing Enter skips the item.
        int rc = JOptionPane.showOptionDialog(getParent(), message, getPromptTitle(), 
                JOptionPane.YES_NO_CANCEL_OPTION, 
                JOptionPane.INFORMATION_MESSAGE, 
                null, 
                options, 
                options[2]);
        // map the button index to the prompt result code
        if (rc == 0)
            rc = REPLACE;
        else
        if (rc == 1)
            rc = REPLACEALL;
        else
        if (rc == 2)
            rc = SKIP;
        else
            rc = CANCEL;
        // As above, a closed window (-1) falls through to CANCEL.
        return rc;
    }

    /**
     * The list must hold at least one entry, since the first one is the preselected value. The
     * result is the chosen string, or null when the user cancels or closes the dialog.
     */
    public String displayFileFormatPrompt(String[] values)
    {
        setUIManagerLAF();
        Object[] possibleValues = values;
        Object selectedValue = JOptionPane.showInputDialog(null,
            ResourceManagement.getRes().getString("FormatOption.Label"),
            ResourceManagement.getRes().getString("FormatOption.Title"),
            JOptionPane.INFORMATION_MESSAGE, null,
            possibleValues, possibleValues[0]);

        return (String) selectedValue;         
    }

    /**
     * The presence of "OptionPane.actionMap" in the look-and-feel defaults marks the setup as
     * done, so it runs once per look and feel. A newly installed look and feel brings fresh
     * defaults without the key, and the next dialog installs the bindings again.
     */
    private void setUIManagerLAF()
    {
        if (UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap") == null)
        {
            if (!PlatformManagement.isMac())
            {
                //Set up moving between the 'buttons' using the arrow keys instead
                // of the tab key.
                UIManager.put("OptionPane.windowBindings",
                            new Object[]{"LEFT", "left", "RIGHT", "right"});
                ActionMap map = new ActionMapUIResource();
                map.put("left", new OptionPaneArrowAction(false));
                map.put("right", new OptionPaneArrowAction(true));
                UIManager.getLookAndFeelDefaults().put("OptionPane.actionMap", map);

                panel = new JOptionPane(UIManager.getLookAndFeelDefaults());
            }
        }
    }

        /**
         * Turns an arrow press into focus traversal by posting a synthetic Tab key press for
         * Right, or Shift+Tab for Left. The event goes to the option pane through the system event
         * queue, so it is handled after the current key event completes.
         */
        private static class OptionPaneArrowAction extends AbstractAction
        {

                private boolean myMoveRight;

                OptionPaneArrowAction(final boolean moveRight)
                {
                        myMoveRight = moveRight;
                }

                public void actionPerformed(final ActionEvent e)
                {
                        // The cast holds because this action is registered only through the
                        // OptionPane window bindings, whose events come from the option pane
                        // itself.
                        JOptionPane optionPane = (JOptionPane)e.getSource();
                        EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
                        eq.postEvent(new KeyEvent(optionPane, KeyEvent.KEY_PRESSED, e.getWhen(),
                                (myMoveRight ? 0 : KeyEvent.SHIFT_DOWN_MASK), KeyEvent.VK_TAB,
                                KeyEvent.CHAR_UNDEFINED));
                }
        }    
}
