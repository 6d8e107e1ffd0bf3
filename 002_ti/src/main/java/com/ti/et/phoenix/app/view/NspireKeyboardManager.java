package com.ti.et.phoenix.app.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorSwipingController;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.NspireEmulatorScreen;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

public class NspireKeyboardManager
{
	private static final Logger LOG = Logger.getLogger("KeyboardEvents");
	
	// Key press events older than this delay (ms) are dropped when discarding is enabled.
	private static long IGNORE_KEYBOARD_EVENT_DELAY_TIME = 40;
	private static boolean ENABLE_DISCARD_KEYBOARD_EVENT = false;

	private IDocumentApplication mApp;
	private int lastPressedKey = java.awt.event.KeyEvent.VK_UNDEFINED;
	private int lastKeyModifiers = java.awt.event.KeyEvent.VK_UNDEFINED;
	private javax.swing.InputMap inputMap;
	
	private boolean isAltClickEvent;

	public NspireKeyboardManager(IDocumentApplication app)
	{
		mApp = app;
		inputMap = app.getMainFrame().getRootPane()
				.getInputMap();

		initKeyboardFocusManager();
	}

	public void initKeyboardFocusManager()
	{
		KeyboardFocusManager
				.getCurrentKeyboardFocusManager()
				.addPropertyChangeListener("focusOwner", new PropertyChangeListener()
				{
					public void propertyChange(PropertyChangeEvent evt)
					{
						if (evt.getNewValue() != null && evt.getNewValue() instanceof JComponent)
						{
							JComponent compInFocus = (JComponent) evt.getNewValue();
							Container container = SwingUtilities.getAncestorOfClass(
									GenericPanel.class, compInFocus);
							// Set the focused component only if this instance of application is
							// active. There will be multiple instances of each perspective
							// so we have to check if the current instance is active or not.
							if (container != null
									&& container instanceof GenericPanel
									&& mApp
											.getName()
											.equals(mApp.getParentApp().getApp().getName()))
							{
								mApp.getFocusManager().setCurrentFocusedComponent(
										(GenericPanel) container);
							}
						}
					}
				});

		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
				new KeyEventDispatcher()
				{
					public boolean dispatchKeyEvent(KeyEvent e)
					{
						boolean eatIt = false;

						// Ignore events if this instance of application is not active.
						//
						if (!mApp.getName().equals(mApp.getParentApp().getApp().getName()))
						{
							return false;
						}

						Component focusedComponent = e.getComponent();

						// Keys are handled only for the emulator keypad, publish view, card
						// viewers, the emulator screen or its combo boxes and check boxes, or
						// while the combo keys popup is showing.
						if (focusedComponent != null
								&& (focusedComponent instanceof EmulatorKeypadPanel
										|| PublishViewUtilities.isComponentInPublishView(
												focusedComponent, e)
										|| focusedComponent instanceof CardViewer
										|| (getEmulatorPanel() != null
												&& getEmulatorPanel().isAncestorOf(
														focusedComponent) && (focusedComponent instanceof NspireEmulatorScreen
												|| focusedComponent instanceof JComboBox || focusedComponent instanceof JCheckBox)) || isComboPopupVisible()))
						{

							if (e.getID() == KeyEvent.KEY_PRESSED)
							{
								NspireKeyboardManager.this.keyPressed(e);
							}
							else if (e.getID() == KeyEvent.KEY_TYPED)
							{
								NspireKeyboardManager.this.keyTyped(e);
							}
							else if (e.getID() == KeyEvent.KEY_RELEASED)
							{
								NspireKeyboardManager.this.keyReleased(e);
							}

						}
						// This is always false, so events still reach their targets. Handlers
						// consume an event to mark it as processed.
						return eatIt;
					}
				});
	}

	public boolean isComboPopupVisible()
	{
		if (getKeysHandler() != null
				&& getKeysHandler().getComboKeysPopup() != null
				&& getKeysHandler().getComboKeysPopup().getPopup() != null
				&& getKeysHandler().getComboKeysPopup().getPopup().isVisible())
		{
			return true;
		}
		return false;

	}

	/**
	 * Handle keyboard input. We take care of the following here:
	 * 0) If the event is consumed, then ignore it
	 * 1) Old queued up events
	 * 2) Hints shortcut
	 * 3) Caps Lock (CTRL-SHIFT)
	 * 4) Device Mode events
	 * 5) Navigation events
	 * 6) Hiding the menu
	 * @see #keyTyped(KeyEvent)
	 * @see #getModifiers(InputEvent)
	 */
	public void keyPressed(KeyEvent ke)
	{

		boolean altPressed = false;
		long sysTime = System.currentTimeMillis();

		/****** Menu bar item **************/
		// Deselect any selected menu bar items
		MenuSelectionManager.defaultManager().clearSelectedPath();

		/***** Consumed event handling *********/

		// Discard events already consumed elsewhere.
		if (ke.isConsumed())
		{
			LOG.fine("keyPressed:Ignoring consumed event Char:" + ke.getKeyChar()
					+ "   Code:" + ke.getKeyCode());
			return;
		}
		// Check for the maximum acceptable delay, drop the event if exceeded.
		if (isOldEvent(sysTime, ke))
		{
			LOG.fine("keyPressed:Ignoring old queued up event Char:" + ke.getKeyChar()
					+ " Code:" + ke.getKeyCode() + "   SysTime:" + sysTime
					+ "   eventTime:" + ke.getWhen());
			ke.consume();
			return;
		}

		/***** Reset variables **************/

		// EV_KEYDOWN means no special event; the key is handled in keyTyped
		int eventClassType = EventClass.EV_KEYDOWN;
		// Compact modifier from getModifiers: 2 means Ctrl or command only, 3 means Ctrl+Shift and
		// 8 means Alt. Cases that map to a Phoenix event usually reset it to 0 so the shortcut's
		// modifier is not passed on.
		int modifier = getModifiers(ke);
		int keyCode = ke.getKeyCode();
		int keyChar = ke.getKeyChar();
		if (!isCtrlAndDigitValid(ke))
		{

			ke.consume();
			return;
		}
		// Must run before the switch, because it sets autorepeating, which is used below when the
		// event is sent. It also records this key as the last pressed one.
		compareLastKey(ke);

		if (isKeyPressedHintsShortcut(ke))
		{
			return;
		}

		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			if (mApp.getName().equals(Application.NSPIRE_APP))
			{
				NspireApplication app = (NspireApplication) mApp;
				if (app.getEmulatorDevice().isEmulatorGhosted())
				{
					LOG.finest("Emulator is disable...returning keyPressed");
					return;
				}
			}
		}

		switch (keyCode)
		{
			case KeyEvent.VK_LEFT :
			case KeyEvent.VK_KP_LEFT :
			{
				// Ctrl+Left outside device mode turns to the previous card itself and returns, so
				// no Phoenix event is sent. In device mode it breaks out with event 700 instead.
				if (modifier == 2)
				{
					// Move to previous card page.
					DocController wnd = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
					if (wnd == null)
					{
						return;
					}
					DocumentMode mode = wnd.getDocumentMode();
					if (mode.isDeviceMode())
					{
						updatePrevNextActions();
						eventClassType = EventClass.EV_PREV_CARD;
						ke.consume();
						break;
					}
					Document doc = wnd.getDocument();
					if (doc != null && doc.getCardStackViewer() != null)
					{
						doc.getCardStackViewer().previousCard();
						wnd.getCardViewer().requestFocusInWindow();
					}
					ke.consume();
					return;
				}
				eventClassType = EventClass.EV_KEY_LEFT;
				break;
			}
			case KeyEvent.VK_RIGHT :
			case KeyEvent.VK_KP_RIGHT :
			{
				if (modifier == 2)
				{
					if (ApplWrapper.isDeviceMode())
					{
						updatePrevNextActions();
						eventClassType = EventClass.EV_NEXT_CARD;
						ke.consume();
						break;
					}
					// Unlike the Left case, there is no null check on the controller or the card
					// stack here.
					IDocFocusManager focusManager =(IDocFocusManager) mApp.getFocusManager();
					// Move to next card page.
					DocController wnd = focusManager.getCurrentDocController();
					wnd.getDocument().getCardStackViewer().nextCard();
					wnd.getCardViewer().requestFocusInWindow();
					ke.consume();
					return;
				}
				eventClassType = EventClass.EV_KEY_RIGHT;
				break;
			}
			case KeyEvent.VK_UP :
			case KeyEvent.VK_KP_UP :
			{
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_ZOOMOUT;
				}
				else
				{
					eventClassType = EventClass.EV_KEY_UP;
				}
				break;
			}
			case KeyEvent.VK_DOWN :
			case KeyEvent.VK_KP_DOWN :
			{
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_ZOOMIN;
				}
				else
				{
					eventClassType = EventClass.EV_KEY_DOWN;
				}
				break;
			}

			case KeyEvent.VK_HOME :
			{
				eventClassType = EventClass.EV_KEY_HOME;
				break;
			}
			case KeyEvent.VK_END :
			{
				eventClassType = EventClass.EV_KEY_END;
				break;
			}
			case KeyEvent.VK_PAGE_UP :
			{
				// Publish view documents handle PAGE UP themselves
				if ((!PublishViewUtilities.isCurrentDocPublishView()) && modifier == 2)
				{
					// Move to previous card page.
					DocController wndPgUp = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
					wndPgUp.getDocument().getCardStackViewer().previousCard();
					wndPgUp.getCardViewer().requestFocusInWindow();
					ke.consume();
					return;
				}
				eventClassType = EventClass.EV_KEY_PAGE_UP;
				modifier = 0;
				break;
			}
			case KeyEvent.VK_PAGE_DOWN :
			{
				// Publish view documents handle PAGE DOWN themselves
				if ((!PublishViewUtilities.isCurrentDocPublishView()) && modifier == 2)
				{
					// Move to next card page.
					DocController wndPgDown =
							((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
					wndPgDown.getDocument().getCardStackViewer().nextCard();
					wndPgDown.getCardViewer().requestFocusInWindow();
					ke.consume();
					return;
				}
				eventClassType = EventClass.EV_KEY_PAGE_DOWN;
				modifier = 0;
				break;
			}

			case KeyEvent.VK_BACK_SPACE :
				if (modifier == 2)
				{
					eventClassType = EventClass.EV_KEY_CLEAR;
				}
				else
				{
					eventClassType = EventClass.EV_KEY_BACKSPACE;
				}
				break;

			case KeyEvent.VK_TAB :
			{
				eventClassType = EventClass.EV_KEY_TAB;
				// When the emulator panel has focus, Ctrl+Tab goes to the device as an event
				// instead of switching documents.
				if (mApp.getName().equals(Application.NSPIRE_APP)
						&& mApp.getFocusManager().getCurrentFocusedComponent() == getEmulatorPanel()
						&& modifier == 2)
				{
					eventClassType = EventClass.EV_DATA_CHANGE_ZONE;
					break;
				}
				// CTRL+TAB shows the next document, CTRL+SHIFT+TAB the previous one
				KeyStroke ks = KeyStroke.getKeyStrokeForEvent(ke);
				// These are raw KeyStroke modifier bits. 128 is CTRL_DOWN_MASK and 129 adds
				// SHIFT_MASK (1). The backward mask has to be checked first, because Ctrl+Shift
				// also satisfies the forward mask.
				int forwardMask = 128;
				int backwardMask = 129;
				if ((ks.getModifiers() & backwardMask) == backwardMask)
				{
					mApp.getDocViewerManager().getActiveDocViewer().showPrevDocument();
					return;
				}
				if ((ks.getModifiers() & forwardMask) == forwardMask)
				{
					mApp.getDocViewerManager().getActiveDocViewer().showNextDocument();
					return;
				}
				break;
			}

			case KeyEvent.VK_ALT :
				altPressed = true;
				break;

			case KeyEvent.VK_0 :
			case KeyEvent.VK_NUMPAD0 :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_SHOW_SCRATCHAPPS;
				}
				break;

			case KeyEvent.VK_1 :
			case KeyEvent.VK_NUMPAD1 :
				// Ctrl with a digit reuses the navigation events: 1 gives 171 (End), 3 gives 180
				// (PageDown), 7 gives 170 (Home) and 9 gives 179 (PageUp). This is the
				// numeric-keypad layout.
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_KEY_END;
				}
				break;

			case KeyEvent.VK_3 :
			case KeyEvent.VK_NUMPAD3 :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_KEY_PAGE_DOWN;
				}
				break;

			case KeyEvent.VK_7 :
			case KeyEvent.VK_NUMPAD7 :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_KEY_HOME;
				}
				break;

			case KeyEvent.VK_8 :
			case KeyEvent.VK_NUMPAD8 :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_DICTIONARY;
				}
				break;

			case KeyEvent.VK_9 :
			case KeyEvent.VK_NUMPAD9 :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_KEY_PAGE_UP;
				}
				break;

				//      		Ctrl .          Ctrl Shift ;
				// Event        46              59
			case KeyEvent.VK_PERIOD :
			case KeyEvent.VK_SEMICOLON :
				// The && binds tighter than ||, so this accepts either Ctrl+period or
				// Ctrl+Shift+semicolon.
				if (KeyEvent.VK_PERIOD == keyCode && modifier == 2
						|| KeyEvent.VK_SEMICOLON == keyCode && modifier == 3)
				{
					modifier = 0;
					eventClassType = EventClass.EV_DATA_SAMPLE_TRIGGER;
				}
				break;

			case KeyEvent.VK_DIVIDE :
			case KeyEvent.VK_SLASH :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_KEY_FRACTION;
				}
				else
				{
					eventClassType = EventClass.EV_KEYDOWN;
				}
				break;

			case KeyEvent.VK_R :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_RECALCULATE;
				}
				break;

			case KeyEvent.VK_MINUS :
				if (modifier == 8)
				{
					modifier = 0;
					eventClassType = EventClass.EV_KEY_NEGATE;
				}
				else
				{
					eventClassType = EventClass.EV_KEYDOWN;
				}
				break;

			case KeyEvent.VK_ENTER :
				if (modifier == 2)
				{
					eventClassType = EventClass.EV_KEY_APPROX;
					modifier = 0;
				}
				else
				{
					eventClassType = EventClass.EV_KEY_ENTER;
				}
				break;

			case KeyEvent.VK_EQUALS :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_KEY_NOTEQUAL;
					// Keypads other than type 1 use a different event
					if (mApp.getName().equals(Application.NSPIRE_APP))
					{
						NspireEmulatorDevice mEmulatorDevice = ((NspireApplication) mApp).getEmulatorDevice();
						if (mEmulatorDevice != null)
						{
							SmartViewOptionsPanel emulatorPanel = mEmulatorDevice.getSwitchingPanel();
							if (emulatorPanel != null)
							{
								int type = emulatorPanel.getKeypadType();
								if (type != 1)
								{
									eventClassType = EventClass.EV_KEY_EQUALS;
								}
							}
						}
					}
				}
				break;

			case KeyEvent.VK_ESCAPE :
				setAltClickEvent(false);
				eventClassType = EventClass.EV_KEY_ESCAPE;
				break;

			case KeyEvent.VK_F10 :
			{
				if (!PlatformManagement.isMac() && modifier == 1)
				{
					modifier = 0;
					eventClassType = EventClass.EV_CONTEXT_MENU;
				}
				break;
			}

			case KeyEvent.VK_CONTEXT_MENU :
			{
				if (modifier == 0)
				{
					eventClassType = EventClass.EV_CONTEXT_MENU;
				}
				break;
			}

			case KeyEvent.VK_A :
				if (modifier == 2)
				{
					eventClassType = EventClass.EV_SELECT_ALL;
					modifier = 0;
				}
				break;
				
			case KeyEvent.VK_B :
				if (modifier == 2)
				{
					eventClassType = EventClass.EV_CHECK_SYNTAX_AND_STORE;
					modifier = 0;
				}
				break;

			case KeyEvent.VK_SHIFT :
				// Test for [Ctrl] [Shift]
				if (modifier == 3)
				{
					// Select current document's controller
					DocController wnd = mApp.focusManager().getCurrentDocController();
					if (wnd != null)
					{
						wnd.setCapsLockOn(!wnd.isCapsLockOn());
						if (mApp.getName().equals(Application.NSPIRE_APP))
						{
							mApp
									.getNspireKeyboardManager()
									.getKeysHandler()
									.handleCapsButton(wnd.isCapsLockOn());
						}
					}
				}
				break;

			case KeyEvent.VK_NUMPAD4 :
				if (modifier == 2)
				{
					modifier = 0;
					KeysHandling keysHandler = getKeysHandler();
					if (keysHandler != null)
					{
						keysHandler.sendCommand(CommandClass.EDIT_GROUP_CMD);
					}
				}
				break;

			case KeyEvent.VK_NUMPAD6 :
				if (modifier == 2)
				{
					modifier = 0;
					KeysHandling keysHandler = getKeysHandler();
					if (keysHandler != null)
					{
						keysHandler.sendCommand(CommandClass.EDIT_UNGROUP_CMD);
					}
				}
				break;
				
			case KeyEvent.VK_K :
				if (modifier == 2)
				{
					// Select current document's controller
					DocController wnd = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
					// Ctrl+K is mapped only when the document reports CMD_SELECT_WIDGET as available (a
					// return of 1). Otherwise it falls through as 120.
					if (ApplWrapper.IsCommandAvailable(wnd.getExecContext().getId(), CommandClass.CMD_SELECT_WIDGET, 0) == 1)
					{
						modifier = 0;
						eventClassType = EventClass.EV_SELECT_WIDGET;
					}
				}
				break;

			case KeyEvent.VK_F :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_FIND;
				}
				break;

			case KeyEvent.VK_G :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_GOTO_OR_TOGGLE;
				}
				break;

			case KeyEvent.VK_H :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_FIND_AND_REPLACE;
				}
				break;

			case KeyEvent.VK_M :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_INSERT_MATH_EXPR_BOX;
				}
				break;

			case KeyEvent.VK_T :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_OPEN_FUNCTION_TABLE;
				}
				break;

			case KeyEvent.VK_QUOTE :
				if (modifier == 2)
				{
					modifier = 0;
					eventClassType = EventClass.EV_KEY_DEGREE;
				}
				break;

			default :
				eventClassType = EventClass.EV_KEYDOWN;
				if (LOG.isLoggable(Level.FINEST))
				{
					LOG.finest("Phoenix KEYDOWN Event:" + eventClassType + "    KeyCharPress:"
							+ keyChar + "    KeyCode:" + keyCode + "   Modifier=" + modifier);
				}
				break;
		}// end of switch

		// this is a valid key for a reset
		if (!altPressed)
		{
			setAltClickEvent(false);
		}

		// Send this key only when it is a special event
		// Others should be processed in keyTyped
		if (eventClassType != EventClass.EV_KEYDOWN)
		{
			ke.consume(); // we know this is a special event
			LOG.finest("Phoenix Event:" + eventClassType + "    KeyPress:" + keyChar + "    KeyCode:"
					+ keyCode + "   Modifier=" + modifier + " autorepeating: " + autorepeating);

			if (autorepeating)
			{
				// AUTO_REPEAT (0x20) is ORed into the compact modifier. Bit 32 is also the AltGr
				// value from getModifiers, so the two cannot be told apart in the modifier sent.
				modifier |= AUTO_REPEAT;
			}

			// Reached only for special events. The controller is dereferenced here, so the null
			// check on wnd below comes too late to protect this line.
			DocController wnd = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
			int docId = wnd.getExecContext().getId();
			// Send Phoenix Event
			ApplWrapper.ProcessEvent(docId, new EventClass(eventClassType, keyChar, modifier,
					(int) ke.getWhen()));

			updatePrevNextActions();

			// Invalidate canvas cache for current window
			ApplWrapper.InvalPointer(docId);

			// Repaint the current card viewer
			if (wnd != null)
			{
				TIDocumentDesktopViewer cardViewer = wnd.getCardViewer();
				if (cardViewer != null)
				{
					cardViewer.repaint();
				}
			}
		}
	}

	private void updatePrevNextActions()
	{
	    // Use this to update the state of actions that can change as a result of Phoenix events
	    // For now, that would be next/prev page.
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			NspireActionManager nsActionMan = (NspireActionManager) mApp.getActionManager();
			nsActionMan.updatePrevNextPageActions();
		}
	}

	private boolean isCtrlAndDigitValid(KeyEvent keyevent)
	{
		int modifier = getModifiers(keyevent);
		int keyCode = keyevent.getKeyCode();
		int keyChar = keyevent.getKeyChar();

		// The key code is a digit but the character is not. This happens on layouts such as French
		// AZERTY, where digits need Shift.
		if ((Character.isDigit(keyCode)) && (!Character.isDigit(keyChar)))
		{
			if (modifier == 2)
			{
				if (InputContext
						.getInstance()
						.getLocale()
						.toString()
						.toLowerCase()
						.startsWith("fr"))
				{
					// On a French input locale, Ctrl with such a key is consumed instead of being
					// mapped to a Ctrl+digit shortcut.
					return false; // Ctrl and a digit key without a digit character is rejected on French input
				}
			}
		}
		return true;
	}

	public void keyReleased(KeyEvent ke)
	{
		/****** Discard the event ********/
		if (isAltClickEvent())
		{
			ke.consume();
			return;
		}

		/****** Phoenix Events ********/
		KeysHandling keysHandler = getKeysHandler();
		if (keysHandler != null)
		{
			String keyId = keysHandler.getKeyIdFromEvent(ke);
			if (keysHandler.isNavPadKey(keyId))
			{
				// Stop the timers when the last pressed navigation key is released
				if (lastPressedKey == ke.getKeyCode())
				{
					keysHandler.stopTimers();
				}
			}
		}

		// On Mac, releasing caps lock updates the key state
		if (PlatformManagement.isMac() && ke.getKeyCode() == KeyEvent.VK_CAPS_LOCK)
		{
			// Calling this to update the state of the buttons.
			compareLastKey(ke);

		}

		/** clean up lastpressed code so that we can refire for autorepeat ***************/
		if (lastPressedKey == ke.getKeyCode())
		{
			cleanLastPressedKey();
		}

		DocController mWnd =
				((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
		
		if (mWnd != null && PublishViewUtilities.isCurrentDocPublishView())
		{
			PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
			CardViewer cardViewer = publishViewPanel.getPagePanel().getCurrentCardViewer();

			if (cardViewer != null)
			{
				cardViewer.getPublishViewComponent().repaint();
				cardViewer.changed();
			}
		}
	}

	public void keyTyped(KeyEvent ke)
	{
		if (ke.isConsumed())
		{
			LOG.fine("keyTyped:Ignoring consumed event Char:" + ke.getKeyChar() + "   Code:"
					+ ke.getKeyCode());
			return;
		}

		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			if (getEmulatorDevice().isEmulatorGhosted())
			{
				LOG.finest("Emulator is disable...returning keyTyped");
				return;
			}
		}

		int modifier = getModifiers(ke);
		int keyChar = ke.getKeyChar();
		int keyCode = ke.getKeyCode();
		DocController mWnd = mApp.focusManager().getCurrentDocController();

		// if we have cmd or <alt> or NUMPAD then we use the keyCode instead
		int code = ((keyCode != 0) ? keyCode : keyChar);

		/*****************************************/
		switch (code)
		{
			// don't send this to phoenix, these are pc characters
			case KeyEvent.VK_BACK_SPACE :
			case KeyEvent.VK_TAB :
			case KeyEvent.VK_ENTER :
			case KeyEvent.VK_DELETE :
			case KeyEvent.VK_ESCAPE :
				return;

			// Ctrl+space is sent as character 95 (underscore) with event type 120.
			case 32 : // CTRL + space sends an underscore
				if (modifier == 2)
				{
					ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_KEYDOWN,
							95, modifier, (int) ke.getWhen()));
					return;
				}
				break;

			// Plus, or key code VK_PLUS, with no modifier or only Shift is sent as event 163
			// with char 521. The single | evaluates both sides but gives the same result as ||.
			case 43 :
			case KeyEvent.VK_PLUS :
				if (modifier == 0 | modifier == 1)
				{
					keyChar = 521;
					ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_KEY_PLUS,
							keyChar, modifier, (int) ke.getWhen()));
					return;
				}
				break;

			case 72 : //72:keypad 'H' key or [H] key                     
			case 104 : //104:numerical keyboard key              
				if (modifier == 3)
				{
					modifier = 0;
					keyChar = 72;
					ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_FIND_AND_REPLACE,
							keyChar, modifier, (int) ke.getWhen()));
					return;
				}
				break;
			case KeyEvent.VK_EQUALS :
				if (modifier == 2)
				{
					return;
				}
				else
				{
					break;
				}
			// Ctrl+= and Ctrl+/ were already sent as special events from keyPressed, so they
			// return here to avoid sending twice. A plain minus is sent as event 160 with modifier
			// 1 (negate).
			case KeyEvent.VK_MINUS :
				if (modifier == 8) // ALT + minus is handled in keyPressed
					return;
				// handle negate case
				if (modifier == 0)
				{
					modifier = 1;
					keyChar = KeyEvent.VK_MINUS;
					ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_KEY_MINUS,
							keyChar, modifier, (int) ke.getWhen()));
					return;
				}
				break;

			case KeyEvent.VK_SLASH :
				if (modifier == 2)
				{
					// CTRL + / is handled in keyPressed
					return;

				}
				else
				{
					break;
				}
			default :
				break;
		}

		// key typed callback
		if (inputMap.get(KeyStroke.getKeyStrokeForEvent(ke)) != null)
		{
			LOG.fine("Found keystroke in Document InputMap...sending command");
			return;
		}

		// we don't care about this key, it is "undefined"
		if (keyChar == KeyEvent.CHAR_UNDEFINED)
		{
			LOG.fine("KeyEvent.CHAR_UNDEFINED for above key press");
			return;
		}

		// Only keys typed without CTRL are sent to Phoenix
		if (((modifier & 2) == 0) && ((ke.getModifiers() & KeyEvent.CTRL_MASK) == 0))
		{
			if ((modifier & 8) != 0)
			{
				LOG.fine("KeyTyped:ALT event, returning...");
				return;
			}

			if (LOG.isLoggable(Level.FINEST))
			{
				LOG.finest(ke.toString());
			}

			// Mark autorepeated keys
			if (autorepeating)
			{
				modifier |= AUTO_REPEAT;
			}
			ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_KEYDOWN,
					keyChar, modifier, (int) ke.getWhen()));
			return;
		}
		LOG.fine("KeyTyped:CTRL event, returning...");
	}

	private boolean isOldEvent(long sysTime, KeyEvent ke)
	{
		// If the key press event takes too long to reach this method, we will drop the event
		if (sysTime - ke.getWhen() > IGNORE_KEYBOARD_EVENT_DELAY_TIME
				&& ENABLE_DISCARD_KEYBOARD_EVENT)
		{
			return true;
		}
		return false;
	}

	// ***************************************
	//	Helper method for getting modifiers using KeyEvent ke
	// ***************************************

	public static int getModifiers(InputEvent ke)
	{
		// Returns a compact code, not AWT mask bits: command (Mac) or Ctrl gives 2 (CTRL_MASK),
		// Shift adds 1, Alt adds 8 and AltGr adds 32. Ctrl+Shift is therefore 3 and Alt alone is
		// 8. The switches in keyPressed and keyTyped compare against these sums.
		int modifier = 0;
		// If user is on a mac, use command key
		// (command key is labeled meta on ke object)
		int mask =
				(PlatformManagement.isMac() ? InputEvent.META_MASK : InputEvent.CTRL_MASK);
		if ((ke.getModifiers() & mask) != 0)
			modifier = InputEvent.CTRL_MASK;

		// Shift Mask
		if ((ke.getModifiers() & InputEvent.SHIFT_MASK) != 0)
			modifier++;

		// Alt Mask
		if ((ke.getModifiers() & InputEvent.ALT_MASK) != 0)
			modifier += InputEvent.ALT_MASK;

		// AltGr Mask
		if ((ke.getModifiers() & InputEvent.ALT_GRAPH_MASK) != 0)
			modifier += InputEvent.ALT_GRAPH_MASK;

		return modifier;
	}

	// ***************************************
	//	Helper method for comparing last key
	// ***************************************
	private void compareLastKey(KeyEvent ke)
	{
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			int keyCode = ke.getKeyCode();
			// The old-style and extended modifier bits are added together. The result is only
			// compared against the previous press to detect a change of modifiers; it is never
			// decoded.
			int modifier = ke.getModifiersEx() + ke.getModifiers();

			KeysHandling keysHandler = getKeysHandler();
			if (keysHandler != null)
			{
				EmulatorSwipingController mSwipingController = keysHandler.getSwipingController();
				if (mSwipingController != null)
				{
					mSwipingController.stopSwiping();
				}
			}

			// Check for keypress here and send over actionPerformed
			if (shouldHighlight(ke))
			{
				// if not the same key then simulate a keypress
				if (keyCode != lastPressedKey)
				{
					sendEventKeysHandler(new ActionEvent(ke, ke.getID(), ""));
				}
				else if (modifier != lastKeyModifiers)
				{
					sendEventKeysHandler(new ActionEvent(ke, ke.getID(), ""));
				}
				else if (keysHandler != null)
				{
					// Otherwise, move the keyboard pointer for the repeated key.
					String keyId = keysHandler.getKeyIdFromEvent(ke);
					keysHandler.movePointerKeyboard(keyId);
				}
			}

			// A second press of the same key code with no release in between counts as
			// auto-repeat. keyReleased clears lastPressedKey so the next real press is not
			// flagged.
			if (keyCode == lastPressedKey)
			{
				autorepeating = true;
			}
			else
			{
				autorepeating = false;
			}

			lastPressedKey = keyCode;
			lastKeyModifiers = modifier;
		}
	}

	public boolean shouldHighlight(KeyEvent ke)
	{
		IDocFocusManager mFocusManager = mApp.focusManager();
		// Highlighting applies in three cases: a card viewer in device mode (subject to the
		// Ctrl+Tab exception), the keypad panel, or the emulator screen. In every case the
		// emulator must not be ghosted. This assumes a current controller and a non-null emulator
		// device.
		return ((mFocusManager.getCurrentDocController().getDocumentMode().isDeviceMode()
				&& (mFocusManager.getCurrentFocusedComponent() instanceof CardViewer)
				&& shouldHighlightShortcut(ke)) || (mFocusManager.getCurrentFocusedComponent() instanceof EmulatorKeypadPanel) || (mFocusManager.getCurrentFocusedComponent() instanceof NspireEmulatorScreen))
				&& (!getEmulatorDevice().isEmulatorGhosted());
	}

	public boolean shouldHighlightShortcut(KeyEvent ke)
	{
		// Ctrl+Tab is excluded from highlighting unless the emulator panel has focus, because
		// there it switches documents instead.
		return (mApp.getFocusManager().getCurrentFocusedComponent() == getEmulatorPanel())
				|| ((ke.getKeyCode() != KeyEvent.VK_TAB) || (getModifiers(ke) != 2));
	}

	/**
	 * Check for shortcut keystrokes for the Hints button[ctrl + shift + ?]
	 * @return true is shortcut found, else false
	 * @see #getModifiers(InputEvent)
	 */
	public boolean isKeyPressedHintsShortcut(KeyEvent ke)
	{
		KeyStroke ks = KeyStroke.getKeyStrokeForEvent(ke);
		int onmask = InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
		// The base key of the question mark comes from the resource property file
		String s_qmarkBaseKey = MessageUtils.lookupMessage("key.question_mark");
		// If the localized question-mark key name cannot be parsed as a keystroke, the shortcut is
		// never detected.
		if(KeyStroke.getKeyStroke(s_qmarkBaseKey) != null)
		{
			//Take care of mac here: Mac always calls the OS for meta+?, without letting us see if we can map it to HINTS
			// so we use keyCode instead (MACOS enum value is expected to be unique)
			int qmarkBaseKey = KeyStroke.getKeyStroke(s_qmarkBaseKey).getKeyCode();
			// && binds tighter than ||. So on a Mac the base key code matches, and on any platform
			// a '?' character matches. After that, Ctrl+Shift must also be held.
			if (PlatformManagement.isMac() && qmarkBaseKey == ke.getKeyCode() || ke.getKeyChar() == '?')
			{

				if (((ks.getModifiers() & onmask) == onmask))
				{
					LOG.finest("Phoenix HINTS Event: 510   KeyCharPress:0"
							+ "   KeyCode:0" + "   Modifier=0");
					DocController mWnd =
							mApp.focusManager().getCurrentDocController();
					ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_HINTS_DIALOG,
							0, 0, (int) ke.getWhen()));
					return true;
				}
			}
			return false;
		} else
		{
			LOG.warning("keyStroke of the pressed key doesn't exisit");
			return false;
		}
	}

	// ***************************************
	//	Helper method CLEAN LAST PRESSED KEY
	// ***************************************
	public void cleanLastPressedKey()
	{
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			lastPressedKey = java.awt.event.KeyEvent.VK_UNDEFINED;
			lastKeyModifiers = java.awt.event.KeyEvent.VK_UNDEFINED;
		}
	}

	private void sendEventKeysHandler(ActionEvent e)
	{
		KeysHandling keys = getKeysHandler();
		if (keys != null)
		{
			keys.actionPerformed(e);
		}
	}

	// ***************************************
	//	Helper method for clearing the queue
	// ***************************************
	public void clearButtonQueue()
	{
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			NspireEmulatorDevice mEmulatorDevice = getEmulatorDevice();
			if (mEmulatorDevice != null)
			{
				final KeysHandling keys = mEmulatorDevice.getKeysHandler();
				if (keys != null)
				{
					// Remove pressed keys from Queue and stop queue
					keys.clearButtonQueue();
				}
			}
		}
	}

	//TODO this is Emulator Specific, should be located somewhere else
	public KeysHandling getKeysHandler()
	{
		KeysHandling keys = null;
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			NspireEmulatorDevice mEmulatorDevice = getEmulatorDevice();
			if (mEmulatorDevice != null)
				keys = mEmulatorDevice.getKeysHandler();
		}
		return keys;
	}

	private NspireEmulatorDevice getEmulatorDevice()
	{
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			return ((NspireApplication) mApp).getEmulatorDevice();
		}
		return null;
	}

	private JComponent getEmulatorPanel()
	{
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			return ((NspireApplication) mApp).getPerspective().getPanel(
					mApp.getResourceManager().lookupMessage(
							"app.panel.smartview.name"));
		}
		return null;

	}

	public void setAltClickEvent(boolean isAltClickEvent)
	{
		this.isAltClickEvent = isAltClickEvent;
	}

	public boolean isAltClickEvent()
	{
		return isAltClickEvent;
	}

	/**
	 * This is set by compareLastKey and read when events are sent. It changes only in the Nspire
	 * application.
	 */
	private boolean autorepeating = false;

	public final static int AUTO_REPEAT = 0x0020;

}
