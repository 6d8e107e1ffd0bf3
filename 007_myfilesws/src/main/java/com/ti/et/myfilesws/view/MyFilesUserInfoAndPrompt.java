/*
 * Shows errors, information, confirmations and a format chooser as JOptionPane dialogs, with
 * titles and button labels looked up by resource key. Each dialog parents to the main frame when
 * that frame is active, otherwise to the active window. The display methods first call
 * setUIManagerLAF. On non-Mac platforms it installs, once, left and right arrow bindings on option
 * panes, and these move focus between the buttons by posting Tab and Shift+Tab. configure swaps
 * the same three collaborators that the constructor sets.
 */
package com.ti.et.myfilesws.view;

import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;

public class MyFilesUserInfoAndPrompt implements IUserInfoAndPrompt {
	private JFrame mFrame = null;
	private IResourceManagement resMgmt;
    private IPlatformManagement platMgmt;
	public JOptionPane panel;

	public MyFilesUserInfoAndPrompt(JFrame frame,
			IResourceManagement resMgmt, IPlatformManagement platMgmt) {
		mFrame = frame;
		this.resMgmt = resMgmt;
		this.platMgmt = platMgmt;
	}

	public void configure(JFrame frame,
			IResourceManagement resMgmt, IPlatformManagement platMgmt) {
		mFrame = frame;
		this.resMgmt = resMgmt;
		this.platMgmt = platMgmt;
	}

	public JFrame getMainFrame() {
		return mFrame;
	}

	/**
	 * With no active frame, the active window may be null when the application lacks focus, and
	 * JOptionPane then falls back to its shared default frame.
	 */
	public Component getParent() {
		if (mFrame != null && mFrame.isActive())
			return mFrame;
		else
			return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	public String getErrorTitle() {
		return resMgmt.lookupMessage("Error.Title");
	}

	public String getInfoTitle() {
		return resMgmt.lookupMessage("Information.Title");
	}

	public String getWarningTitle() {
		return resMgmt.lookupMessage("Warning.Title");
	}

	public String getPromptTitle() {
		return resMgmt.lookupMessage("Prompt.Title");
	}

	public String getCancelText() {
		return resMgmt.lookupMessage("Prompt.Cancel");
	}

	public String getNoText() {
		return resMgmt.lookupMessage("Prompt.No");
	}

	public String getYesText() {
		return resMgmt.lookupMessage("Prompt.Yes");
	}

	public String getYesToAllText() {
		return resMgmt.lookupMessage("Prompt.YesToAll");
	}

	public void displayError(String message) {
		setUIManagerLAF();
		// DEFAULT_OPTION gives a single OK button, and the returned choice is ignored.
		JOptionPane.showConfirmDialog(getParent(), message, getErrorTitle(),
				JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}

	public void displayInfo(String message) {
		setUIManagerLAF();
		JOptionPane.showConfirmDialog(getParent(), message, getInfoTitle(),
				JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

	public int displayOKCancelPrompt(String message) {
		setUIManagerLAF();
		// Returns JOptionPane.OK_OPTION, CANCEL_OPTION or CLOSED_OPTION (-1) when the dialog is
		// closed.
		return JOptionPane.showConfirmDialog(getParent(), message,
				getPromptTitle(), JOptionPane.OK_CANCEL_OPTION);
	}

	public int displayYesNoPrompt(String message) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getNoText() };
		// With custom options the result is the button index: 0 for Yes, 1 for No, -1 when closed.
		// No is the initially focused default.
		return JOptionPane.showOptionDialog(getParent(), message,
				getPromptTitle(), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
	}

	public int displayYesNoCancelPrompt(String message) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getNoText(), getCancelText() };
		// Returns 0 for Yes, 1 for No, 2 for Cancel and -1 when closed, with No as the default.
		return JOptionPane.showOptionDialog(getParent(), message,
				getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
	}

	public int displayYesNoWarning(String message) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getNoText() };
		if(UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap") == null)
		{
			setUIManagerLAF();
		}
		return JOptionPane.showOptionDialog(getParent(), message,
				getWarningTitle(), JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[1]);
	}

	public int displayYesYesToAllNoCancelPrompt(String message) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getYesToAllText(), getNoText(), getCancelText() };
		// The result is a raw option index: 0 Yes, 1 Yes to All, 2 No, 3 Cancel, -1 closed. The
		// comparisons below use JOptionPane constants whose values are 0, 1 and 2.
		int rc = JOptionPane.showOptionDialog(getParent(), message,
				getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				// map the chosen option index to the caller's result codes
				if(rc == JOptionPane.YES_OPTION)
                    rc = 1;
				else
                	 if(rc == JOptionPane.CANCEL_OPTION)
                          rc = 0;
                	 else
                	      if(rc == JOptionPane.NO_OPTION)
                	           rc = 2;
                	      else
                	           rc = 3;
		// Traced through the mapping: Yes gives 1, Yes to All (index 1 = NO_OPTION) gives 2, No
		// (index 2 = CANCEL_OPTION) gives 0, and Cancel or closing gives 3.
		return rc;
	}

	//Not implemented.
	public int displayReplaceReplaceAllSkipCancelPrompt(String message) {
		return 0;
	}

	public String displayFileFormatPrompt(String[] values ){
		setUIManagerLAF();
		Object[] possibleValues = values;
		// The parent is null here, so the chooser centers on the default frame. values must be
		// non-null and non-empty because element 0 is the initial selection. Cancelling returns
		// null.
		Object selectedValue = JOptionPane.showInputDialog(null,
				resMgmt.lookupMessage("FormatOption.Label"), resMgmt.lookupMessage("FormatOption.Title"),
				JOptionPane.INFORMATION_MESSAGE,  null,
				possibleValues, possibleValues[0]);
		return (String)selectedValue;
	}

	//Workaround to enable the left and right key for moving from one option to other.
	private void setUIManagerLAF()
	 {
		// Installs only while the look-and-feel defaults have no option-pane action map and not on
		// Mac OS X, so later calls do nothing.
		if(UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap") == null
				&& platMgmt.isMacOSX() != true)
		{
			// Binds LEFT and RIGHT keystrokes to the action keys "left" and "right", which resolve
			// through the action map built below.
			UIManager.put("OptionPane.windowBindings", new Object[] {
					"LEFT", "left",
					"RIGHT", "right"});
			ActionMap map = new ActionMapUIResource();
			map.put("left", new OptionPaneArrowAction(false));
			map.put("right", new OptionPaneArrowAction(true));
			UIManager.getLookAndFeelDefaults().put("OptionPane.actionMap", map);
			panel = new JOptionPane(UIManager.getLookAndFeelDefaults());
		}
	 }

	/**
	 * Turns an arrow key on an option pane into a focus-traversal key press.
	 */
	private static class OptionPaneArrowAction extends AbstractAction
	 {
		private static final long serialVersionUID = 1L;
		private boolean myMoveRight;

		OptionPaneArrowAction(boolean moveRight) {
			myMoveRight = moveRight;
		}

		public void actionPerformed(ActionEvent e)
		 {
			JOptionPane optionPane = (JOptionPane) e.getSource();
			EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
			// Right posts a plain Tab and left posts Shift+Tab, so focus moves forward or back
			// among the dialog's buttons. The event goes onto the system queue and is handled
			// after this action returns.
			eq.postEvent(new KeyEvent(optionPane, KeyEvent.KEY_PRESSED,
						e.getWhen(), myMoveRight ?
						0 : KeyEvent.SHIFT_DOWN_MASK,
						KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED, 0));
		}
	 }
}
