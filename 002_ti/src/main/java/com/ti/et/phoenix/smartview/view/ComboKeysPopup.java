package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.gui.PhxDialog;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This is the handler class, it handles the event which comes from the popup
 * menu and converts to key event to operate on emulator panel.
 */

public class ComboKeysPopup {
	/**
	 * Storing combo keys to be displayed in the nspire keypad, the in-built
	 * key is corresponding to key code of all combo key.
	 */
	public HashMap<String, Integer> comboKeyMap = new HashMap<String, Integer>();
	public String[] menuItemStr = null;
	/**
	 * Creating popup menu.
	 */
	private JPopupMenu mComboKeyPopup = null;

	private NspireApplication mApp;
	private NspireFocusManager mFocusManager;
	private NspireEmulatorDevice mEmulatorDevice;


	/**
	 * initializing class members.
	 * 
	 * @param app
	 *            : refer to NspireApplication.
	 */
	public ComboKeysPopup(NspireApplication app)
	{
		mApp = app;
		mEmulatorDevice = mApp.getEmulatorDevice();

		mFocusManager = (NspireFocusManager) mApp.getFocusManager();
		mComboKeyPopup = new JPopupMenu();
	}

	public void manageComboKeys(int eventClassType) {

		// The array is rebuilt for eventClassType, but the popup is always built with 709, so each
		// listener passes 709 to comboKeyActionEvent whichever menu was asked for.
		menuItemStr = getComboKeyMenuString(eventClassType);
		comboKeyPopupNormalView(709, menuItemStr);
	}
	/**
	 * this is the first method which is called to display menu items.it sets
	 * the font and add the menu items to emulator panel.
	 *
	 * @param eventClassType the event class type
	 * @param menuString the menu string
	 */
	public void comboKeyPopupNormalView(final int eventClassType, final String[] menuString) {
		// removing menu items before loading new items to the menu.
		mComboKeyPopup.removeAll();
		Font FONT = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
		FONT = FONT.deriveFont(Font.PLAIN, PhxDialog.PHX_FONT_SIZE);
		for (int i = 0; i < menuString.length; i++) {
			JMenuItem menuItem = new JMenuItem(menuString[i]);
			mComboKeyPopup.add(menuItem);
			menuItem.setFont(FONT);

			menuItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						// Exceptions from sending the event are printed and dropped, so a failed
						// key event never reaches Swing's dispatch loop.
						comboKeyActionEvent(e, eventClassType);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
		}

		// The popup is anchored at the emulator device's mouse position but shown on the smart
		// view panel, so both must share coordinates for the menu to land under the pointer.
		final Point location = mApp.getEmulatorDevice().getMousePosition();
		final JComponent emulatorPanel = mApp.getPerspective().getPanel(MessageUtils.lookupMessage("app.panel.smartview.name"));

		// On the event dispatch thread the popup shows immediately at the pointer; from any other
		// thread it is queued with invokeLater and offset by 20 pixels in each direction.
		if (SwingUtilities.isEventDispatchThread())
			mComboKeyPopup.show(emulatorPanel, (int) location.getX(), (int) location.getY());
		else {
			final Point locationF=location;
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					mComboKeyPopup.show(emulatorPanel, (int) locationF.getX() + 20,(int) locationF.getY() + 20);
				}
			});
		}
	}

	/**
	 * This is ActionListener to the menu items. according to selection of the
	 * menu items it converts to corresponding event class and process the event
	 *
	 * @param e the ActionEvent
	 * @param eventClassType the event class type
	 */

	public void comboKeyActionEvent(ActionEvent e, int eventClassType) {
		int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();
		KeysHandling keysHandling = mEmulatorDevice.getKeysHandler();
		int event = 0;

		String actionEvent = e.getActionCommand();
		char[] keyChar = null;

		// Items whose text is not a key in comboKeyMap are ignored, so every string added to a
		// menu needs a matching map entry.
		if (comboKeyMap.containsKey(actionEvent)) {
			event = comboKeyMap.get(actionEvent);
			// Code 127 marks entries that have no key code of their own; they are sent as a
			// character event instead of a key event.
			if (event == 127) {
				// plain character: sent as a key-char event carrying the menu text's first char
				keyChar = actionEvent.toCharArray();
				keysHandling.processEvent(execContext, new EventClass(120, keyChar[0], 0, (int) System.currentTimeMillis()));
			}
			else{
				// The exec context is looked up again here rather than reusing execContext; both
				// read the current document controller at the time of the click.
				keysHandling.processEvent(mFocusManager.getCurrentDocController().getExecContext().getId(),new EventClass(event));
			}
		}
	}

  /**
   * Method to get the combo key menu string array based on event class type passed.
   * @param eventClassType
   * @return combo key menu string array
   */
  public String[] getComboKeyMenuString(int eventClassType){
    // Each branch fills comboKeyMap and menuItemStr in the same order; the array index sets the
    // menu order, and the map turns the clicked text back into an event code.
    if (eventClassType == 709)
    {
      menuItemStr = new String[7];
      // Entries are added to the shared map and never removed, so entries from earlier calls stay,
      // and a repeated key is simply overwritten with the same value.
      comboKeyMap.put("\u03C0", 137);
      comboKeyMap.put("\uF02F", 158);
      comboKeyMap.put("\u221E", 178);
      comboKeyMap.put("\uF03F", 164);
      comboKeyMap.put("\u03B8", 130);
      comboKeyMap.put("\uF001", 196);
      comboKeyMap.put("\uF040", 197);
      menuItemStr[0] = "\u03C0";
      menuItemStr[1] = "\uF02F";
      menuItemStr[2] = "\u221E";
      menuItemStr[3] = "\uF03F";
      menuItemStr[4] = "\u03B8";
      menuItemStr[5] = "\uF001";
      menuItemStr[6] = "\uF040";
    }
    else if (eventClassType == 706)
    {
      menuItemStr = new String[12];
      comboKeyMap.put("sin", 144);
      comboKeyMap.put("cos", 145);
      comboKeyMap.put("tan", 146);
      comboKeyMap.put("csc", 190);
      comboKeyMap.put("sec", 191);
      comboKeyMap.put("cot", 192);
      comboKeyMap.put("sin\uF005", 149);
      comboKeyMap.put("cos\uF005", 150);
      comboKeyMap.put("tan\uF005", 151);
      comboKeyMap.put("csc\uF005", 193);
      comboKeyMap.put("sec\uF005", 194);
      comboKeyMap.put("cot\uF005", 195);
      menuItemStr[0] = "sin";
      menuItemStr[1] = "cos";
      menuItemStr[2] = "tan";
      menuItemStr[3] = "csc";
      menuItemStr[4] = "sec";
      menuItemStr[5] = "cot";
      menuItemStr[6] = "sin\uF005";
      menuItemStr[7] = "cos\uF005";
      menuItemStr[8] = "tan\uF005";
      menuItemStr[9] = "csc\uF005";
      menuItemStr[10] = "sec\uF005";
      menuItemStr[11] = "cot\uF005";
    }
    else if (eventClassType == 708)
    {
      menuItemStr = new String[11];
      comboKeyMap.put("?", 127);
      comboKeyMap.put("!", 127);
      comboKeyMap.put("$", 127);
      comboKeyMap.put("\u00B0", 181);
      comboKeyMap.put("'", 127);
      comboKeyMap.put("\"", 713);
      comboKeyMap.put(":", 127);
      comboKeyMap.put(";", 127);
      comboKeyMap.put("_", 127);
      comboKeyMap.put("\\", 127);
      comboKeyMap.put("%", 127);
      menuItemStr[0] = "?";
      menuItemStr[1] = "!";
      menuItemStr[2] = "$";
      menuItemStr[3] = "\u00B0";
      menuItemStr[4] = "'";
      menuItemStr[5] = "\"";
      menuItemStr[6] = ":";
      menuItemStr[7] = ";";
      menuItemStr[8] = "_";
      menuItemStr[9] = "\\";
      menuItemStr[10] = "%";
    }
    else if (eventClassType == 707)
    {
      menuItemStr = new String[6];
      comboKeyMap.put(">", 127);
      comboKeyMap.put("<", 127);
      comboKeyMap.put("\u2260", 127);
      comboKeyMap.put("\u2265", 176);
      comboKeyMap.put("\u2264", 175);
      comboKeyMap.put("\u2223", 139);
      menuItemStr[0] = ">";
      menuItemStr[1] = "<";
      menuItemStr[2] = "\u2260";
      menuItemStr[3] = "\u2265";
      menuItemStr[4] = "\u2264";
      menuItemStr[5] = "\u2223";
    }
    // For an event class type with no branch, the array from the previous call is returned
    // unchanged, or null on the first call, and comboKeyPopupNormalView would then fail on its
    // length.
    return menuItemStr;
  }
	/**
	 * Gets the popup.
	 *
	 * @return the popup
	 */
	public JPopupMenu getPopup()
	{
		return mComboKeyPopup;
	}
}
