/*
 * Bridges an SVG-drawn calculator keypad and host keyboard input to the native engine reached
 * through ApplWrapper. The DOM walkers turn KEY- groups into ACSVGButton objects held in
 * keyToButtonMap and attach a ClickListener to each. A mouse press then goes through handleKey,
 * which picks a field of the dash-separated key id from the shift and ctrl button states and sends
 * a character press (event 120), a special event from getSpecialKeyEvent, or a command, always on
 * the Swing event thread. Repeating keys are handed to the continuous or discrete timer
 * controllers instead of being sent once. A background thread started by both constructors drains
 * updateACSVGButtonQueue to animate buttons, and it records lastButtonHighlighted, which the mouse
 * handlers read.
 */
package com.ti.et.phoenix.smartview;

import com.ti.et.app.nav.alerts.ScreenCaptureAlert;
import com.ti.et.app.nav.alerts.ScreenCaptureAlertManager;
import com.ti.et.document.actions.controller.tools.StandardScreenCaptureAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.phoenix.smartview.controller.ACSVGButton;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorContinuosController;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorDiscreteController;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorGrabController;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorSwipingController;
import com.ti.et.phoenix.smartview.view.ComboKeysPopup;
import com.ti.et.phoenix.smartview.view.GenericKeypad;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UpdateACSVGButtonEvent;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;

/**
 *
 * Handles the communications between the SVG keys flow and the phoenix engine events
 *
 */
public class KeysHandling implements ActionListener {

	private final static Logger LOG = Logger.getLogger(KeysHandling.class.getSimpleName());

	/**
	 * Set only by the queue thread in handleSVGButtonUpdates and read by the mouse handlers on
	 * another thread, so mouseup logic acts on the key last animated there, not on the element
	 * that received the event.
	 */
	private ACSVGButton lastButtonHighlighted = null;

	/**
	 * Filled while the keypad SVG is walked, from ids starting with KEY-CTRL and KEY-SHIFT, and
	 * null until then; their isOn state supplies the ctrl and shift flags that handleKey receives.
	 */
	private ACSVGButton controlButton;
	private ACSVGButton shiftButton;
	/**
	 * Id of the key being handled; set by handleKey, actionPerformed and movePointerKeyboard, and
	 * reset to null by stopTimers.
	 */
	private String mCurrentKeyId;

	/**
	 * Delay and repeat values handed to the timer controllers built in init; the grab controller
	 * gets INITIAL_DELAY_TIMER_CLICK with a repeat of 0.
	 */
	private final int INITIAL_DELAY_TIMER_CONTINUOS = 500;
	private final int REAPEAT_TIMER_CONTINUOS = 30;
	private final int INITIAL_DELAY_TIMER_CLICK = 1000;
	private final int INITIAL_DELAY_TIMER_DISCRETE = 500;
	private final int REAPEAT_TIMER_DISCRETE = 150;

	/**
	 * Maps a keystroke or a boxed Character to a key; built once in init from
	 * KeyStrokeMapping.normalKeyMapping, where a later entry with an equal stroke overwrites an
	 * earlier one.
	 */
	public HashMap<Object, TINspireKey> keyStrokeToKeyMap = null;
	/**
	 * Filled by the keypad walkers; an id whose findTINspireKey result is null gets a button but
	 * no entry here, so getButton can't reach it.
	 */
	public HashMap<TINspireKey, ACSVGButton> keyToButtonMap = new HashMap<TINspireKey, ACSVGButton>();

	/**
	 * Bounded at 2000 entries with fair ordering for blocked threads; drained one event at a time
	 * by the thread from handleSVGButtonUpdates.
	 */
	private ArrayBlockingQueue<UpdateACSVGButtonEvent> updateACSVGButtonQueue = new ArrayBlockingQueue<UpdateACSVGButtonEvent>(2000, true);

	private NspireApplication mApp;
	private NspireFocusManager mFocusManager;

	private EmulatorSwipingController mSwipingController;
	private EmulatorContinuosController mContinuosController;
	private EmulatorDiscreteController mDiscreteController;
	private EmulatorGrabController mGrabController;
	private ComboKeysPopup mComboKeysPopup;

	/**
	 * Leaves mApp and mFocusManager null, so findKeyChar returns 0 and the paths that read the
	 * focus manager need the other constructor.
	 */
	public KeysHandling() {
		init();
	}

	public KeysHandling(NspireApplication app) {
		super();
		mApp = app;
		mFocusManager = (NspireFocusManager) mApp.getFocusManager();
		mComboKeysPopup = new ComboKeysPopup(mApp);
		init();
	}

	/**
	 * Starts the button-animation thread first, then the four pointer controllers, then the
	 * keystroke map; the null check builds the map only once per instance.
	 */
	private void init() {
		handleSVGButtonUpdates();
		mSwipingController = new EmulatorSwipingController(this);
		mContinuosController = new EmulatorContinuosController(this, INITIAL_DELAY_TIMER_CONTINUOS,
				REAPEAT_TIMER_CONTINUOS);
		mDiscreteController = new EmulatorDiscreteController(this, INITIAL_DELAY_TIMER_DISCRETE,
				REAPEAT_TIMER_DISCRETE);
		mGrabController = new EmulatorGrabController(this, INITIAL_DELAY_TIMER_CLICK, 0);

		if (keyStrokeToKeyMap == null) {
			keyStrokeToKeyMap = new HashMap<Object, TINspireKey>();
			for (int i = 0; i < KeyStrokeMapping.normalKeyMapping.length; i++) {
				keyStrokeToKeyMap.put(KeyStrokeMapping.normalKeyMapping[i].stroke,
						KeyStrokeMapping.normalKeyMapping[i].key);
			}
		}

	}

	/**
	 *
	 * This collects the SVG keypad nodes
	 *
	 */
	public void getKeysVirtualKeypad(Node node, JSVGCanvas svgCanvas, boolean fullSize, boolean ghosted) {
		// Walks the children depth first. Each element with attributes gets its opacity set for
		// the ghosted flag, DISPLAY, TI_Logo and logo groups and outline shapes are shown only
		// when fullSize is true, and KEY- groups become buttons. A matched group and any path,
		// polygon, rect or line are not descended into, while other nodes with children are.
		NodeList children = node.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Nodes without attributes, such as text nodes, go straight to the recursion check.
			if (child.hasAttributes() && child instanceof Element) {
				Element e = (Element) child;

				String keyId = e.getAttribute("id");
				changeOpacityElement(e, ghosted);

				if ("g".equals(e.getLocalName())) {

					// Each group matched below ends with continue, so its children keep the
					// opacity and visibility they already have.
					if (keyId.startsWith("DISPLAY")) {
						if (!fullSize) {
							e.setAttribute("visibility", "hidden");
						} else {
							e.setAttribute("visibility", "visible");
						}
						continue;
					}
					if (keyId.startsWith("TI_Logo")) {
						if (!fullSize) {
							e.setAttribute("visibility", "hidden");
						} else {
							e.setAttribute("visibility", "visible");
						}
						continue;
					}

					if (keyId.startsWith("TI-NSPIRE_x5F_CAS_x5F_LOGO")) {
						if (!fullSize) {
							e.setAttribute("visibility", "hidden");
						} else {
							e.setAttribute("visibility", "visible");
						}
						continue;
					}

					// A KEY- group is one clickable key: its id is resolved to a key, wrapped in a
					// button and given mouse listeners, and its children are not visited.
					if (keyId != null && keyId.startsWith("KEY-")) {
						if (LOG.isLoggable(Level.FINER)) {
							String msg = "Found '" + keyId + "', registering listeners";
							LOG.finest(msg);
						}

						TINspireKey key = findTINspireKey(keyId);
						ACSVGButton button = new ACSVGButton(e, svgCanvas, key, this);
						if (key != null) {
							keyToButtonMap.put(key, button);
						}
						addClickListeners(e);

						// The modifier buttons are remembered so ClickListener can read their on
						// state and keep them out of handleKey.
						if (keyId.startsWith("KEY-CTRL")) {
							controlButton = button;
						} else if (keyId.startsWith("KEY-SHIFT")) {
							shiftButton = button;
						}

						continue;
					}
				} else if ("path".equals(e.getLocalName()) || "polygon".equals(e.getLocalName())
						|| "rect".equals(e.getLocalName()) || "line".equals(e.getLocalName())) {

					// A shape whose id matches none of these prefixes keeps its visibility, but it
					// is still not descended into.
					if (keyId.startsWith("OUTSIDE_CASE") || keyId.startsWith("MIDDLEOUTLINE")
							|| keyId.startsWith("DISPLAY") || keyId.startsWith("BLACK_x5F_LINE")) {

						if (!fullSize) {
							e.setAttribute("visibility", "hidden");
						} else {
							e.setAttribute("visibility", "visible");
						}
					}
					continue;
				}
			}

			if (child.hasChildNodes()) {
				// Now recurse if we need to...
				getKeysVirtualKeypad(child, svgCanvas, fullSize, ghosted);
			}
		}
	}

	/**
	 * Follows the same walk and visibility rules as getKeysVirtualKeypad but creates no buttons
	 * and adds no listeners, so it only reapplies size and ghosting to a keypad already
	 * registered. KEY- groups are not matched here and are therefore descended into, so their
	 * children also get their opacity changed.
	 */
	public void switchKeysVirtualKeypad(Node node, JSVGCanvas svgCanvas, boolean fullSize, boolean ghosted) {
		NodeList children = node.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);

			if (child.hasAttributes() && child instanceof Element) {
				Element e = (Element) child;

				String keyId = e.getAttribute("id");
				changeOpacityElement(e, ghosted);

				if ("g".equals(e.getLocalName())) {

					if (keyId.startsWith("DISPLAY")) {
						if (!fullSize) {
							e.setAttribute("visibility", "hidden");
						} else {
							e.setAttribute("visibility", "visible");
						}
						continue;
					}
					if (keyId.startsWith("TI_Logo")) {
						if (!fullSize) {
							e.setAttribute("visibility", "hidden");
						} else {
							e.setAttribute("visibility", "visible");
						}
						continue;
					}

					if (keyId.startsWith("TI-NSPIRE_x5F_CAS_x5F_LOGO")) {
						if (!fullSize) {
							e.setAttribute("visibility", "hidden");
						} else {
							e.setAttribute("visibility", "visible");
						}
						continue;
					}
				} else if ("path".equals(e.getLocalName()) || "polygon".equals(e.getLocalName())
						|| "rect".equals(e.getLocalName()) || "line".equals(e.getLocalName())) {

					if (keyId.startsWith("OUTSIDE_CASE") || keyId.startsWith("MIDDLEOUTLINE")
							|| keyId.startsWith("DISPLAY") || keyId.startsWith("BLACK_x5F_LINE")) {

						if (!fullSize) {
							e.setAttribute("visibility", "hidden");
						} else {
							e.setAttribute("visibility", "visible");
						}
					}
					continue;
				}
			}

			if (child.hasChildNodes()) {
				// Now recurse if we need to...
				switchKeysVirtualKeypad(child, svgCanvas, fullSize, ghosted);
			}
		}
	}

	/**
	 *
	 * This collects the SVG keypad nodes
	 *
	 */
	public void getKeysSimplifiedKeypad(Node node, JSVGCanvas svgCanvas, boolean ghosted) {
		// Walker for the simplified keypad: it only looks at elements that have children, never
		// changes visibility, and turns every KEY- group into a button; the KEY-BORDER_TOUCHPAD
		// group gets a button but no click listeners.
		NodeList children = node.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.hasChildNodes() && child instanceof Element) {
				Element e = (Element) child;

				String keyId = e.getAttribute("id");
				changeOpacityElement(e, ghosted);
				if ("g".equals(e.getLocalName())) {
					if (keyId != null && keyId.startsWith("KEY-")) {

						if (LOG.isLoggable(Level.FINER)) {
							String msg = "Found '" + keyId + "', registering listeners";
							LOG.finest(msg);
						}

						TINspireKey key = findTINspireKey(keyId);
						ACSVGButton button = new ACSVGButton(e, svgCanvas, key, this);
						if (key != null) {
							keyToButtonMap.put(key, button);
						}

						if (!keyId.startsWith("KEY-BORDER_TOUCHPAD")) {
							addClickListeners(e);
						}

						if (keyId.startsWith("KEY-CTRL")) {
							controlButton = button;
						} else if (keyId.startsWith("KEY-SHIFT")) {
							shiftButton = button;
						}

						continue;
					}
				}
			}

			if (child.hasChildNodes()) {
				// Now recurse if we need to...
				getKeysSimplifiedKeypad(child, svgCanvas, ghosted);
			}
		}
	}

	/**
	 * Recursively applies changeOpacityElement to each element that has children; leaf elements
	 * such as a lone path keep their opacity.
	 */
	public void setEmulatorGhosted(Node node, boolean ghosted) {
		NodeList children = node.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);

			if (child.hasChildNodes() && child instanceof Element) {
				Element e = (Element) child;
				changeOpacityElement(e, ghosted);
			}

			if (child.hasChildNodes()) {
				setEmulatorGhosted(child, ghosted);
			}
		}
	}

	/**
	 * Ghosting lowers an element whose opacity is missing or 1 to 0.79, and unghosting restores
	 * only elements at exactly 0.79, so an authored opacity such as 0.5 is left unchanged in both
	 * directions.
	 */
	private void changeOpacityElement(Element e, boolean ghosted) {
		String opacity = e.getAttribute("opacity");
		if (ghosted) {
			if (opacity == null || opacity.equals("") || opacity.equals("1")) {
				e.setAttribute("opacity", "0.79");
			}
		} else {
			if (opacity != null && opacity.equals("0.79")) {
				e.setAttribute("opacity", "1");
			}
		}
	}

	/**
	 * Takes the second dash field of the id, upper-cases it and looks it up. For example
	 * 'KEY-enter_1_-X' gives 'enter_1_', then 'ENTER_1_', and since that ends with an underscore
	 * its last three characters are dropped, giving 'ENTER'. A null id looks up 'NONE', and an id
	 * without a second field is used whole and not upper-cased.
	 */
	public TINspireKey findTINspireKey(final String keyId) {
		String code = "NONE";
		int pos;
		String[] codes;

		if (keyId != null) {
			codes = keyId.split("-");
			pos = 1;
			if (codes.length > pos) {
				code = codes[pos];

				code = code.toUpperCase();
				// If the code ends with an underscore, chop off its
				// three-character suffix
				if (code.length() > 0 && code.substring(code.length() - 1).equals("_")) {
					code = code.substring(0, code.length() - 3);
				}
			} else {
				// no separator: use the whole id
				code = keyId;
			}
		}

		return TINspireKey.findKey(code);
	}

	/**
	 * Matching is on the upper-cased id and by prefix, so any text after the listed prefix still
	 * matches.
	 */
	public boolean isNavPadKey(String keyId) {
		if (keyId == null)
			return false;

		keyId = keyId.toUpperCase();
		return keyId.startsWith("KEY-RIGHT-RIGHT-NEXTPAGE") || keyId.startsWith("KEY-NE-NE-NONE")
				|| keyId.startsWith("KEY-UP-UP-VIEWUP") || keyId.startsWith("KEY-NW-NW-NONE")
				|| keyId.startsWith("KEY-SE-SE-NONE") || keyId.startsWith("KEY-DOWN-DOWN-VIEWDOWN")
				|| keyId.startsWith("KEY-LEFT-LEFT-PREVPAGE") || keyId.startsWith("KEY-SW-SW-NONE");
	}

	/**
	 * sendEvent does not send these keys once: without a modifier, and always for the inequality
	 * key, they go to a timer controller. Nav pad keys count as repeat keys too.
	 */
	public boolean isRepeatKey(String keyId) {
		if (keyId == null)
			return false;

		keyId = keyId.toUpperCase();

		return isNavPadKey(keyId) || keyId.startsWith("KEY-BACKSPACE-NONE-CLEAR")
				|| keyId.startsWith("KEY-PUNCTUATIONPOPUP-NONE-HINTS") || keyId.startsWith("KEY-PIPOPUP")
				|| keyId.startsWith("KEY-FLAGPOPUP-NONE-TEMPLATEPALETTE")
				|| keyId.startsWith("KEY-EQUAL-NONE-INEQUALITYPOPUP")
				|| keyId.startsWith("KEY-TRIGPOPUP-NONE-HINTS_SIMPLIFIED")
				|| keyId.startsWith("KEY-RETURN-COLUMNTEMPLATE-NONE") || keyId.startsWith("KEY-FLAG-NONE-SYMBOLPALETTE")
				|| keyId.startsWith("KEY-TAB-TAB-ZONECHANGE");
	}

	public boolean isSwipeKey(String keyId) {
		if (keyId == null)
			return false;

		keyId = keyId.toUpperCase();

		return keyId.startsWith("KEY-TOUCHPAD") || keyId.startsWith("KEY-CENTERCLICK")
				|| keyId.startsWith("KEY-BORDER_TOUCHPAD") || isNavPadKey(keyId);
	}

	/**
	 * All five mouse event types share one listener per element, registered for the bubbling phase
	 * because useCapture is false.
	 */
	private void addClickListeners(Element element) {
		EventTarget et = (EventTarget) element;
		ClickListener listener = null;

		try {
			listener = new ClickListener(element);
		} catch (Exception e) {
			LOG.severe("Error adding click listeners" + e.getMessage());
		}
		et.addEventListener("mousedown", listener, false);
		et.addEventListener("mouseup", listener, false);
		et.addEventListener("mouseout", listener, false);
		et.addEventListener("mousemove", listener, false);
		et.addEventListener("mouseover", listener, false);
	}

	/**
	 * Keeps the id of the element it was attached to and turns that element's DOM mouse events
	 * into key handling; only events with button 0 are handled, and those are stopped from
	 * propagating to enclosing groups.
	 */
	private class ClickListener implements EventListener {
		private final String keyId;

		public ClickListener(Element group) {
			this.keyId = group.getAttribute("id");
		}

		public void handleEvent(Event genericEvent) {
			MouseEvent event = (MouseEvent) genericEvent;

			if (event.getButton() == 0) {
				genericEvent.stopPropagation();

				if ("mousedown".equals(event.getType())) {
					NspireKeyboardManager mKeyboard = mApp.getNspireKeyboardManager();
					if (mKeyboard != null) {
						mKeyboard.cleanLastPressedKey();
					}

					// The key is looked up again from this listener's id, so an id with no button
					// only moves focus to the card.
					TINspireKey key = findTINspireKey(keyId);
					ACSVGButton button = getButton(key);
					if (button != null) {
						// Pressing ctrl or shift only animates the button, and its on state is
						// read on the next key press. The grab key starts the grab timer here and
						// is sent on mouseup only while that timer is still running. Every other
						// key is sent at once with the current ctrl and shift states.
						if (!button.equals(controlButton) && !button.equals(shiftButton)) {
							if (keyId.startsWith("KEY-CENTERCLICK-NONE-GRAB")) {
								if (!mGrabController.isTimerRunning()) {
									mGrabController.startTimer();
								}
							} else {
								boolean shift = shiftButton != null && shiftButton.isOn();
								boolean ctrl = controlButton != null && controlButton.isOn();
								handleKey(keyId, shift, ctrl);
							}
						}
						// Runs for every mapped key, modifiers included, with no keyboard
						// modifiers.
						button.activateButton(0);
					}

					// Put focus to card in SmartView
					sendFocusCardInSmartView();

				} else if ("mouseup".equals(event.getType()) || "mouseout".equals(event.getType())) {
					// Mouseup checks lastButtonHighlighted. When it is shift and ctrl is on, caps
					// lock on the current document is toggled, and handleCapsButton also flips
					// ctrl and clears shift. When it is any other key, a pending grab is completed
					// and both modifiers are cleared, so a modifier applies to one key press only.
					if ("mouseup".equals(event.getType())) {
						if (lastButtonHighlighted != null) {
							if (lastButtonHighlighted.equals(controlButton) || lastButtonHighlighted.equals(shiftButton)) {
								if (lastButtonHighlighted.equals(shiftButton) && controlButton.isOn()) {
									DocController wnd = mFocusManager.getCurrentDocController();
									if (wnd != null) {
										wnd.setCapsLockOn(!wnd.isCapsLockOn());
										handleCapsButton(wnd.isCapsLockOn());
									}
								}
							} else {
								if (keyId.startsWith("KEY-CENTERCLICK-NONE-GRAB")) {
									if (mGrabController.isTimerRunning()) {
										boolean ctrl = controlButton != null && controlButton.isOn();
										boolean shift = shiftButton != null && shiftButton.isOn();
										handleKey(keyId, shift, ctrl);
									}
								}

								clearModifierButtons();
							}
						}
					} else if (mDiscreteController.isTimerRunning() && lastButtonHighlighted != null
							&& lastButtonHighlighted.isOn()) {
						lastButtonHighlighted.setOn(false);
					}
					// Both mouseup and mouseout stop all three timers and clear mCurrentKeyId,
					// which ends any key repeat or pending grab.
					stopTimers();
				} else if ("mouseover".equals(event.getType())) {
					// Only the non-classic keypad swipes. Hovering a key other than the one last
					// animated moves the swipe highlight, and mousemove feeds the swipe only while
					// one is active.
					if (!mApp.isClassicKeypad()
							&& (lastButtonHighlighted == null || !lastButtonHighlighted.getKeyId().equals(keyId))) {
						mSwipingController.highlightSwipe(keyId, event);
					}
				} else if ("mousemove".equals(event.getType())) {

					if (!mApp.isClassicKeypad() && mSwipingController.isSwiping()) {
						mSwipingController.handleSwipe(keyId, event);
					}
				}
			}
		}
	}

	/**
	 * Repaints the card viewer of the current document whatever execContext is, then asks the
	 * engine to invalidate the pointer for the given context.
	 */
	private void repaintCardViewer(int execContext) {
		DocController mWnd = mFocusManager.getCurrentDocController();

		if (mWnd != null) {
			TIDocumentDesktopViewer cardViewer = mWnd.getCardViewer();
			if (cardViewer != null) {
				cardViewer.repaint();
			}
		}
		ApplWrapper.InvalPointer(execContext);
	}

	/**
	 * Reads the exec context of the current document controller, which must exist.
	 */
	public void repaintCardViewer() {
		int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();
		repaintCardViewer(execContext);
	}

	/**
	 * Returns (0,0) when no window or viewer is found for the context; callers in this class also
	 * replace a null result with (0,0).
	 */
	public Point getMousePosition(int execContext) {
		Point position = new Point(0, 0);
		DocController mWnd = mApp.getNspireWndFromExecContextId(execContext);

		if (mWnd != null) {
			TIDocumentDesktopViewer cardViewer = mWnd.getCardViewer();
			if (cardViewer != null) {
				position = cardViewer.getMousePosition();
			}
		}
		return position;
	}

	/**
	 * Does nothing when no window or viewer exists for the context.
	 */
	public void setMousePosition(int execContext, Point position) {
		DocController mWnd = mApp.getNspireWndFromExecContextId(execContext);

		if (mWnd != null) {
			TIDocumentDesktopViewer cardViewer = mWnd.getCardViewer();
			if (cardViewer != null) {
				cardViewer.setMousePosition(position);
			}
		}
	}

	public void clearModifierButtons() {
		if (controlButton != null && controlButton.isOn()) {
			controlButton.setOn(false);
		}
		if (shiftButton != null && shiftButton.isOn()) {
			shiftButton.setOn(false);
		}
	}

	/**
	 * Sends the caps state to the engine and repaints on the event thread, posting that work there
	 * when called from another thread. The ctrl flip and shift clear that follow run at once on
	 * the calling thread and need both modifier buttons to have been found.
	 */
	public void handleCapsButton(boolean capsLock) {
		if (SwingUtilities.isEventDispatchThread()) {
			ApplWrapper.UpdateCaps(capsLock);
			repaintCardViewer();
		} else {
			final boolean capsLockF = capsLock;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ApplWrapper.UpdateCaps(capsLockF);
					repaintCardViewer();
				}
			});
		}
		controlButton.setOn(!controlButton.isOn());
		shiftButton.setOn(false);
	}

	/**
	 * After the KEY prefix the id lists codes by modifier: field 1 plain, 2 shift, 3 ctrl, 4 shift
	 * and ctrl. With ctrl on, 'KEY-BACKSPACE-NONE-CLEAR' picks field 3, 'CLEAR'. findKeyChar gives
	 * 0 for it, so getSpecialKeyEvent builds event 172 with modifier 2 and sendEvent handles it.
	 * With shift on, the same id gives 'NONE', which matches nothing, so nothing is sent.
	 */
	private void handleKey(String keyId, boolean shift, boolean ctrl) {
		String code = "NONE";
		int modifier = 0;
		String[] codes = keyId.split("-");
		int pos = 1;

		if (shift && ctrl) {
			modifier = 3; //shift is 1 and ctrl is 2, so both => 3
			pos = 4; //SHIFT-CTRL
		} else {
			if (shift) {
				modifier = 1; //shift => 1
				pos = 2; //SHIFT
			}
			if (ctrl) {
				modifier = 2; //ctrl => 2
				pos = 3; //CTRL
			}
		}
		// When the chosen field is missing the code stays 'NONE'.
		if (codes.length > pos) {
			code = codes[pos];
		}
		if (LOG.isLoggable(Level.FINER)) {
			LOG.finer("KeyID:" + keyId + "  Clicked:" + code);
		}

		// The exec context is read here on the calling thread, and a context of 0 makes the whole
		// press do nothing.
		int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();
		mCurrentKeyId = keyId;
		if (execContext != 0) {

			final char keyPressed = findKeyChar(code);

			// A letter reached through the ctrl or shift+ctrl field is sent with modifier 2, so
			// shift is dropped for letters.
			if (Character.isLetter(keyPressed) && (pos > 2)) {
				modifier = 2;
			}
			// A printable character goes out as event 120 with the character and modifier.
			// Otherwise the code becomes a special event, and a null there means the work was
			// already done as a command or action, or the code is unknown.
			if (keyPressed != 0) {
				final int modifierF = modifier;
				if (SwingUtilities.isEventDispatchThread()) {
					if (LOG.isLoggable(Level.FINER)) {
						LOG.finer("Phoenix Event:120    KeyPress:" + (int)keyPressed + "   Modifier=" + modifierF);
					}
					processEvent(execContext, new EventClass(120, keyPressed, modifierF,
							(int) System.currentTimeMillis()));
					repaintCardViewer();
				} else {
					LOG.finer("Keypad click not on EDT");
					final int finalModifier = modifier;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (LOG.isLoggable(Level.FINER)) {
								LOG.finer("Phoenix Event:120    KeyPress:" + (int)keyPressed + "   Modifier="
										+ finalModifier);
							}
							processEvent(execContext, new EventClass(120, keyPressed,
									finalModifier, (int) System.currentTimeMillis()));
							repaintCardViewer();
						}
					});
				}
			} else {
				final EventClass ec = (getSpecialKeyEvent(code, pos));

				if (ec != null) {
					if (SwingUtilities.isEventDispatchThread()) {
						sendEvent(keyId, modifier, ec);
					} else {
						final int modifierF = modifier;
						final String keyIdF = keyId;

						LOG.finer("Keypad click not on EDT");
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								sendEvent(keyIdF, modifierF, ec);
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Repeat keys without a modifier go to a timer controller instead of the engine: the discrete
	 * one when a touchpad is present or the mouse mode is MOUSE_MODE_KEY, the continuous one
	 * otherwise. The inequality key always takes that path. Other keys are processed once, and
	 * four event codes each get fixed companion events, some carrying the pointer position or
	 * (0,0).
	 */
	public void sendEvent(String keyId, int modifier, EventClass ec) {
		int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();

		if (isRepeatKey(keyId)) {
			if (modifier != 0 && !keyId.equals("KEY-EQUAL-NONE-INEQUALITYPOPUP")) {
				processEvent(execContext, ec);
			} else {
				//repeating keys are driven by the timer controllers
				if (ApplWrapper.touchpadPresent()) {
					mDiscreteController.handleTimer(execContext, keyId);
				} else if (ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_KEY) {
					mDiscreteController.handleTimer(execContext, keyId);
				} else {
					mContinuosController.handleTimer(execContext, keyId);
				}
			}
		} else {
			processEvent(execContext, ec);

			Point position = getMousePosition(execContext);
			if (position == null) {
				position = new Point(0, 0);
			}
			// Each matching code adds its follow-ups in a fixed order; for example 618 is followed
			// by 619 and then 608, both at (0,0), and 613 by 615 and then 614 at the pointer.
			if (ec.getWhat() == 613) {
				processEvent(execContext, new EventClass(615, position.x, position.y, modifier,
						(int) System.currentTimeMillis()));
				processEvent(execContext, new EventClass(614, position.x, position.y, modifier,
						(int) System.currentTimeMillis()));
			} else if (ec.getWhat() == 618) {
				processEvent(execContext, new EventClass(619, 0, 0, modifier,
						(int) System.currentTimeMillis()));
				processEvent(execContext, new EventClass(608, 0, 0, modifier,
						(int) System.currentTimeMillis()));
			} else if (ec.getWhat() == 607) {
				processEvent(execContext, new EventClass(612, position.x, position.y, modifier,
						(int) System.currentTimeMillis()));
			} else if (ec.getWhat() == 616) {
				processEvent(execContext, new EventClass(617, position.x, position.y, modifier,
						(int) System.currentTimeMillis()));
			}
		}
		// getSpecialKeyEvent produces 700, 701 and 187 for previous page, next page and add page
		// in device mode, so the page actions are refreshed after them.
		if (ec.getWhat() == 700 || ec.getWhat() == 701
				|| ec.getWhat() == 187) {
			((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();
		}
		repaintCardViewer();
	}

	/**
	 * Does nothing without an emulator device or a current keypad.
	 */
	public void sendFocusCardInSmartView() {
		NspireEmulatorDevice mEmulatorDevice = mApp.getEmulatorDevice();
		if (mEmulatorDevice != null) {
			GenericKeypad keypad = mEmulatorDevice.getCurrentKeypad();
			if (keypad != null) {
				keypad.focusCardInSmartView();
			}
		}
	}

	public void processEvent(int execContext, EventClass event) {
		ApplWrapper.ProcessEvent(execContext, event);
	}

	/**
	 * DoCommand runs on the EDT. The exec context is read on the calling thread before any repost.
	 * CMD_NEW_CARD, CMD_PREV_CARD and CMD_NEXT_CARD change pages, so the page actions are refreshed
	 * afterwards.
	 */
	private void sendCommand(final int cmdId, final int value) {
		int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();
		final int commandId = cmdId;
		final int valueF = value;
		if (SwingUtilities.isEventDispatchThread()) {
			ApplWrapper.DoCommand(execContext, cmdId, valueF);

			if (commandId == CommandClass.CMD_NEW_CARD || commandId == CommandClass.CMD_NEXT_CARD
					|| commandId == CommandClass.CMD_PREV_CARD) {
				((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();
			}
			repaintCardViewer();
		} else {
			LOG.finer("Keypad click not on EDT");
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ApplWrapper.DoCommand(execContext, commandId, valueF);

					if (commandId == CommandClass.CMD_NEW_CARD || commandId == CommandClass.CMD_NEXT_CARD
							|| commandId == CommandClass.CMD_PREV_CARD) {
						((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();
					}
					repaintCardViewer();
				}
			});
		}
	}

	public void sendCommand(int cmdId) {
		sendCommand(cmdId, -1);
	}

	/**
	 * Expects the ActionEvent's source to be the KeyEvent itself and ignores any other source. The
	 * key is found first by the typed character, then by a keystroke built from the key code and
	 * the sum of getModifiersEx and getModifiers. A matched button is animated, while a bare shift
	 * or ctrl stroke or no match clears every highlight.
	 */
	public void actionPerformed(ActionEvent e) {
		Object actionSource = e.getSource();
		if (actionSource instanceof KeyEvent) {
			KeyEvent keyEvent = (KeyEvent) actionSource;
			int modifiers = keyEvent.getModifiersEx() + keyEvent.getModifiers();
			char keychar = keyEvent.getKeyChar();
			KeyStroke keystroke = KeyStroke.getKeyStroke(keyEvent.getKeyCode(), modifiers);

			TINspireKey key = getKey(new Character(keychar));
			ACSVGButton button = getButton(key);
			if (null == button) {
				key = getKey(keystroke);
				button = getButton(key);
			}
			if (button != null) {
				mCurrentKeyId = button.getKeyId();
				
				KeyStroke shiftStroke = KeyStroke.getKeyStroke("shift SHIFT");
				KeyStroke ctrlStroke = KeyStroke.getKeyStroke("control CONTROL");

				if (keystroke.equals(shiftStroke) || keystroke.equals(ctrlStroke)) {
					unhighlightAllKeys();
				} else {
					int modifiersKey = keyEvent.getModifiers();
					// Only unmodified or shift-only presses, or ctrl/ctrl+shift with a valid
					// shortcut key, animate the button and move the pointer.
					if (modifiersKey == 0 || modifiersKey == InputEvent.SHIFT_MASK || (modifiersKey == getCtrlMask() && isValidShortcut(keyEvent.getKeyCode())) 
							|| (modifiersKey == (getCtrlMask() | InputEvent.SHIFT_MASK) && isValidShortcut(keyEvent.getKeyCode()))) {
						button.activateButton(keyEvent.getModifiers());
						movePointerKeyboard(mCurrentKeyId);
					} else if (modifiersKey == InputEvent.ALT_MASK && keyEvent.getKeyCode() == KeyEvent.VK_ENTER) { // if alt + enter
						button.activateButton(keyEvent.getModifiers());
					}
				}
			} else {
				unhighlightAllKeys();
			}
		}
	}

	/**
	 * Character.isLetter and isDigit are applied to the key code; they match VK_A to VK_Z and VK_0
	 * to VK_9 because those codes equal the ASCII capital letters and digits.
	 */
	public boolean isValidShortcut(int keyCode) {
		return Character.isLetter(keyCode) || Character.isDigit(keyCode) || keyCode == KeyEvent.VK_EQUALS 
				|| keyCode == KeyEvent.VK_SLASH || keyCode == KeyEvent.VK_PERIOD || keyCode == KeyEvent.VK_ENTER 
				|| keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_SPACE 
				|| keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_LEFT
				|| keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_TAB;
	}

	public int getCtrlMask() {
		// old-style modifier masks: meta on Mac, control elsewhere
		if (PlatformManagement.isMac()) {
			return InputEvent.META_MASK;
		}
		
		return InputEvent.CTRL_MASK;
	}

	/**
	 * Starts a thread that loops forever and blocks on take until an event arrives. For an active
	 * event it clears all highlights and then either flashes shift for 450 ms before a
	 * shift+letter, flashes ctrl for 450 ms before a ctrl or ctrl+shift shortcut, or lets the
	 * swiping controller animate a touchpad key. It then animates and switches on the event's
	 * button and records it as lastButtonHighlighted. It pauses 30 ms after each event; exceptions
	 * are logged and the loop goes on.
	 */
	public void handleSVGButtonUpdates() {
		new Thread() {
			public void run() {
				while (true) {
					try {
						ArrayBlockingQueue<UpdateACSVGButtonEvent> queue = getUpdateACSVGButtonQueue();
						if (queue != null) {
							UpdateACSVGButtonEvent event = queue.take();
							if (event.isActive()) {
								unhighlightAllKeys();

								TINspireKey key = event.getACSVGButton().getTINspireKey();
								boolean activated = false;
								if (event.getModifiers() == InputEvent.SHIFT_MASK && Character.isLetter(key.getKeyHashCode())) {
									TINspireKey shiftKey = TINspireKey.findKey("SHIFT");
									ACSVGButton shiftAction = getButton(shiftKey);
									if (shiftAction != null) {
										shiftAction.updateActivateButton();
										Thread.sleep(450);
										shiftAction.unHighlightButton();
									}
								} else if ((event.getModifiers() == getCtrlMask() 
										&& isValidShortcut(key.getKeyHashCode())) 
										|| (event.getModifiers() == (getCtrlMask() | InputEvent.SHIFT_MASK) 
										&& isValidShortcut(key.getKeyHashCode()))) {
									TINspireKey ctrlKey = TINspireKey.findKey("CTRL");
									ACSVGButton ctrlAction = getButton(ctrlKey);
									if (ctrlAction != null) {
										ctrlAction.updateActivateButton();
										Thread.sleep(450);
										ctrlAction.unHighlightButton();
									}
								} else if (key.getName().startsWith("TOUCHPAD")) {
									mSwipingController.updateActivateTouchpad();
									activated = true;
								}

								ACSVGButton button = event.getACSVGButton();
								lastButtonHighlighted = button;

								if (!activated) {
									button.updateActivateButton();
								}

								button.setOn(true);
							}
							Thread.sleep(30);
						}

					} catch (Exception e) {
						LOG.severe("Error on update keys thread: " + e.toString());
					}
				}
			}
		}.start();
	}

	/**
	 * Lookups synchronize on the KeysHandling class object, which all instances share;
	 * getButton(null) returns null because null keys are never put into keyToButtonMap.
	 */
	public ACSVGButton getButton(TINspireKey k) {
		synchronized (KeysHandling.class) {
			return keyToButtonMap.get(k);
		}
	}

	public TINspireKey getKey(Object keyStroke) {
		synchronized (KeysHandling.class) {
			return keyStrokeToKeyMap.get(keyStroke);
		}
	}

	public EmulatorSwipingController getSwipingController() {
		return mSwipingController;
	}

	/**
	 * Only nav pad keys in mouse mode start the continuous controller, and only when it isn't
	 * already running, so a held key does not restart the repeat.
	 */
	public void movePointerKeyboard(String keyId) {
		if (isNavPadKey(keyId)) {
			int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();
			if (ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_MOUSE
					&& !mContinuosController.isTimerRunning()) {
				mCurrentKeyId = keyId;
				mContinuosController.handleTimer(execContext, keyId);
			}
		}
	}

	/**
	 * Uses the same two-step lookup as actionPerformed, by character then by keystroke, and
	 * returns the button's id or null without changing any state.
	 */
	public String getKeyIdFromEvent(KeyEvent keyEvent) {
		String keyId = null;

		if (keyEvent != null) {
			int modifiers = keyEvent.getModifiersEx() + keyEvent.getModifiers();
			char keychar = keyEvent.getKeyChar();
			KeyStroke keystroke = KeyStroke.getKeyStroke(keyEvent.getKeyCode(), modifiers);

			TINspireKey key = getKey(new Character(keychar));
			ACSVGButton button = getButton(key);
			if (null == button) {
				key = getKey(keystroke);
				button = getButton(key);
			}
			if (button != null) {
				keyId = button.getKeyId();
			}
		}

		return keyId;
	}

	public ArrayBlockingQueue<UpdateACSVGButtonEvent> getUpdateACSVGButtonQueue() {
		return updateACSVGButtonQueue;
	}

	/**
	 * Drops pending animation events, clears every highlight and switches both modifiers off.
	 */
	public void clearButtonQueue() {
		ArrayBlockingQueue<UpdateACSVGButtonEvent> queue = getUpdateACSVGButtonQueue();
		if (queue != null) {
			queue.clear();
		}

		unhighlightAllKeys();

		if (controlButton != null && controlButton.isOn()) {
			controlButton.setOn(false);
		}
		if (shiftButton != null && shiftButton.isOn()) {
			shiftButton.setOn(false);
		}
	}

	/**
	 * Deactivates every registered button, ctrl and shift included.
	 */
	public void unhighlightAllKeys() {
		Collection<ACSVGButton> buttons = keyToButtonMap.values();
		for (Iterator<ACSVGButton> itr = buttons.iterator(); itr.hasNext();) {
			(itr.next()).updateDeActivateButton();
		}
	}

	public ACSVGButton getLastButtonHighlighted() {
		return lastButtonHighlighted;
	}

	/**
	 * Also clears mCurrentKeyId, which getCurrentKeyId then reports as null.
	 */
	public void stopTimers() {
		mContinuosController.stopTimer();
		mDiscreteController.stopTimer();
		mGrabController.stopTimer();

		mCurrentKeyId = null;
	}

	public String getCurrentKeyId() {
		return mCurrentKeyId;
	}

	/**
	 * @return the mDiscreteController
	 */
	public EmulatorDiscreteController getDiscreteTimer() {
		return mDiscreteController;
	}

	/**
	 * @return the mComboKeysPopup
	 */
	public ComboKeysPopup getComboKeysPopup() {
		return mComboKeysPopup;
	}

	/**
	 * Posts to the event thread, looks the action up by name in the action manager and runs it
	 * with a null event; an unknown name does nothing.
	 */
	public void executeNormalAction(final String actionText) {
		final String fActionText = actionText;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NspireActionManager mActionManager = (NspireActionManager) mApp.getActionManager();
				if (mActionManager != null) {
					NspireAbstractAction action = (NspireAbstractAction) mActionManager.getAction(fActionText);
					if (action != null) {
						action.actionPerformed(null);
					}
				}
			}
		});
	}

	/**
	 * Maps a code to one character, or to 0 when no rule applies or there is no current document.
	 * LC and UC codes take the character after their two-letter prefix, swapped by caps lock:
	 * 'LCA' gives 'a', or 'A' with caps lock on, and 'UCA' gives the reverse. CTRL codes and
	 * unknown codes give 0, which makes handleKey try getSpecialKeyEvent. LESSTHAN and GREATERTHAN
	 * are matched at the end of the code, the rest at the start.
	 */
	public char findKeyChar(final String code) {
		char keyPressed = 0;
		final String LOWER_CASE = "LC";
		final String UPPER_CASE = "UC";
		final String CTRL_CASE = "CTRL";

		if (code == null || mApp == null || mFocusManager == null || mFocusManager.getCurrentDocController() == null) {
			return keyPressed;
		}

		DocController wnd = mFocusManager.getCurrentDocController();

		if (code.startsWith(LOWER_CASE) && wnd.isCapsLockOn()) {
			keyPressed = code.toUpperCase().charAt(UPPER_CASE.length());
		} else if (code.startsWith(LOWER_CASE)) {
			keyPressed = code.toLowerCase().charAt(LOWER_CASE.length());
		} else if (code.startsWith(UPPER_CASE) && wnd.isCapsLockOn()) {
			keyPressed = code.toLowerCase().charAt(LOWER_CASE.length());
		} else if (code.startsWith(UPPER_CASE)) {
			keyPressed = code.toUpperCase().charAt(UPPER_CASE.length());
		} else if (code.startsWith(CTRL_CASE)) {
			//Do nothing for CTRL sequences
		} else if (code.startsWith("ONE")) {
			keyPressed = '1';
		} else if (code.startsWith("TWO")) {
			keyPressed = '2';
		} else if (code.startsWith("THREE")) {
			keyPressed = '3';
		} else if (code.startsWith("FOUR")) {
			keyPressed = '4';
		} else if (code.startsWith("FIVE")) {
			keyPressed = '5';
		} else if (code.startsWith("SIX")) {
			keyPressed = '6';
		} else if (code.startsWith("SEVEN")) {
			keyPressed = '7';
		} else if (code.startsWith("EIGHT")) {
			keyPressed = '8';
		} else if (code.startsWith("NINE")) {
			keyPressed = '9';
		} else if (code.startsWith("ZERO")) {
			keyPressed = '0';
		} else if (code.startsWith("DECIMAL")) {
			keyPressed = '.';
		} else if (code.startsWith("PARENLEFT")) {
			keyPressed = '(';
		} else if (code.startsWith("PIPE")) {
			keyPressed = '|';
		} else if (code.startsWith("PARENRIGHT")) {
			keyPressed = ')';
		} else if (code.startsWith("SINGLEQUOTE")) {
			keyPressed = '\'';
		} else if (code.startsWith("DIVIDE")) {
			keyPressed = '/';
		} else if (code.startsWith("BACKSLASH")) {
			keyPressed = '\\';
		} else if (code.startsWith("DOUBLEQUOTE")) {
			keyPressed = '\"';
		} else if (code.startsWith("MULTIPLY")) {
			keyPressed = '*';
		} else if (code.startsWith("COLON")) {
			keyPressed = ':';
		} else if (code.endsWith("LESSTHAN")) {
			keyPressed = '<';
		} else if (code.startsWith("QUESTIONMRK")) {
			keyPressed = '?';
		} else if (code.endsWith("GREATERTHAN")) {
			keyPressed = '>';
		} else if (code.startsWith("COMMA")) {
			keyPressed = ',';
		} else if (code.startsWith("EQUAL")) {
			keyPressed = '=';
		} else if (code.startsWith("SPACE")) {
			keyPressed = ' ';
		} else if (code.startsWith("UNDERSCORE")) {
			keyPressed = '_';
		} else if (code.startsWith("SEMICOLON")) {
			keyPressed = ';';
		} else if (code.startsWith("DOLLARSIGN")) {
			keyPressed = '$';
		} else if (code.startsWith("EXCLAMATION")) {
			keyPressed = '!';
		}

		return keyPressed;
	}

	/**
	 * Sets the modifier from pos as handleKey does, and then the first matching prefix wins, so
	 * longer codes are tested before shorter prefixes of them: HINTS_SIMPLIFIED before HINTS,
	 * PIPOPUP before PI, NEXTPAGE and NEGATIVE before NE. Many codes give an engine event only in
	 * device mode and otherwise run a command, action or combo popup directly. Those branches and
	 * unknown codes leave the type at 120 and return null.
	 */
	public EventClass getSpecialKeyEvent(final String code, int pos) {
		//120 (plain key press) is the fall through case
		int eventClassType = 120;
		EventClass ec = null;
		int modifier;

		if (code == null) {
			return null;
		}

		//CHANGE MODIFIER VALUE FROM POS VALUE
		switch (pos) {
			case 1:
				modifier = 0;
				break; //Normal Key
			case 2:
				modifier = 1;
				break; //shift 1 
			case 3:
				modifier = 2;
				break; //Ctrl 2
			case 4:
				modifier = 3;
				break; //Shift-Ctrl 3
			default:
				modifier = 0;
				break;
		}

		if (code.startsWith("HINTS_SIMPLIFIED")) {
			eventClassType = 710;
		} else if (code.startsWith("HINTS")) {
			eventClassType = 510;
		} else if (code.startsWith("PREVPAGE")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 700;
			} else {
				sendCommand(CommandClass.CMD_PREV_CARD);
			}
		} else if (code.startsWith("NEXTPAGE")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 701;
			} else {
				sendCommand(CommandClass.CMD_NEXT_CARD);
			}
		} else if (code.startsWith("TAB")) {
			eventClassType = 123;
		} else if (code.startsWith("NOTEQUAL")) {
			eventClassType = 177;
		} else if (code.startsWith("FLAG")) {
			eventClassType = 131;
		} else if (code.startsWith("CTRLC")) {
			eventClassType = 185;
		} else if (code.startsWith("CTRLG")) {
			eventClassType = 502;
		} else if (code.startsWith("CTRLI") || code.startsWith("ADDPAGE")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 187;
			} else {
				sendCommand(CommandClass.CMD_NEW_CARD);
			}
		} else if (code.startsWith("CTRLJ")) {
			// The screen capture and its alert run later on the event thread, and no event is
			// returned for this code.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ScreenShotWindow.getInstance().takeScreenCapture();
					ScreenCaptureAlert scAlert = new ScreenCaptureAlert(StandardScreenCaptureAction.mResourceManager);
					ScreenCaptureAlertManager.addScreenCaptureAlert(scAlert.getCaptureScreenAlert());

				}
			});
		} else if (code.startsWith("CTRLK")) {
			eventClassType = 702;
		} else if (code.startsWith("CTRLO")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 711;
			} else {
				executeNormalAction("action.openDocument");
			}
		} else if (code.startsWith("CTRLL")) {
			eventClassType = 500;
		} else if (code.startsWith("CTRLN")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 610;
			} else {
				executeNormalAction("action.newDocument");
			}
		} else if (code.startsWith("CTRLR")) {
			eventClassType = 504;
		} else if (code.startsWith("CTRLS") || code.startsWith("SAVE")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 611;
			} else {
				executeNormalAction("action.saveDocument");
			}
		} else if (code.startsWith("CTRLT")) {
			eventClassType = 501;
		} else if (code.startsWith("CTRLV")) {
			eventClassType = 186;
		} else if (code.startsWith("CTRLW")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 620;
			} else {
				executeNormalAction("action.close");
			}
		} else if (code.startsWith("CTRLX")) {
			eventClassType = 184;
		} else if (code.startsWith("CTRLY")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 704;
			} else {
				sendCommand(CommandClass.CMD_REDO);
			}
		} else if (code.startsWith("CTRLZ") || code.startsWith("UNDO")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 703;
			} else {
				sendCommand(CommandClass.CMD_UNDO);
			}
		} else if (code.startsWith("GROUP")) {
			sendCommand(CommandClass.EDIT_GROUP_CMD);
		} else if (code.startsWith("UNGROUP")) {
			sendCommand(CommandClass.EDIT_UNGROUP_CMD);
		} else if (code.startsWith("DATASAMPLETRIGGER")) {
			eventClassType = 503;
		} else if (code.startsWith("CLEAR")) {
			eventClassType = 172;
		} else if (code.startsWith("APPROXIMATE")) {
			eventClassType = 169;
		} else if (code.startsWith("VIEWUP")) {
			eventClassType = 606;
		} else if (code.startsWith("VIEWDOWN")) {
			eventClassType = 605;
		} else if (code.startsWith("GRAB")) {
			// Builds the grab at the pointer position, with one event code in mouse mode and
			// another otherwise; sendEvent follows 616 with 617 and 607 with 612.
			int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();
			Point position = getMousePosition(execContext);
			if (position == null) {
				position = new Point(0, 0);
			}
			if (ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_MOUSE) {
				ec = new EventClass(616, position.x, position.y, modifier,
						(int) System.currentTimeMillis());
			} else {
				ec = new EventClass(607, position.x, position.y, modifier, 
						(int) System.currentTimeMillis());
			}

			return ec;
		} else if (code.startsWith("REDO")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 704;
			} else {
				sendCommand(CommandClass.CMD_REDO);
			}
		} else if (code.startsWith("TOOLS") || code.startsWith("DOC")) {
			//Bring up the tools/doc menu
			eventClassType = 601;
		} else if (code.startsWith("SCRATCHPAD")) {
			//Bring up the scratch pad
			eventClassType = 714;
		} else if (code.startsWith("PAGE_BAR")) {
			eventClassType = 715;
		} else if (code.startsWith("ZONECHANGE")) {
			eventClassType = 609;
		} else if (code.startsWith("CONTEXTMENU")) {
			//Display the context menu
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 603;
			}
		} else if (code.startsWith("SYMBOLPALETTE")) {
			//Brings up the symbol palette
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 705;
			} else {
				sendCommand(CommandClass.CMD_OPEN_TEMPLATE_PALETTE);
			}
		} else if (code.startsWith("LESSTANOREQUAL")) {
			eventClassType = 175;
		} else if (code.startsWith("GREATERTHANOREQUAL")) {
			eventClassType = 176;
		} else if (code.startsWith("STORE")) {
			eventClassType = 133;
		} else if (code.startsWith("BRACKETS")) {
			eventClassType = 140;
		} else if (code.startsWith("BRACES")) {
			eventClassType = 141;
		} else if (code.startsWith("SYMBOLTEMPLATE")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 182;
			} else {
				sendCommand(CommandClass.CMD_OPEN_SYMBOL_PALETTE);
			}
		} else if (code.startsWith("DEGREE")) {
			eventClassType = 181;
		} else if (code.startsWith("NTHROOT")) {
			eventClassType = 148;
		} else if (code.startsWith("INVERSESIN")) {
			eventClassType = 149;
		} else if (code.startsWith("INVERSECOS")) {
			eventClassType = 150;
		} else if (code.startsWith("INVERSETAN")) {
			eventClassType = 151;
		} else if (code.startsWith("INFINITY")) {
			eventClassType = 178;
		} else if (code.startsWith("SQRT")) {
			eventClassType = 154;
		} else if (code.startsWith("END")) {
			eventClassType = 171;
		} else if (code.startsWith("BEGINNING")) {
			eventClassType = 170;
		} else if (code.startsWith("PAGEDOWN")) {
			eventClassType = 180;
		} else if (code.startsWith("PAGEUP")) {
			eventClassType = 179;
		} else if (code.startsWith("FRACTIONTEMPLATE")) {
			eventClassType = 152;
		} else if (code.startsWith("TEMPLATE")) {
			if (ApplWrapper.isDeviceMode()) {
	       	   	eventClassType = 183;
	       	} else {
	       		sendCommand(CommandClass.CMD_OPEN_TEMPLATE_PALETTE);
			}
		} else if (code.startsWith("DERIVATIVE")) {
			eventClassType = 174;
		} else if (code.startsWith("INTEGRATION")) {
			eventClassType = 173;
		} else if (code.startsWith("LOG")) {
			eventClassType = 159;
		} else if (code.startsWith("LN")) {
			eventClassType = 162;
		} else if (code.startsWith("ANS")) {
			eventClassType = 166;
		} else if (code.startsWith("BACKSPACE")) {
			eventClassType = 128;
		} else if (code.startsWith("THETA")) {
			eventClassType = 130;
		} else if (code.startsWith("VAR")) {
			eventClassType = 500;
		} else if (code.startsWith("CATALOG")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 136;
			} else {
				sendCommand(CommandClass.CMD_OPEN_CATALOG);
			}
		} else if (code.startsWith("PIPOPUP")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 709;
			} else {
				mComboKeysPopup.manageComboKeys(709);
			}
		} else if (code.startsWith("PI")) {
			eventClassType = 137;
		} else if (code.startsWith("SIN")) {
			eventClassType = 144;
		} else if (code.startsWith("TRIGPOPUP")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 706;
			} else {
				mComboKeysPopup.manageComboKeys(706);
			}
		} else if (code.startsWith("PUNCTUATIONPOPUP")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType= 708;
			} else {
				mComboKeysPopup.manageComboKeys(708);
			}
		} else if (code.startsWith("INEQUALITYPOPUP")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 707;
			} else {
				mComboKeysPopup.manageComboKeys(707);
			}
		} else if (code.startsWith("COS")) {
			eventClassType = 145;
		} else if (code.startsWith("TAN")) {
			eventClassType = 146;
		} else if (code.startsWith("CARET")) {
			eventClassType = 143;
		} else if (code.startsWith("EE")) {
			eventClassType = 153;
		} else if (code.startsWith("XSQUARED")) {
			eventClassType = 156;
		} else if (code.startsWith("ABSOLUTEVAL")) {
			eventClassType = 157;
		} else if (code.startsWith("IMAGINEI")) {
			eventClassType = 158;
		} else if (code.startsWith("TENTOTHEX")) {
			eventClassType = 161;
		} else if (code.startsWith("ETOTHEX")) {
			eventClassType = 164;
		} else if (code.startsWith("MINUS")) {
			eventClassType = 160;
		} else if (code.startsWith("PLUS")) {
			eventClassType = 163;
		} else if (code.startsWith("NEGATIVE")) {
			eventClassType = 165;
		} else if (code.startsWith("ENTER")) {
			eventClassType = 121;
		} else if (code.startsWith("RETURN")) {
			eventClassType = 167;
		} else if (code.startsWith("ESC")) {
			eventClassType = 122;
		} else if (code.startsWith("HOME")) {
			eventClassType = 602;
		} else if (code.startsWith("MENU")) {
			if (ApplWrapper.isDeviceMode()) {
				eventClassType = 600;
			}
		} else if (code.startsWith("UP") || code.startsWith("NE") || code.startsWith("NW")) {
			eventClassType = 126;
		} else if (code.startsWith("RIGHT")) {
			eventClassType = 125;
		} else if (code.startsWith("DOWN") || code.startsWith("SE") || code.startsWith("SW")) {
			eventClassType = 127;
		} else if (code.startsWith("LEFT")) {
			eventClassType = 124;
		} else if (code.startsWith("CENTERCLICK")) {
			// In mouse mode the click is returned at once with the pointer position. Otherwise the
			// type depends on whether a swipe is active, and sendEvent adds follow-up events for
			// both 613 and 618.
			if (ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_MOUSE) {
				int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();
				Point position = getMousePosition(execContext);
				if (position == null) {
					position = new Point(0, 0);
				}
				ec = new EventClass(613, position.x, position.y, modifier,
						(int) System.currentTimeMillis());
				return ec;
			} else { 
				if (mSwipingController.isSwiping()) {
					eventClassType = 613;
				} else {
					eventClassType = 618;
				}
			}
		} else if (code.startsWith("COLUMNTEMPLATE")) {
			eventClassType = 167;
		} else if (code.startsWith("CTRLB")) {
			eventClassType = 505;
		} else if (code.startsWith("CTRLF")) {
			eventClassType = 506;
		} else if (code.startsWith("CTRLA")) {
			eventClassType = 507;
		} else if (code.startsWith("CTRLH")) {
			eventClassType = 508;
		} else if (code.startsWith("CTRLM")) {
			eventClassType = 509;
		} else if (code.startsWith("CTRLD")) {
			// Uses the two-argument sendCommand to pass a value, and no event is returned.
			sendCommand(CommandClass.CMD_ADD_CONSOLE, CommandClass.CMD_ADD_CONSOLE_VST);
		} else if (code.startsWith("DEFINE")) {
			eventClassType = 712;
		} else if (code.startsWith("MATHBOX")) {
			//Press Create Math Box
			eventClassType = 713;
		} else if (code.startsWith("DICTIONARY")) {
			eventClassType = 1004;
		}

		// Any type other than 120 becomes an event with a 0 key and the modifier derived from pos;
		// 120 here means nothing matched or the work was done above, so null is returned.
		if (eventClassType != 120) {
			if (LOG.isLoggable(Level.FINER)) {
				LOG.finer("Phoenix Event:" + eventClassType + "    KeyPress:" + (null) + "   Modifier=" + modifier);
			}
			ec = new EventClass(eventClassType, 0, modifier, (int) System.currentTimeMillis());
		}

		return ec;
	}

}
